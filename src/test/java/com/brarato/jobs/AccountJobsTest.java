/*
 * Runs the account screens end to end under Robolectric against the backend that the tests seed
 * and read. Each test starts at a screen, types into its fields, clicks its buttons and follows
 * the intent it starts to the next screen. It then checks that intent, the stored token and
 * preferences, the toasts, the dialogs or the backend's tables. The helpers chain these steps into
 * the app's own routes, so each test begins where a user would.
 */
package com.brarato.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.app.enumpackage.LoginEnum;
import com.brarato.backend.Backend;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.SplashActivity;
import com.brarato.ui.activity.WelcomeActivity;
import com.brarato.ui.activity.usercenter.ApproveActivity;
import com.brarato.ui.activity.usercenter.DocumentsIntroductionActivity;
import com.brarato.ui.activity.usercenter.LoginActivity;
import com.brarato.ui.activity.usercenter.MessageCodeActivity;
import com.brarato.ui.activity.usercenter.MessageCodeCheckActivity;
import com.brarato.ui.activity.usercenter.ModifyPswActivity;
import com.brarato.ui.activity.usercenter.PrivacyPolicyActivity;
import com.brarato.ui.activity.usercenter.SetUpAptInfoActivity;
import com.brarato.ui.activity.usercenter.SetUpCityActivity;
import com.brarato.ui.activity.usercenter.SetUpRentTypeActivity;
import com.brarato.ui.activity.usercenter.SetUpUserNameActivity;
import com.brarato.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: the launch, the intro, logging in by code or password, resetting the password, registering, the approval page and the demo, the privacy policy. */
public class AccountJobsTest extends JobTest {

    /**
     * The main screen's class name, compared with the component of the intent that a successful
     * login or launch starts.
     */
    private static final String MAIN = "com.brarato.ui.activity.MainActivity";

    /** Starts the screen that the activity started last, after checking that it is that screen. */

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A user of the seed's company with its own phone, so that a test may change it. */
    private static void makeUser(String mobile, String password, int status) {
        // Writes the account straight into the backend's users table, skipping registration. The
        // status chooses where a login goes, as the tests show: 1 for an active account, 2 for one
        // waiting for approval, and 0 for one still in registration.
        JsonObject user = new JsonObject();
        user.addProperty("mobilePhone", mobile);
        user.addProperty("password", password);
        user.addProperty("userName", mobile);
        user.addProperty("firstName", "测试");
        user.addProperty("status", status);
        user.addProperty("userType", 3);
        user.addProperty("companyId", 1);
        user.addProperty("employeeId", 2);
        user.add("permissions", new JsonArray());
        backend.insert("users", user);
    }

    /** The intro, with the storage permission it asks for (to clear the image cache) granted. */
    private static WelcomeActivity welcome() {
        // Granted on the application before the intro starts, so its storage request finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start(WelcomeActivity.class);
    }

    /** The code screen the app opens for the mode, from its own entry button. */
    private static MessageCodeActivity codeScreen(LoginEnum mode) {
        // The code login screen is reached from the intro's login button. Any other mode goes on
        // from there to the password login and its forgotten-password link, so the method calls
        // itself once with DYNAMIC_LOGIN.
        if (mode == LoginEnum.DYNAMIC_LOGIN) {
            WelcomeActivity welcome = welcome();
            click(welcome, R.id.tv_login);
            return follow(welcome, MessageCodeActivity.class);
        }
        LoginActivity login = follow(codeScreen(LoginEnum.DYNAMIC_LOGIN), LoginActivity.class, R.id.mLoginByPswTv);
        click(login, R.id.tv_forget);
        return follow(login, MessageCodeActivity.class);
    }

    private static <A extends Activity> A follow(Activity from, Class<A> screen, int button) {
        // Clicks the button first, then hands over to the two-argument follow for the screen that
        // the click should have started.
        click(from, button);
        return follow(from, screen);
    }

    /** Asks for a code for the phone and opens the screen where it is typed. */
    private static MessageCodeCheckActivity sendCode(LoginEnum mode, String mobile) {
        MessageCodeActivity codes = codeScreen(mode);
        type(codes, R.id.mMobilePhoneEt, mobile);
        // The phone is typed before send is pressed, and the check screen it leads to shows that
        // phone, as the code-login test asserts.
        return follow(codes, MessageCodeCheckActivity.class, R.id.mSendCodeTv);
    }

    private static Intent enterCode(MessageCodeCheckActivity check, String code) {
        type(check, R.id.mPswCodeEt, code);
        click(check, R.id.mNextTv);
        // The intent the check screen started after Next, or null when it stayed put, which the
        // refusal tests assert.
        return next(check);
    }

