package com.brarato.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brarato.R;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.usercenter.MineAboutActivity;
import com.brarato.ui.activity.usercenter.MineFeedBackActivity;
import com.brarato.ui.activity.usercenter.MineShopActivity;
import com.brarato.utils.SharedPreferencesUtils;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user-centre jobs: the shop page, feedback (and its hidden API switch), about. */
public class UserCentreJobsTest extends JobTest {

    /** The view under root that shows a text starting with the given one, or null. */
    private static View shown(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the view, through its window (form rows take taps, not clicks). */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The address a web view under root loaded, or null. */
    private static String loadedUrl(View root) {
        if (root instanceof WebView) {
            return shadowOf((WebView) root).getLastLoadedUrl();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String found = loadedUrl(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void submitFeedBack(MineFeedBackActivity feedBack, String text) {
        ((EditText) feedBack.findViewById(R.id.mContentEt)).setText(text);
        shown(feedBack.findViewById(R.id.title_bar), "提交").performClick();
        idle();
    }

    private static boolean feedBackStored(String remark) {
        for (JsonElement row : backend.table("feedBacks")) {
            if (remark.equals(row.getAsJsonObject().get("remark").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theShopPageOpensTheCompanysShop() {
        logIn();
        // the profile on the Mine tab stores the company
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "companyId", 1);
        MineShopActivity shop = start(MineShopActivity.class);
        assertEquals("https://www.rental-platform.example/c-1/rents",
                loadedUrl(shop.findViewById(R.id.linearLayout)));
    }

    @Test
    public void feedBackIsSentAndThanked() {
        logIn();
        MineFeedBackActivity feedBack = start(MineFeedBackActivity.class);
        submitFeedBack(feedBack, "希望能导出账单");
        assertTrue(feedBackStored("希望能导出账单"));
        assertEquals("感谢您百忙之中提出您的建议!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedBack.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndRatingOpensTheStore() {
        MineAboutActivity about = start(MineAboutActivity.class);
        View root = about.findViewById(R.id.recyclerView);
        assertTrue(shown(root, "版本 v ") != null);
        tap(shown(root, "去评分"));
        Intent store = next(about);
        assertEquals("market://details?id=com.brarato.yuduoduo", store.getDataString());
        assertEquals("com.tencent.android.qqdownloader", store.getPackage());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void neitherEmptyFeedBackNorTheQueryForTheApiAddressIsSent() {
        logIn();
        MineFeedBackActivity feedBack = start(MineFeedBackActivity.class);
        int before = backend.table("feedBacks").size();
        submitFeedBack(feedBack, "");
        assertEquals("请填写相关建议,内容不能为空!", ShadowToast.getTextOfLatestToast());
        submitFeedBack(feedBack, "1234567890987654321");
        assertEquals("当前url:" + backend.baseUrl(), ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.table("feedBacks").size());
        assertFalse(feedBack.isFinishing());
    }

    @Test
    public void tenQuickTapsOnTheVersionOpenTheApiSwitchWhichTakesAHostInsteadOfFeedBack() {
        logIn();
        MineAboutActivity about = start(MineAboutActivity.class);
        View version = shown(about.findViewById(R.id.recyclerView), "版本 v ");
        // a phone has been up for longer than the ten seconds the taps are counted in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        for (int i = 0; i < 9; i++) {
            tap(version);
        }
        assertNull(next(about));
        tap(version);
        assertEquals(MineFeedBackActivity.class.getName(), next(about).getComponent().getClassName());
        MineFeedBackActivity feedBack = start(MineFeedBackActivity.class);
        submitFeedBack(feedBack, "127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/api/v1/", BaseHttpMethod.getInstance().getBaseUrl());
        assertFalse(feedBackStored("127.0.0.1:9"));
    }
}
