package com.brarato.utils;

import android.content.Context;
import android.content.Intent;

import com.brarato.service.entity.response.User;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.usercenter.ApproveActivity;
import com.brarato.ui.activity.usercenter.ModifyPswActivity;
import com.brarato.ui.activity.usercenter.SetUpCityActivity;
import com.brarato.ui.activity.usercenter.SetUpUserNameActivity;

/**
 * Where the login and SMS-code screens lead. After a login: an active landlord or employee
 * (status 1, user type 2 or 3) to the main screen; an account waiting for the company's approval
 * (status 2) to the approval page; any other account, registered but not yet a landlord, on to
 * the sign-up steps from the city choice. Each of these starts a new task.
 */
public class LoginUtils {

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
            intent = new Intent(context, MainActivity.class);
        } else if (user.getStatus() == 2) {
            intent = new Intent(context, ApproveActivity.class);
        } else {
            intent = new Intent(context, SetUpCityActivity.class)
                    .putExtra("userId", user.getId())
                    .putExtra("mobile_phone", user.getMobilePhone());
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * A verified code for a forgotten password leads to setting a new password.
     */
    public void modify(Context context, String mobile, String code) {
        context.startActivity(new Intent(context, ModifyPswActivity.class).putExtra("mobile_phone", mobile));
    }

    /**
     * A code login for a phone without an account leads to registration with that phone and code.
     */
    public void needRegister(Context context, String mobile, String code) {
        context.startActivity(new Intent(context, SetUpUserNameActivity.class)
                .putExtra("mobile_phone", mobile)
                .putExtra("code", code));
    }
}