    private static LoginActivity typeLogin(String mobile, String password) {
        LoginActivity login = follow(codeScreen(LoginEnum.DYNAMIC_LOGIN), LoginActivity.class, R.id.mLoginByPswTv);
        type(login, R.id.mAccountEt, mobile);
        type(login, R.id.mPswEt, password);
        click(login, R.id.tv_login);
        return login;
    }

    private static String token(Activity screen) {
        // Defaults to "", so an absent token and a cleared one both read as "", the value that the
        // refusal and logout tests compare with.
        return (String) SharedPreferencesUtils.get(screen, "KEY_TOKEN", "");
    }

    @Test
    public void theIntroTurnsItsPagesAndLeadsToTheCodeLogin() {
        WelcomeActivity welcome = welcome();
        ViewPager pages = welcome.findViewById(R.id.viewPage);
        // Three intro pages; index 2 below is the last.
        assertEquals(3, pages.getAdapter().getCount());
        // Switches page without a smooth scroll, then idle runs the queued main-thread work so
        // that the last page's text is in place.
        pages.setCurrentItem(2, false);
        idle();
        assertEquals("实现多业态结合,长短租组合", ((TextView) welcome.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.GONE, welcome.findViewById(R.id.tv_register).getVisibility());
        click(welcome, R.id.tv_login);
        // The login button passes the code-login mode under the "type" extra.
        assertEquals(LoginEnum.DYNAMIC_LOGIN, next(welcome).getSerializableExtra("type"));
    }

    @Test
    public void aCodeLoginStoresTheTokenAndOpensTheMainScreen() {
        MessageCodeCheckActivity check = sendCode(LoginEnum.DYNAMIC_LOGIN, "13800138000");
        // The check screen shows the phone that the code was sent to.
        assertEquals("13800138000", ((TextView) check.findViewById(R.id.mMobileTv)).getText().toString());
        // Backend.lastSmsCode is the code the send step produced. Entering it logs straight in
        // because this phone already has an account, as the password-login test shows.
        assertEquals(MAIN, enterCode(check, Backend.lastSmsCode()).getComponent().getClassName());
        assertFalse(token(check).isEmpty());
    }

    @Test
    public void aSavedLoginIsRenewedAtLaunchAndOpensTheMainScreen() {
        // The launch renews a login stored by logIn; without one, the launch goes to the intro, as
        // the first-launch test shows.
        logIn();
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(MAIN, next(splash).getComponent().getClassName());
        assertEquals(true, SharedPreferencesUtils.get(splash, "IS_LOGIN", false));
    }

    @Test
    public void passwordLoginStoresTheTokenAndOpensTheMainScreen() {
        LoginActivity login = typeLogin("13800138000", "owner123");
        assertEquals(MAIN, next(login).getComponent().getClassName());
        assertFalse(token(login).isEmpty());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeAndTheNewOneIsKept() {
        // Its own phone keeps the password change from touching the accounts that other tests log
        // into.
        makeUser("13700000005", "old1234", 1);
        MessageCodeCheckActivity check = sendCode(LoginEnum.FORGET_PASSWORD, "13700000005");
        type(check, R.id.mPswCodeEt, Backend.lastSmsCode());
        // The code is only typed before following here, because a reset leads to the new-password
        // screen rather than to a login.
        ModifyPswActivity modify = follow(check, ModifyPswActivity.class, R.id.mNextTv);
        type(modify, R.id.mPswEt, "new1234");
        type(modify, R.id.mPswConfirmEt, "new1234");
        click(modify, R.id.mBtn);
        // After the reset the app returns to the intro instead of logging in.
        assertEquals(WelcomeActivity.class.getName(), next(modify).getComponent().getClassName());
        // Read back from the backend table, so the new password reached the server and not only
        // the screen.
        assertEquals("new1234", backend.findBy("users", "mobilePhone", "13700000005").get("password").getAsString());
    }

    @Test
    public void aNewLandlordRegistersWithTheCodeAndAppliesForApproval() {
        // A phone with no account, so the code leads into registration instead of the main screen.
        MessageCodeCheckActivity check = sendCode(LoginEnum.DYNAMIC_LOGIN, "13700000030");
        type(check, R.id.mPswCodeEt, Backend.lastSmsCode());
        SetUpUserNameActivity name = follow(check, SetUpUserNameActivity.class, R.id.mNextTv);
        type(name, R.id.mAccountEt, "newlord");
        type(name, R.id.mPswEt, "lord1234");
        SetUpCityActivity city = follow(name, SetUpCityActivity.class, R.id.mBtn);
        RecyclerView cities = city.findViewById(R.id.recyclerView);
        // Picks the first city in the list; idle lets the selection settle before Next is pressed.
        cities.getChildAt(0).performClick();
        idle();
        SetUpRentTypeActivity rentType = follow(city, SetUpRentTypeActivity.class, R.id.mBtn);
        // rl_room chooses the room business type, which the bizType assertion below expects.
        SetUpAptInfoActivity apartment = follow(rentType, SetUpAptInfoActivity.class, R.id.rl_room);
        type(apartment, R.id.mAptNameEt, "新居公寓");
        type(apartment, R.id.mCountEt, "12");
        type(apartment, R.id.mConnectNameEt, "新房东");
        follow(apartment, ApproveActivity.class, R.id.mBtn);
        JsonObject user = backend.findBy("users", "mobilePhone", "13700000030");
        // Status 2 after applying, the same value that makeUser gives an account waiting for
        // approval.
        assertEquals(2, user.get("status").getAsInt());
        JsonObject application = backend.findBy("applications", "userId", user.get("id").getAsString());
        assertEquals("新居公寓", application.get("flatName").getAsString());
        assertEquals(HouseBizTypeEnum.ROOM.getTypeId(), application.get("bizType").getAsInt());
        // The contact phone is the registering phone, even though only a contact name was typed.
        assertEquals("13700000030", application.get("linkManTel").getAsString());
    }

    @Test
    public void theApprovalPageShowsTheDocumentsGoesBackOrEntersTheDemoWhichLogsOutToTheIntro() {
        // Started directly, with no login before it.
        ApproveActivity approve = start(ApproveActivity.class);
        DocumentsIntroductionActivity documents = follow(approve, DocumentsIntroductionActivity.class, R.id.tv_see_document);
        assertEquals("https://www.company.example", loadedUrl(documents.findViewById(R.id.linearLayout)));
        click(approve, R.id.tv_back);
        assertEquals(WelcomeActivity.class.getName(), next(approve).getComponent().getClassName());
        MainActivity main = follow(approve, MainActivity.class, R.id.tv_enter_demo);
        // Entering the demo sets IS_DEMO and shows a demo logout button, which leads back to the
        // intro.
        assertEquals(true, SharedPreferencesUtils.get(main, "IS_DEMO", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_demo_logout).getVisibility());
        click(main, R.id.tv_demo_logout);
        assertEquals(WelcomeActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("", token(main));
    }

    @Test
    public void thePrivacyPolicyShowsItsText() {
        // its link on the code screen is hidden in this flavour
        assertEquals(View.GONE, codeScreen(LoginEnum.DYNAMIC_LOGIN).findViewById(R.id.mSecretTv).getVisibility());
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class);
        assertTrue(((TextView) policy.findViewById(R.id.mContentTv)).getText().toString().contains("隐私权政策"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aFirstLaunchOpensTheIntro() throws ReflectiveOperationException {
        // a new process holds no user in memory, and a new install none on disk
        Field user = UserManager.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        // The field is private, so it is nulled by reflection; with no user in memory or on disk,
        // the launch has nothing to renew.
        user.set(UserManager.getInstance(), null);
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(WelcomeActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aLaunchWithoutTheServerOpensTheIntro() {
        logIn();
        // An unresolvable host makes the renewal request fail, so the launch goes to the intro
        // despite the stored login.
        BaseHttpMethod.getInstance().setBaseUrl("http://server.invalid/api/v1/");
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(WelcomeActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() {
        LoginActivity login = typeLogin("13800138000", "wrong");
        // Neither an intent nor a token appears, so the wrong password keeps the user on the login
        // screen.
        assertNull(next(login));
        assertEquals("", token(login));
    }

    @Test
    public void noCodeIsSentToAnEmptyPhoneOrOneOfOtherThanElevenCharacters() {
        MessageCodeActivity codes = codeScreen(LoginEnum.DYNAMIC_LOGIN);
        // Saved so that the equality check at the end proves neither click sent a code.
        String lastCode = Backend.lastSmsCode();
        click(codes, R.id.mSendCodeTv);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of the eleven the screen asks for.
        type(codes, R.id.mMobilePhoneEt, "1380013800");
        click(codes, R.id.mSendCodeTv);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull(next(codes));
        assertEquals(lastCode, Backend.lastSmsCode());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        MessageCodeCheckActivity check = sendCode(LoginEnum.DYNAMIC_LOGIN, "13800138000");
        // Uses "000000" unless that happens to be the real code, and then "111111", so the entered
        // code is always wrong.
        assertNull(enterCode(check, "000000".equals(Backend.lastSmsCode()) ? "111111" : "000000"));
        assertEquals("", token(check));
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(error.getContentView().getText().toString().contains("验证码"));
    }

    @Test
    public void aCodeLoginOfAnUnknownPhoneLeadsToRegistrationWithThatPhoneAndCode() {
        MessageCodeCheckActivity check = sendCode(LoginEnum.DYNAMIC_LOGIN, "13700000001");
        String code = Backend.lastSmsCode();
        Intent register = enterCode(check, code);
        // A code login with an unknown phone opens the user-name step of registration, carrying
        // the verified phone and code forward.
        assertEquals("com.brarato.ui.activity.usercenter.SetUpUserNameActivity", register.getComponent().getClassName());
        assertEquals("13700000001", register.getStringExtra("mobile_phone"));
        assertEquals(code, register.getStringExtra("code"));
    }

    @Test
    public void aPasswordLoginOfAnAccountWaitingForApprovalOpensTheApprovalPage() {
        makeUser("13700000002", "wait1234", 2);
        LoginActivity login = typeLogin("13700000002", "wait1234");
        // Status 2 routes a password login to the approval page instead of the main screen.
        assertEquals("com.brarato.ui.activity.usercenter.ApproveActivity", next(login).getComponent().getClassName());
    }

    @Test
    public void registrationNeedsACityAndAValidReferrerPhone() {
        makeUser("13700000031", "wait1234", 0);
        LoginActivity login = typeLogin("13700000031", "wait1234");
        // Status 0 sends the login into registration; the city screen is started from the intent
        // that the login produced.
        SetUpCityActivity city = start(SetUpCityActivity.class, next(login));
        click(city, R.id.mBtn);
        assertEquals("请选择公寓所在城市", ShadowToast.getTextOfLatestToast());
        assertNull(next(city));
        ((RecyclerView) city.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        SetUpAptInfoActivity apartment = follow(follow(city, SetUpRentTypeActivity.class, R.id.mBtn), SetUpAptInfoActivity.class, R.id.rl_house);
        type(apartment, R.id.mCountEt, "3");
        type(apartment, R.id.mConnectNameEt, "房东");
        // Five digits, which is not a valid referrer phone.
        type(apartment, R.id.mRecommendPhoneEt, "12345");
        click(apartment, R.id.mBtn);
        assertEquals("请输入有效的号码", ShadowToast.getTextOfLatestToast());
        assertNull(next(apartment));
        // The status is still 0, so no application was made.
        assertEquals(0, backend.findBy("users", "mobilePhone", "13700000031").get("status").getAsInt());
    }

    @Test
    public void aResetCodeOfOtherThanSixCharactersIsNotChecked() {
        MessageCodeCheckActivity check = sendCode(LoginEnum.FORGET_PASSWORD, "13800138001");
        // Five digits, one short of six, is refused before any check with the server.
        assertNull(enterCode(check, "12345"));
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPasswordShorterThanSixOrNotConfirmedIsRefused() {
        makeUser("13700000003", "old1234", 1);
        ModifyPswActivity modify = start(ModifyPswActivity.class,
                new Intent().putExtra("mobile_phone", "13700000003"));
        // Five characters, refused for their length before the confirmation is compared.
        type(modify, R.id.mPswEt, "12345");
        type(modify, R.id.mPswConfirmEt, "12345");
        click(modify, R.id.mBtn);
        assertEquals("密码不得小于6位", ShadowToast.getTextOfLatestToast());
        // The confirmation is typed first as 1234567, then the password as 123456. Six characters
        // pass the length check, so the mismatch is what gets refused.
        type(modify, R.id.mPswConfirmEt, "1234567");
        type(modify, R.id.mPswEt, "123456");
        click(modify, R.id.mBtn);
        assertEquals("两次密码不一致,请重新填写", ShadowToast.getTextOfLatestToast());
        assertNull(next(modify));
        // The stored password is still the old one after both refusals.
        assertEquals("old1234", backend.findBy("users", "mobilePhone", "13700000003").get("password").getAsString());
    }

    @Test
    public void aVoiceCodeCanBeAskedForOnceTheCountdownEndsAndLogsIn() {
        MessageCodeCheckActivity check = sendCode(LoginEnum.DYNAMIC_LOGIN, "13800138000");
        View voice = check.findViewById(R.id.mVoiceCodeLl);
        // Advances the main looper's clock by 5 seconds; the voice code option is still hidden.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, voice.getVisibility());
        // Another 60 seconds, 65 in all, and the countdown has ended, so the option shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals("重发", ((TextView) check.findViewById(R.id.mCountDownTv)).getText().toString());
        click(check, R.id.mVoiceCodeLl);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // The code sent by voice is the one lastSmsCode returns, and it logs in just like a text
        // code.
        assertEquals(MAIN, enterCode(check, Backend.lastSmsCode()).getComponent().getClassName());
    }

    @Test
    public void leavingTheCodeScreenAsksFirst() {
        MessageCodeCheckActivity check = sendCode(LoginEnum.DYNAMIC_LOGIN, "13800138000");
        // Back does not finish the screen at once; it opens a dialog first.
        check.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The first button keeps the user on the screen, and the second one leaves it.
        ask.findViewById(R.id.btn_first).performClick();
        assertFalse(check.isFinishing());
        check.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        assertTrue(check.isFinishing());
    }
}
