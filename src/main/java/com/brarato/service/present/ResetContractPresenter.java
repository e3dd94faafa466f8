/*
 * Fills a contract-signing form with an existing contract's values and then loads that contract's
 * images from the server. createForm splits the combined response into its contact part and
 * contract part and builds one value map from them with getContractValueToMap. It hands that map
 * to the view, starts the image request, and passes the deposit and fee settings to the view
 * outside the map. Ids for payment cycle, advance type, receipt type and signer are matched
 * against lists held by UserManager, and the bank against the local LitePal table. The images
 * arrive asynchronously and are written into the form's image element only if the view has a form
 * at that moment.
 */
package com.brarato.service.present;

import android.content.Context;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.brarato.form.helper.Form;
import com.brarato.form.model.helpers.DoubleDate;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.service.api.ContractService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.litepal.BankData;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.ContractInfoResponse;
import com.brarato.service.entity.response.ContractInfoZipPersonResponse;
import com.brarato.service.entity.response.ContractPersonResponse;
import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.Image;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.service.view.ResetContractView;
import com.brarato.ui.form.ImageSelectorElement;
import com.brarato.ui.fragment.contract.model.CredentialValue;
import com.brarato.ui.fragment.contract.model.LivingCost;
import com.brarato.ui.fragment.contract.model.LivingCosts;
import com.brarato.ui.fragment.contract.model.MoreInfoValue;
import com.brarato.ui.fragment.contract.model.RoomItem;
import com.brarato.ui.fragment.contract.model.RoomItems;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.LogUtil;
import com.brarato.utils.image.URLImage;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

/**
 * 以签订合同的Form相关初始化
 */

public class ResetContractPresenter extends BasePresenter<ResetContractView> {


    protected Context context;
    /**
     * Kept so the image-list subscription in getContractImagesSucceed can be bound to the
     * fragment's lifecycle, which ends it with the fragment.
     */
    private LifecycleProvider<FragmentEvent> provider;
    private ResetContractView resetContractView;

   /**
    * The provider goes to the base presenter and is also stored here for the lifecycle binding
    * used later.
    */
   public ResetContractPresenter(Context context, ResetContractView resetContractView, LifecycleProvider<FragmentEvent> lifecycleProvider) {
       super(lifecycleProvider);
       this.context=context;
       this.resetContractView=resetContractView;
       this.provider=lifecycleProvider;
   }

    /**
     * 签订合同form加载初始值
     * @param containPersonInformation
     */
    public void createForm(ContractInfoZipPersonResponse containPersonInformation, boolean invoice) {

        ContractPersonResponse zip = containPersonInformation.getContractPersonResponse();

        ContractInfoResponse contractInfoResponse = containPersonInformation.getContractInfoResponse();


        // Each key names a form value, and the map is handed whole to setFormValue on the next
        // step.
        Map<String, Object> map = getContractValueToMap(zip, contractInfoResponse, invoice);

        resetContractView.setFormValue(map);

        // Asynchronous: the form values are set first, and the images are filled in later when the
        // request succeeds.
        getContractImages(containPersonInformation.getContractInfoResponse().getId());

        // Deposit and fee settings go to the view directly rather than through the value map.
        resetContractView.setDepositCon(contractInfoResponse.getDepositCon());
        resetContractView.setFeeCon(contractInfoResponse.getFeeCon());
    }


