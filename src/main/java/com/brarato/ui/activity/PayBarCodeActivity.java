/*
 * Shows a payment QR code image, reading it from a local file when one is present and otherwise
 * fetching it for the current user's company. A fetched image is shown and then saved under the
 * same file name that the local check looks for, so later openings read the file and skip the
 * network. The screen uses no presenter.
 */
package com.brarato.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarato.R;
import com.brarato.service.api.BillService;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 显示收款二维码界面
 */

public class PayBarCodeActivity extends BaseMvpActivity {

    /**
     * This id comes from com.brarato.yuduoduo.R, while the image id comes from com.brarato.R.
     */
    @BindView(com.brarato.yuduoduo.R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.img_bar_code)
    ImageView imageView;

    @Override
    protected int buildView() {
        return R.layout.activity_pay_bar_code_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; all loading happens directly in this activity.
        return null;
    }

    @Override
    public void viewDidCreated() {
        initTitleBar();

        //首先检查本地文件夹中是否保存着该收款二维码图片
        String path = FileUtils.getFileDirPath();
        // The file name must match the one passed to saveImageToCacheDirectory below; once that
        // file exists, the network is not asked again.
        File file = new File(path, "PayCodeImage.png");
        if (file.exists()) {
            Glide.with(this)
                    .load(file)
                    .asBitmap()
                    .into(imageView);
        } else {
            //请求网络接口获取收款二维码代码
            getPayBarCode();
        }
    }

    private void initTitleBar() {
        titleBar.setTitle("收款二维码")
                .setTitleColor(Color.WHITE)
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(view -> finish())
                .setBackgroundColor(ContextCompat.getColor(this, R.color.actionBarColor));
    }

    private void getPayBarCode() {
        // Requires a logged-in user, since the company id is read from getCurrentUser without a
        // null check.
        int companyId = UserManager.getInstance().getCurrentUser().getCompanyId();
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // Glide and the ImageView can be used in the callbacks.
        BaseHttpMethod.getInstance().create(BillService.class)
                .getPayBarCodeImg(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(kvResponse ->
                        Glide.with(context)
                                .load(kvResponse.getV())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // The bitmap is shown first and then written to disk on
                                        // the main thread.
                                        imageView.setImageBitmap(resource);

                                        //将收款二维码图片缓存到本地
                                        FileUtils.saveImageToCacheDirectory(resource, "PayCodeImage.png");
                                    }
                                }),
                        throwable -> Toast.makeText(PayBarCodeActivity.this, "获取收款二维码失败", Toast.LENGTH_SHORT).show());
    }
}
