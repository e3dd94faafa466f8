/*
 * Builds deposit and periodic fee elements for contract forms. createDefaultDeposit and
 * createDefaultFeeCon insert one editable row per entry of the preferred deposit or fee list in
 * the user's preferences. They use the FL contract preferences when isFl is true and the FM ones
 * otherwise. createDepositElement and createFeeConElement instead parse a JSON string of server
 * records and append read-only rows, under a section header, to the caller's element list. In
 * these two methods, type IDs are resolved against the UserManager type lists, and records without
 * a matching type are left out.
 */
package com.brarato.ui.fragment.contract.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarato.form.helper.Form;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.TextElement;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.form.DepositElement;
import com.brarato.ui.form.FeeOnElement;
import com.brarato.ui.form.model.Deposit;
import com.brarato.ui.form.model.FeeCon;
import com.brarato.utils.EqualUtils;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 对于押金和周期费用添加的操作
 */

public class DepositFeeConOperate {

    /**
     * Flowable.fromIterable with no scheduler emits on the calling thread, so all rows are
     * inserted before this method returns.
     */
    public static void createDefaultDeposit(boolean isFl, Form form){
        Flowable<PreferencesResponse.FlContractBean.HobbyDepositListBean> hobbyDepositFlowable;
        if(isFl){
            hobbyDepositFlowable = Flowable.fromIterable(UserManager.getInstance().getPreference().getFlContract().getHobbyDepositList());
        }else{
            hobbyDepositFlowable = Flowable.fromIterable(UserManager.getInstance().getPreference().getFmContract().getHobbyDepositList());
        }

        //押金类型
        List<IdentifiableModel> depositTypes = UserManager.depositList(isFl);

        // An exception while building or inserting a row ends the sequence and reaches the empty
        // error handler, so the remaining rows are skipped without any report.
        hobbyDepositFlowable
                .doOnNext(hobbyDepositListBean -> {
                    // Looked up again for every item, so each key follows where depositCon stands
                    // at that moment. For example, with depositCon at index 5, the first row is
                    // keyed deposit_5.
                    int position = form.elementPosition("depositCon");
                    // Only a preferred deposit whose description is exactly "常规押金" has no delete
                    // control.
                    boolean canDelete = !EqualUtils.equals("常规押金", hobbyDepositListBean.getDescription());
                    DepositElement depositElement = (DepositElement) DepositElement.createElement("deposit_" + position)
                            .setOptions(depositTypes)
                            .setHint("必填")
                            .setCanDelete(canDelete)
                            .addRule(ConventDepositRule.rule("请填写" + hobbyDepositListBean.getName()))
                            .setValue(hobbyDepositListBean.getDeposit());

                    form.insertElement(position, depositElement);
                }).subscribe(hobbyDepositListBean -> {

        }, throwable -> {

        });

    }

    /*创建默认费用*/
    public static void createDefaultFeeCon(boolean isFl, Form form) {
        Flowable<PreferencesResponse.FlContractBean.HobbyFeeListBean> hobbyFeeFlowable;
        if (isFl) {
            hobbyFeeFlowable = Flowable.fromIterable(UserManager.getInstance().getPreference().getFlContract().getHobbyFeeList());
        } else {
            hobbyFeeFlowable = Flowable.fromIterable(UserManager
                                                             .getInstance()
                                                             .getPreference()
                                                             .getFmContract()
                                                             .getHobbyFeeList());
        }
        //费用类型
        List<IdentifiableModel> feeTypes = UserManager.addFeeList(isFl);

        hobbyFeeFlowable
                .doOnNext(hobbyFeeListBean -> {
                    int position = form.elementPosition("feeCon");

                    // The row's value is built from the preference entry itself, with its cycle
                    // converted to Integer and its fee to Float.
                    FeeOnElement feeOnElement = (FeeOnElement) FeeOnElement.createElement("feeCon_" + position, isFl)
                            .setLeftOption(feeTypes)
                            .setHint("必填")
                            .setValue(new FeeCon(hobbyFeeListBean,
                                                 Integer.valueOf(hobbyFeeListBean.getFeeCycle()),
                                                 Float.valueOf(hobbyFeeListBean.getFee()),
                                                 isFl));
                    form.insertElement(position, feeOnElement);
                })
                .subscribe(hobbyFeeListBean -> {
                }, throwable -> {
                });
    }

    /**
     * The deposits JSON is parsed into deposit records, and matching rows are appended in place to
     * elements; malformed JSON adds nothing.
     */
    public static void createDepositElement(String deposits, List<Element<?>> elements, boolean isFl) {
        Gson gson = new Gson();
        List<Deposit.Server> fees = null;
        try {
            fees = gson.fromJson(deposits, new TypeToken<List<Deposit.Server>>() {}.getType());
        } catch (Exception ignored) {
        }
        if (fees != null) {
            List<IdentifiableModel> depositTypes = UserManager.depositList(isFl);
            if (fees.size() > 0) {
                // The header is added whenever at least one record parsed, before type matching.
                // If no record's type matches, the header stands alone in the list.
                elements.add(Header.common("押金"));
            }
            for (Deposit.Server server : fees) {
                IdentifiableModel model = DepositFeeConOperate.getDepositTypeModel(depositTypes, server.getType());
                if (model != null) {
                    // Read-only text row with no key, titled by the type's description and showing
                    // the price followed by " 元".
                    Element<?> element = TextElement.createInstance(null)
                            .disable(true)
                            .setTitle(model.getDescription())
                            .setValue(server.getPrice() + " 元");
                    elements.add(element);
                }
            }
        }
    }

    /**
     * The deposits argument is parsed as a list of fee records; matching ones become disabled,
     * non-deletable fee rows with no key.
     */
    public static void createFeeConElement(String deposits, List<Element<?>> elements, boolean isFl) {
        Gson gson = new Gson();
        List<FeeCon.Server> fees = null;
        try {
            fees = gson.fromJson(deposits, new TypeToken<List<FeeCon.Server>>() {}.getType());
        } catch (Exception ignored) {
        }
        if (fees != null) {
            if (fees.size() > 0) {
                elements.add(Header.common("加收费用"));
            }
            for (FeeCon.Server server : fees) {
                // getFeeConTypeModel fetches the fee type list from UserManager again for every
                // record.
                IdentifiableModel model = DepositFeeConOperate.getFeeConTypeModel(server.getFeeType(), isFl);
                if (model != null) {
                    Element<?> element = FeeOnElement.createElement(null, isFl)
                            .setCanDelete(false)
                            .disable(true)
                            .setValue(new FeeCon(model,
                                                 server.getFeeCycle(),
                                                 server.getFee(),
                                                 isFl));
                    elements.add(element);
                }
            }
        }
    }

    private static IdentifiableModel getDepositTypeModel(List<IdentifiableModel> models, int type){
        for (IdentifiableModel model : models){
            if(model.getID() == type){
                return model;
            }
        }
        return null;
    }

    private static IdentifiableModel getFeeConTypeModel(int type, boolean isFl){
        for (IdentifiableModel model : UserManager.addFeeList(isFl)){
            if(model.getID() == type){
                return model;
            }
        }
        return null;
    }
}
