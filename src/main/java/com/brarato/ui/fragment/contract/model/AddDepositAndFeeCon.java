/*
 * Restores saved deposit rows and periodic fee rows into a Form from JSON strings. Each public
 * method parses its string into server records and replaces each record's numeric type with the
 * matching IdentifiableModel from the UserManager list for isFl. Records whose type is not in that
 * list are dropped. The remaining records become editable form elements, built in list order and
 * handed over together with the current position of the "depositCon" or "feeCon" element. Empty,
 * null or malformed JSON adds nothing to the form.
 */
package com.brarato.ui.fragment.contract.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarato.form.helper.Form;
import com.brarato.form.model.Element;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.form.DepositElement;
import com.brarato.ui.form.FeeOnElement;
import com.brarato.ui.form.model.Deposit;
import com.brarato.ui.form.model.FeeCon;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.EqualUtils;

import java.util.ArrayList;
import java.util.List;

public class AddDepositAndFeeCon {

    /**
     * 操作, 添加押金
     */
    public static void addDeposit(String referTimes, boolean isFl, Form form) {

        //押金类型
        List<IdentifiableModel> depositTypes = UserManager.depositList(isFl);

        //反显费用
        if(EmptyUtils.isNotEmpty(referTimes)){
            //获取押金实体
            List<Deposit> deposits = getDeposits(referTimes, depositTypes);
            // Looked up once before any insert, so the whole batch is handed over with that single
            // index. For example, with depositCon at index 4, every new row goes in with index 4.
            int position = form.elementPosition("depositCon");
            if(deposits.size() > 0){
                List<Element<?>> depositElements = new ArrayList<>();
                // Keys run deposit_s1, deposit_s2 and so on, in list order, apart from the deposit_0,
                // deposit_1 … that the add row gives.
                int count = 1;

                for (Deposit deposit : deposits){
                    // A row whose type description is exactly "常规押金" gets no delete control; every
                    // other deposit type can be removed.
                    boolean canDelete = !EqualUtils.equals("常规押金", deposit.getType().getDescription());
                    // The rule rejects the row while its price is null, with a message built from
                    // the deposit type's description.
                    DepositElement depositElement = (DepositElement)DepositElement.createElement("deposit_s" + count)
                            .setOptions(depositTypes)
                            .setHint("必填")
                            .setCanDelete(canDelete)
                            .addRule(ConventDepositRule.rule("请填写" + deposit.getType().getDescription()))
                            .setValue(deposit);

                    depositElements.add(depositElement);
                    count++;
                }
                form.insertElements(position, depositElements);
            }
        }
    }

    /**
     * 添加周期费用
     */
    public static void addFeeCon(String feeTimes, boolean isFl, Form form) {
        // Unlike addDeposit, this method reads the fee type list only when there is something to
        // restore.
        if(EmptyUtils.isNotEmpty(feeTimes)){
            List<IdentifiableModel> feeTypes = UserManager.addFeeList(isFl);
            //获取费用实体
            List<FeeCon> feeCons = getFeeCons(feeTimes, feeTypes, isFl);
            // Same batch insert as for deposits, at the position of "feeCon", with keys feeCon_s1,
            // feeCon_s2 and so on.
            int position = form.elementPosition("feeCon");
            if(feeCons.size() > 0){
                List<Element<?>> feeElements = new ArrayList<>();
                int count = 1;
                for (FeeCon feeCon : feeCons){
                    // isFl is passed to the element too, and the full fee type list becomes its
                    // left-side options.
                    FeeOnElement feeOnElement = (FeeOnElement)FeeOnElement.createElement("feeCon_s" + count, isFl)
                            .setLeftOption(feeTypes)
                            .setHint("必填")
                            .setValue(feeCon);
                    feeElements.add(feeOnElement);
                    count++;
                }
                form.insertElements(position, feeElements);
            }
        }
    }

    //从服务器返回数据中解析押金列表
    private static List<Deposit> getDeposits(String conventTimes, List<IdentifiableModel> depositTypes) {
        List<Deposit> newAddFees = new ArrayList<>();
        Gson gson = new Gson();
        List<Deposit.Server> fees = null;
        try {
            // Any parse exception is swallowed and leaves fees null, so malformed input gives an
            // empty list rather than an error.
            fees = gson.fromJson(conventTimes, new TypeToken<List<Deposit.Server>>() {}.getType());
        }catch (Exception e){
        }
        if(fees != null){
            for (Deposit.Server server : fees){
                // For example, records with types 2 and 7 checked against a type list that holds
                // only ID 2 give a single Deposit; the type-7 record is dropped without notice.
                IdentifiableModel model = getDepositTypeModel(depositTypes, server.getType());
                if(model != null){
                    Deposit deposit = new Deposit(server.getIndex(), model, server.getPrice());
                    newAddFees.add(deposit);
                }
            }
        }
        return newAddFees;
    }

    /**
     * Linear search that returns the first model whose ID equals type, or null when none matches.
     */
    private static IdentifiableModel getDepositTypeModel(List<IdentifiableModel> models, int type){
        for (IdentifiableModel model : models){
            if(model.getID() == type){
                return model;
            }
        }
        return null;
    }

    private static List<FeeCon> getFeeCons(String conventTimes, List<IdentifiableModel> feeTypes, boolean isFl) {
        List<FeeCon> newAddFees = new ArrayList<>();
        Gson gson = new Gson();
        List<FeeCon.Server> fees = null;
        try {
            // Parse failures are swallowed here in the same way as for deposits.
            fees = gson.fromJson(conventTimes, new TypeToken<List<FeeCon.Server>>() {}.getType());
        }catch (Exception e){
        }

        if(fees != null){
            for (FeeCon.Server server : fees){
                IdentifiableModel model = getFeeConTypeModel(server.getFeeType(), feeTypes);
                if(model != null){
                    // Each FeeCon keeps the resolved type model, the cycle and fee from the
                    // record, and the isFl flag.
                    FeeCon feeCon = new FeeCon(model, server.getFeeCycle(), server.getFee(), isFl);
                    newAddFees.add(feeCon);
                }

            }
        }
        return newAddFees;
    }

    /**
     * Same lookup as getDepositTypeModel, with the arguments in the other order.
     */
    private static IdentifiableModel getFeeConTypeModel(int type, List<IdentifiableModel> models){
        for (IdentifiableModel model : models){
            if(model.getID() == type){
                return model;
            }
        }
        return null;
    }
}
