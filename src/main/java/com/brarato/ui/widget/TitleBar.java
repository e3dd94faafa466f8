/*
 * Builds its views in code as a vertical stack. A spacer sized from the platform's status bar
 * dimension comes first. Below it a 48dp FrameLayout places, by gravity, the left text at the
 * start, the center row in the middle and the action row at the end. Actions become image or text
 * views tagged with their Action so getViewByAction can find them, and text actions take
 * actionTextColor. defaultWhiteStyle and defaultGrayStyle both reset the bar into one common form
 * through defaultStyle.
 */
package com.brarato.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a back/left text on the left, a title (or a custom view) in the middle
 * with an optional arrow, and text or image actions on the right. A spacer the height of the status
 * bar sits above it; it shows only after hideStateBar(false), for screens drawn under the status
 * bar. Setters return the bar so calls chain.
 */
public class TitleBar extends LinearLayout {
    private static final int BAR_HEIGHT_DP = 48;

    private final View statusBarView;
    private final TextView leftText;
    private final LinearLayout centerLayout;
    private final TextView titleText;
    private final ImageView centerRightImage;
    private final LinearLayout rightLayout;
    /**
     * Starts white. setActionTextColor changes it and also recolors text actions already added.
     */
    private int actionTextColor = Color.WHITE;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        statusBarView = new View(context);
        statusBarView.setVisibility(GONE);
        // The spacer's height is set here even while hidden, so showing it needs no new layout
        // params.
        addView(statusBarView, new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight()));

        FrameLayout bar = new FrameLayout(context);
        // All three parts share this FrameLayout and are placed by gravity. As a result the center
        // row is centered on the whole bar, whatever the widths of the left and right parts.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(BAR_HEIGHT_DP)));

        leftText = new TextView(context);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setPadding(dp(12), 0, dp(12), 0);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The gap between the left text and the back image set by setLeftImageResource.
        leftText.setCompoundDrawablePadding(dp(4));
        bar.addView(leftText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        centerLayout = new LinearLayout(context);
        centerLayout.setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        centerLayout.addView(titleText);
        centerRightImage = new ImageView(context);
        // Hidden until setCenterRightImageResource gives it an image.
        centerRightImage.setVisibility(GONE);
        centerLayout.addView(centerRightImage, new LayoutParams(dp(16), dp(16)));
        bar.addView(centerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(rightLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(int value) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 12dp at
        // density 2.625 is 31.5, which becomes 32 pixels.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int statusBarHeight() {
        // Reads the platform's status_bar_height dimension and falls back to 24dp when it is not
        // found.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : dp(24);
    }

    public TitleBar hideStateBar(boolean hide) {
        // Shows or hides only the spacer; the bar below keeps its own height.
        statusBarView.setVisibility(hide ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        titleText.setText(title);
        return this;
    }

    public TitleBar setTitleColor(@ColorInt int color) {
        titleText.setTextColor(color);
        return this;
    }

    public TitleBar setOnTitleClickListener(OnClickListener listener) {
        // The listener covers the whole center row, title and arrow together.
        centerLayout.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows a small image right of the title, such as the arrow of a drop-down title.
     */
    public void setCenterRightImageResource(@DrawableRes int resId) {
        // Stays visible once set, until setCustomCenterTitle removes the row's views.
        centerRightImage.setImageResource(resId);
        centerRightImage.setVisibility(VISIBLE);
    }

    /**
     * Puts the given view in the middle in place of the title.
     */
    public TitleBar setCustomCenterTitle(View view) {
        // Removes titleText and centerRightImage from the row. Later setTitle or
        // setCenterRightImageResource calls then change views that are no longer shown.
        centerLayout.removeAllViews();
        centerLayout.addView(view);
        return this;
    }

    public TitleBar setLeftText(CharSequence text) {
        leftText.setText(text);
        return this;
    }

    public TitleBar setLeftTextColor(@ColorInt int color) {
        leftText.setTextColor(color);
        return this;
    }

    public TitleBar setLeftTextSize(float size) {
        // Uses setTextSize(float), so the size is in sp.
        leftText.setTextSize(size);
        return this;
    }

    public TitleBar setLeftImageResource(@DrawableRes int resId) {
        // Sets only the left drawable and clears the others. It therefore replaces any image from
        // setLeftTextImageRightResource, and the reverse is also true.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    /**
     * An image right of the left text, such as the arrow of a type picker.
     */
    public void setLeftTextImageRightResource(@DrawableRes int resId) {
        leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public TitleBar setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
        return this;
    }

    public void setLeftVisible(boolean visible) {
        // Uses GONE, so the left part takes no space when hidden.
        leftText.setVisibility(visible ? VISIBLE : GONE);
    }

    public TitleBar setActionTextColor(@ColorInt int color) {
        actionTextColor = color;
        // Recolors text actions only; image actions are left as they are.
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            View child = rightLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
        return this;
    }

    public TitleBar addAction(final Action action) {
        View view;
        // Any nonzero drawable id makes an image action; only 0 gives a text action.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            image.setScaleType(ImageView.ScaleType.CENTER);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextColor(actionTextColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        // The tag lets getViewByAction find this view by its Action.
        view.setTag(action);
        // Each tap passes the tapped view to the action.
        view.setOnClickListener(action::performAction);
        rightLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public View getViewByAction(Action action) {
        // Searches the right row for the view tagged with this Action. Returns null if it was
        // never added or was removed by removeAllActions.
        return rightLayout.findViewWithTag(action);
    }

    public void removeAllActions() {
        rightLayout.removeAllViews();
    }

    /**
     * White bar with a black title, a left text that closes the activity, and one text action
     * that runs the given action. Returns the action, for getViewByAction.
     */
    public Action defaultWhiteStyle(Activity activity, String leftText, String title, String actionText, TitleBarAction action) {
        return defaultStyle(activity, leftText, title, actionText, action, Color.WHITE);
    }

    /**
     * The same as defaultWhiteStyle, on a light grey bar.
     */
    public Action defaultGrayStyle(Activity activity, String leftText, String title, String actionText, TitleBarAction action) {
        return defaultStyle(activity, leftText, title, actionText, action,
                ContextCompat.getColor(activity, com.brarato.R.color.titlebar_gray));
    }

    /**
     * Shared by both styles, which differ only in background color.
     */
    private Action defaultStyle(Activity activity, String left, String title, String actionText, TitleBarAction action, int background) {
        // Wraps the caller's action so a tap runs execute and ignores the view.
        TextAction textAction = new TextAction(actionText) {
            @Override
            public void performAction(View view) {
                action.execute();
            }
        };
        // Earlier actions are cleared first, so applying a style twice leaves one action, not two.
        removeAllActions();
        // setActionTextColor comes before addAction so the new text action is drawn black.
        // setBackgroundColor ends the chain because it returns nothing.
        setLeftText(left).setLeftImageResource(com.brarato.R.drawable.back_red)
                .setLeftClickListener(v -> activity.finish())
                .setTitle(title).setTitleColor(Color.BLACK)
                .setActionTextColor(Color.BLACK)
                .addAction(textAction)
                .setBackgroundColor(background);
        return textAction;
    }

    /**
     * Something in the right part of the bar: a text, or an image when getDrawable is not 0.
     */
    public interface Action {
        String getText();

        /**
         * A drawable resource id, where 0 means the action is text.
         */
        int getDrawable();

        void performAction(View view);
    }

    public interface TitleBarAction {
        void execute();
    }

    /**
     * A text action: getDrawable returns 0, so addAction builds a TextView. Subclasses supply
     * performAction.
     */
    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    /**
     * An image action: addAction shows its drawable, so the id must be nonzero, since 0 would make
     * addAction build a text view. getText returns null.
     */
    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(@DrawableRes int drawable) {
            this.drawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }
}
