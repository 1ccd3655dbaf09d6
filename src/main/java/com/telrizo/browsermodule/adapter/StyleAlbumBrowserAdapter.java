/*
 * Lists Album rows for the style browser through BaseAdapter's hooks: album name as title, a count
 * line from the tv_list_total format, and the play-all icon. It registers no log key, unlike its
 * siblings. getSongByItem returns null because an album row maps to no single song.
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

import java.util.List;

public class StyleAlbumBrowserAdapter extends BaseAdapter<Album> {
    private static final String TAG = "StyleAlbumBrowserAdapter";
    public StyleAlbumBrowserAdapter(Context mContext, List mData, int layoutId, RecyclerView recyclerView) {
        super(mContext, mData, layoutId, recyclerView);
    }

    @Override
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
        // getCount() is passed as the format argument of tv_list_total; a null album shows
        // default_music instead.
        return album == null ? mContext.getString(R.string.default_music) : String.format(mContext.getString(R.string.tv_list_total),album.getCount());
    }

    @Override
    protected int showRightRes() {
        return R.drawable.btn_list_playall;
    }

    @Override
    protected Song getSongByItem(Album songInfo) {
        // Callers must expect null for every album row.
        return null;
    }
}
