package com.brarato.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarato.backend.Backend;
import com.brarato.form.helper.Form;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
            System.setProperty("brarato.images", backend.baseUrl() + "files/");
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

    /** Starts the screen that {@code from} started last, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A follow(Activity from) {
        Intent intent = next(from);
        try {
            return start((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the screen the activity started, checking it is the given one. */
    protected static <A extends Activity> A follow(Activity from, Class<A> screen) {
        Intent intent = next(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName() + "; toast: " + ShadowToast.getTextOfLatestToast(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The first view under root, root included, in the order of the tree, that passes the test, or null. */
    protected static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view under root that shows a text starting with the given one, or null. */
    protected static View shown(View root, String text) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    /** All the text a view shows, its children's included, each followed by "|". */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The address a web view under root loaded, or null. */
    protected static String loadedUrl(View root) {
        View web = find(root, v -> v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null);
        return web == null ? null : shadowOf((WebView) web).getLastLoadedUrl();
    }

    /** The form a screen or fragment keeps in a field of its own or of its base classes. */
    protected static Form form(Object owner) throws ReflectiveOperationException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == Form.class) {
                    field.setAccessible(true);
                    return (Form) field.get(owner);
                }
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
