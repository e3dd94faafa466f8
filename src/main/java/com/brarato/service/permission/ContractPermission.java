/*
 * Answers permission questions by mapping a contract type to permission codes and querying the
 * UserManager singleton. Most methods take a type and check one code set for type 5 and another
 * for type 1; any other type gives false, or an empty list. Some checks accept either of two
 * codes. The last two methods take no type and check fixed codes. Each call queries UserManager
 * afresh, so results follow the current user's permissions.
 */
package com.brarato.service.permission;

import com.brarato.service.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ContractPermission {

    /**
     * 是否有查看合同信息权限
     */
    public static boolean hasContractPermission(int type) {
        // Example: type 5 returns true only with FLCONINFO_R, type 1 only with FMCONINFO_R, and
        // type 3 returns false without querying any permission.
        if (5 == type) {
            if (UserManager.getInstance().hasPermission("FLCONINFO_R")) {
                return true;
            }
        } else if (1 == type) {
            if (UserManager.getInstance().hasPermission("FMCONINFO_R")) {
                return true;
            }
        }

        // Reached when the type matches neither branch or the required code is missing.
        return false;
    }

    /**
     * 是否有合约编辑租客信息权限
     *
     * @return true：有编辑权限
     */
    public static boolean hasEditPersonInfoPermission(int type) {
        // Same shape as hasContractPermission, using the FLINFO_E and FMINFO_E codes.
        if (5 == type) {
            if (UserManager.getInstance().hasPermission("FLINFO_E")) {
                return true;
            }
        } else if (1 == type) {
            if (UserManager.getInstance().hasPermission("FMINFO_E")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有删除合约权限
     */
    public static boolean hasDeleteContractPermission(int type) {
        if (5 == type) {
            if (UserManager.getInstance().hasPermission("FLCONINFO_D")) {
                return true;
            }
        } else if (1 == type) {
            if (UserManager.getInstance().hasPermission("FMCONINFO_D")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有重置合约权限
     */
    public static boolean hasResetContractPermission(int type) {
        if (5 == type) {
            if (UserManager.getInstance().hasPermission("FLCONINFO_S")) {
                return true;
            }
        } else if (1 == type) {
            if (UserManager.getInstance().hasPermission("FMCONINFO_S")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否有续租权限
     */
    public static boolean hasRenewContractPermission(int type) {
        if (5 == type) {
            if (UserManager.getInstance().hasPermission("FLCONINFO_N")) {
                return true;
            }
        } else if (1 == type) {
            // For type 1, either of two codes grants renewal, while type 5 accepts a single code.
            if (UserManager.getInstance().hasPermission("FMCONINFO_N") || UserManager.getInstance().hasPermission("FMCONINFO_NO")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有合约退租权限
     */
    public static boolean hasCheckOutContactPermission(int type) {
        if (5 == type) {
            // Either code suffices. The same _C and _T codes also drive the bill view check and
            // the payment button list below.
            if (UserManager.getInstance().hasPermission("FLCONINFO_C")
                    || UserManager.getInstance().hasPermission("FLCONINFO_T")) {
                return true;
            }
        } else if (1 == type) {
            if (UserManager.getInstance().hasPermission("FMCONINFO_C")
                    || UserManager.getInstance().hasPermission("FMCONINFO_T")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查看账单权限
     */
    public static boolean hasViewBillPermission(int type) {
        if (5 == type) {
            // The _C code grants bill viewing as well as checkout, so FLCONINFO_C alone is enough
            // for type 5.
            if (UserManager.getInstance().hasPermission("FLCONINFO_C")
                    || UserManager.getInstance().hasPermission("FLCONPAY_R")) {
                return true;
            }
        } else if (1 == type) {
            if (UserManager.getInstance().hasPermission("FMCONINFO_C")
                    || UserManager.getInstance().hasPermission("FMCONPAY_R")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 返回需要显示的（立即付款、预约付款）按钮
     */
    public static List<Integer> payNowOrBookPayPermission(int type) {
        // Returns codes rather than a boolean: 1 is added for the _C permission and 2 for the _T
        // permission, in that order. Example: type 1 with both codes gives [1, 2], and with only
        // FMCONINFO_T gives [2]. An unmatched type gives an empty list, not null.
        List<Integer> list = new ArrayList<>();
        if (5 == type) {
            if (UserManager.getInstance().hasPermission("FLCONINFO_C")) {
                list.add(1);
            }
            if (UserManager.getInstance().hasPermission("FLCONINFO_T")) {
                list.add(2);
            }
        } else if (1 == type) {
            if (UserManager.getInstance().hasPermission("FMCONINFO_C")) {
                list.add(1);
            }
            if (UserManager.getInstance().hasPermission("FMCONINFO_T")) {
                list.add(2);
            }
        }

        return list;
    }

    /**
     * 是否有预定权限
     *
     * @return 如果有返回true
     */
    public static boolean hasBookPermission() {
        // Takes no type parameter; only the FM codes are checked, and either one suffices.
        return UserManager.getInstance().hasPermission("FMCONINFOY_A")
                || UserManager.getInstance().hasPermission("FMCONINFOY_AO");
    }

    /**
     * 是否有创建合约的权限
     */
    public static boolean hasCreateTenantPermission() {
        // Same shape as hasBookPermission, accepting FMCONINFO_A or FMCONINFO_AO.
        return UserManager.getInstance().hasPermission("FMCONINFO_A")
                || UserManager.getInstance().hasPermission("FMCONINFO_AO");
    }
}
