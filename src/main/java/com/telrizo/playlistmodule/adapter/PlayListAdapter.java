/*
 * Binds PlayList rows for the playlist picker through the common adapter's convert callback. It
 * hides the checkbox, the extra text and the quality icon. It shows the localized favourites name
 * for id 0 and the stored name otherwise, and loads the cover through the inherited Glide request.
 */
package com.telrizo.playlistmodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.adapters.recycleview.wrapper.CommonRecycleViewAdapter;
import com.telrizo.music.db.bean.PlayList;

import java.util.List;

public class PlayListAdapter extends CommonRecycleViewAdapter<PlayList> {
    private static final String TAG = "PlayListAdapter";
    public PlayListAdapter(Context mContext, List<PlayList> lists, int resId) {
        super(mContext, lists, resId);
    }

    @Override
    protected void convert(CommonViewHolder holder, PlayList playList, int position) {
        holder.setVisiable(R.id.cb_checked, false);
        ImageView imageView = holder.getView(R.id.iv_cover);
        if (playList.getId() == 0) {
            holder.setText(R.id.tv_name, mContext.getString(R.string.mymusic_favorite));
        } else {
            holder.setText(R.id.tv_name, playList.getPlaylist_name());
        }
        // requestBuilder comes from CommonRecycleViewAdapter; the PlayList itself is the load
        // model, and override fixes the decoded size at 384 by 384 pixels.
        requestBuilder.load(playList).override(384, 384).into(imageView);
        holder.setVisiable(R.id.tv_other,false);
        holder.setVisiable(R.id.iv_quality,false);
    }

    @Override
    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {

    }
}
