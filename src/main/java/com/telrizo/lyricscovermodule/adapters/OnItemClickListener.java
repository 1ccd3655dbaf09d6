/*
 * Callback for taps and long presses on cover rows; the value returned from a long press decides
 * whether the press is consumed.
 */
package com.telrizo.lyricscovermodule.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
}
