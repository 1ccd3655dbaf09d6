/*
 * Lists folder and file entries as RecyclerView rows. Unlike its siblings, it replaces the
 * inherited realizeConver with its own bind. Each bind picks the cover and right-hand icon by
 * entry kind and shows the checkbox only in selection mode. It highlights the row at curPlayingPos
 * with an animation and pink text. Taps on the checkbox and right icon are sent through two small
 * listener classes to the adapter's listItemViewClickListener.
 */
package com.telrizo.browsermodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class TabFileItemBrowserAdapter extends BaseAdapter<TabFileItem> {
    private static final String TAG = "TabFileItemBrowserAdapt";
    static {
        LogUtil.addLogKey(TAG, true);
    }

    /**
     * Fetched once in the constructor and shared by every file row's cover.
     */
    private Drawable defaultDrawable;

    public TabFileItemBrowserAdapter(Context mContext, List mData, int layoutId, RecyclerView recyclerView) {
        super(mContext, mData, layoutId, recyclerView);
        defaultDrawable = WallpaperUtils.getDefaultDrawable();
    }

    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {
    }

    @Override
    protected void convert(CommonViewHolder holder, TabFileItem tabFileItem, int position) {
        realizeConver(holder,tabFileItem,position);
    }

    @Override
    protected boolean isChecked(TabFileItem item) {
        return item.isChecked();
    }

    @Override
    protected void realizeConver(CommonViewHolder holder, TabFileItem extraListSong, int position) {
        // The quality badge is hidden on every row kind.
        holder.setVisiable(R.id.iv_quality,false);
        // Directories get a playlist-file icon when isM3u() is true and a folder icon otherwise,
        // plus the play-all button; plain files get the shared default cover and the "more"
        // button.
        if (extraListSong.isDir()) {
            if (extraListSong.isM3u()){
                holder.setImageResource(R.id.iv_cover, R.drawable.icon_list_listfile);
            }else
                holder.setImageResource(R.id.iv_cover, R.drawable.icon_lv_folder);
            holder.setImageResource(R.id.iv_right,R.drawable.btn_list_playall);
            // Both branches hide the second line, so the path set below by showOther is not
            // visible.
            holder.setVisiable(R.id.tv_other,false);
        } else {
            holder.setImageDrawable(R.id.iv_cover, defaultDrawable);
            holder.setImageResource(R.id.iv_right,R.drawable.btn_list_more);
            holder.setVisiable(R.id.tv_other,false);
        }

        // New listeners are made on each bind, capturing this row's holder, item and position, so
        // a recycled holder always reports the item it currently shows.
        holder.setOnClickListener(R.id.cb_checked,new TabItemCheckListener(this,holder,extraListSong,position));
        holder.setOnClickListener(R.id.iv_right,new TabItemRightClickListener(this,extraListSong));
        // The checkbox appears only when the inherited showType is set and the entry is not an M3U
        // item.
        holder.setVisiable(R.id.cb_checked, showType&&!extraListSong.isM3u());

        // Example: with curPlayingPos 3, the row bound at position 3 shows the animation view and
        // every other row hides it.
        boolean showAnim = curPlayingPos == position;
        holder.setVisiable(R.id.iv_anim,showAnim);
        // playState: -1 = none, 0 = playing
        if (showAnim&&playState!=-1){
            holder.startDrawableAnimation(R.id.iv_anim, playState==0);
        }
        // The playing row uses pink for both lines; other rows use white for the name and grey for
        // the second line.
        if (showAnim) {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#EF4376"));
            holder.setTextColor(R.id.tv_other, Color.parseColor("#EF4376"));
        } else {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#ffffff"));
            holder.setTextColor(R.id.tv_other, Color.parseColor("#a6a6a6"));
        }
        holder.setText(R.id.tv_name, showName(extraListSong));
        holder.setText(R.id.tv_other, showOther(extraListSong));
        // Text and check state are applied last, after visibility and colours, from showName,
        // showOther and isChecked.
        holder.setCheckable(R.id.cb_checked,isChecked(extraListSong));
    }

    @Override
    protected String showName(TabFileItem tabFileItem) {
        return tabFileItem.getFileName();
    }

    @Override
    protected String showOther(TabFileItem tabFileItem) {
        return tabFileItem.getFilePath();
    }

    @Override
    protected int showRightRes() {
        // The bind above sets the right-hand icon itself by entry kind instead of using this
        // value.
        return R.drawable.btn_list_playall;
    }

    @Override
    protected Song getSongByItem(TabFileItem songInfo) {
        // File entries map to no Song, so this is always null.
        return null;
    }
}
