/*
 * Lists Album rows for an artist's album view through BaseAdapter's hooks. The album name is the
 * title, the second line is built from the tv_list_total format string, and the row carries the
 * play-all icon. An album stands for a group rather than one track, so getSongByItem returns null.
 */
package com.telrizo.browsermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class ArtistAlbumBrowserAdapter extends BaseAdapter<Album> {
    private static final String TAG = "ArtistAlbumBrowserAdapter";
    static {
        LogUtil.addLogKey(TAG, true);
    }

    public ArtistAlbumBrowserAdapter(Context mContext, List mData, int layoutId, RecyclerView recyclerView) {
        super(mContext, mData, layoutId, recyclerView);
    }

    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {
    }

    @Override
    protected void convert(CommonViewHolder holder, Album album, int position) {
        realizeConver(holder,album,position);
    }

    @Override
    protected boolean isChecked(Album item) {
        // Selection comes from the album's own selected flag.
        return item.isSelected();
    }

    @Override
    protected String showName(Album album) {
        return album == null ? mContext.getString(R.string.default_music) : album.getName();
    }

    @Override
    protected String showOther(Album album) {
        // getCount() fills the placeholder of tv_list_total; a count of 12 is formatted into the
        // string as 12. A null album falls back to default_music.
        return album == null ? mContext.getString(R.string.default_music) : String.format(mContext.getString(R.string.tv_list_total),album.getCount());
    }

    @Override
    protected int showRightRes() {
        return R.drawable.btn_list_playall;
    }

    @Override
    protected Song getSongByItem(Album songInfo) {
        // Callers must expect null here for every album row.
        return null;
    }

}
