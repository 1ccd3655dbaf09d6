/*
 * Header above the main song list, made of a page strip with one page per song id, the playing
 * song's title and artist, and a no-music panel whose button opens the scan screen. The host feeds
 * it through notifySongIDSChange, notifyPlaySongChange and notifyPosChange. It learns of swipes
 * through PageSelectListener. Code and page selection both write the pager position to vp_curPos,
 * and it is reported to the listener once scrolling stops. setMediaPlayerManager must come before
 * the first notifySongIDSChange so that the adapter is built with the client.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.activity.ScanActivity;
import com.telrizo.music.adapter.MyListMainVPFreshAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MusicServiceClient;

import java.util.ArrayList;
import java.util.List;

public class ListMainHeaderView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener{
    private static final String TAG = ListMainHeaderView.class.getSimpleName();

    private Context mContext;
    private MusicServiceClient mediaPlayerManager;
    private PageSelectListener myPagerPageChange;

    private RelativeLayout rl_listmain_vp;
    private ViewPagerTransform vp_listmain;
    private TextView tv_listmain_header_song_name;
    private TextView tv_listmain_header_artist;
    private RelativeLayout rl_listmain_header_no_data;//无歌显示的布局
    private Button btn_listmain_scanmusic;//扫描音乐
    private View mRootView;

    private List<Fragment> fragments;
    /**
     * Stays -1 until a position is set from code or a page is selected.
     */
    private int vp_curPos = -1; //当前ViewPager的position


    private Long[] songIDS;
    private MyListMainVPFreshAdapter myListMainVPFreshAdapter;

    public ListMainHeaderView(Context context) {
        this(context,null);
    }

    public ListMainHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListMainHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // With attachToRoot true, inflate returns this view itself, so lookups through mRootView
        // search this layout's own inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.listmain_header,this,true);
        initView();
    }

    private void initView() {
        rl_listmain_vp = mRootView.findViewById(R.id.rl_listmain_vp);
        vp_listmain = mRootView.findViewById(R.id.vp_listmain);
        tv_listmain_header_song_name = mRootView.findViewById(R.id.tv_listmain_header_song_name);
        tv_listmain_header_artist = mRootView.findViewById(R.id.tv_listmain_header_artist);
        rl_listmain_header_no_data = mRootView.findViewById(R.id.rl_listmain_header_no_data);
        btn_listmain_scanmusic = mRootView.findViewById(R.id.btn_listmain_scanmusic);
        btn_listmain_scanmusic.setOnClickListener(this);
        vp_listmain.setOnPageChangeListener(this);
    }

    //显示无音乐界面
    private void setNodataVisiable(boolean isShowNodata){
        // The two panels are always switched together, so exactly one of them is showing.
        rl_listmain_header_no_data.setVisibility(isShowNodata? VISIBLE : GONE);
        rl_listmain_vp.setVisibility(isShowNodata? GONE: VISIBLE);
    }

    private Song playingSong = null;
    /**
     * A null song puts the default text in both fields and clears the title's selected state. A
     * TextView only runs a marquee while selected, and only when its layout asks for marquee
     * ellipsizing.
     */
    public void notifyPlaySongChange(Song ps){
        if (ps == null) {
            tv_listmain_header_song_name.setText(mContext.getString(R.string.default_music));
            tv_listmain_header_artist.setText(mContext.getString(R.string.default_music));
            tv_listmain_header_song_name.setSelected(false);
        }else {
            tv_listmain_header_song_name.setText(ps.getSong_name());
            tv_listmain_header_artist.setText(ps.getSong_artist_name());
            tv_listmain_header_song_name.setSelected(true);
        }
    }

    public void notifyPosChange(int pos ,boolean smooth){
        // Stored before the move, so it is the value the next idle scroll state reports.
        this.vp_curPos = pos;
        if (smooth) {
            vp_listmain.setCurrentItem(pos,true);
        }else {
            vp_listmain.setCurrentItem(pos);
        }
    }


    /**
     * A null or empty array only switches to the no-music panel and leaves the adapter and pages
     * as they were. Otherwise the adapter is built once, with this FragmentManager and the current
     * media client. Later calls only swap its id array, so a different FragmentManager passed
     * later is not used.
     */
    public void notifySongIDSChange(FragmentManager fragmentManager ,Long[] songIDS){
        this.songIDS = songIDS;
        if (songIDS != null && songIDS.length > 0) {
            if (fragments == null) {
                fragments = new ArrayList<>();
            }else {
                fragments.clear();
            }
            if(myListMainVPFreshAdapter == null){
                myListMainVPFreshAdapter = new MyListMainVPFreshAdapter(fragmentManager,songIDS,mediaPlayerManager);
            }else{
                myListMainVPFreshAdapter.setmDataList(songIDS);
            }
            // A limit of 2 keeps two pages on each side: at position 5, pages 3 to 7 stay alive,
            // five at most.
            vp_listmain.setOffscreenPageLimit(2);// 缓存当前界面的左右界面
            vp_listmain.setPageMargin(10);
            // Setting the adapter again makes the pager drop its pages and rebuild them from the
            // new ids.
            vp_listmain.setAdapter(myListMainVPFreshAdapter);

            setNodataVisiable(false);
        }else {
            setNodataVisiable(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_listmain_scanmusic) {
            mContext.startActivity(new Intent(mContext, ScanActivity.class));
        }
    }


    /**
     * ViewPager更改监听的接口
     */
    public interface PageSelectListener {
        public void select(int position);
    }

    public void setMyPagerPageChange(PageSelectListener myPagerPageChange) {
        this.myPagerPageChange = myPagerPageChange;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        //选中页面的监听
        Log.i(TAG, "onPageSelected: i = " + i);
        vp_curPos = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        //页面滑动状态的监听
        switch (i) {
            // Only the settle to idle is reported, once per finished swipe or animated move, not
            // each page passed on the way.
            case ViewPager.SCROLL_STATE_IDLE:
                //切换界面结束
                Log.e(TAG, "onPageScrollStateChanged SCROLL_STATE_IDLE vp_curPos = " + vp_curPos);

                // The listener must be set before the first scroll ends, since it is called here
                // without a null check.
                myPagerPageChange.select(vp_curPos);
                break;
        }
    }

    /**
     * Read only when notifySongIDSChange first creates the adapter; later changes do not reach an
     * existing adapter.
     */
    public void setMediaPlayerManager(MusicServiceClient mediaPlayerManager) {
        this.mediaPlayerManager = mediaPlayerManager;
    }
}
