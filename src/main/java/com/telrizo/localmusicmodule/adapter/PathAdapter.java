/*
 * Supplies the PathItem-specific hooks of BaseAdapter. convert logs at info level and passes
 * binding to the inherited realizeConver. The overrides give the path name, the file path as
 * secondary text, the selection flag, no Song, and icon_listmain_rightangle from showRightRes.
 */
package com.telrizo.localmusicmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.PathItem;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class PathAdapter extends BaseAdapter<PathItem> {
    /**
     * Uses the simple class name, so renaming the class changes the log tag registered below.
     */
    private static final String TAG = PathAdapter.class.getSimpleName();

    static {
        LogUtil.addLogKey(TAG, true);
    }
    public PathAdapter(Context context, List<PathItem> dataList, int tabIndex,
                       RecyclerView recyclerView){
        super(context,dataList,tabIndex,recyclerView);
    }

    @Override
    protected void convert(CommonViewHolder holder, PathItem data, int position) {
        // Logs once for every row bound, including rebinds while scrolling.
        Log.i(TAG, "convert: here convert >>>>>>>>>>>>");
        realizeConver(holder,data,position);
    }

    @Override
    protected boolean isChecked(PathItem pathItem) {
        return pathItem.isSelected();
    }

    @Override
    protected String showName(PathItem pathItem) {
        return pathItem==null? mContext.getString(R.string.default_music):pathItem.getPathName();
    }

    @Override
    protected String showOther(PathItem pathItem) {
        // A null item falls back to the default_music string for both texts.
        return pathItem==null?mContext.getString(R.string.default_music):pathItem.getFilePath();
    }

    @Override
    protected Song getSongByItem(PathItem pathItem) {
        return null;
    }

    @Override
    protected int showRightRes() {
        return R.drawable.icon_listmain_rightangle;
    }

    @Override
    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {

    }
}
