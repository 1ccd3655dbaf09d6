package com.telrizo.controlmoduel.model.btr3.eq.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.telrizo.controlmoduel.model.btr3.eq.transform.BDiscreteScrollLayoutManager;
import com.telrizo.controlmoduel.model.btr3.eq.transform.ScaleTransformer;

/**
 * Horizontal carousel that always rests on one item, shown in the middle. Its layout manager
 * reports through ScrollLayoutCallback, which hands the current item to the listeners.
 */
public class BDiscreteScrollView extends RecyclerView {
    BDiscreteScrollLayoutManager layoutManager;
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

    public BDiscreteScrollView(Context context) {
        this(context, null);
    }

    public BDiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new BDiscreteScrollLayoutManager(context, new ScrollLayoutCallback(this));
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
     * While disabled, the items cannot be dragged; scrollToPosition still moves them.
     */
    public void enableHorizonScroll(boolean enabled) {
        layoutManager.setScrollEnabled(enabled);
    }

    /**
     * Drops the listeners and the transformer, so the screen can go away.
     */
    public void clear() {
        currentItemChangeListener = null;
        scrollStateChangeListener = null;
        layoutManager.setItemTransformer(null);
    }

    RecyclerView.ViewHolder getViewHolder(int position) {
        return findViewHolderForAdapterPosition(position);
    }
}
