/*
 * Forwards scroll callbacks from DiscreteScrollLayoutManager to the listeners held by a
 * DiscreteScrollView, looking up the view holder at the manager's current position only when a
 * listener needs it.
 */
package com.telrizo.equalizermodule.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.equalizermodule.transform.DiscreteScrollLayoutManager;

class ScrollListenerAdapter implements DiscreteScrollLayoutManager.ScrollListener {

    final DiscreteScrollView view;

    ScrollListenerAdapter(DiscreteScrollView view) {
        this.view = view;
    }

    @Override
    public void onOverScroll(boolean moved) {
        // Turns the over-scroll effect on only while moved is true.
        view.setOverScrollMode(moved ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onScrollEnd() {
        int position = view.layoutManager.getCurrentPosition();
        // The holder is looked up at most once and shared by both listeners.
        RecyclerView.ViewHolder viewHolder = null;
        if (view.scrollStateChangeListener != null) {
            viewHolder = view.getViewHolder(position);
            view.scrollStateChangeListener.onScrollEnd(viewHolder, position);
        }
        if (view.currentItemChangeListener != null) {
            // Covers the case where only the item-change listener is set.
            if (viewHolder == null) {
                viewHolder = view.getViewHolder(position);
            }
            view.currentItemChangeListener.onCurrentItemChanged(viewHolder, position);
        }
    }

    @Override
    public void onScrollStart() {
        if (view.scrollStateChangeListener != null) {
            int position = view.layoutManager.getCurrentPosition();
            RecyclerView.ViewHolder holder = view.getViewHolder(position);
            view.scrollStateChangeListener.onScrollStart(holder, position);
        }
    }

    @Override
    public void onScroll(float currentPosition) {
        // Passes the fractional scroll position through unchanged.
        if (view.scrollStateChangeListener != null) {
            view.scrollStateChangeListener.onScroll(currentPosition);
        }
    }

    @Override
    public void onCurrentPositionChanged() {
        if (view.currentItemChangeListener != null) {
            int position = view.layoutManager.getCurrentPosition();
            view.currentItemChangeListener.onCurrentItemChanged(view.getViewHolder(position), position);
        }
    }
}
