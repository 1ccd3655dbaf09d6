/*
 * Lists ExtraListSong entries through BaseAdapter's hooks, showing each entry's song and artist
 * names with the "more" icon. Binding goes to the inherited realizeConver. Unlike the playlist
 * adapter, which returns null, getSongByItem turns an entry into a Song through OpenerFactory.
 */
package com.telrizo.browsermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;

import app.loader.OpenerFactory;

import java.util.List;

public class ExtraListSongAdapter extends BaseAdapter<ExtraListSong> {
    private static final String TAG = "ExtraListSongAdapter";
    static {
        LogUtil.addLogKey(TAG, true);
    }

    public ExtraListSongAdapter(Context mContext, List mData, int layoutId, RecyclerView recyclerView) {
        super(mContext, mData, layoutId, recyclerView);
    }

    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {
    }

    @Override
    protected void convert(CommonViewHolder holder, ExtraListSong extraListSong, int position) {
        realizeConver(holder,extraListSong,position);
    }

    @Override
    protected boolean isChecked(ExtraListSong item) {
        // Selection comes from the entry's own select flag.
        return item.getSong_is_select();
    }

    @Override
    protected String showName(ExtraListSong extraListSong) {
        // There is no null fallback here, so every entry in the list must be non-null when its row
        // is shown; showOther has the same rule.
        return extraListSong.getSongName();
    }

    @Override
    protected String showOther(ExtraListSong extraListSong) {
        return extraListSong.getArtistName();
    }

    @Override
    protected int showRightRes() {
        return R.drawable.btn_list_more;
    }

    @Override
    protected Song getSongByItem(ExtraListSong songInfo) {
        // Gets the Song for the entry from OpenerFactory.loadSong on each call, passing the
        // adapter's context.
        return OpenerFactory.loadSong(songInfo,mContext);
    }

}
