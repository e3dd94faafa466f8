package com.brarato.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.brarato.R;
import com.brarato.ui.activity.usercenter.LoginActivity;
import com.brarato.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The account jobs: logging in, resetting the password, registering, logging out. */
public class AccountJobsTest extends JobTest {

    private static LoginActivity typeLogin(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mAccountEt)).setText(mobile);
        ((EditText) login.findViewById(R.id.mPswEt)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        idle();
        return login;
    }

    @Test
    public void passwordLoginStoresTheTokenAndOpensTheMainScreen() {
        LoginActivity login = typeLogin("13800138000", "owner123");
        Intent main = next(login);
        assertEquals("com.brarato.ui.activity.MainActivity", main.getComponent().getClassName());
        assertEquals(false, "".equals(SharedPreferencesUtils.get(login, "KEY_TOKEN", "")));
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() {
        LoginActivity login = typeLogin("13800138000", "wrong");
        assertNull(next(login));
        assertEquals("", SharedPreferencesUtils.get(login, "KEY_TOKEN", ""));
    }
}
