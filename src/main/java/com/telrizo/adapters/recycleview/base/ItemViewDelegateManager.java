/*
 * Maps integer view types to delegates in a SparseArrayCompat, which keeps its keys sorted.
 * getItemViewType and convert both ask the delegates whether they claim an item, starting with the
 * highest view type. When several delegates match, the one with the largest key wins, and the type
 * reported for a row always belongs to the delegate that binds it. getItemViewDelegate turns a
 * stored type back into its delegate, or null.
 */
package com.telrizo.adapters.recycleview.base;

import android.support.v4.util.SparseArrayCompat;

/**
 * Holds the delegates of a MultiItemTypeAdapter by view type, and finds the one that claims an item.
 */
public class ItemViewDelegateManager<T> {

    private SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    /**
     * The view type is the next free key, so delegates added without a type are numbered in order.
     */
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // Example: keys 0 and 2 are taken. size is 2 and key 2 is in use, so the new delegate gets
        // key 3.
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) {
            viewType++;
        }
        // A null delegate is not stored, so it takes no key and the count does not change.
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public ItemViewDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = " + viewType);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        // keyAt is ascending, so walking down from the end tries the largest view type first.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(CommonViewHolder holder, T item, int position) {
        for (int i = delegates.size() - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }
}
