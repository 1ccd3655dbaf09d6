/*
 * Single-layout adapter built on MultiItemTypeAdapter. The constructor registers one delegate that
 * uses the given layout and claims every item, and binding goes to the subclass's abstract
 * convert.
 */
package com.telrizo.controlmoduel.recycleview.wrapper;

import android.content.Context;
import android.view.LayoutInflater;

import com.telrizo.controlmoduel.recycleview.base.CommonViewHolder;
import com.telrizo.controlmoduel.recycleview.base.ItemViewDelegate;

import java.util.List;

public abstract class CommonRecycleViewAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;
    protected LayoutInflater mLayoutInflater;

    public CommonRecycleViewAdapter(Context context, final List<T> datas, final int layoutId) {
        super(context, datas);
        mLayoutId = layoutId;
        mLayoutInflater = LayoutInflater.from(context);

        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public void convert( CommonViewHolder holder, T t, int position) {
                CommonRecycleViewAdapter.this.convert(holder, t,position);
            }

            @Override
            public boolean isForViewType( T item, int position) {
                // Returning true for every item means this one delegate handles all rows. Any
                // delegate added later would only take effect as far as the manager's lookup order
                // allows.
                return true;
            }
        });
    }

    /**
     * Called for each bind with the holder, the item, and the holder's adapter position.
     */
    protected abstract void convert( CommonViewHolder holder, T t, int position);
}
