/*
 * Binds TabFileItem entries, which may be folders, m3u lists or files, into list rows. convert
 * runs the overridden realizeConver, which picks the cover and right-hand icon by item kind. It
 * wires the checkbox to FolderCheckClickListener and the right icon to FolderRightClickListener,
 * highlights the row at curPlayingPos, and fills the name and path text. Both listeners forward to
 * the adapter's listItemViewClickListener.
 */
package com.telrizo.localmusicmodule.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class FolderAdapter extends BaseAdapter<TabFileItem> {
    private static final String TAG = "FolderAdapter";

    static {
        LogUtil.addLogKey(TAG, true);
    }
    public FolderAdapter(Context context, List<TabFileItem> dataList, int tabIndex,
                         RecyclerView recyclerView){
        super(context,dataList,tabIndex,recyclerView);
    }

    @Override
    protected void convert(CommonViewHolder holder, TabFileItem data, int position) {
        realizeConver(holder,data,position);
        // tv_other is hidden here and in both branches of realizeConver, so the path text set
        // there stays invisible in these rows.
        holder.setVisiable(R.id.tv_other,false);
    }

    @Override
    protected boolean isChecked(TabFileItem obj) {
        return obj.isChecked();
    }

    @Override
    protected void realizeConver(CommonViewHolder holder, TabFileItem obj, int position) {
        holder.setVisiable(R.id.iv_quality,false);
        // Directories get a folder or m3u list icon and the play-all button, while files get the
        // default wallpaper drawable and the more button.
        if(obj.isDir()) {
            if(obj.isM3u()){
                holder.setImageResource(R.id.iv_cover,R.drawable.icon_list_listfile);
            } else {
                holder.setImageResource(R.id.iv_cover, R.drawable.icon_lv_folder);
            }
            holder.setImageResource(R.id.iv_right,R.drawable.btn_list_playall);
            holder.setVisiable(R.id.tv_other,false);
        }else {
            holder.setImageDrawable(R.id.iv_cover, WallpaperUtils.getDefaultDrawable());
            holder.setImageResource(R.id.iv_right,R.drawable.btn_list_more);
            holder.setVisiable(R.id.tv_other,false);
        }
        holder.setOnClickListener(R.id.cb_checked,new FolderCheckClickListener(this,holder,obj,position));
        holder.setOnClickListener(R.id.iv_right,new FolderRightClickListener(this,obj));
        // The checkbox appears only in showType mode and not on m3u items, so an m3u entry cannot
        // be toggled from its row.
        holder.setVisiable(R.id.cb_checked,showType && !obj.isM3u());
        boolean isPlaying = (curPlayingPos == position);
        holder.setVisiable(R.id.iv_anim, isPlaying);
        // With playState -1 the animation call is skipped; otherwise the flag passed is whether
        // playState equals 0.
        if (isPlaying && playState != -1) {
            holder.startDrawableAnimation(R.id.iv_anim, playState == 0);
        }
        if (isPlaying) {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#EF4376"));
            holder.setTextColor(R.id.tv_other, Color.parseColor("#EF4376"));
        } else {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#ffffff"));
            holder.setTextColor(R.id.tv_other, Color.parseColor("#a6a6a6"));
        }
        holder.setText(R.id.tv_name,showName(obj));
        holder.setText(R.id.tv_other,showOther(obj));
        holder.setCheckable(R.id.cb_checked,isChecked(obj));
    }

    @Override
    protected String showName(TabFileItem obj) {
        return obj==null?mContext.getString(R.string.default_music):obj.getFileName();
    }

    @Override
    protected String showOther(TabFileItem obj) {
        // The secondary text is the item's file path, or default_music for a null item.
        return obj==null?mContext.getString(R.string.default_music):obj.getFilePath();
    }

    @Override
    protected Song getSongByItem(TabFileItem obj) {
        return null;
    }

    @Override
    protected int showRightRes() {
        return R.drawable.icon_listmain_rightangle;
    }

    @Override
    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {

    }
}