    /**
     * Builds the form value map; for payment cycle, advance, receipt type and signer, an id with
     * no match in its list is stored as a null value, while the bank, credentials, more-info, sign
     * time, room items and living costs are simply left out when absent.
     */
    private Map<String, Object> getContractValueToMap(ContractPersonResponse zip, ContractInfoResponse contractInfoResponse, boolean invoice) {

        Map<String, Object> data = new HashMap<>();
        // 联系人手机号
        data.put("mobilePhone", zip.getMobilePhone());
        // 联系人姓名
        data.put("firstName", zip.getFirstName());
        // 性别
        data.put("gender", zip.getGender());

        // 证件类型
        CredentialValue credentialValue = new CredentialValue(zip);

        // The credentials entry is added only when CredentialValue reports it is not null; a new
        // instance built from the same contact is what gets stored.
        if (!credentialValue.isNull()){

            data.put("ELEMENT_CREDENTIALS", new CredentialValue(zip));

        }

        MoreInfoValue moreInfoValue = new MoreInfoValue(zip);

        // Same rule for the extra contact details: no entry when MoreInfoValue reports null.
        if (!moreInfoValue.isNull()){

            data.put("ELEMENT_MORE_INFORMATION", new MoreInfoValue(zip));

        }

        // 收款人
        data.put("payee", zip.getPayee());
        // 收款账号
        data.put("bankNo", zip.getBankNo());
        // 保存的银行code

        if (EmptyUtils.isNotEmpty(zip.getBankId())) {
            List<BankData> banks;
            // Queries locally stored BankData rows whose bankId equals the contact's bank id; the
            // first row found is stored, and no entry is added when none matches.
            banks = DataSupport.where("bankId = ?", String.valueOf(zip.getBankId()))
                    .find(BankData.class);
            if (banks!= null && banks.size()>0) {
                data.put("bankId", banks.get(0));
            }
        }

        /**合同信息初始化**/
        String rentStart = contractInfoResponse.getRentStart();
        Date start = null;
        // An empty start or end string leaves that bound null, so the DoubleDate may carry one or
        // two nulls; both strings are parsed as yyyy-MM-dd.
        if (EmptyUtils.isNotEmpty(rentStart)) {
            start = DateConvertUtils.stringToDate(rentStart, "yyyy" + "-" + "MM" + "-" + "dd");

        }

        String rentEnd = contractInfoResponse.getRentEnd();
        Date end = null;
        if (EmptyUtils.isNotEmpty(rentEnd)) {
            end = DateConvertUtils.stringToDate(rentEnd, "yyyy" + "-" + "MM" + "-" + "dd");

        }
        // 租期（开始、结束时间）
        data.put("RENT", new DoubleDate(start, end));
        //租赁方式
        data.put("rentType", contractInfoResponse.getRentType());
        //付款周期
        IdentifiableModel payCycle = null;
        // The cycle list depends on the invoice flag; the first cycle whose ID equals the
        // contract's payment cycle wins.
        List<IdentifiableModel> payCycles = UserManager.cycleList(invoice);
        for (IdentifiableModel cycle : payCycles) {
            if (cycle.getID() == contractInfoResponse.getPaymentCycle()) {
                payCycle = cycle;
                break;
            }
        }
        data.put("paymentCycle", payCycle);

        //租金
        data.put("price", contractInfoResponse.getPrice());
        //一次应付（预付值设定）cost预付信息
        DoubleValue advance = null;
        // The advance list is always requested with true, regardless of the invoice flag.
        List<IdentifiableModel> advanceTypes = UserManager.advanceList(true);

        for (IdentifiableModel type : advanceTypes) {
            if (type.getID() == contractInfoResponse.getAdvanceType()) {
                // Pairs the matched advance type with the contract's advance amount; if no type
                // matches, the advanceType entry is null even when an amount exists.
                advance = DoubleValue.fromLR(type, contractInfoResponse.getAdvance());
                break;
            }
        }

        //预付信息
        data.put("advanceType", advance);
        //应付状态
        data.put("paidType", contractInfoResponse.getPaidType());
        //押金
        data.put("paid", contractInfoResponse.getPaid());
        //房租收款方式
        IdentifiableModel receType = null;
        // The receipt-type list also depends on the invoice flag, and is matched by ID in the same
        // way.
        List<IdentifiableModel> receTypeList = UserManager.receTypeList(invoice);
        for (IdentifiableModel type : receTypeList) {
            if (type.getID() == contractInfoResponse.getReceType()) {
                receType = type;
                break;
            }
        }
        data.put("receType", receType);
        //签约人
        Employee employee = null;
        // The signer is looked up among the employees cached by UserManager by comparing employee
        // id with the contract's signer id.
        for (Employee itemEmployee : UserManager.getInstance().getEmployees()) {
            if (itemEmployee.getEmployeeId() == contractInfoResponse.getSginUserId()) {
                employee = itemEmployee;
                break;
            }
        }
        data.put("sginUserId", employee);
        //实际签约时间
        String actTime = contractInfoResponse.getActSginTime();
        //签约时间
        if (EmptyUtils.isNotEmpty(actTime)) {
            // The sign time is set only when the actual sign time is non-empty.
            data.put("sginTime", DateConvertUtils.stringToDate(actTime, "yyyy-MM-dd"));
        }

        data.put("tagId", contractInfoResponse.getTagId());

        data.put("contractNum", contractInfoResponse.getContractNum());

        data.put("remark", contractInfoResponse.getRemark());

        Gson gson = new Gson();

        String roomItems = contractInfoResponse.getRoomItems();

        // Both an empty string and the literal "[]" skip this block, so no roomItems entry is
        // added for an empty list.
        if (EmptyUtils.isNotEmpty(roomItems) && !roomItems.equals("[]")) {

            RoomItems itemsData = new RoomItems();

            List<RoomItem> list = new ArrayList<RoomItem>();

            // Each JSON array element is re-serialized and read by Gson as RoomItem.Server, then
            // converted. If an element fails, the items already parsed are kept and the rest are
            // dropped; for example, a failure on the third element leaves two items.
            try {
                JSONArray array = new JSONArray(roomItems);
                for (int i = 0; i < array.length(); i++) {
                    RoomItem.Server roomItem = gson.fromJson(array.get(i).toString(), RoomItem.Server.class);
                    list.add(roomItem.serverToRoomItem());
                }
            }catch (Exception e){
                LogUtil.e("wsl",e.toString());
            }

            itemsData.setRoomItems(list);

            data.put("roomItems", itemsData);
        }


        String livingCost = contractInfoResponse.getLivingCost();

        // Same parsing and failure rule as the room items, stored under preLivingCost.
        if (EmptyUtils.isNotEmpty(livingCost) && !livingCost.equals("[]")) {

            LivingCosts itemsData = new LivingCosts();

            List<LivingCost> list = new ArrayList<LivingCost>();

            try {
                JSONArray array = new JSONArray(livingCost);
                for (int i = 0; i < array.length(); i++) {
                    LivingCost.Server livingItem = gson.fromJson(array.get(i).toString(), LivingCost.Server.class);
                    list.add(livingItem.serverToLivingCost());
                }
            }catch (Exception e){
                LogUtil.e("wsl",e.toString());
            }

            itemsData.setLivingCosts(list);

            data.put("preLivingCost", itemsData);
        }


        return data;
    }

