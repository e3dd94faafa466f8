/*
 * Stand-in for SpringView's default header and footer look (com.liaoinstan.springview.container): a
 * line of text saying to pull, to release, or that the work runs, with a spinner while it runs.
 */
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class TextHander extends BaseFooter {

    private final Context context;
    private final String pullText;
    private final String releaseText;
    private final String runningText;
    private TextView text;
    private ProgressBar progress;

    TextHander(Context context, String pullText, String releaseText, String runningText) {
        this.context = context;
        this.pullText = pullText;
        this.releaseText = releaseText;
        this.runningText = runningText;
    }

    /**
     * Ignores the inflater and parent and builds its view in code from the stored context, unlike
     * the library's default header and footer, which inflate a layout.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setMinimumHeight((int) (60 * density));
        progress = new ProgressBar(context);
        int size = (int) (20 * density);
        layout.addView(progress, new LinearLayout.LayoutParams(size, size));
        text = new TextView(context);
        text.setPadding(size / 2, 0, 0, 0);
        layout.addView(text);
        show(pullText, false);
        return layout;
    }

    private void show(String message, boolean running) {
        text.setText(message);
        progress.setVisibility(running ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLimitDes(View rootView, boolean pastLimit) {
        show(pastLimit ? releaseText : pullText, false);
    }

    @Override
    public void onStartAnim() {
        show(runningText, true);
    }

    @Override
    public void onFinishAnim() {
        show(pullText, false);
    }
}
