package com.brarato.utils;

import android.content.Context;
import android.content.Intent;

import com.brarato.service.entity.response.User;

/**
 * Where the login and SMS-code screens lead. After a login: an active landlord or employee
 * (status 1, user type 2 or 3) to the main screen; an account waiting for the company's approval
 * (status 2) to the approval page; any other account, registered but not yet a landlord, on to
 * the sign-up steps from the city choice. Each of these starts a new task. The screens are named
 * by class name, so that this class needs none of them to compile.
 */
public class LoginUtils {

    private static final String MAIN = "com.brarato.ui.activity.MainActivity";
    private static final String USER_CENTER = "com.brarato.ui.activity.usercenter.";
    private static final LoginUtils INSTANCE = new LoginUtils();

    private LoginUtils() {
    }

    public static LoginUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @param code the SMS code the user logged in with, null for a password login
     */
    public void jumpToWhereByResult(Context context, User user, String code) {
        Intent intent;
        if (user.getStatus() == 1 && (user.getUserType() == 2 || user.getUserType() == 3)) {
            intent = screen(context, MAIN);
        } else if (user.getStatus() == 2) {
            intent = screen(context, USER_CENTER + "ApproveActivity");
        } else {
            intent = screen(context, USER_CENTER + "SetUpCityActivity")
                    .putExtra("userId", user.getId())
                    .putExtra("mobile_phone", user.getMobilePhone());
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * A verified code for a forgotten password leads to setting a new password.
     */
    public void modify(Context context, String mobile, String code) {
        context.startActivity(screen(context, USER_CENTER + "ModifyPswActivity").putExtra("mobile_phone", mobile));
    }

    /**
     * A code login for a phone without an account leads to registration with that phone and code.
     */
    public void needRegister(Context context, String mobile, String code) {
        context.startActivity(screen(context, USER_CENTER + "SetUpUserNameActivity")
                .putExtra("mobile_phone", mobile)
                .putExtra("code", code));
    }

    private static Intent screen(Context context, String className) {
        return new Intent().setClassName(context, className);
    }
}
