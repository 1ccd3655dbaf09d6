/*
 * Binds Album items into list rows on top of BaseAdapter. convert hands each row to realizeConver,
 * which loads a 384x384 cover, shows the checkbox when showType is set and highlights the row at
 * curPlayingPos. It then fills the name, count text and check state from the show* and isChecked
 * overrides. Checkbox clicks go to an AlbumCheckClickListener, which forwards them to
 * listItemViewClickListener.
 */
package com.telrizo.localmusicmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class AlbumAdapter extends BaseAdapter<Album> {
    private static final String TAG = "AlbumAdapter";

    static {
        LogUtil.addLogKey(TAG, true);
    }

    public AlbumAdapter(Context context, List<Album> dataList, int tabIndex, RecyclerView recyclerView) {
        super(context, dataList, tabIndex, recyclerView);
    }

    @Override
    protected void convert(CommonViewHolder holder, Album data, int position) {
        realizeConver(holder,data,position);
    }

    @Override
    protected boolean isChecked(Album album) {
        return album.isSelected();
    }

    @Override
    protected void realizeConver(CommonViewHolder holder, Album obj, int position) {
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_cover);
        GlideUtils.loadSized(requestBuilder, ivCover, 384, 384, obj);
        holder.setOnClickListener(R.id.cb_checked,new AlbumCheckClickListener(this,holder,obj,position));
        holder.setVisiable(R.id.cb_checked,showType);
        // Only the row whose position equals curPlayingPos gets the animation and red text. Every
        // other row is reset to white and grey, which matters because RecyclerView reuses holders
        // across positions.
        boolean isPlaying = (curPlayingPos == position);
        holder.setVisiable(R.id.iv_anim, isPlaying);
        // A playState of -1 skips the animation call; otherwise the flag passed is true only when
        // playState is 0.
        if (isPlaying && playState != -1) {
            holder.startDrawableAnimation(R.id.iv_anim, playState == 0);
        }
        if (isPlaying) {
            holder.setTextColor(R.id.tv_albumName, Color.parseColor("#FF3535"));
            holder.setTextColor(R.id.tv_artistName, Color.parseColor("#FF3535"));
        } else {
            holder.setTextColor(R.id.tv_albumName, Color.parseColor("#ffffff"));
            holder.setTextColor(R.id.tv_artistName, Color.parseColor("#A7A7A7"));
        }
        holder.setText(R.id.tv_albumName,showName(obj));
        holder.setText(R.id.tv_artistName,showOther(obj));
        holder.setCheckable(R.id.cb_checked,isChecked(obj));
    }

    @Override
    protected String showName(Album album) {
        return album==null?mContext.getString(R.string.default_music):album.getName();
    }

    @Override
    protected String showOther(Album album) {
        // Formats the album's count into the tv_list_total string; a null album falls back to the
        // default_music text, as in showName.
        return album==null?mContext.getString(R.string.default_music):String.format(mContext.getString(R.string.tv_list_total),album.getCount());
    }

    @Override
    protected Song getSongByItem(Album album) {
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
