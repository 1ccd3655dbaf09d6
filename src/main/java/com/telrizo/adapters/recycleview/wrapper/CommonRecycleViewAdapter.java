/*
 * Adapter for lists that use a single layout. It registers one LayoutItemViewDelegate that accepts
 * every item and forwards binding to the subclass's convert, so a subclass supplies only a layout
 * id and its convert.
 */
package com.telrizo.adapters.recycleview.wrapper;

import android.content.Context;
import android.view.LayoutInflater;

import com.telrizo.adapters.recycleview.base.CommonViewHolder;

import java.util.List;

public abstract class CommonRecycleViewAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;
    protected LayoutInflater mLayoutInflater;

    public CommonRecycleViewAdapter(Context context, List<T> mDataList, int layoutId) {
        super(context, mDataList);
        this.mLayoutId = layoutId;
        mLayoutInflater=LayoutInflater.from(context);
        // Registering a delegate makes useItemDelegateManager true, so view types come from the
        // delegate manager.
        addItemViewDelegate(new LayoutItemViewDelegate(this,layoutId));
    }

    protected abstract void convert(CommonViewHolder holder, T o, int position);
}