    /**
     * 获取合同图片
     */
    private void getContractImages(int contractId) {

        // Requests the images for this contract with bizStatus set to 1.
        Map<String, Object> data = new HashMap<>();
        data.put("contractId", contractId);
        data.put("bizStatus", 1);

        // The call runs on the IO scheduler and delivers on the main thread; CommonResponse is
        // unwrapped to its data list before it reaches the success handler, and no progress
        // indicator is shown.
        BaseHttpMethod.getInstance().create(ContractService.class)
                .contractImages(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CommonResponse::getData)
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context, this::getContractImagesSucceed));

    }

    private void getContractImagesSucceed(List<Image> images) {

        // Turns each server Image into a URL image built from its name, file name and extension,
        // gathers them into one list, and delivers it on the main thread while the fragment
        // lifecycle lasts.
        Flowable.fromIterable(images)
                .<com.brarato.utils.image.Image>map(img -> URLImage.image(img.getName(), img.getFileName(), img.getExtName()))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(urls -> {
                    Form form = resetContractView.getFragmentForm();
                    // The form may not exist yet, and the element may be missing or absent by tag;
                    // in either case the images are dropped.
                    if (resetContractView.getFragmentForm() != null) {
                        ImageSelectorElement contractImages = (ImageSelectorElement) form.getElementByTag("contractImages");
                        if (contractImages != null)
                            contractImages.setValue(urls);
                    }
                });
    }

}
