/*
 * Supplies the Artist-specific hooks of BaseAdapter and passes row binding straight to the
 * inherited realizeConver. The overrides give each artist's name, its count formatted into the
 * tv_list_total text, its selection flag, and btn_list_playall from showRightRes.
 */
package com.telrizo.localmusicmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class ArtistAdapter extends BaseAdapter<Artist> {
    private static final String TAG = "ArtistAdapter";

    static {
        // Registers the TAG with LogUtil once, when the class is loaded.
        LogUtil.addLogKey(TAG, true);
    }

    public ArtistAdapter(Context context, List<Artist> dataList, int tabIndex, RecyclerView recyclerView) {
        super(context, dataList, tabIndex, recyclerView);
    }

    @Override
    protected void convert(CommonViewHolder holder, Artist data, int position) {
        realizeConver(holder, data, position);
    }

    @Override
    protected boolean isChecked(Artist obj) {
        return obj.isSelected();
    }

    @Override
    protected String showName(Artist artist) {
        return artist == null ? mContext.getString(R.string.default_music) : artist.getName();
    }

    @Override
    protected String showOther(Artist artist) {
        // A null artist shows the default_music string instead of a count; otherwise the count is
        // the single argument to the tv_list_total format.
        return artist == null ? mContext.getString(R.string.default_music) : String.format(mContext.getString(R.string.tv_list_total), artist.getCount());
    }

    @Override
    protected Song getSongByItem(Artist artist) {
        // Artist rows return no Song, unlike SongAdapter, which returns the item itself.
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
