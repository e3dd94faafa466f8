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
 * Where the app goes once the backend has answered a login or a checked SMS code. A user of
 * status 1 and type 2 or 3 is an active company account (the one UserManager stores); status 2
 * waits for the company's approval; any other user has registered but not yet set up the
 * apartment, and goes on with the set-up steps.
 */
public class LoginUtils {

    private static final LoginUtils instance = new LoginUtils();

    private LoginUtils() {
    }

    public static LoginUtils getInstance() {
        return instance;
    }

    public void jumpToWhereByResult(Context context, User user, String code) {
        Intent intent;
        if (user.getStatus() == 1 && (user.getUserType() == 2 || user.getUserType() == 3)) {
            intent = new Intent(context, MainActivity.class);
        } else if (user.getStatus() == 2) {
            intent = new Intent(context, ApproveActivity.class);
        } else {
            intent = new Intent(context, SetUpCityActivity.class);
            intent.putExtra("userId", user.getId());
            intent.putExtra("mobile_phone", user.getMobilePhone());
        }
        // The login screens are dropped, so Back does not return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The code has been checked for the forgotten password: set a new one.
     */
    public void modify(Context context, String mobile, String code) {
        context.startActivity(new Intent(context, ModifyPswActivity.class).putExtra("mobile_phone", mobile));
    }

    /**
     * The phone is not registered yet: register it with the code it has just received.
     */
    public void needRegister(Context context, String mobile, String code) {
        context.startActivity(new Intent(context, SetUpUserNameActivity.class)
                .putExtra("mobile_phone", mobile)
                .putExtra("code", code));
    }
}
