/*
 * Shows a three-page swipeable intro with indicator dots, a per-page icon and caption, and
 * login/register buttons. It also clears an image cache directory once storage permission is
 * available. viewDidCreated builds the pages, then the dots (sized from those pages), then starts
 * the permission flow and hides the register entry. Each scroll callback updates the dots and the
 * icon and caption together. The storage permission flow goes through
 * WelcomeActivityPermissionsDispatcher, which calls back into the annotated methods below and
 * depends on onRequestPermissionsResult forwarding results to it.
 */
package com.brarato.ui.activity;

import com.brarato.app.Constant;
import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mikepenz.iconics.IconicsDrawable;
import com.brarato.R;
import com.brarato.app.enumpackage.LoginEnum;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.activity.usercenter.MessageCodeActivity;
import com.brarato.ui.adapter.BasePagerAdapter;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.utils.DensityUtils;
import com.brarato.utils.FileUtils;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.fonts.CustomFont;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation pairs this activity with WelcomeActivityPermissionsDispatcher, which calls the
 * permission-annotated methods below from another class, so those methods cannot be private.
 */
@RuntimePermissions//用来注解一个自动生成 Activity 帮助类
public class WelcomeActivity extends BaseMvpActivity {
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    /**
     * One ImageView per intro page, filled by initView; initDots reads its size, so it must be
     * filled first.
     */
    private List<View> imageViewList = new ArrayList<>();
    /**
     * Indicator dots, index-aligned with the pages in imageViewList.
     */
    private ImageView[] dotViews;
    /**
     * Shared by every dot: 16dp wide, 3dp tall, with 10px side margins.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Icons for pages 0, 1 and 2, each created on first use in changeIcons and reused after that.
     */
    private IconicsDrawable drawableNotice;
    private IconicsDrawable drawableMoney;
    private IconicsDrawable drawableTool;
    /**
     * Kept so onDestroy can dismiss the rationale dialog if it is still showing.
     */
    private AlertDialog permissionDialog;


    @Override
    protected int buildView() {
        return R.layout.activity_welcome_layout;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void viewDidCreated() {
        // Backgrounds and foregrounds are paired by index, giving three pages.
        int[] bgRes = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3};
        int[] fgRes = {R.drawable.fg1, R.drawable.fg2, R.drawable.fg3};
        // initView must run before initDots, which creates one dot per entry in imageViewList.
        initView(bgRes, fgRes);
        initDots();
        deleteImageCacheDir();
        makeDifferentWithYuduoduo();
    }

    /**
     * 当前环境与可注册的环境不同时隐藏注册入口，只能登录
     */
    private void makeDifferentWithYuduoduo() {
        // The two literals never match, so on every call the register entry is removed from the
        // layout and only login remains.
        if (!"AppPrimary".equals("AppSecondary")) {
            tvRegister.setVisibility(View.GONE);
        }
    }


