/*
 * Feeds users parsed from JSON to the login router and reads which activity it starts, checking
 * the destination for each account status and the extras passed to sign-up.
 */
package com.brarato.utils;

import android.app.Application;
import android.content.Intent;

import com.brarato.service.entity.response.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Where a login leads, by the account's state.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent loginAs(String userJson) {
        LoginUtils.getInstance().jumpToWhereByResult(app, new Gson().fromJson(userJson, User.class), null);
        // Each call pops the next started activity, so the assertions read destinations in the
        // order the logins happen.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginLeadsByAccountState() {
        // Status 1 goes to the main screen, here for user type 3.
        assertEquals("com.brarato.ui.activity.MainActivity",
                loginAs("{\"id\": 5, \"status\": 1, \"userType\": 3}").getComponent().getClassName());
        // Status 2 goes to approval.
        assertEquals("com.brarato.ui.activity.usercenter.ApproveActivity",
                loginAs("{\"id\": 5, \"status\": 2, \"userType\": 1}").getComponent().getClassName());
        // Status 0 goes to city setup, carrying the user id and the phone number as extras.
        Intent signUp = loginAs("{\"id\": 5, \"status\": 0, \"userType\": 1, \"mobilePhone\": \"13812345678\"}");
        assertEquals("com.brarato.ui.activity.usercenter.SetUpCityActivity", signUp.getComponent().getClassName());
        assertEquals(5, signUp.getIntExtra("userId", 0));
        assertEquals("13812345678", signUp.getStringExtra("mobile_phone"));
    }
}
