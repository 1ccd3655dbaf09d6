/*
 * Wires a RecyclerView to a DiscreteScrollLayoutManager built in the constructor.
 * setItemTransitionTimeMillis and setItemTransformer pass their values down to it, and its scroll
 * events come back through a ScrollListenerAdapter made for this view. The two listener fields
 * hold the receivers; clear empties them along with the transformer.
 */
package com.telrizo.equalizermodule.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.telrizo.equalizermodule.transform.DiscreteScrollLayoutManager;
import com.telrizo.equalizermodule.transform.ScaleTransformer;

/**
 * Horizontal carousel that always rests on one item, shown in the middle. Its layout manager
 * reports through ScrollListenerAdapter, which hands the current item to the listeners.
 */
public class DiscreteScrollView extends RecyclerView {
    /**
     * Created and set in the constructor; the view's setters act on this instance, so they do not
     * reach a layout manager set later.
     */
    DiscreteScrollLayoutManager layoutManager;
    /**
     * Package-private, like the next field and getViewHolder, so classes of this package can reach
     * them.
     */
    ScrollStateChangeListener scrollStateChangeListener;
    CurrentItemChangeListener currentItemChangeListener;

    public interface CurrentItemChangeListener {
        void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener {
        void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition);

        void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition);
    }

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new DiscreteScrollLayoutManager(context, new ScrollListenerAdapter(this));
        setLayoutManager(layoutManager);
    }

    public void setCurrentItemChangeListener(CurrentItemChangeListener currentItemChangeListener) {
        this.currentItemChangeListener = currentItemChangeListener;
    }

    public void setItemTransitionTimeMillis(int millis) {
        layoutManager.setTimeForItemSettle(millis);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        layoutManager.setItemTransformer(transformer);
    }

    /**
     * Drops the listeners and the transformer, so the screen can go away.
     */
    public void clear() {
        currentItemChangeListener = null;
        scrollStateChangeListener = null;
        // Passing null makes the layout manager request a layout and then place items without
        // calling any transformer on them.
        layoutManager.setItemTransformer(null);
    }

    RecyclerView.ViewHolder getViewHolder(int position) {
        // Null when no view is laid out for that position, for example an item scrolled off
        // screen.
        return findViewHolderForAdapterPosition(position);
    }
}
