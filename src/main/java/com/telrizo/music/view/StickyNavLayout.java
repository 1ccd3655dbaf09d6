package com.telrizo.music.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that a vertical drag scrolls out of sight and
 * back; on release the layout animates to the nearer end (header shown or hidden).
 */
public class StickyNavLayout extends LinearLayout {
    private View headerView;
    private int headerHeight;
    private int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headerView = getChildAt(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        headerHeight = headerView != null ? headerView.getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Up drags take the gesture while the header is still visible, down drags while
                // part of it is hidden.
                if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < headerHeight) || (dy > 0 && getScrollY() > 0))) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                smoothScrollTo(getScrollY() > headerHeight / 2 ? headerHeight : 0);
                break;
        }
        return true;
    }

    /**
     * Scrolling is kept between 0 (header fully shown) and the header's height (fully hidden).
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, headerHeight)));
    }

    private void smoothScrollTo(int targetY) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollY(), targetY);
        animator.setDuration(200);
        animator.addUpdateListener(new StickyNavAnimatorUpdateListener(this));
        animator.start();
    }
}
