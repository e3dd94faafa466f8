/*
 * A custom View that draws a round check box with no animation. The checked state lives in one
 * field, and every change goes through setChecked(boolean, boolean), which skips repeats, redraws,
 * and then calls the listener. Its default size is 25dp square, and onDraw scales the ring, fill
 * and tick from the smaller side.
 */
package com.brarato.form.model.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box: a grey ring when unchecked, a filled circle with a white tick when checked.
 * A tap toggles it through onClick(), which callers may also invoke after their own checks.
 */
public class SmoothCheckBox extends View {
    private static final int COLOR_CHECKED = Color.parseColor("#FB4846");
    private static final int COLOR_UNCHECKED = Color.parseColor("#DFDFDF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> onClick());
    }

    /**
     * Toggles the box and tells the listener.
     */
    public void onClick() {
        setChecked(!checked, true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // The listener is called here too, just as it is for a tap.
        setChecked(checked, false);
    }

    /**
     * @param animate kept for callers; the new state is drawn at once
     */
    public void setChecked(boolean checked, boolean animate) {
        // Setting an equal state returns early, so the listener hears only real changes.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        // The listener runs after the field is updated, so isChecked() inside the callback already
        // returns the new state.
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is 25dp in pixels; for example, density 3 gives 75 px. resolveSize still obeys
        // exact or at-most specs from the layout.
        int size = (int) (25 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Taking the radius from the smaller side keeps the circle inside a non-square view. The
        // stroke is an eighth of the radius: a 75 px view gives a radius of 37.5 and a stroke of
        // 4.6875.
        float radius = Math.min(w, h) / 2f;
        float stroke = radius / 8f;
        paint.setStrokeWidth(stroke);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_CHECKED);
            canvas.drawCircle(w / 2, h / 2, radius, paint);
            // The path is reused across draws, so it is reset before the tick is traced. The tick
            // runs from half a radius left of centre, down to just left of centre, then up to the
            // right.
            tick.reset();
            tick.moveTo(w / 2 - radius * 0.5f, h / 2);
            tick.lineTo(w / 2 - radius * 0.1f, h / 2 + radius * 0.4f);
            tick.lineTo(w / 2 + radius * 0.5f, h / 2 - radius * 0.35f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOR_UNCHECKED);
            // The ring is drawn at radius minus stroke so that the line width stays inside the
            // view's bounds.
            canvas.drawCircle(w / 2, h / 2, radius - stroke, paint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
