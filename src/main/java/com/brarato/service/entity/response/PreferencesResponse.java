package com.brarato.service.entity.response;

import com.brarato.form.model.helpers.CheckModule;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.ui.form.model.Deposit;

import java.io.Serializable;
import java.util.List;

/**
 * The company's settings: the options the contract, account and house forms offer (shown ones,
 * with the preferred "hobby" one), the amenities and features of houses, and a few switches.
 */
public class PreferencesResponse implements Serializable {
    private CommBean comm;
    private ContractCheckBean contractCheck;
    private FlContractBean flContract;
    private FmContractBean fmContract;
    private ReceTypeBean receType;
    private List<BillListBean> billList;
    private List<AccountListBean> accountList;
    private List<AptAmenityBean> aptAmenity;
    private List<RoomAmenityBean> roomAmenity;
    private List<BldAmenityBean> bldAmenity;
    private List<RoomCommAmenityBean> roomCommAmenity;
    private List<BldCommAmenityBean> bldCommAmenity;
    private List<AptFeatureBean> aptFeature;
    private List<RoomFeatureBean> roomFeature;
    private List<BldFeatureBean> bldFeature;

    public CommBean getComm() {
        return comm;
    }

    public ContractCheckBean getContractCheck() {
        return contractCheck;
    }

    /** The options of landlord (whole-house, "fl") contracts. */
    public FlContractBean getFlContract() {
        return flContract;
    }

    /** The options of tenant ("fm") contracts. */
    public FmContractBean getFmContract() {
        return fmContract;
    }

    public ReceTypeBean getReceType() {
        return receType;
    }

    public List<BillListBean> getBillList() {
        return billList;
    }

