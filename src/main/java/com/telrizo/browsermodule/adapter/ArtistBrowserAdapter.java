/*
 * Lists Song rows for the artist browser through BaseAdapter's hooks: binding goes to the
 * inherited realizeConver, and the hooks give the song's select flag, its name and artist text and
 * the "more" icon. Since each item is a Song, getSongByItem returns the item itself.
 */
package com.telrizo.browsermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class ArtistBrowserAdapter  extends BaseAdapter<Song> {
    private static final String TAG = "ArtistBrowserAdapter";
    static {
        LogUtil.addLogKey(TAG, true);
    }

    public ArtistBrowserAdapter(Context mContext, List mData, int layoutId, RecyclerView recyclerView) {
        super(mContext, mData, layoutId, recyclerView);
    }

    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {
    }

    @Override
    protected void convert(CommonViewHolder holder, Song song, int position) {
        realizeConver(holder,song,position);
    }
    @Override
    protected boolean isChecked(Song item) {
        return item.getSong_is_select();
    }

    @Override
    protected String showName(Song song) {
        // A null song is shown with the default_music string; showOther below does the same for
        // the artist line.
        return song == null ? mContext.getString(R.string.default_music) : song.getSong_name();
    }

    @Override
    protected String showOther(Song song) {
        return song == null ? mContext.getString(R.string.default_music) : song.getSong_artist_name();
    }

    @Override
    protected int showRightRes() {
        // The same "more" icon as the other Song row adapters.
        return R.drawable.btn_list_more;
    }

    @Override
    protected Song getSongByItem(Song songInfo) {
        return songInfo;
    }

}
