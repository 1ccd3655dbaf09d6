/*
 * Delegate that claims every item with one fixed layout id and forwards convert to the owning
 * CommonRecycleViewAdapter's abstract convert. It implements the interface as a raw type, so items
 * pass through as Object.
 */
package com.telrizo.adapters.recycleview.wrapper;

import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.adapters.recycleview.base.ItemViewDelegate;

class LayoutItemViewDelegate implements ItemViewDelegate {
    final int layoutId;
    final CommonRecycleViewAdapter adapter;
    LayoutItemViewDelegate(CommonRecycleViewAdapter adapter, int layoutId){
        this.adapter=adapter;
        this.layoutId=layoutId;
    }

    @Override
    public int getItemViewLayoutId() {
        return layoutId;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // true for every item, so when it is the only delegate every position maps to its view
        // type.
        return true;
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        adapter.convert(holder,item,position);
    }
}
