/*
 * Supplies the Song-specific hooks of BaseAdapter and leaves binding to the inherited
 * realizeConver. The hooks give each song's name, its artist name as secondary text, its
 * song_is_select flag as the check state, and btn_list_more from showRightRes.
 */
package com.telrizo.localmusicmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class SongAdapter extends BaseAdapter<Song> {
    private static final String TAG = "SongAdapter";

    static {
        LogUtil.addLogKey(TAG, true);
    }
    public SongAdapter(Context context, List<Song> dataList, int tabIndex,
                       RecyclerView recyclerView){
        super(context,dataList,tabIndex,recyclerView);
    }

    @Override
    protected void convert(CommonViewHolder holder, Song data, int position) {
        realizeConver(holder,data,position);
    }

    @Override
    protected boolean isChecked(Song song) {
        return song.getSong_is_select();
    }

    @Override
    protected String showName(Song song) {
        return song==null?mContext.getString(R.string.default_music):song.getSong_name();
    }

    @Override
    protected String showOther(Song song) {
        // A null song shows default_music in both lines.
        return song==null?mContext.getString(R.string.default_music):song.getSong_artist_name();
    }

    @Override
    protected Song getSongByItem(Song song) {
        // Each row here is itself the Song, so the item is returned as is. The album, artist,
        // folder, path and style adapters return null instead.
        return song;
    }

    @Override
    protected int showRightRes() {
        return R.drawable.btn_list_more;
    }

    @Override
    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {

    }
}
