/*
 * Bottom-anchored popup of actions for one song. The constructor inflates the layout and routes
 * each action row's click to onClick. onClick hands the clicked view's id to the registered
 * OnItemClickListener2, which decides what to do. setSong must be called before show, because show
 * does nothing while no song is set.
 */
package com.telrizo.music.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.db.bean.Song;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener{

    private Activity activity;
    private View anchorView;
    private OnItemClickListener2 itemClickListener;

    private TextView songNameText;
    private LinearLayout navigationLayout;
    private LinearLayout albumLayout;
    private TextView albumNameText;
    private LinearLayout songInfoLayout;
    private LinearLayout deleteLayout;
    private LinearLayout searchLayout;
    private LinearLayout eqLayout;
    private LinearLayout lyricCoverLayout;


    private Song song;

    public MorePopupWindow(Activity activity,View anchorView) {
        super();
        this.activity = activity;
        this.anchorView = anchorView;

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_mainplay_more_layout, null);
        initViews(view);
        setContentView(view);
        // Full width and content height; together with the bottom gravity in show(), the popup
        // spans the bottom edge.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside touches dismiss the popup. The non-null background drawable matters here, since
        // older platform versions only dismiss on an outside touch when the popup has a
        // background.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popwindow_anim_style);
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The colour is set on the activity's window, not on the popup's own window.
        this.activity.getWindow().setNavigationBarColor(Color.BLACK);//设置虚拟导航栏为黑色
    }

    public void setSong(Song song){
        this.song = song;
    }

    /**
     * Song info is refreshed on every call, so a reused popup shows the song most recently passed
     * to setSong.
     */
    public void show() {
        if (song != null){
            updateSongInfo();
            showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Rechecks the DLNA flag on each refresh so the lyric cover row is shown again after a
     * non-DLNA song follows a DLNA one.
     */
    private void updateSongInfo() {
        if (song != null){
            //初始化信息
            songNameText.setText(song.getSong_name());
            //DLNA歌曲不显示歌词封面入口
            if(song.isDlna()){
                lyricCoverLayout.setVisibility(View.GONE);
            } else {
                lyricCoverLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The popup is not dismissed here and the raw view id is passed on. The listener compares it
     * against ids such as R.id.ll_delete, and with no listener the click is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (itemClickListener != null)
            itemClickListener.onItemClick2(id);
    }

    public interface OnItemClickListener2 {
        void onItemClick2(int id);
    }


    /**
     * Every clickable row, including the vehicle row that is held only locally, shares this as its
     * click listener. songNameText and albumNameText only hold fields and get no listener.
     */
    private void initViews(View view) {
        songNameText = view.findViewById(R.id.tv_songName);
        navigationLayout = view.findViewById(R.id.ll_Go_Navigation);
        navigationLayout.setOnClickListener(this);
        albumLayout = view.findViewById(R.id.ll_album);
        albumLayout.setOnClickListener(this);
        albumNameText = view.findViewById(R.id.tv_albumName);
        songInfoLayout = view.findViewById(R.id.ll_songInfo);
        songInfoLayout.setOnClickListener(this);
        deleteLayout = view.findViewById(R.id.ll_delete);
        deleteLayout.setOnClickListener(this);
        searchLayout = view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        eqLayout = view.findViewById(R.id.ll_eq);
        eqLayout.setOnClickListener(this);
        LinearLayout vehicleLayout = view.findViewById(R.id.ll_vehicle);
        vehicleLayout.setOnClickListener(this);
        lyricCoverLayout = view.findViewById(R.id.ll_lyricCover);
        lyricCoverLayout.setOnClickListener(this);

    }

    /**
     * May be set or replaced at any time before a click; the latest listener receives clicks.
     */
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

}