    public List<AccountListBean> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountListBean> accountList) {
        this.accountList = accountList;
    }

    public List<AptAmenityBean> getAptAmenity() {
        return aptAmenity;
    }

    public List<RoomAmenityBean> getRoomAmenity() {
        return roomAmenity;
    }

    public List<BldAmenityBean> getBldAmenity() {
        return bldAmenity;
    }

    public List<RoomCommAmenityBean> getRoomCommAmenity() {
        return roomCommAmenity;
    }

    public List<BldCommAmenityBean> getBldCommAmenity() {
        return bldCommAmenity;
    }

    public List<AptFeatureBean> getAptFeature() {
        return aptFeature;
    }

    public List<RoomFeatureBean> getRoomFeature() {
        return roomFeature;
    }

    public List<BldFeatureBean> getBldFeature() {
        return bldFeature;
    }

    /**
     * An option of a form: its id and text, whether the form offers it, and whether it is the preferred one.
     */
    public static class Option implements IdentifiableModel {
        private int id;
        private String description;
        private boolean show;
        private boolean hobby;

        @Override
        public int getID() {
            return id;
        }

        @Override
        public String getDescription() {
            return description;
        }

        public boolean isShow() {
            return show;
        }

        public boolean isHobby() {
            return hobby;
        }
    }

    /**
     * An amenity or feature a house, room or building can be ticked with; clones go to the pickers.
     */
    public static class CheckOption<T extends CheckOption<T>> implements CheckModule, Serializable, Cloneable {
        private int id;
        private String description;
        private int status;
        private boolean checked;

        @Override
        public int getID() {
            return id;
        }

        @Override
        public String getDescribe() {
            return description;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        /** 1 where the option is in use. */
        public int getStatus() {
            return status;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T clone() {
            try {
                return (T) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static class AptAmenityBean extends CheckOption<AptAmenityBean> {
    }

    public static class RoomAmenityBean extends CheckOption<RoomAmenityBean> {
    }

    public static class BldAmenityBean extends CheckOption<BldAmenityBean> {
    }

    public static class RoomCommAmenityBean extends CheckOption<RoomCommAmenityBean> {
    }

    public static class BldCommAmenityBean extends CheckOption<BldCommAmenityBean> {
    }

    public static class AptFeatureBean extends CheckOption<AptFeatureBean> {
    }

    public static class RoomFeatureBean extends CheckOption<RoomFeatureBean> {
    }

    public static class BldFeatureBean extends CheckOption<BldFeatureBean> {
    }

    /**
     * General settings: the company's city.
     */
    public static class CommBean implements Serializable {
        private int cityId;

        public int getCityId() {
            return cityId;
        }
    }

    /**
     * What a new contract must hold: idPhoto 1 where the tenant's ID photos are required.
     */
    public static class ContractCheckBean implements Serializable {
        private int idPhoto;

        public int getIdPhoto() {
            return idPhoto;
        }
    }

    /**
     * A bill type; those of type 0 and level 2 with status 1 are offered.
     */
    public static class BillListBean extends Option {
        private int type;
        private int level;
        private int status;

        public int getType() {
            return type;
        }

        public int getLevel() {
            return level;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * A kind of account entry, as the entry screen's grid shows it (selected once tapped).
     */
    public static class AccountListBean extends BillListBean implements Cloneable {
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public AccountListBean clone() {
            try {
                return (AccountListBean) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The options of landlord contracts.
     */
    public static class FlContractBean implements Serializable {
        private List<DepositListBean> depositList;
        private List<AddFeeListBean> addFeeList;
        private List<AdvanceListBean> advanceList;
        private List<CycleListBean> cycleList;
        private List<HobbyDepositListBean> hobbyDepositList;
        private List<HobbyFeeListBean> hobbyFeeList;

        public List<DepositListBean> getDepositList() {
            return depositList;
        }

        public void setDepositList(List<DepositListBean> depositList) {
            this.depositList = depositList;
        }

        public List<AddFeeListBean> getAddFeeList() {
            return addFeeList;
        }

        public void setAddFeeList(List<AddFeeListBean> addFeeList) {
            this.addFeeList = addFeeList;
        }

        public List<AdvanceListBean> getAdvanceList() {
            return advanceList;
        }

        public void setAdvanceList(List<AdvanceListBean> advanceList) {
            this.advanceList = advanceList;
        }

        public List<CycleListBean> getCycleList() {
            return cycleList;
        }

        public List<HobbyDepositListBean> getHobbyDepositList() {
            return hobbyDepositList;
        }

        public List<HobbyFeeListBean> getHobbyFeeList() {
            return hobbyFeeList;
        }

        /** A kind of deposit. */
        public static class DepositListBean extends Option {
        }

        /** A kind of additional fee. */
        public static class AddFeeListBean extends Option {
        }

        /** A payment cycle. */
        public static class CycleListBean extends Option {
        }

        /** A way of paying in advance, and how many days in advance by default. */
        public static class AdvanceListBean extends Option {
            private Integer advance;

            public Integer getAdvance() {
                return advance;
            }
        }

        /** A deposit a new contract starts with: its kind and amount. */
        public static class HobbyDepositListBean extends Option {
            private String name;
            private Float price;

            public String getName() {
                return name;
            }

            /** The deposit row of this kind and amount. */
            public Deposit getDeposit() {
                return new Deposit(0, this, price);
            }
        }

        /** A fee a new contract starts with: its kind, cycle and amount. */
        public static class HobbyFeeListBean extends Option {
            private String feeCycle;
            private String fee;

            public String getFeeCycle() {
                return feeCycle;
            }

            public String getFee() {
                return fee;
            }
        }
    }

    /**
     * The options of tenant contracts; its preferred deposits and fees are of the landlord contracts' shape.
     */
    public static class FmContractBean implements Serializable {
        private List<DepositListBeanX> depositList;
        private List<AddFeeListBeanX> addFeeList;
        private List<AdvanceListBeanX> advanceList;
        private List<CycleListBeanX> cycleList;
        private List<FlContractBean.HobbyDepositListBean> hobbyDepositList;
        private List<FlContractBean.HobbyFeeListBean> hobbyFeeList;

        public List<DepositListBeanX> getDepositList() {
            return depositList;
        }

        public void setDepositList(List<DepositListBeanX> depositList) {
            this.depositList = depositList;
        }

        public List<AddFeeListBeanX> getAddFeeList() {
            return addFeeList;
        }

        public void setAddFeeList(List<AddFeeListBeanX> addFeeList) {
            this.addFeeList = addFeeList;
        }

        public List<AdvanceListBeanX> getAdvanceList() {
            return advanceList;
        }

        public void setAdvanceList(List<AdvanceListBeanX> advanceList) {
            this.advanceList = advanceList;
        }

        public List<CycleListBeanX> getCycleList() {
            return cycleList;
        }

        public List<FlContractBean.HobbyDepositListBean> getHobbyDepositList() {
            return hobbyDepositList;
        }

        public List<FlContractBean.HobbyFeeListBean> getHobbyFeeList() {
            return hobbyFeeList;
        }
    }

    /** A kind of deposit of tenant contracts. */
    public static class DepositListBeanX extends Option {
    }

    /** A kind of additional fee of tenant contracts. */
    public static class AddFeeListBeanX extends Option {
    }

    /** A payment cycle of tenant contracts. */
    public static class CycleListBeanX extends Option {
    }

    /** A way of paying in advance of tenant contracts. */
    public static class AdvanceListBeanX extends FlContractBean.AdvanceListBean {
    }

    /**
     * The ways money is received, for each kind of contract and for account entries.
     */
    public static class ReceTypeBean implements Serializable {
        private List<FlReceTypeListBean> flReceTypeList;
        private List<FmReceTypeListBean> fmReceTypeList;
        private List<BillReceTypeListBean> billReceTypeList;

        public List<FlReceTypeListBean> getFlReceTypeList() {
            return flReceTypeList;
        }

        public void setFlReceTypeList(List<FlReceTypeListBean> flReceTypeList) {
            this.flReceTypeList = flReceTypeList;
        }

        public List<FmReceTypeListBean> getFmReceTypeList() {
            return fmReceTypeList;
        }

        public void setFmReceTypeList(List<FmReceTypeListBean> fmReceTypeList) {
            this.fmReceTypeList = fmReceTypeList;
        }

        public List<BillReceTypeListBean> getBillReceTypeList() {
            return billReceTypeList;
        }

        public static class FlReceTypeListBean extends Option {
        }

        public static class FmReceTypeListBean extends Option {
        }

        /** A way of paying an account entry; those of type 0 are offered. */
        public static class BillReceTypeListBean extends Option {
            private String name;
            private int type;

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }
        }
    }
}
