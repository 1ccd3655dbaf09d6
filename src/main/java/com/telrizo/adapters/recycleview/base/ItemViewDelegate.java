package com.telrizo.adapters.recycleview.base;

/**
 * Describes one item type: its layout, which items it claims, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    /**
     * Layout inflated for holders of this delegate's view type.
     */
    int getItemViewLayoutId();

    /**
     * 是否是本条目的ViewType
     * @param item  当前条目对应的实体对象
     * @param position  当前条目位置
     */
    boolean isForViewType(T item,int position);

    /**
     * 给布局控件赋值，loadPicture(),setVisiable(),startAnimation等
     * @param holder  viewHolder对象
     * @param item    条目对应的实体对象
     * @param position  当前条目的位置
     */
    void convert(CommonViewHolder holder,T item,int position);
}
