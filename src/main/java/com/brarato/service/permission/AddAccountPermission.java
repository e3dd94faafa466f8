/*
 * Turns permission codes into yes or no answers through UserManager. Each relation code is tried
 * with the _I suffix and then the _O suffix. Adding an account is allowed when any of the four
 * relations passes.
 */
package com.brarato.service.permission;

import com.brarato.service.manager.UserManager;

/**
 * Bookkeeping permission checks: a relation may be booked when income (_I) or expense (_O) is
 * permitted for it.
 */
public class AddAccountPermission {

    public static boolean hasAddAccountPermission() {
        return hasRelateHousePermission() || hasRelateTenantPermission()
                || hasRelateOwnerPermission() || hasRelateOtherPermission();
    }

    public static boolean hasRelateHousePermission() {
        return hasInOrOut("JBILLH");
    }

    public static boolean hasRelateTenantPermission() {
        return hasInOrOut("JBILLFM");
    }

    public static boolean hasRelateOwnerPermission() {
        return hasInOrOut("JBILLFL");
    }

    public static boolean hasRelateOtherPermission() {
        return hasInOrOut("JBILLO");
    }

    /**
     * For example, JBILLH checks JBILLH_I first and checks JBILLH_O only if the first check is
     * false.
     */
    private static boolean hasInOrOut(String code) {
        return UserManager.getInstance().hasPermission(code + "_I")
                || UserManager.getInstance().hasPermission(code + "_O");
    }
}
