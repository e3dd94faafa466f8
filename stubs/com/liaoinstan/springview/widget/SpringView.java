/*
 * Stand-in for SpringView (com.liaoinstan.springview.widget.SpringView): a container around one content
 * view (its first child) that can be pulled down past its header to refresh, or up past its footer to
 * load more. It then holds the header or footer in view, calls the listener, and springs back when
 * onFinishFreshAndLoad() is called.
 */
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SpringView extends ViewGroup {

    /** OVERLAP: the header and footer stay behind the content; FOLLOW: they move with it. */
    public enum Type { OVERLAP, FOLLOW }

    /** Which edges can be pulled. */
    public enum Give { BOTH, TOP, BOTTOM, NONE }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** A header or footer: its view, how far it must be pulled, and what it shows on the way. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        int getDragLimitHeight(View rootView);

        void onLimitDes(View rootView, boolean pastLimit);

        void onStartAnim();

        void onFinishAnim();
    }

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private Type type = Type.OVERLAP;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private DragHander header;
    private DragHander footer;
    private View headerView;
    private View footerView;
    private View contentView;

    private final int touchSlop;
    private float lastY;
    private boolean dragging;
    private boolean pullingDown;
    private boolean pastLimit;
    private float offset;
    private int state = IDLE;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    /**
     * Passes attrs only to ViewGroup, so in this stub the type and give set in XML are never read
     * and stay OVERLAP and BOTH until set in code, unlike the library, which reads them from its
     * styleable attributes.
     */
    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
        requestLayout();
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public DragHander getHeader() {
        return header;
    }

    public void setHeader(DragHander header) {
        removeView(headerView);
        this.header = header;
        headerView = attach(header);
    }

    public DragHander getFooter() {
        return footer;
    }

    public void setFooter(DragHander footer) {
        removeView(footerView);
        this.footer = footer;
        footerView = attach(footer);
    }

    /** Added first, so that the content is drawn over it. */
    private View attach(DragHander handler) {
        if (handler == null) {
            return null;
        }
        View view = handler.getView(LayoutInflater.from(getContext()), this);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(view, 0);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentView) {
                child.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        boolean follow = type == Type.FOLLOW;
        if (headerView != null) {
            int top = follow ? -headerView.getMeasuredHeight() : 0;
            headerView.layout(0, top, width, top + headerView.getMeasuredHeight());
        }
        if (footerView != null) {
            int top = follow ? height : height - footerView.getMeasuredHeight();
            footerView.layout(0, top, width, top + footerView.getMeasuredHeight());
        }
        moveTo(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(ev.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    drag((ev.getY() - lastY) / 2);
                    lastY = ev.getY();
                } else {
                    startDrag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDrag(float y) {
        float dy = y - lastY;
        if (state != IDLE || contentView == null || Math.abs(dy) <= touchSlop) {
            return;
        }
        boolean down = dy > 0;
        boolean given = down ? give == Give.BOTH || give == Give.TOP : give == Give.BOTH || give == Give.BOTTOM;
        if (given && !contentView.canScrollVertically(down ? -1 : 1)) {
            if (animator != null) {
                animator.cancel();
            }
            dragging = true;
            pullingDown = down;
            lastY = y;
        }
    }

    private void drag(float dy) {
        float y = pullingDown ? Math.max(0, offset + dy) : Math.min(0, offset + dy);
        moveTo(y);
        DragHander handler = pullingDown ? header : footer;
        if (handler != null) {
            View view = pullingDown ? headerView : footerView;
            int limit = handler.getDragLimitHeight(view);
            boolean past = limit > 0 && Math.abs(y) >= limit;
            if (past != pastLimit) {
                pastLimit = past;
                handler.onLimitDes(view, past);
            }
        }
    }

    private void release() {
        DragHander handler = pullingDown ? header : footer;
        if (handler != null && pastLimit) {
            int limit = handler.getDragLimitHeight(pullingDown ? headerView : footerView);
            state = pullingDown ? REFRESHING : LOADING;
            animateTo(pullingDown ? limit : -limit);
            handler.onStartAnim();
            if (listener != null) {
                if (pullingDown) {
                    listener.onRefresh();
                } else {
                    listener.onLoadmore();
                }
            }
        } else {
            animateTo(0);
        }
        pastLimit = false;
    }

    /** Ends a refresh or load: the header or footer is told, and the content springs back. */
    public void onFinishFreshAndLoad() {
        DragHander handler = state == REFRESHING ? header : state == LOADING ? footer : null;
        state = IDLE;
        if (handler != null) {
            handler.onFinishAnim();
        }
        animateTo(0);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> moveTo((Float) animation.getAnimatedValue()));
        animator.start();
    }

    private void moveTo(float y) {
        offset = y;
        if (contentView != null) {
            contentView.setTranslationY(y);
        }
        float follow = type == Type.FOLLOW ? y : 0;
        if (headerView != null) {
            headerView.setTranslationY(follow);
        }
        if (footerView != null) {
            footerView.setTranslationY(follow);
        }
    }
}
