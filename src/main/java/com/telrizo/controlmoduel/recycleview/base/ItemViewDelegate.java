/*
 * Contract for one row type: its layout, its binding, and the items it handles.
 */
package com.telrizo.controlmoduel.recycleview.base;

public interface ItemViewDelegate<T>{

    int getLayoutId();

    void convert( CommonViewHolder holder, T t,int position);

    boolean isForViewType( T item, int position);
}
