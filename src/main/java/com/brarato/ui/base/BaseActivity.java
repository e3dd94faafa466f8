package com.brarato.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base activity: sets the layout from buildView, binds views with ButterKnife, then runs init, which
 * ends in viewDidCreated. Flags set before super.onCreate (setImmersive, setLightStatus) style the
 * status bar; an immersive screen draws under it, and its TitleBar makes room for it.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    protected Context context;
    protected Unbinder unbinder;
    private boolean immersive;
    private boolean lightStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (immersive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (lightStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(buildView());
        unbinder = ButterKnife.bind(this);
        context = this;
        init();
    }

    protected abstract int buildView();

    public abstract void viewDidCreated();

    public void init() {
        viewDidCreated();
    }

    @Override
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    @Override
    public boolean isImmersive() {
        return immersive;
    }

    /**
     * Dark status bar icons on a light background; call it before super.onCreate.
     */
    public void setLightStatus(boolean light) {
        this.lightStatus = light;
    }

    protected void addFragmentToActivity(@IdRes int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void skipActivity(Class activity) {
        skipActivity(activity, null);
    }

    public void skipActivity(Class activity, Bundle bundle) {
        startActivity(skipIntent(activity, bundle));
    }

    public void skipActivity(Class activity, Bundle bundle, int flags) {
        Intent intent = skipIntent(activity, bundle);
        intent.addFlags(flags);
        startActivity(intent);
    }

    public void skipActivityForResult(Class activity, Bundle bundle, int requestCode) {
        startActivityForResult(skipIntent(activity, bundle), requestCode);
    }

    private Intent skipIntent(Class activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        // Tells the target screen which class opened it, as BaseFragment does.
        intent.putExtra("fromWhere", this.getClass().getSimpleName());
        if (bundle != null)
            intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }
}
