/*
 * RecyclerView adapter for a list of cover images with single selection. Each row loads its cover
 * URL through Glide, center-cropped with rounded corners, and shows a check mark when its Cover is
 * flagged checked. onItemClick moves the checked flag to the chosen index, and getSelectCover
 * returns that cover. Clicks and long clicks on a row are forwarded, with the row's adapter
 * position, to the listener set by setmOnItemClickListener.
 */
package com.telrizo.lyricscovermodule.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.music.glide.RoundedCornerTransformation;

import java.util.List;

public class CoverAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private List<Cover> covers;
    private Context mContext;
    private int layoutId;
    protected OnItemClickListener mOnItemClickListener;
    /**
     * Index of the selected cover, or -1 when nothing is selected; it is reset to -1 whenever the
     * list is replaced.
     */
    private int selectPos = -1;

    public CoverAdapter(Context context, List<Cover> datas, int layoutId){
        this.mContext = context;
        this.covers = datas;
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.createViewHolder(mContext,parent,layoutId);
        setListener(parent,holder);
        return holder ;
    }

    @Override
    public int getItemCount() {
        return covers.size();
    }

    public Cover getSelectCover(){
        // Returns null when the list is missing, empty, or no cover has been chosen.
        if(covers != null && covers.size()!=0 && selectPos!= -1){
            return covers.get(selectPos);
        }else{
            return null;
        }
    }

    /**
     * Moves the selection to mSelected. For example, with selectPos 2, calling onItemClick(5)
     * unchecks cover 2, checks cover 5 and rebinds only those two rows. Passing the index that is
     * already selected does nothing.
     */
    public void onItemClick(int mSelected) {
        if(selectPos == mSelected){
            return;
        }
        if(selectPos == -1) {
            selectPos = mSelected;
            covers.get(mSelected).setChecked(true);
            notifyItemChanged(mSelected);
        }else{
            int lastPos = selectPos;
            selectPos = mSelected;
            covers.get(lastPos).setChecked(false);
            notifyItemChanged(lastPos);
            covers.get(mSelected).setChecked(true);
            notifyItemChanged(mSelected);
        }
    }

    public void setCovers(List<Cover> covers){
        this.covers = covers;
        // The old index may not exist in the new list, so the selection is cleared before the full
        // refresh.
        selectPos = -1;
        notifyDataSetChanged();
    }

    protected void setListener(final ViewGroup parent, final CommonViewHolder viewHolder) {
        // Listeners are attached once per created holder and read the position only when a click
        // happens, so recycled rows report their current index.
        viewHolder.getConvertView().setOnClickListener(new CoverClickListener(this, viewHolder));
        viewHolder.getConvertView().setOnLongClickListener(new CoverLongClickListener(this, viewHolder));
    }

    public void setmOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        Cover model = covers.get(position);
        ImageView cover = holder.getView(R.id.iv_cover);
        Glide.with(mContext)
                .load(model.getCoverUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new CenterCrop(mContext), new RoundedCornerTransformation(mContext,4))
                .into(cover);
        if(model.isChecked()){
            holder.setVisiable(R.id.cb_checked,true);
        }else{
            holder.setVisiable(R.id.cb_checked,false);
        }
    }
}
