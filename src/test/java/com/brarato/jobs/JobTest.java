package com.brarato.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarato.backend.Backend;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app against the stand-in backend on this machine (one per run, shared by the
 * tests, so a test makes or finds its own rows), with the requests run on the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static Backend backend;

    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("brarato.api", backend.baseUrl());
        }
        BaseHttpMethod.getInstance().setBaseUrl(backend.baseUrl());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Logs in as the seed's owner the way LoginPresent does, so the token and the stores are filled. */
    protected static void logIn() {
        logIn("13800138000", "owner123");
    }

    /** Logs in as another user of the seed (the staff member 13800138001 / staff123 has few rights). */
    protected static void logIn(String mobile, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", password);
        params.put("type", "1");
        UserManager.getInstance().login(params).blockingFirst();
        idle();
    }

    protected static <A extends Activity> A start(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static <A extends Activity> A start(Class<A> screen) {
        return start(screen, null);
    }

    /** The screen the activity started last, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The view under root that shows a text starting with the given one, or null. */
    protected static View shown(View root, String text) {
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

    /** The address a web view under root loaded, or null. */
    protected static String loadedUrl(View root) {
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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
