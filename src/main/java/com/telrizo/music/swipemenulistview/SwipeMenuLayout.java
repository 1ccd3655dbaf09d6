/*
 * Slides a row view and two menus together by one horizontal offset. onSwipe turns touch events
 * into offset changes through moveTo, which clamps the offset and requests a layout. onLayout then
 * places the content at the offset, the first menu against its right edge and the second menu
 * against its left edge. smoothOpenMenu and smoothCloseMenu set state and start a Scroller, and
 * computeScroll feeds the running scroller's position back into moveTo each frame. Measuring gives
 * both menus the content's height.
 */
package com.telrizo.music.swipemenulistview;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * One row of a SwipeMenuListView: the adapter's row view with the first menu behind its right
 * edge and the second menu behind its left edge. A left swipe uncovers the first menu, a right
 * swipe the second; on release the row opens when it was flung or moved past half the menu, and
 * closes otherwise.
 */
public class SwipeMenuLayout extends FrameLayout {
    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;

    private final View contentView;
    private final SwipeMenuView menuView;
    private final SwipeMenuView menuView2;
    private final Scroller openScroller;
    private final Scroller closeScroller;
    private final GestureDetectorCompat gestureDetector;

    /**
     * Reset to false on each ACTION_DOWN and read on ACTION_UP, where true opens the menu whatever
     * the distance moved.
     */
    boolean isFling;
    /**
     * Both limits are scaled by screen density: at density 2 they are 30 and 1000 pixels.
     */
    int minFlingDistance;
    int maxFlingVelocity;

    private int state = STATE_CLOSE;
    /**
     * Horizontal offset of the row view: negative shows the first menu, positive the second.
     */
    private int offset;
    private int downX;
    /**
     * The offset when the finger went down, so a move adds to it: from -120, a finger moving 50 to
     * the right gives moveTo(-70).
     */
    private int downOffset;
    /**
     * Remembers which side the close starts from, since closeScroller runs only over the distance
     * and carries no sign.
     */
    private int closeStartOffset;
    private int position;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, SwipeMenuView menuView2,
                           Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.menuView2 = menuView2;
        menuView.setLayout(this);
        menuView2.setLayout(this);
        openScroller = new Scroller(getContext(), openInterpolator);
        closeScroller = new Scroller(getContext(), closeInterpolator);
        float density = getResources().getDisplayMetrics().density;
        minFlingDistance = (int) (15 * density);
        maxFlingVelocity = (int) (500 * density);
        gestureDetector = new GestureDetectorCompat(getContext(), new SwipeGestureListener(this));
        // AbsListView.LayoutParams because this layout is a row handed to a ListView.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(contentView);
        addView(menuView);
        addView(menuView2);
    }

    public View getContentView() {
        return contentView;
    }

    public void setPosition(int position) {
        this.position = position;
        menuView.setPosition(position);
        menuView2.setPosition(position);
    }

    public int getPosition() {
        return position;
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    /**
     * Handles one touch event of a horizontal swipe; returns true while it moves this row.
     */
    public boolean onSwipe(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downOffset = offset;
                isFling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getX() - downX;
                moveTo(downOffset + dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A menu 200 wide opens at offset -110, since 110 > 100, and closes at -90.
                int menuWidth = offset < 0 ? menuView.getWidth() : menuView2.getWidth();
                if (offset != 0 && (isFling || Math.abs(offset) > menuWidth / 2)) {
                    smoothOpenMenu(offset < 0);
                } else {
                    smoothCloseMenu();
                    // false tells the list that this row is now closing.
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * With a first menu 200 wide and a second menu of width 0, the offset stays within -200 to 0,
     * so a right swipe does not move the row.
     */
    private void moveTo(int newOffset) {
        // The row never moves further than the menu on the side it uncovers.
        newOffset = Math.max(-menuView.getWidth(), Math.min(newOffset, menuView2.getWidth()));
        if (newOffset != offset) {
            offset = newOffset;
            // A new layout is needed because onLayout places all three children from offset.
            requestLayout();
        }
    }

    public void smoothOpenMenu(boolean firstMenu) {
        // state is set before the scroll starts, because computeScroll picks the scroller to read
        // by state.
        state = STATE_OPEN;
        int target = firstMenu ? -menuView.getWidth() : menuView2.getWidth();
        openScroller.startScroll(offset, 0, target - offset, 0, 350);
        postInvalidate();
    }

    public void smoothCloseMenu() {
        state = STATE_CLOSE;
        closeStartOffset = offset;
        // The scroller runs from 0 to the distance, and computeScroll subtracts its position from
        // the start: with closeStartOffset -200 and currX 50, the row moves to -150.
        closeScroller.startScroll(0, 0, Math.abs(offset), 0, 350);
        postInvalidate();
    }

    public void closeMenu() {
        // Also closes a row that was dragged part way but never opened.
        if (state == STATE_OPEN || offset != 0) {
            smoothCloseMenu();
        }
    }

    /**
     * A recycled row starts closed.
     */
    public void reset() {
        // Stops both animations, so computeScroll does not move a recycled row toward an old
        // target.
        openScroller.forceFinished(true);
        closeScroller.forceFinished(true);
        state = STATE_CLOSE;
        offset = 0;
        requestLayout();
    }

    @Override
    public void computeScroll() {
        if (state == STATE_OPEN) {
            if (openScroller.computeScrollOffset()) {
                moveTo(openScroller.getCurrX());
                // Each frame asks for another, so computeScroll keeps running until the scroller
                // finishes.
                postInvalidate();
            }
        } else if (closeScroller.computeScrollOffset()) {
            int left = Math.abs(closeStartOffset) - closeScroller.getCurrX();
            moveTo(closeStartOffset < 0 ? -left : left);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // An UNSPECIFIED width lets each menu take its own width; the height is forced to the
        // row's height.
        int menuWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        menuView.measure(menuWidth, menuHeight);
        menuView2.measure(menuWidth, menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // With width 1080, offset -200 and a first menu 200 wide, the content spans -200 to 880
        // and the first menu spans 880 to 1080.
        contentView.layout(offset, 0, offset + width, height);
        menuView.layout(width + offset, 0, width + offset + menuView.getMeasuredWidth(), height);
        menuView2.layout(offset - menuView2.getMeasuredWidth(), 0, offset, height);
    }
}
