/*
 * Keeps one offset, scrolled, and fill rebuilds the visible row from it on every layout and scroll
 * pass. scrolled changes only in scrollHorizontallyBy and in a layout with a pending position.
 * currentPosition changes only in scrollToPosition, the idle settle check and the clamp or adapter
 * reset, so during a drag it still names the item the drag began on.
 */
package com.telrizo.equalizermodule.transform;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lays the items out in one horizontal row with the current item in the middle. A drag moves the
 * row; when it comes to rest it settles on the nearest item within the transition time, and the
 * listener hears of the new current item.
 */
public class DiscreteScrollLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface ScrollListener {
        void onOverScroll(boolean moved);

        void onScrollStart();

        void onScrollEnd();

        void onScroll(float currentPosition);

        void onCurrentPositionChanged();
    }

    private final Context context;
    private final ScrollListener listener;
    private ScaleTransformer itemTransformer;
    private int timeForItemSettle = 300;
    /** Width of one item, taken from the first one measured; 0 until then. */
    private int itemWidth;
    /** How far the row is moved: 0 puts item 0 in the middle, itemWidth * n puts item n there. */
    private int scrolled;
    private int currentPosition;
    /** Set by scrollToPosition: the next layout moves the row onto currentPosition. */
    private boolean positionPending = true;

    public DiscreteScrollLayoutManager(Context context, ScrollListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setItemTransformer(ScaleTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
        requestLayout();
    }

    public void setTimeForItemSettle(int millis) {
        this.timeForItemSettle = millis;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // After items are removed the current item may lie past the end; it moves to the last one,
        // and the row is re-centred on it.
        if (currentPosition >= state.getItemCount()) {
            currentPosition = state.getItemCount() - 1;
            positionPending = true;
        }
        // Only one item is measured, the current one, and its width serves every item, so
        // differing widths are not honoured.
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(currentPosition);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            removeAndRecycleView(first, recycler);
        }
        if (positionPending) {
            scrolled = currentPosition * itemWidth;
            positionPending = false;
        }
        fill(recycler, state.getItemCount());
    }

    @Override
    public boolean canScrollHorizontally() {
        return getItemCount() > 1;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemWidth == 0) {
            return 0;
        }
        // The offset stays between item 0 and the last item. With 5 items 200 px wide the limit is
        // 800, so from 700 a dx of 200 is cut to 100, and 100 is returned.
        int target = Math.max(0, Math.min(scrolled + dx, (state.getItemCount() - 1) * itemWidth));
        int delta = target - scrolled;
        scrolled = target;
        fill(recycler, state.getItemCount());
        // Leftover views of the previous pass go back to the pool.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        // The edge glow shows only when the row is pushed past either end.
        listener.onOverScroll(delta != dx);
        // Fraction of an item the row has moved from the current item: scrolled 690 with current
        // item 3 at 600 gives 0.45, capped to -1..1.
        listener.onScroll(Math.max(-1f, Math.min(1f, (scrolled - currentPosition * itemWidth) / (float) itemWidth)));
        return delta;
    }

    @Override
    public void scrollToPosition(int position) {
        // Out-of-range positions are ignored. A valid one jumps without animation on the next
        // layout, while the listener is told right away.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        currentPosition = position;
        positionPending = true;
        requestLayout();
        listener.onCurrentPositionChanged();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            listener.onScrollStart();
        } else if (state == RecyclerView.SCROLL_STATE_IDLE && itemWidth > 0 && getChildCount() > 0) {
            // On rest the nearest item is found by rounding: scrolled 690 over 200 px is 3.45, so
            // item 3.
            int nearest = Math.round(scrolled / (float) itemWidth);
            // If the offset is off the grid, the row is animated there; when that settle stops,
            // this check runs again with scrolled on the grid and updates currentPosition.
            if (scrolled != nearest * itemWidth) {
                SettleScroller scroller = new SettleScroller(context);
                scroller.setTargetPosition(nearest);
                startSmoothScroll(scroller);
            } else if (nearest != currentPosition) {
                currentPosition = nearest;
                listener.onScrollEnd();
            }
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Integer.signum(targetPosition * itemWidth - scrolled), 0);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // The new adapter's items may differ in width and count, so the width is measured afresh
        // and the row starts at item 0.
        removeAllViews();
        itemWidth = 0;
        currentPosition = 0;
        positionPending = true;
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        for (int i = 0; i < itemCount; i++) {
            // With itemWidth 200, a 1000 px width and scrolled 600, item 3's left is 500 - 100 +
            // 600 - 600 = 400, so it is centred; item 0's right edge lands at 0, and it is
            // skipped.
            int left = center - itemWidth / 2 + i * itemWidth - scrolled;
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int height = getDecoratedMeasuredHeight(child);
            int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2);
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + height);
            if (itemTransformer != null) {
                // Passes the item's distance from the centre in item widths: 0 for item 3 above, 1
                // for item 4.
                itemTransformer.transformItem(child, (left + itemWidth / 2 - center) / (float) itemWidth);
            }
        }
    }

    /**
     * Moves the row so that the target item sits in the middle, in the item transition time.
     */
    private class SettleScroller extends LinearSmoothScroller {
        SettleScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            // LinearSmoothScroller moves by the negative of this, so with scrolled 690 and target
            // item 3 this returns 90, and the row moves back 90 px to 600.
            return scrolled - getPosition(view) * itemWidth;
        }

        @Override
        protected int calculateTimeForDeceleration(int dx) {
            // Time scales with distance: 90 px of a 200 px item at 300 ms gives 135 ms. One item
            // or more takes the full time, and the result is at least 1 ms.
            return Math.max(1, (int) (timeForItemSettle * Math.min(1f, Math.abs(dx) / (float) itemWidth)));
        }
    }
}
