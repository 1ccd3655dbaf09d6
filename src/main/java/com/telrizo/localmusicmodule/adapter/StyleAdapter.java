/*
 * Supplies the Style-specific hooks of BaseAdapter and leaves binding to the inherited
 * realizeConver. The hooks give each style's name, its count formatted into the tv_list_total
 * text, its selection flag, no Song, and btn_list_playall from showRightRes.
 */
package com.telrizo.localmusicmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class StyleAdapter extends BaseAdapter<Style> {
    private static final String TAG = "StyleAdapter";

    static {
        // Registers the TAG with LogUtil once, when the class is loaded.
        LogUtil.addLogKey(TAG, true);
    }

    public StyleAdapter(Context context, List<Style> dataList, int tabIndex, RecyclerView recyclerView) {
        super(context, dataList, tabIndex, recyclerView);
    }

    @Override
    protected void convert(CommonViewHolder holder, Style data, int position) {
        realizeConver(holder,data,position);
    }

    @Override
    protected boolean isChecked(Style style) {
        return style.isSelected();
    }

    @Override
    protected String showName(Style style) {
        return style==null? mContext.getString(R.string.default_music):style.getName();
    }

    @Override
    protected String showOther(Style style) {
        // The count is the only argument given to the tv_list_total format; a null style gets the
        // default_music text instead.
        return style==null?mContext.getString(R.string.default_music):String.format(mContext.getString(R.string.tv_list_total),style.getCount());
    }

    @Override
    protected Song getSongByItem(Style style) {
        // Returns null for every style; only SongAdapter among these adapters returns a Song.
        return null;
    }

    @Override
    protected int showRightRes() {
        return R.drawable.btn_list_playall;
    }

    @Override
    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {

    }
}
