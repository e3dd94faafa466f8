/*
 * Builder collects texts, colors, a layout and button listeners. show() inflates the layout, fills
 * its four views, wires both buttons and shows a new dialog. A color left at 0 keeps the layout's
 * own color, and a button without a listener just dismisses.
 */
package com.brarato.ui.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarato.R;

/**
 * A notice with a title, a sub-title and up to two buttons. Texts left unset hide their view. The
 * layout (dialog_default by default) holds tv_title, tv_sub_title, btn_first and btn_second.
 */
public class NoticeDialog extends AlertDialog {

    /**
     * Protected, so dialogs are created through Builder.show().
     */
    protected NoticeDialog(Context context) {
        super(context);
    }

    /**
     * The listener gets the tapped view and the dialog, so it decides for itself whether to
     * dismiss.
     */
    public interface OnClickFirstListener {
        void onClick(View view, AlertDialog dialog);
    }

    public interface OnClickSecondListener {
        void onClick(View view, AlertDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String subTitle;
        private String firstText;
        private String secondText;
        /**
         * These are color resource ids, where 0 means keep the layout's color. The first button
         * has no color setter and always keeps it.
         */
        private int titleColor;
        private int subTitleColor;
        private int secondColor;
        /**
         * A layout given to setContentView must hold all four ids as TextViews (a Button is one),
         * because show() uses each of them.
         */
        private int layoutId = R.layout.dialog_default;
        private OnClickFirstListener firstListener;
        private OnClickSecondListener secondListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setFirstText(String firstText) {
            this.firstText = firstText;
            return this;
        }

        public Builder setSecondText(String secondText) {
            this.secondText = secondText;
            return this;
        }

        public Builder setTitleColor(@ColorRes int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubTitleColor(@ColorRes int subTitleColor) {
            this.subTitleColor = subTitleColor;
            return this;
        }

        public Builder setSecondColor(@ColorRes int secondColor) {
            this.secondColor = secondColor;
            return this;
        }

        /**
         * Sets the layout the Builder will inflate; it does not set the dialog's view directly.
         */
        public Builder setContentView(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setOnFirstButtonClickListener(OnClickFirstListener listener) {
            this.firstListener = listener;
            return this;
        }

        public Builder setOnSecondButtonClickListener(OnClickSecondListener listener) {
            this.secondListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog, so one Builder can show the same notice again.
         */
        public NoticeDialog show() {
            NoticeDialog dialog = new NoticeDialog(context);
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            text(view.findViewById(R.id.tv_title), title, titleColor);
            text(view.findViewById(R.id.tv_sub_title), subTitle, subTitleColor);
            TextView first = text(view.findViewById(R.id.btn_first), firstText, 0);
            TextView second = text(view.findViewById(R.id.btn_second), secondText, secondColor);
            // When a listener is set, the tap only calls it, so that listener must dismiss the
            // dialog itself if it should close.
            first.setOnClickListener(v -> {
                if (firstListener != null) firstListener.onClick(v, dialog);
                else dialog.dismiss();
            });
            second.setOnClickListener(v -> {
                if (secondListener != null) secondListener.onClick(v, dialog);
                else dialog.dismiss();
            });
            // The view is set before show() so the dialog opens with it.
            dialog.setView(view);
            dialog.show();
            return dialog;
        }

        private TextView text(TextView view, String text, @ColorRes int color) {
            // Only null hides the view; an empty string keeps it visible but blank.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            view.setText(text);
            // A resource id of 0 means no color was set.
            if (color != 0) {
                view.setTextColor(ContextCompat.getColor(context, color));
            }
            return view;
        }
    }
}
