/*
 * Shows a full-screen pager of zoomable images with a current/total indicator, opened at a chosen
 * picture. showPop inflates the layout, shows the window and then calls initPop, which connects
 * the ViewPager to ImagePagerAdapter, sets the indicator text and adds back-key dismissal. When
 * isDisabled is false, the first list entry is left out of the pager, so page p shows list index p
 * + 1 and every count and index is shifted by one. When isDisabled is true, pages map to list
 * entries one to one. Tapping any image or pressing back dismisses the popup.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brarato.form.R;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.ui.form.model.ImageSelectItem;
import com.brarato.utils.ScreenUtils;

import java.util.List;

/**
 * 点击图片放大查看
 */

public class PopBigImage extends BasePop{

    private Activity activity;
    private boolean isDisabled;
    private List<ImageSelectItem> imageSelectItems;
    private int position;

    /**
     * position is an index into the full imageSelectItems list, not a pager page; initPop converts
     * it.
     */
    public PopBigImage(Activity activity, boolean isDisabled, List<ImageSelectItem> imageSelectItems, int position) {
        super(activity);
        this.activity = activity;
        this.isDisabled = isDisabled;
        this.imageSelectItems = imageSelectItems;
        this.position = position;
    }

    @Override
    public void initPop(View popupView, PopupWindow popupWindow) {

        ViewPager viewPager = popupView.findViewById(R.id.view_pager);

        viewPager.setAdapter(new ImagePagerAdapter(activity, isDisabled, popupWindow, imageSelectItems));

        // With isDisabled false, position 2 opens page 1, and the adapter maps page 1 back to list
        // index 2.
        viewPager.setCurrentItem(isDisabled ? position : position - 1);

        TextView textView = popupView.findViewById(com.brarato.R.id.tx_indicator);

        // Both numbers follow the same shift. With isDisabled false, 4 items and position 2, the
        // values passed are 2 and 3, the same ones onPageSelected(1) produces below.
        textView.setText(String.format(activity.getString(com.brarato.R.string.format_indicater), isDisabled ? position + 1 : position, isDisabled ? imageSelectItems.size() : imageSelectItems.size() - 1));

        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        // 监听到返回按钮点击事件
        popupView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            // Returning false leaves the key event unconsumed, so it still propagates after the
            // dismiss.
            return false;
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page number is made one-based here, and the total leaves out the skipped
                // first entry when isDisabled is false.
                textView.setText(String.format(activity.getString(com.brarato.R.string.format_indicater), position + 1, isDisabled ? imageSelectItems.size() : imageSelectItems.size() - 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public PopupWindow showPop(@LayoutRes int layoutId, int width, int height, View root, int popupGravity, int x, int y) {
        // Inflating with no parent means the popup's size comes from the width and height passed
        // below, not from the layout root's parameters.
        View view = activity.getLayoutInflater().inflate(layoutId, null);

        PopupWindow window = new PopupWindow(view, width, height, true);

        setBackgroundAlpha(1f);

        window.setAnimationStyle(com.brarato.R.style.popwin_anim_style_two);

        window.setFocusable(true);

        window.setTouchable(true);

        window.setOutsideTouchable(true);

        window.showAtLocation(root, popupGravity, x, y);

        // initPop runs after the window is shown and needs the window so its listeners can dismiss
        // it.
        initPop(view, window);

        return window;
    }

    /**
     * Pages are built on demand. The object returned for each page is the view itself, which
     * isViewFromObject matches by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private boolean isDisabled;
        private PopupWindow popupWindow;
        private List<ImageSelectItem> imageSelectItems;

        ImagePagerAdapter(Context context, boolean isDisabled, PopupWindow popupWindow, List<ImageSelectItem> imageSelectItems) {
            this.context = context;
            this.isDisabled = isDisabled;
            this.imageSelectItems = imageSelectItems;
            this.popupWindow = popupWindow;
        }

        @Override
        public int getCount() {
            return isDisabled ? imageSelectItems.size() : imageSelectItems.size() - 1;
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {

            PhotoView imageView = new PhotoView(container.getContext());

            imageView.setOnClickListener(v -> {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            });

            // Reverses the offset applied in getCount, so page 0 shows list index 1 when the first
            // entry is skipped.
            ImageSelectItem item = imageSelectItems.get(isDisabled ? position : position + 1);

            int width = ScreenUtils.getScreenWidth(context);

            int height = ScreenUtils.getScreenHeight(context);

            // The bitmap is requested at screen size and set on the view when the subscription
            // delivers it, so a page can stay blank until loading finishes.
            item.getImage().loadBitmap(context, width, height)
                    .subscribe(CommonSubscribe.newInstanceWithToast(context, bitmap -> imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap))));

            // Passing -1 for both dimensions means MATCH_PARENT, so each PhotoView fills its pager
            // page.
            container.addView(imageView, -1, -1);

            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
