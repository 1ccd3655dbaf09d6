/*
 * Passes scroll events from the discrete layout manager to the listeners set on a
 * BDiscreteScrollView, reading that view's package-level fields directly. Start, end and
 * item-change events look up the view holder at the layout manager's current position and pass it
 * along with that position.
 */
package com.telrizo.controlmoduel.model.btr3.eq.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.controlmoduel.model.btr3.eq.transform.BDiscreteScrollLayoutManager;

class ScrollLayoutCallback implements BDiscreteScrollLayoutManager.ScrollStateListener {

    final BDiscreteScrollView view;

    ScrollLayoutCallback(BDiscreteScrollView view) {
        this.view = view;
    }

    @Override
    public void setOverScrollEnabled(boolean overScrollEnabled) {
        // Maps the flag onto the view's own over-scroll mode, either always or never.
        view.setOverScrollMode(overScrollEnabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onScrollEnd() {
        // Read once so both listeners see the same position.
        int offsetPositionVal = view.layoutManager.getCurrentPosition();

        // The holder is looked up at most once and shared by both listeners. Every scroll end also
        // reports the current item to currentItemChangeListener, whether or not the position
        // changed.
        RecyclerView.ViewHolder holder = null;
        if (view.scrollStateChangeListener != null) {
            holder = view.getViewHolder(offsetPositionVal);
            view.scrollStateChangeListener.onScrollEnd(holder, offsetPositionVal);
        }

        if (view.currentItemChangeListener != null) {
            if (holder == null) {
                holder = view.getViewHolder(offsetPositionVal);
            }
            view.currentItemChangeListener.onCurrentItemChanged(holder, offsetPositionVal);
        }
    }

    @Override
    public void onScrollStart() {
        if (view.scrollStateChangeListener != null) {
            int offsetPositionVal = view.layoutManager.getCurrentPosition();
            RecyclerView.ViewHolder holder = view.getViewHolder(offsetPositionVal);
            view.scrollStateChangeListener.onScrollStart(holder, offsetPositionVal);
        }
    }


    @Override
    public void onScrollProgress(float progress) {
        if (view.scrollStateChangeListener != null) {
            // Progress is passed through unchanged, without a holder.
            view.scrollStateChangeListener.onScroll(progress);
        }
    }

    @Override
    public void notifyCurrentItemChanged() {
        // Reports the current item outside a scroll end, and only when a listener is set.
        if (view.currentItemChangeListener != null) {
            int offsetPositionVal = view.layoutManager.getCurrentPosition();
            RecyclerView.ViewHolder holder = view.getViewHolder(offsetPositionVal);
            view.currentItemChangeListener.onCurrentItemChanged(holder, offsetPositionVal);
        }
    }
}
