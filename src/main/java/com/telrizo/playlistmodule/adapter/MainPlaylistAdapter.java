/*
 * Binds the main screen's playlist rows, each showing a cover, a name and a more button. The row
 * whose playlist is currently playing is tinted and shows an animated indicator that runs only
 * while the playback state is 0. Clicks go through ItemClickListener and ItemButtonClickListener,
 * which read the package-private mOnItemClickListener and the holder's live position. notfiyData
 * replaces the whole list. The playlist with id 0 is treated as favourites: it loses its more
 * button and takes a localized name.
 */
package com.telrizo.playlistmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.PlayListManager;

import java.util.List;

public class MainPlaylistAdapter extends RecyclerView.Adapter<MainPlaylistAdapter.ItemViewHolder> {
    private List<PlayList> lists;
    private List<ExtraListSong>extraListSongs;
    private Context mContext;
    private MusicServiceClient mediaPlayerManager;
    private DrawableRequestBuilder requestBuilder;
    /**
     * Package-private so the two click listener classes can read it when a click happens; while it
     * is null, clicks are ignored.
     */
    OnItemClickListener2 mOnItemClickListener;
    public MainPlaylistAdapter(MusicServiceClient mediaPlayerManager, Context mContext,List<PlayList> lists) {
        this.mediaPlayerManager = mediaPlayerManager;
        this.mContext = mContext;
        this.lists=lists;
        initRequestBuilder();
    }

    /**
     * Casts the view's current drawable to AnimationDrawable, so it must be called after
     * setImageResource has set an animation list. Returns null when the view is missing or the
     * state is -1, and callers check for null before start or stop.
     */
    private AnimationDrawable getDrawAnim(ImageView imageView, int playState) {
        if (imageView == null || playState == -1) {
            return null;
        }
        return (AnimationDrawable) imageView.getDrawable();
    }
    private void initRequestBuilder() {
        requestBuilder = GlideUtils.defaultRequest(this.mContext);
    }
    private void setItemButtonClickListener(View moreButton, MainPlaylistAdapter.ItemViewHolder holder) {
        moreButton.setOnClickListener(new ItemButtonClickListener(this, holder));
    }
    private void setItemCLickListener(View view, MainPlaylistAdapter.ItemViewHolder holder) {
        view.setOnClickListener(new ItemClickListener(this, holder));
    }
    @Override
    public int getItemCount() {
        // Reads lists directly, so the list given to the constructor or to notfiyData must not be
        // null.
        return lists.size();
    }

    public void notfiyData(List<PlayList> playLists){
        this.lists= playLists;
        notifyDataSetChanged();
    }
    public void notifyCoverSong(List<ExtraListSong> extraListSongs){
        this.extraListSongs=extraListSongs;
        notifyDataSetChanged();

    }
  public  interface OnItemClickListener2 {
     void onitemClick(View view ,int position );
     void onitemButtonClick(View view ,int position);
    }

    public void setonItemclickListener(OnItemClickListener2 onItemClickListener2){
        this.mOnItemClickListener=onItemClickListener2;
    }

    @Override
    public void onBindViewHolder(@NonNull MainPlaylistAdapter.ItemViewHolder holder, int position) {
       //判断是否可以加载歌单列表最后右侧的三个点
        if (lists.get(position).getId().equals(0L)){
            // Both branches set visibility because holders are recycled; a holder last bound to
            // favourites would otherwise keep the button hidden.
            holder.moreButton.setVisibility(View.GONE);
        }else {
            holder.moreButton.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadInto(requestBuilder, holder.cover, lists.get(position));
        if (lists.get(position).getId().equals(0L)){
            holder.name.setText(mContext.getString(R.string.mymusic_favorite));
        }else {
            holder.name.setText(lists.get(position).getPlaylist_name());
        }
        int playState = -1;
        // With no service client the state is taken as 2, which is not 0, so a matching row's
        // animation is stopped rather than started.
        if (mediaPlayerManager!=null){
            playState=mediaPlayerManager.getPlayState();
        }else {
            playState=2;
        }
        // 6: favourites list flag, 5: other list flag
        boolean isSamePlayList = PlayListManager.getInstant().isSamePlayingListFlag(
                lists.get(position).getId().equals(0L) ?
                        6
                        : 5, holder.name.getText().toString());
        // The match uses the name text set just above, so for favourites it compares the localized
        // string; if the name were set after this check, a recycled holder would compare its
        // previous row's text.
        if (isSamePlayList) {
            holder.animView.setVisibility(View.VISIBLE);

            // The resource is set before getDrawAnim reads the drawable, so the cast finds the
            // animation list.
            holder.animView.setImageResource(R.drawable.anim_list_curplay);
            holder.name.setTextColor(Color.parseColor("#EF4376"));
            AnimationDrawable animationDrawable=getDrawAnim(holder.animView,playState);
            if (playState == 0) {
                if (animationDrawable != null)
                    animationDrawable.start();
            } else {
                if (animationDrawable != null)
                    animationDrawable.stop();
            }
        } else {
            // Resets the colour and hides the indicator so that a recycled holder that last showed
            // the playing row does not keep the highlight.
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.animView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public MainPlaylistAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_main_playlist, parent, false);
        MainPlaylistAdapter.ItemViewHolder holder =new  MainPlaylistAdapter.ItemViewHolder(v);
        // Listeners are attached once per holder, not in onBindViewHolder; they look up the
        // position when clicked, so rebinding does not have to replace them.
        setItemCLickListener(v, holder);
        setItemButtonClickListener(holder.moreButton, holder);
        return holder;
    }
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView name;
        private final ImageButton moreButton;
        private final ImageView animView;

        public ItemViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_item_cover);
            name = view.findViewById(R.id.tv_item_name);
            moreButton = view.findViewById(R.id.iv_item_more);
            animView = view.findViewById(R.id.iv_item_anim);
        }
    }
}
