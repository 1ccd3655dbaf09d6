/*
 * Lists ExtraListSong entries for the playlist browser through BaseAdapter's hooks: song name as
 * title, artist as second line, the "more" icon on the right. Binding goes to the inherited
 * realizeConver. getSongByItem gives no song for these rows and returns null.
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

import java.util.List;

public class PlayListBrowserAdapter extends BaseAdapter<ExtraListSong> {
    /**
     * The string equals the TAG of AlbumBrowserAdapter, so both register the same log key.
     */
    private static final String TAG = "AlbumBrowserAdapter";
    static {
        LogUtil.addLogKey(TAG, true);
    }

    public PlayListBrowserAdapter(Context mContext, List mData, int layoutId, RecyclerView recyclerView) {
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
        return item.getSong_is_select();
    }

    @Override
    protected String showName(ExtraListSong songInfo) {
        // A null entry is shown with the default_music string; showOther falls back the same way.
        return songInfo == null ? mContext.getString(R.string.default_music) : songInfo.getSongName();
    }

    @Override
    protected String showOther(ExtraListSong songInfo) {
        return songInfo == null ? mContext.getString(R.string.default_music) : songInfo.getArtistName();
    }

    @Override
    protected int showRightRes() {
        return R.drawable.btn_list_more;
    }

    @Override
    protected Song getSongByItem(ExtraListSong songInfo) {
        // Callers must expect null for every row of this adapter.
        return null;
    }

}
