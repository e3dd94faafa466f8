/*
 * Loads one contract together with its contract person and turns the pair into a read-only list of
 * form elements for ContractInfoView. It then fetches the contract's attached images, and it also
 * offers contract deletion behind a confirmation dialog. getContractAndPersonInfo zips two
 * ContractService requests. Its success path passes the combined response to the view, derives the
 * owner flag, builds the elements and only then starts the image request with the contract id it
 * stored earlier. Every request runs on the IO scheduler, is delivered on the Android main thread
 * and is bound to the fragment lifecycle from the provider.
 */
package com.brarato.service.present;

import com.brarato.app.Constant;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PushElement;
import com.brarato.form.model.TextAreaElement;
import com.brarato.form.model.TextElement;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.service.api.ContractService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.ContractInfoResponse;
import com.brarato.service.entity.response.ContractInfoZipPersonResponse;
import com.brarato.service.entity.response.ContractPersonResponse;
import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.entity.response.Image;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.service.view.ContractInfoView;
import com.brarato.ui.form.ImageSelectorElement;
import com.brarato.ui.fragment.contract.model.DepositFeeConOperate;
import com.brarato.ui.fragment.contract.model.LivingCost;
import com.brarato.ui.fragment.contract.model.LivingCosts;
import com.brarato.ui.fragment.contract.model.RoomItem;
import com.brarato.ui.fragment.contract.model.RoomItems;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ContractInfoPresenter extends BasePresenter<ContractInfoView> {
    private Context context;
    /**
     * View that receives every result; all callbacks in this class go through this field.
     */
    private ContractInfoView contractInfoView;

    /**
     * Also passed to the base presenter; each request here is composed with its bindToLifecycle.
     */
    private LifecycleProvider<FragmentEvent> provider;
    /**
     * Contract id of the most recent load. getContractAndPersonSucceed reads it to request images,
     * so it is set before the zipped request is subscribed.
     */
    private int id;

    public ContractInfoPresenter(Context mContext, ContractInfoView contractInfoView, LifecycleProvider<FragmentEvent> provider) {
        super(provider);
        this.context = mContext;
        this.provider = provider;
        this.contractInfoView = contractInfoView;

    }


    /**
     * The zip produces one ContractInfoZipPersonResponse only after both requests emit. If either
     * request fails, doOnError tells the view through getContractInfoError before the error
     * reaches the CommonSubscribe subscriber.
     */
    public void getContractAndPersonInfo(int contractId, int contractPersonId) {
        this.id = contractId;
        ContractService contractService = BaseHttpMethod.getInstance().create(ContractService.class);

        Observable<ContractInfoZipPersonResponse> infoZipPersonResponseObservable =
                Observable.zip(contractService.contractInfo(contractId),
                        contractService.contractPerson(contractPersonId), ContractInfoZipPersonResponse::new);
        infoZipPersonResponseObservable.doOnError(throwable -> contractInfoView.getContractInfoError())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context,this::getContractAndPersonSucceed));
    }


    /**
     * Runs on the main thread with both halves of the zip. The images are requested only after the
     * elements are built, and that request uses the stored id rather than a value from the
     * response.
     */
    private void getContractAndPersonSucceed(ContractInfoZipPersonResponse response) {
        contractInfoView.setContractInfoZipPerson(response);
        ContractInfoResponse contractInfoResponse = response.getContractInfoResponse();
        ContractPersonResponse contractPersonResponse = response.getContractPersonResponse();//补充合同人信息

        // 账单类型 5 表示业主合同
        boolean isOwner = contractInfoResponse.getBillType() == 5;
        // The owner flag also selects which UserManager option lists createElements uses to
        // translate the cycle, advance and receipt ids.
        contractInfoView.isOwner(isOwner);
        createElements(contractInfoResponse,contractPersonResponse,isOwner);
        getContractImages(id);
    }


    /**
     * 删除合同
     *
     * @param contractId 合同id
     */
    public void deleteContract(int contractId) {
        // The delete request is sent only when the positive button is pressed, and cancelling just
        // dismisses the dialog. On success the view is told through deleteSucceed.
        new MaterialDialog.Builder(context).title("提示").content("删除合同后，个人信息，合同信息以及收款记录都将被清除").positiveText("确认").onPositive((dialog, which) -> {
            BaseHttpMethod.getInstance().create(ContractService.class).deleteContract(contractId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(CommonSubscribe.newInstance(context, this::deleteSucceed));

        }).negativeText("取消").negativeColor(Color.GRAY).show();
    }

    private void deleteSucceed(EmptyResponse response) {
        contractInfoView.deleteSucceed();
    }

    /**
     * 填充数据
     */
    private void createElements(ContractInfoResponse contractInfoResponse, ContractPersonResponse contractPersonResponse,
                                boolean isOwner) {
        // Elements are appended in display order, so the order of the calls below is the order of
        // the form. Each value row is created disabled, which keeps the whole form read-only.
        List<Element<?>> elements = new ArrayList<>();

        //基本信息
        elements.add(Header.common("基本信息"));
        elements.add(TextElement.createInstance(null).setTitle("姓名").disable(true).setValue(contractPersonResponse.getFirstName()));
        elements.add(TextElement.createInstance(null).setTitle("电话号码").disable(true).setValue(contractPersonResponse.getMobilePhone()));

        //合同周期
        elements.add(Header.common("合同周期"));
        // Every hyphen in the start and end strings becomes a slash before they are joined with a
        // dash into one period value.
        String start = contractInfoResponse.getRentStart().replace("-", "/");
        String end = contractInfoResponse.getRentEnd().replace("-", "/");
        elements.add(TextElement.createInstance(null).setTitle("合同周期").disable(true).setValue(start + "—" + end));

        int type = contractInfoResponse.getRentType();
        // Rent type 1 adds the monthly rows: type, payment cycle and monthly rent. Type 2 adds the
        // daily rows: type and total rent. Any other value adds none of them.
        if (1 == type) {//月租
            elements.add(TextElement.createInstance(null).setTitle("类型").disable(true).setValue("月租"));
            List<IdentifiableModel> cycleList = UserManager.cycleList(isOwner);
            int cycle = contractInfoResponse.getPaymentCycle();
            IdentifiableModel currentCycle = null;
            // Linear search for the option whose ID equals the payment cycle. If none matches, the
            // row is still added, with a null value.
            for (IdentifiableModel model : cycleList) {
                if (model.getID() == cycle) {
                    currentCycle = model;
                    break;
                }
            }
            elements.add(TextElement.createInstance(null).setTitle("付款周期").disable(true).setValue(currentCycle == null ? null:currentCycle.getDescription()));
            elements.add(TextElement.createInstance(null).setTitle("月租金（元）").disable(true).setValue(String.valueOf(contractInfoResponse.getPrice())));
        } else if (2 == type) {//日租
            elements.add(TextElement.createInstance(null).setTitle("类型").disable(true).setValue("日租"));
            elements.add(TextElement.createInstance(null).setTitle("总租金（元）").disable(true).setValue(String.valueOf(contractInfoResponse.getPrice())));
        }

        //付款日期
        List<IdentifiableModel> advanceTypeList = UserManager.advanceList(isOwner);
        int advance = contractInfoResponse.getAdvanceType();
        IdentifiableModel currentAdvance = null;
        for (IdentifiableModel model : advanceTypeList) {
            if (model.getID() == advance) {
                currentAdvance = model;
                break;
            }
        }

        // The matched advance option and the raw advance value are paired, and the text is built
        // only when both are present; otherwise the row shows an empty string. For example, an
        // option with ID 1 and an advance of 3 gives the option description followed by 3 and 天收租,
        // while any other ID ends with 号收租.
        DoubleValue<IdentifiableModel, ?> advances = DoubleValue.fromLR(currentAdvance, contractInfoResponse.getAdvance());
        String advanceValue = "";
        if (advances.getL() != null && advances.getR() != null) {
            advanceValue = advances.getL().getDescription() + advances.getR() + (advances.getL().getID() == 1 ? "天收租" : "号收租");
        }
        elements.add(TextElement.createInstance(null).setTitle("支付方式").disable(true).setValue(advanceValue));

        //押金
        String deposit_con = contractInfoResponse.getDepositCon();
        // A blank string or the literal empty JSON array skips the section. Otherwise the helper
        // appends its own elements to the same list.
        if (EmptyUtils.isNotEmpty(deposit_con) && !deposit_con.equals("[]")) {
            DepositFeeConOperate.createDepositElement(deposit_con, elements, isOwner);
        }

        //杂费
        String feeCon = contractInfoResponse.getFeeCon();
        if (EmptyUtils.isNotEmpty(feeCon) && !feeCon.equals("[]")) {
            DepositFeeConOperate.createFeeConElement(feeCon, elements, isOwner);
        }

        //已付金额
        elements.add(Header.common("已付金额"));

        int paidType = contractInfoResponse.getPaidType();
        String paidTypeName = "";
        // Paid types 1 and 2 get a label; any other value leaves the label empty.
        if (1 == paidType) {
            paidTypeName = "已收款金额";
        } else if (2 == paidType) {
            paidTypeName = "定金";
        }
        elements.add(TextElement.createInstance(null).setTitle("预交金额类型").disable(true).setValue(paidTypeName));
        List<IdentifiableModel> receList = UserManager.receTypeList(isOwner);
        int rece = contractInfoResponse.getReceType();

        IdentifiableModel currentReceType = null;
        for (IdentifiableModel model : receList) {
            if (model.getID() == rece) {
                currentReceType = model;
                break;
            }
        }
        elements.add(TextElement.createInstance(null).setTitle("收款类型").disable(true).setValue(currentReceType == null ? null : currentReceType.getDescription()));
        // The paid amount is rendered with String.valueOf and a yuan suffix, so the row is shown
        // even when the amount is zero.
        elements.add(TextElement.createInstance(null).setTitle("预交金额").disable(true).setValue(String.valueOf(contractInfoResponse.getPaid()) + " 元"));

        //房间物品
        String roomItems = contractInfoResponse.getRoomItems();
        String costs = contractInfoResponse.getLivingCost();

        // Room items and living costs follow the same emptiness rule as deposits and fees. Each
        // helper may still add nothing if parsing yields no entries.
        if (EmptyUtils.isNotEmpty(roomItems) && !roomItems.equals("[]")) {
            this.createRoomItemsElement(roomItems, elements);
        }

        //生活费用
        if (EmptyUtils.isNotEmpty(costs) && !costs.equals("[]")) {
            this.createLivingCostElement(costs, elements);
        }
        //额外信息
        elements.add(Header.blank());
        int sign = contractInfoResponse.getSginUserId();
        List<Employee> employees = UserManager.getInstance().getEmployees();
        Employee currentEmployee = null;
        // The employee list may be null. In that case, as when no employee id equals the signer
        // id, the signer row gets a null value.
        if (employees != null) {
            for (Employee employee : employees) {
                if (employee.getEmployeeId() == sign) {
                    currentEmployee = employee;
                    break;
                }
            }
        }

        elements.add(TextElement.createInstance(null)
                .setTitle("签约人")
                .disable(true)
                .setValue(currentEmployee == null ? null : currentEmployee.getFirstName()));
        elements.add(TextElement.createInstance(null).setTitle("签约时间").disable(true).setValue(contractInfoResponse.getActSginTime()));

        // ids and names are parallel lists, so the tag id's position in ids picks the label. For
        // example, tag 10 sits at index 2 and shows 转租, while an unlisted tag gives -1 and a null
        // value.
        List<Integer> ids = Arrays.asList(1, 5, 10, 15);
        List<String> names = Arrays.asList("新签", "续租", "转租", "换房");

        int index = ids.indexOf(contractInfoResponse.getTagId());
        elements.add(TextElement.createInstance(null).setTitle("合同类型").disable(true).setValue(index == -1 ? null : names.get(index)));
        // No images are set on this element here. The image list reaches the view later, through
        // getContractImages, after this list has been handed over.
        elements.add(ImageSelectorElement.createElement(ElementTagConstants.ELEMENT_CONTRACT_IMAGES, Constant.EVENTBUS_HOUSE_CONTRACT_IMAGES).setTitle("合同附件").disable(true));

        elements.add(TextElement.createInstance(null).setTitle("合同编号").disable(true).setValue(contractInfoResponse.getContractNum()));
        // An empty remark is replaced by placeholder text, so the text area never shows blank.
        elements.add(TextAreaElement.createInstance(null).disable(true).setValue(EmptyUtils.isNotEmpty(contractInfoResponse.getRemark()) ? contractInfoResponse.getRemark() : "备注(无)"));
        contractInfoView.createElements(elements);
    }

    /**
     * 获取图片
     *
     * @param id 合同id
     */
    private void getContractImages(int id) {
        // bizStatus is always sent as 1 together with the contract id.
        Map<String, Object> values = new HashMap<>();
        values.put("contractId", id);
        values.put("bizStatus", 1);
        ContractService contractService = BaseHttpMethod.getInstance().create(ContractService.class);

        // The response is unwrapped to its data list before the lifecycle binding. This follow-up
        // request uses the subscriber variant without progress.
        contractService.contractImages(values).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(CommonResponse::getData).compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context,this::getContractImagesSucceed));
    }

    private void getContractImagesSucceed(List<Image> response) {
        contractInfoView.getContractImages(response);
    }


    /**
     * 房间物品底层
     */
    private void createRoomItemsElement(String roomItemsStr, List<Element<?>> elements) {
        // Each array entry is re-serialised with toString, parsed by Gson into the server shape
        // and then converted to a RoomItem. Any exception stops the loop and is only logged, so
        // entries parsed before the failure are kept.
        Gson gson = new Gson();
        RoomItems roomItems = new RoomItems();
        List<RoomItem> roomItemsItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(roomItemsStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                RoomItem.Server server = gson.fromJson(jsonArray.get(i).toString(), RoomItem.Server.class);
                RoomItem roomItem = server.serverToRoomItem();
                roomItemsItems.add(roomItem);
            }
        } catch (Exception e) {
            LogUtil.w(e.toString());
        }

        // No element is added when nothing was parsed. The click handler puts the clicked element
        // itself into a Bundle as a Serializable with isEditable false, so the room-item screen
        // opens read-only. The row always displays 查看 instead of the items.
        if (!roomItemsItems.isEmpty()) {
            roomItems.setRoomItems(roomItemsItems);
            elements.add(
                    PushElement
                            .createElement("roomItems")
                            .onClick(element -> {
                                PushElement pushElement = (PushElement) element;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("pushElement", pushElement);
                                bundle.putBoolean("isEditable", false);
                                contractInfoView.showRoomItems(bundle);
                            }).setValue(roomItems).setTitle("房间物品").setDisplayValue(items -> "查看")
            );
        }
    }

    /**
     * Same parse-and-push flow as createRoomItemsElement, but for living costs: the element uses
     * the preLivingCost tag and opens through showLivingCosts.
     */
    private void createLivingCostElement(String livingCostStr, List<Element<?>> elements) {
        Gson gson = new Gson();
        LivingCosts livingCosts = new LivingCosts();
        List<LivingCost> livingCostsItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(livingCostStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                LivingCost.Server server = gson.fromJson(jsonArray.get(i).toString(), LivingCost.Server.class);
                LivingCost roomItem = server.serverToLivingCost();
                livingCostsItems.add(roomItem);
            }
        } catch (Exception e) {
            LogUtil.w(e.toString());
        }

        if (!livingCostsItems.isEmpty()) {
            livingCosts.setLivingCosts(livingCostsItems);
            elements.add(
                    PushElement
                            .createElement("preLivingCost")
                            .onClick(element -> {
                                PushElement pushElement = (PushElement) element;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("pushElement", pushElement);
                                bundle.putBoolean("isEditable", false);
                                contractInfoView.showLivingCosts(bundle);
                            }).setValue(livingCosts).setDisplayValue(items -> "查看").setTitle("生活费用")
            );
        }
    }


    /**
     * Holds the tag string that identifies the contract attachment element in the form.
     */
    class ElementTagConstants {
        /**
         * 合同图片
         */
        final static String ELEMENT_CONTRACT_IMAGES = "contractImages";
    }


}