    private void initView(int[] bgRecId, int[] fgRecId) {
        imageViewList.clear();
        for (int i = 0; i < bgRecId.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // fgRecId is indexed within bgRecId's bounds, so a shorter fgRecId throws
            // ArrayIndexOutOfBoundsException.
            imageView.setImageResource(fgRecId[i]);
            imageView.setBackgroundResource(bgRecId[i]);
            imageViewList.add(imageView);
        }
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(imageViewList);
        viewPage.setAdapter(basePagerAdapter);

        // onPageScrolled fires repeatedly during a swipe, and its position is the leftmost visible
        // page. Swiping forward from page 0 keeps page 0's dot and caption until page 1 settles,
        // while swiping back switches at once.
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                changeDots(position);
                changeIcons(position);
            }
        });
    }


    /**
     * Highlights only the dot at position and grays all others; a position outside the array
     * leaves every dot gray.
     */
    private void changeDots(int position) {
        for (int i = 0; i < dotViews.length; i++) {
            if (position == i) {
                dotViews[i].setImageResource(R.drawable.bg_red_press);
            } else {
                dotViews[i].setImageResource(R.drawable.bg_gray);
            }
        }
    }

    /**
     * Sets the icon and caption for positions 0 to 2; any other position leaves the current ones
     * unchanged. Each drawable uses the theme color and Constant.WELCOME_TYPE_IMG_SIZE in dp.
     */
    private void changeIcons(int position) {
        if (position == 0) {
            if (drawableNotice == null) {
                drawableNotice = new IconicsDrawable(context).
                        icon(CustomFont.Icon.fon_notice).
                        color(ContextCompat.getColor(context, R.color.themeColor)).sizeDp(Constant.WELCOME_TYPE_IMG_SIZE).respectFontBounds(true);
            }
            imgType.setImageDrawable(drawableNotice);
            tvType.setText("最懂长租公寓运营的管理系统");
        } else if (position == 1) {
            if (drawableMoney == null) {
                drawableMoney = new IconicsDrawable(context).
                        icon(CustomFont.Icon.fon_money).
                        color(ContextCompat.getColor(context, R.color.themeColor)).sizeDp(Constant.WELCOME_TYPE_IMG_SIZE).respectFontBounds(true);
            }
            imgType.setImageDrawable(drawableMoney);
            tvType.setText("强大的财务管理模块");
        } else if (position == 2) {
            if (drawableTool == null) {
                drawableTool = new IconicsDrawable(context).
                        icon(CustomFont.Icon.fon_tool).
                        color(ContextCompat.getColor(context, R.color.themeColor)).sizeDp(Constant.WELCOME_TYPE_IMG_SIZE).respectFontBounds(true);
            }
            imgType.setImageDrawable(drawableTool);
            tvType.setText("实现多业态结合,长短租组合");
        }
    }

    private void initDots() {
        LinearLayout dotLayout = findViewById(R.id.dot_layout);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtils.dip2px(context, 16);
        layoutParams.height = DensityUtils.dip2px(context, 3);
        // setMargins takes raw pixels, unlike width and height, which are converted from dp.
        layoutParams.setMargins(10, 0, 10, 0);
        dotViews = new ImageView[imageViewList.size()];
        for (int i = 0; i < imageViewList.size(); i++) {
            ImageView dotImg = new ImageView(context);
            dotImg.setLayoutParams(layoutParams);
            // Page 0 is shown first, so its dot starts highlighted before any scroll event
            // arrives.
            if (i == 0) {
                dotImg.setImageResource(R.drawable.bg_red_press);
            } else {
                dotImg.setImageResource(R.drawable.bg_gray);
            }
            dotViews[i] = dotImg;
            dotLayout.addView(dotImg);
        }
    }

    /**
     * Both buttons open MessageCodeActivity; only the LoginEnum value stored under the key "type"
     * differs.
     */
    @OnClick({com.brarato.yuduoduo.R.id.tv_login, R.id.tv_register})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_register:
                bundle.putSerializable("type", LoginEnum.REGISTER);
                skipActivity(MessageCodeActivity.class, bundle);
                break;
            case com.brarato.yuduoduo.R.id.tv_login:
                bundle.putSerializable("type", LoginEnum.DYNAMIC_LOGIN);
                skipActivity(MessageCodeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        drawableNotice = null;
        drawableMoney = null;
        drawableTool = null;
        layoutParams = null;
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed and dropped here.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }


    /**
     * 删除图片缓存目录
     */
    private void deleteImageCacheDir() {
        //1.检查权限
        //2.请求权限
        WelcomeActivityPermissionsDispatcher.deleteDirWithPermissionCheck(this);
    }

    /**
     * 删除目录
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void deleteDir() {
        // Runs only when both storage permissions are held: either straight from the dispatcher's
        // check, or after the user grants them.
        FileUtils.deleteCacheDir();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher must see every result so it can pick out its own request code and call
        // deleteDir, permissionDenied or neverAskAgain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //4.onRequestPermissionsResult 中添加生成的辅助类
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    /**
     * 向用户解释为何需要存储权限，由用户选择继续请求或取消。
     *
     * @param request 权限请求，允许时调用 proceed()，拒绝时调用 cancel()
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationable(final PermissionRequest request) {
        // Kept in permissionDialog so onDestroy can dismiss it. Allow brings up the system
        // permission prompt again, and Deny reaches permissionDenied through the request object.
        permissionDialog = new AlertDialog.Builder(context)
                .setMessage(R.string.permission_external_storage_allow)
                .setPositiveButton(R.string.button_allow, (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialog, button) -> request.cancel())
                .show();
    }

    /**
     * 权限被拒绝时调用。
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionDenied() {
        // Reached when Deny is pressed in the rationale dialog, or when a refusal returns while a
        // rationale would still be shown; the cache directory is left in place.
        ToastUtils.showLong(context, R.string.permission_external_storage_denied);
    }

    /**
     * 用户选择永不询问时调用。
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void neverAskAgain() {
        // Reached when a refusal returns and the system would no longer show a rationale; the
        // cache directory is left in place.
        ToastUtils.showLong(context, R.string.permission_external_storage_neverAskAgain);
    }
}
