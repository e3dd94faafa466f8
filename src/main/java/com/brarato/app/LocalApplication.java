/*
 * Sets up process-wide libraries when the app process starts. attachBaseContext installs MultiDex
 * first. onCreate then calls init, which keeps the application context in a static field and, in
 * order, installs the default EventBus, initializes LitePal, Iconics and Bugly, installs
 * Fragmentation and sets the global RxJava error handler. Static accessors hand the stored context
 * and the LeakCanary watcher to other classes.
 */
package com.brarato.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.mikepenz.iconics.Iconics;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.brarato.AppEventBusIndex;
import com.brarato.BuildConfig;
import com.brarato.R;
import com.brarato.ui.activity.MainActivity;
import com.brarato.utils.NetworkThrowableUtil;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.fonts.CustomFont;

import io.reactivex.plugins.RxJavaPlugins;

import me.yokeyword.fragmentation.Fragmentation;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 全局配置
 */

public class LocalApplication extends Application {

    /**
     * Assigned in init, so getContext returns null until onCreate has run.
     */
    private static Context applicationContext;
    /**
     * Bound to the main looper, so toasts posted from the RxJava error handler, which may run on a
     * background thread, are shown on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RefWatcher refWatcher;

    public static Context getContext() {
        return applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time init
        // starts the libraries.
        super.attachBaseContext(base);
        //为了实现分包
        MultiDex.install(this);

    }

    private void init() {
        applicationContext = getApplicationContext();

        // installDefaultEventBus throws if a default EventBus already exists, so this must come
        // before any EventBus.getDefault call.
        EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();

        LitePal.initialize(this);

        initIconics();

        initBugly();

        initFragmentation();

        setRxJavaErrorHandler();

    }


    //初始化LeakCanary  定位内存泄漏
    private void initLeakCanary() {
        refWatcher = LeakCanary.install(this);
    }

    public static RefWatcher getRefWatcher(Context context) {
        return ((LocalApplication) context.getApplicationContext()).refWatcher;
    }

    private void initFragmentation() {
        Fragmentation.builder()
                .stackViewMode(0)
                .debug(false)
                .install();
    }

    //初始化 Iconics
    private void initIconics() {
        Iconics.init(getApplicationContext());
        Iconics.registerFont(new CustomFont());
    }

    /***
     * Bugly  不同的flavor对应着不同的Bugly 上报地址
     * 错误收集  增量更新组件
     */
    private void initBugly() {

        Beta.autoInit = true;              // 开启自动初始化功能
        Beta.autoCheckUpgrade = true;       // 设置自动检查更新功能
        // The delay is in milliseconds, so 1 * 1000 gives a one-second delay.
        Beta.initDelay = 1 * 1000;           // 设置Beta模块初始化延迟时间
        Beta.largeIconId = R.mipmap.ic_launcher; // 设置更新页面的大图标
        Beta.smallIconId = R.mipmap.ic_launcher; // 设置更新页面的小图标
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS); // 设置apk下载路径
        Beta.showInterruptedStrategy = false;  // 关闭弹窗在研究中出现
        Beta.canShowUpgradeActs.add(MainActivity.class); // 只在指定的activity弹出更新提示
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;  // 设置自定义更新页面布局

        // A flavor other than these three never reaches Bugly.init, so crash reporting and upgrade
        // checks stay off in that build.
        if (BuildConfig.FLAVOR.equals("Brarato")) {
            Bugly.init(applicationContext, Constant.BUGLY_KEY_BRARATO, false);
        } else if (BuildConfig.FLAVOR.equals(Constant.YuduoduoFLAVOR)) {
            Bugly.init(applicationContext, Constant.BUGLY_KEY_YUDUODUO, false);
        } else if (BuildConfig.FLAVOR.equals(Constant.YuduoduoShFLAVOR)) {
            Bugly.init(applicationContext, Constant.BUGLY_KEY_YUDUODUO_SH, false);
        }
    }


    //  设置RxJava的全局错误捕获
    private void setRxJavaErrorHandler() {
        // Without this, RxJava 2 passes undeliverable errors to the thread's uncaught-exception
        // handler, which normally ends the process. Here each error instead becomes a short toast,
        // with its text taken from NetworkThrowableUtil.
        RxJavaPlugins.setErrorHandler(e -> handler.post(
                () -> ToastUtils.showShort(getContext(), NetworkThrowableUtil.getMessage(e))));
    }
}
