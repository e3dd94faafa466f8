/*
 * Form row that shows its images as an auto-playing banner and, when tapped, opens
 * ImagePreviewActivity to choose up to maxImageSize images. The result comes back over EventBus.
 * The element registers itself on construction, collects the Flowable of images in the matching
 * ActivityIntEvent into a list, stores it with setValue, and unregisters in onDestroy.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mikepenz.iconics.IconicsDrawable;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.service.entity.ActivityIntEvent;
import com.brarato.ui.activity.imagepicker.ImagePreviewActivity;
import com.brarato.utils.LogUtil;
import com.brarato.utils.ScreenUtils;
import com.brarato.utils.fonts.CustomFont;
import com.brarato.utils.image.Image;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImagePreviewSelectorElement extends Element<List<Image>> {

    private static final int REQUEST_CODE_CHOOSE = 2;

    private Disposable disposable;
    private Banner banner;

    private int maxImageSize = 9; //最大图片选择数量

    private ImagePreviewSelectorElement(String title) {
        super(title, Constant.FORM_IMAGE_PREVIEW_SELETOR);
        // The same constant passed as eventAction is the message onEventMainThread accepts. The
        // current images are copied into an ArrayList because putParcelableArrayListExtra takes
        // that type.
        onClick(element -> {
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            intent.putExtra("title", getTitle());
            intent.putExtra("eventAction", com.brarato.app.Constant.EVENTBUS_CREATE_SELECT_PREVIEW_IMAGE_FINISHED);
            intent.putExtra("maxImageSize", maxImageSize);
            if (getValue() != null) {
                ArrayList<Image> list = new ArrayList<>();
                list.addAll(getValue());
                intent.putParcelableArrayListExtra("images", list);
            }
            getContext().startActivity(intent);
        });
        setLayoutId(R.layout.element_image_preview_selector);
        // Registration lasts until onDestroy, so this element stays on the default bus until it is
        // destroyed.
        EventBus.getDefault().register(this);
    }


    public static ImagePreviewSelectorElement createInstance(String title) {
        return new ImagePreviewSelectorElement(title);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);

        RelativeLayout relativeLayout = holder.getView(R.id.element_container);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // Resized on every bind to a third of the screen height, e.g. a 1920 px screen gives a 640
        // px row.
        params.height = ScreenUtils.getScreenHeight(getContext()) / 3;
        relativeLayout.setLayoutParams(params);

        IconicsDrawable drawable = new IconicsDrawable(getContext())
                .icon(CustomFont.Icon.fon_camera)
                .color(getContext().getResources().getColor(R.color.white))
                .sizeDp(20)
                .respectFontBounds(true);
        ImageView imageView = holder.getView(R.id.img_camera);
        imageView.setImageDrawable(drawable);

        TextView titleTextView = holder.getView(R.id.title);
        TextView tvNoImg = holder.getView(R.id.no_img_tip);

        // With images, the title block and empty tip are hidden and the banner shows them. With
        // none, the banner is hidden; a disabled row shows the empty tip and an enabled one shows
        // the title as its prompt.
        if (getValue() != null && getValue().size() > 0) {
            ((ViewGroup)titleTextView.getParent()).setVisibility(View.GONE);
            tvNoImg.setVisibility(View.GONE);
            banner = holder.getView(R.id.banner);
            showImages(getValue());
        } else {
            banner = holder.getView(R.id.banner);
            banner.setVisibility(View.GONE);
            if (isDisabled()) {
                tvNoImg.setVisibility(View.VISIBLE);
                ((ViewGroup)titleTextView.getParent()).setVisibility(View.GONE);
            } else {
                tvNoImg.setVisibility(View.GONE);
                ((ViewGroup)titleTextView.getParent()).setVisibility(View.VISIBLE);
                titleTextView.setText(getTitle());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityIntEvent event) {
        LogUtil.wsl("event===" + event.getMessage());
        // Other ActivityIntEvent messages on the bus are ignored; for this one the object is cast
        // to Flowable<Image> unchecked.
        if (event.getMessage() == com.brarato.app.Constant.EVENTBUS_CREATE_SELECT_PREVIEW_IMAGE_FINISHED) {
            Flowable<Image> flowable = (Flowable<Image>) event.getObject();
            // Each new result overwrites the stored subscription, so onDestroy disposes only the
            // most recent one.
            disposable = flowable.toList().subscribe(this::setValue);
        }
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE_CHOOSE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(disposable!=null){
            disposable.dispose();
        }
    }

    /**
     * Needs banner to have been taken from the holder in convert; the 1500 ms delay is how long
     * each image shows before auto-advancing.
     */
    private void showImages(List<Image> list) {
        banner.setVisibility(View.VISIBLE);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new com.brarato.utils.image.ImageLoader());
        //设置图片集合
        banner.setImages(list);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
}
