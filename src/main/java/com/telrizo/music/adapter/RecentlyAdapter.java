/*
 * RecyclerView adapter for the recently played list. Each row shows a record's cover, song name
 * and artist name, and a row matching the playing song gets an animated icon and different text
 * colors. The list and the playing state are pushed in by setters that refresh every row. Binding
 * compares each record to the playing song by file path and track. The constructor builds the
 * Glide request used for covers and attaches a scroll listener that pauses those requests while
 * the list settles.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.fragment.RecentlyFrament;
import com.telrizo.music.image2.GlideUtils;

import java.util.List;
import java.util.Objects;

public class RecentlyAdapter extends RecyclerView.Adapter<RecentlyAdapter.ViewHolder> {

    private static final boolean DEBUG = false;
    private static final String TAG = RecentlyAdapter.class.getSimpleName();
    /**
     * Built once in initGlideLoader and reused for every cover load.
     */
    private DrawableRequestBuilder<Object> requestBuilder;
    public RecentlyFrament.OnItemClickListener2 mOnItemClickListener;
    private LayoutInflater mInflater;
    Context mContext;
    /**
     * Kept apart from mContext so the scroll listener can check whether the activity is destroyed
     * before calling Glide.
     */
    NavigationActivity activity;
    private List<RecordSong> mRecordSongList;
    /**
     * Together with playState, decides which row is highlighted; a null song or a state of -1
     * means no row is highlighted.
     */
    private Song playingSong=null;
    private int playState=-1;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    RecyclerView.OnScrollListener scrollChangeListener = new RecentlyScrollListener(this);


    public RecentlyAdapter(NavigationActivity activity, RecentlyFrament.OnItemClickListener2 onItemClickListener2, RecyclerView recyclerView) {
        this.mContext = activity;
        this.activity = activity;
        mOnItemClickListener = onItemClickListener2;
        initGlideLoader();
        mInflater = LayoutInflater.from(mContext);
        recyclerView.setOnScrollListener(scrollChangeListener);
    }

    /**
     * Returns the icon's drawable cast to AnimationDrawable, or null when the view is missing or
     * the state is -1; the cast relies on the animation resource having just been set on the view.
     */
    private AnimationDrawable getDrawAnim(ImageView view, int state) {
        return (view != null && state != -1) ? (AnimationDrawable) view.getDrawable() : null;
    }

    /**
     * Loads the record's cover through the shared request; any exception, including an
     * out-of-range position, is printed and the image is left as it was.
     */
    private void loadCover(ImageView iv,int position) {
        try {
            RecordSong item = mRecordSongList.get(position);
            requestBuilder.load(item).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return mRecordSongList!=null?mRecordSongList.size():0;
    }

    public void initGlideLoader() {
        requestBuilder = GlideUtils.defaultRequest(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.recently_item, parent, false);
        return new ViewHolder(itemView, mOnItemClickListener);
    }
    /**
     * Updates only the playing song and state, then rebinds every row so the marker moves to the
     * new row.
     */
    public void setPlayingSong(Song playingSong,int playState){
        this.playingSong=playingSong;
        this.playState=playState;
        this.notifyDataSetChanged();
    }

    public void setRecordSongList(List<RecordSong> mRecordSongList,Song playingSong,int playState) {
        this.mRecordSongList = mRecordSongList;
        this.playingSong=playingSong;
        this.playState=playState;
        this.notifyDataSetChanged();
    }

    public void setmRecordSongList(List<RecordSong> mRecordSongList) {
        this.mRecordSongList = mRecordSongList;
        this.notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(mRecordSongList == null || position >= mRecordSongList.size()){return;}
        loadCover(holder.iv_cover,position);
        RecordSong item = mRecordSongList.get(position);
        holder.tv_songName.setText(item.getSongName());
        holder.tv_artistName.setText(item.getArtistName());

        if(playingSong!=null&&playState!=-1){
            String grid=playingSong.getSong_file_path();
            int gridTrack=playingSong.getSong_track();
            String git=item.getSongPath();
            int gitTrack=item.getTrack();
            // A record matches only when both file path and track equal the playing song's, so
            // tracks sharing one file are told apart: path A with track 2 does not match path A
            // with track 3.
            boolean flag = grid.equals(git) && gridTrack == gitTrack;
            // A record also counts as playing while the requester is busy and its id equals the
            // playing song's id, compared null-safely.
            boolean isRequesting = BLinkerControlImpl.getInstant().isRequesting() && Objects.equals(item.getId(),playingSong.getId());
            if(flag || isRequesting){
                holder.iv_anim.setVisibility(View.VISIBLE);
                holder.iv_anim.setImageResource(R.drawable.anim_list_curplay);
                AnimationDrawable tempAnim = getDrawAnim(holder.iv_anim,playState);
                // State 0 runs the animation; any other state stops it.
                if(playState==0){
                    if(tempAnim!=null){
                        tempAnim.start();
                    }
                }else{
                    if(tempAnim!=null){
                        tempAnim.stop();
                    }
                }
                holder.tv_songName.setTextColor(Color.parseColor("#EF4376"));
                holder.tv_artistName.setTextColor(Color.parseColor("#EF4376"));
            }else{
                // Rows are recycled, so non-matching rows must clear the icon and the colors left
                // by an earlier highlight.
                holder.iv_anim.setVisibility(View.GONE);
                holder.tv_songName.setTextColor(Color.parseColor("#ffffff"));
                holder.tv_artistName.setTextColor(Color.parseColor("#a6a6a6"));
            }
        }else{
            holder.iv_anim.setVisibility(View.GONE);
            holder.tv_songName.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_artistName.setTextColor(Color.parseColor("#a6a6a6"));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecentlyFrament.OnItemClickListener2 onItemClickListener;
        ImageView iv_cover;
        ImageView iv_anim;
        TextView tv_songName;
        TextView tv_artistName;
        public ViewHolder(View itemView, RecentlyFrament.OnItemClickListener2 onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_anim = itemView.findViewById(R.id.iv_anim);
            tv_songName = itemView.findViewById(R.id.tv_songName);
            tv_artistName = itemView.findViewById(R.id.tv_artistName);

        }
        @Override
        public void onClick(View v) {
            if (null != onItemClickListener) {
                // The position is read at click time, so it reflects moves since binding; it can
                // be NO_POSITION (-1) during a layout change.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
