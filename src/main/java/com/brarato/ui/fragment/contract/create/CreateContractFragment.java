/*
 * Seeds a new contract form from the fragment's arguments. Deposit and fee entries come from the
 * strings in the "value" map when they are non-empty; otherwise default entries are created.
 * Delivery-checklist items are then requested for the house and room given in "searchHouse". All
 * of this runs after the parent's viewDidCreated, whose state (data, isOwner, the form) it reads.
 */
package com.brarato.ui.fragment.contract.create;

import android.os.Bundle;

import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.ui.fragment.contract.model.AddDepositAndFeeCon;
import com.brarato.ui.fragment.contract.model.DepositFeeConOperate;
import com.brarato.ui.fragment.contract.model.GoodDeliveryOperate;
import com.brarato.utils.EmptyUtils;

import java.util.HashMap;

/**
 * 创建合同
 */
public class CreateContractFragment extends ContractFragment {

    public static CreateContractFragment newInstance(Bundle bundle) {
        CreateContractFragment agentBillFragment = new CreateContractFragment();
        agentBillFragment.setArguments(bundle);
        return agentBillFragment;
    }

    @Override
    public void viewDidCreated() {
        // Runs first so the parent's setup is in place before data and getForm() are used below.
        super.viewDidCreated();
        @SuppressWarnings("unchecked")
        HashMap<String, Object> value = (HashMap<String, Object>) data.getSerializable("value");
        SearchHouseResponse searchHouse = (SearchHouseResponse) data.getSerializable("searchHouse");
        /**添加押金和费用*/
        if (value != null) {
            // Each key is checked on its own, so a map holding only "feeCon" still gets a default
            // deposit.
            String depositCon = (String) value.get("depositCon");
            if (EmptyUtils.isNotEmpty(depositCon)) {
                AddDepositAndFeeCon.addDeposit(depositCon, isOwner, getForm());
            } else {
                DepositFeeConOperate.createDefaultDeposit(isOwner(), getForm());
            }
            String feeCon = (String) value.get("feeCon");
            if (EmptyUtils.isNotEmpty(feeCon)) {
                AddDepositAndFeeCon.addFeeCon(feeCon, isOwner, getForm());
            } else {
                DepositFeeConOperate.createDefaultFeeCon(isOwner(), getForm());
            }
        } else {
            DepositFeeConOperate.createDefaultDeposit(isOwner(), getForm());
            DepositFeeConOperate.createDefaultFeeCon(isOwner(), getForm());
        }

        /**添加交割单*/
        if (searchHouse != null) {
            int bizType = searchHouse.getBizType();
            // Null ids are passed on as 0. For example, a getRoomId() of null becomes roomId 0
            // while houseId keeps its value.
            int houseId = searchHouse.getHouseId() == null ? 0 : searchHouse.getHouseId();
            int roomId = searchHouse.getRoomId() == null ? 0 : searchHouse.getRoomId();
            // The two calls differ only in the value 1 or 2. What each number selects is decided
            // inside GoodDeliveryOperate.
            GoodDeliveryOperate.getDefaultItems(getForm(), 1, bizType, houseId, roomId);
            GoodDeliveryOperate.getDefaultItems(getForm(), 2, bizType, houseId, roomId);
        }
    }
}
