/*
 * Shows one cover-flow page for a queue entry on the list screen, with a play icon drawn over the
 * cover. onCreateView posts CoverFlowLoadSongRunnable to mHandler. That runnable picks a
 * SongLoader from OpenerFactory by player flag, looks up the queue id at position and posts
 * MSG_LOAD_SONG_SUCCESS with the song. setCoverPlayShowOrHide shows the play icon only when this
 * page's queue entry is the playing song and play state is not 0. Clicking the cover or the icon
 * toggles playback and may open MainPlayActivity. A receiver on the host activity and the
 * MessageController registration last from onCreate to onDestroy.
 */
package com.telrizo.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.service.MusicServiceClient;
import app.base.SongLoader;
import app.loader.OpenerFactory;
import app.message.MessageController;

/**
 * 列表播放播放覆盖流界面Fragment
 */
public class MyListMainCoverFlowFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyListMainCoverFlowFragment";

    private static final int MSG_LOAD_SONG_FAIL = 0x00010001;
    private static final int MSG_LOAD_SONG_SUCCESS = 0x00010002;
    ImageView iv_listmain_vp_cover;
    private ImageView iv_listmain_vp_play;
    /**
     * Index into the media client's queue. It is copied by CoverFlowLoadSongRunnable in
     * onCreateView and read live by setCoverPlayShowOrHide.
     */
    int position;
    /**
     * Stays null when the host is not a NavigationActivity; loads and clicks then return early.
     */
    private NavigationActivity mActivity;
    CoverFlowLoadSongRunnable mLoadSongRunnable;
    DrawableRequestBuilder<Object> requestBuilder;

    /**
     * Registered on the host activity in onCreate for the player broadcast and the cover-update
     * action.
     */
    private BroadcastReceiver mReceiver = new CoverFlowReceiver(this);
    /**
     * Created when the field is initialised and set to null in onDestroy. Code that posts to it
     * checks for null first.
     */
    Handler mHandler = new CoverFlowHandler(this);

    public MyListMainCoverFlowFragment() {
        super();
    }

    private void initViews(View view) {
        iv_listmain_vp_cover = view.findViewById(R.id.iv_listmain_vp_cover);
        iv_listmain_vp_play = view.findViewById(R.id.iv_listmain_vp_play);
        iv_listmain_vp_cover.setOnClickListener(this);
        iv_listmain_vp_play.setOnClickListener(this);
    }

    /**
     * Unlike the failure path in CoverFlowLoadSongRunnable, every bad state here returns without
     * posting, so the handler receives no message. For example, queue length 0 with position 0
     * returns silently.
     */
    private void loadSongByPosition(int position) {
        if (mActivity == null) {
            return;
        }
        MusicServiceClient mediaPlayerManager = mActivity.getMediaPlayerManager();
        if (mediaPlayerManager == null || mediaPlayerManager.getQueue() == null) {
            return;
        }
        int size = mediaPlayerManager.getQueue().length;
        if (position < 0 || position >= size) {
            return;
        }
        Song song = null;
        SongLoader songLoader = null;
        int playerFlag = mediaPlayerManager.getPlayerFlag();
        Long queueId = mediaPlayerManager.getQueue()[position];
        // Maps the player flag to an opener kind. Flag 4 gives kind 3 with the folder list, 16
        // gives kind 4 with the folder list, 5 or 6 give kind 1, and 7 or 11 give kind 2. Any
        // other flag gives kind 0.
        if (playerFlag == 4) {
            songLoader = OpenerFactory.createOpener(mActivity, 3, mediaPlayerManager.getFolderMusicList());
        } else if (playerFlag == 16) {
            songLoader = OpenerFactory.createOpener(mActivity, 4, mediaPlayerManager.getFolderMusicList());
        } else if (playerFlag == 5 || playerFlag == 6) {
            songLoader = OpenerFactory.createOpener(mActivity, 1, null);
        } else if (playerFlag == 7 || playerFlag == 11) {
            songLoader = OpenerFactory.createOpener(mActivity, 2, null);
        } else {
            songLoader = OpenerFactory.createOpener(mActivity, 0, null);
        }
        if (songLoader!=null)
            song = songLoader.findSongById(queueId);
        // mHandler may already be null if onDestroy ran before this posted load executed.
        if (mHandler != null)
            mHandler.obtainMessage(MSG_LOAD_SONG_SUCCESS, -1, -1, song).sendToTarget();

    }

    /**
     * Hides the play icon unless the page is in range, a song is playing, and the queue id at
     * position equals the playing song's id. When those hold, the icon shows for any play state
     * except 0.
     */
    final void setCoverPlayShowOrHide() {
        if (mActivity == null || iv_listmain_vp_play == null) {
            return;
        }
        if (mActivity.getMediaPlayerManager() == null || mActivity.getMediaPlayerManager().getPlayingSong() == null) {
            iv_listmain_vp_play.setVisibility(View.GONE);
            return;
        }
        if (mActivity.getMediaPlayerManager() == null || mActivity.getMediaPlayerManager().getQueue() == null || mActivity.getMediaPlayerManager().getQueue().length <= 0) {
            iv_listmain_vp_play.setVisibility(View.GONE);
            return;
        }
        if (position < 0 || position >= mActivity.getMediaPlayerManager().getQueue().length) {
            iv_listmain_vp_play.setVisibility(View.GONE);
            return;
        }
        if (mActivity.getMediaPlayerManager().getPlayingSong() == null) {
            iv_listmain_vp_play.setVisibility(View.GONE);
            return;
        }
        Long playingSongId = mActivity.getMediaPlayerManager().getQueue()[position];
        Long id = mActivity.getMediaPlayerManager().getPlayingSong().getId();
        // Compares the primitive values because == on two Long objects tests identity. Two
        // distinct Long objects holding 500 would compare unequal by reference.
        if (playingSongId.longValue() == id.longValue()) {
            if (mActivity.getMediaPlayerManager().getPlayState() == 0) {
                if (iv_listmain_vp_play != null) {
                    iv_listmain_vp_play.setVisibility(View.GONE);
                }
            } else {
                iv_listmain_vp_play.setVisibility(View.VISIBLE);
            }
        } else {
            iv_listmain_vp_play.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onCreate, before any view exists.
     */
    protected void initGlideLoader() {
        requestBuilder = GlideUtils.defaultRequest(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mActivity = (NavigationActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();

        }
    }

    /**
     * The play state is read before playOrPause toggles it. MainPlayActivity opens only when that
     * earlier state is not 0 and the autoplaymain setting is true, and playback toggles in every
     * case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_listmain_vp_cover:
            case R.id.iv_listmain_vp_play:
                if (mActivity == null) {
                    return;
                }
                int playstate = mActivity.getMediaPlayerManager().getPlayState();
                // Same key that SettingCheckedChangeListener writes for the st_auto_playmain
                // switch.
                boolean autoplaymain = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.autoplaymain");
                if (playstate != 0 && autoplaymain) {
                    mActivity.startActivity(new Intent(mActivity, MainPlayActivity.class));
                }
                mActivity.getMediaPlayerManager().playOrPause();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telrizo.musicalone.player.brocast");
        intentFilter.addAction("com.telrizo.music.action_update_cover");
        // Registered on the activity itself, so onDestroy needs getActivity to still return it
        // when unregistering.
        getActivity().registerReceiver(mReceiver, intentFilter);
        initGlideLoader();
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listmain_vp_item, null);
        initViews(view);
        // Drops any earlier pending runnable when the view is created again.
        mHandler.removeCallbacks(mLoadSongRunnable);
        mLoadSongRunnable = new CoverFlowLoadSongRunnable(position);
        // Posted so the lookup runs after the view is returned.
        mHandler.post(mLoadSongRunnable);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before the handler is cleared, so a late broadcast cannot reach a handler
        // that has just been set to null.
        getActivity().unregisterReceiver(mReceiver);
        MessageController.getInstance().unregisterHandler(TAG);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the icon each time the page resumes, because the playing song or play state
        // may have changed while it was hidden.
        setCoverPlayShowOrHide();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Copies position at construction. The value -1 posts MSG_LOAD_SONG_FAIL instead of loading.
     */
    class CoverFlowLoadSongRunnable implements Runnable{
        private int position = -1;

        public CoverFlowLoadSongRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            if (position == -1) {
                mHandler.obtainMessage(MSG_LOAD_SONG_FAIL).sendToTarget();
                return;
            }
            loadSongByPosition(position);
        }
    }

}
