/*
 * Shows the cover for one entry of the playback queue as a page of the main play screen. When the
 * view is created, a LoadSongRunnable is posted to mHandler. It turns the queue id at position
 * into a Song through OpenerFactory and posts MSG_LOAD_SONG_SUCCESS or MSG_LOAD_SONG_FAIL back to
 * the same handler. Covers come from the shared Glide requestBuilder, or, while BLinkerControlImpl
 * reports a request in progress, from a PlayingCoverRequestRunnable on a single-thread executor.
 * onCreate registers mHandler with MessageController and a local download receiver, and onDestroy
 * undoes both, clears pending messages and shuts the executor down.
 */
package com.telrizo.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.glide.GlideRequestListener;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.view.NiceImageView;
import app.loader.OpenerFactory;
import app.message.MessageController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放主界面的Fragment
 */
public class MainPlayFragment extends Fragment {
    private static final boolean DEBUG = false;
    private static final String TAG = "MainPlayFragment";
    private static final int MSG_BLINKER_LOAD_BITMAP_SUCCESS = 0x00010004;
    private static final int MSG_BLINKER_LOAD_BITMAP_FAIL = 0x00010005;

    private static final int MSG_CHANGE_COVER = 0x00010001;
    private static final int MSG_LOAD_SONG_FAIL = 0x00010002;
    private static final int MSG_LOAD_SONG_SUCCESS = 0x00010003;
    private static final int MSG_LOAD_DLNA_SUCCESS = 0x00010005;

    /**
     * Queue index this page shows. The value -1 means unset, and then LoadSongRunnable posts a
     * failure instead of loading. It must be set through setPosition before onCreateView, because
     * the runnable copies it at that moment.
     */
    private int position = -1;
    /**
     * Built in the constructor and registered with MessageController under TAG in onCreate.
     * onDestroy sets it to null, so anything that still posts to it afterwards would fail.
     */
    protected Handler mHandler;
    MainPlayActivity mActivity;
    NiceImageView iv_playmain_vpitem;
    RelativeLayout rl_playmain_bg;
    /**
     * Glide builder configured once in initGlideLoader from onCreate. loadCover reuses it, so
     * loadCover depends on onCreate having already run.
     */
    DrawableRequestBuilder<Object> requestBuilder;
    protected View view;
    private LoadSongRunnable mLoadSongRunnable;
    /**
     * isVisible mirrors the latest setUserVisibleHint value. While needReloadCover is true, each
     * hint that makes the page visible reloads the playing song's cover.
     */
    boolean isVisible = false, needReloadCover = false;

    /**
     * 播放主界面的回调接口
     */
    public interface MainPlayCallback {
    }

    protected SharedPreferences sp;
    /**
     * A single worker thread, so blinker cover requests run one at a time in submission order.
     * After shutdown in onDestroy, a further execute call is rejected with
     * RejectedExecutionException.
     */
    private ExecutorService singleThreadExecutor;
    /**
     * Last Song produced by loadSongByPosition. It can be null when the loader finds nothing,
     * because that case is still reported as success.
     */
    Song targetSong = null;

    public MainPlayFragment() {
        super();
        mHandler = new MainPlayHandler(this);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Registered through LocalBroadcastManager for com.telrizo.downloadFinish in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new DownloadFinishReceiver(this);

    /**
     * Checks the blinker request state again at call time. While a request is running, the fetch
     * is handed to the executor; otherwise the view gets the default wallpaper drawable at once.
     */
    private void loadBlinkerAlbumCover(final NiceImageView iv_playmain_vpitem) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            Runnable runnable = new PlayingCoverRequestRunnable(this, iv_playmain_vpitem);
            singleThreadExecutor.execute(runnable);
        } else {
            iv_playmain_vpitem.setImageDrawable(WallpaperUtils.getDefaultDrawable());
        }
    }

    /**
     * Loads coverPath directly, without the shared builder. It shows the default drawable on
     * error, and RESULT caches only the final transformed image on disk.
     */
    final void loadDlnaCover(NiceImageView iv_playmain_vpitem, String coverPath) {
        Drawable bgDrawable = WallpaperUtils.getDefaultDrawable();
        Glide.with(this)
                .load(coverPath)
                .error(bgDrawable)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(iv_playmain_vpitem);
    }

    /**
     * Runs on mHandler's thread, because LoadSongRunnable is posted there. Each bad state (no
     * activity, no client or queue, index out of range) posts MSG_LOAD_SONG_FAIL and stops. For
     * example, with a queue of length 3, position 3 fails and position 2 loads.
     */
    private void loadSongByPosition(int position) {
        if (mActivity == null) {
            mHandler.obtainMessage(MSG_LOAD_SONG_FAIL).sendToTarget();
            return;
        }
        MusicServiceClient mediaPlayerManager = mActivity.getMediaPlayerManager();
        if (mediaPlayerManager == null || mediaPlayerManager.getQueue() == null) {
            mHandler.obtainMessage(MSG_LOAD_SONG_FAIL).sendToTarget();
            return;
        }
        int size = mediaPlayerManager.getQueue().length;
        if (position < 0 || position >= size) {
            mHandler.obtainMessage(MSG_LOAD_SONG_FAIL).sendToTarget();
            return;
        }
        int playerFlag = mediaPlayerManager.getPlayerFlag();
        Long queueId = mediaPlayerManager.getQueue()[position];
        // The player flag and the folder list decide how OpenerFactory resolves the id. A null
        // result is still sent as MSG_LOAD_SONG_SUCCESS with the song in obj.
        Song song = OpenerFactory.loadSongById(mActivity, queueId, playerFlag,mediaPlayerManager.getFolderMusicList());
        targetSong=song;
        mHandler.obtainMessage(MSG_LOAD_SONG_SUCCESS, -1, -1, song).sendToTarget();
    }

    protected void initGlideLoader() {
        Drawable bgDrawable = WallpaperUtils.getDefaultDrawable();
        requestBuilder=Glide.with(this).from(Object.class).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(bgDrawable)
                .listener(new GlideRequestListener());
    }

    /**
     * The song object is passed as the Glide model as it is.
     */
    protected void loadCover(NiceImageView iv_playmain_vpitem, Object song) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            loadBlinkerAlbumCover(iv_playmain_vpitem);
        } else {
            // Each load gets a new MainPlayCoverListener bound to this view, so results are
            // reported against the right ImageView.
            requestBuilder.load(song).dontAnimate()
                    .listener(new MainPlayCoverListener(this, iv_playmain_vpitem))
                    .into(iv_playmain_vpitem);
        }
    }

    /**
     * Keeps its own copy of position, so a later setPosition call does not change a load that is
     * already pending.
     */
    private class LoadSongRunnable implements Runnable {
        private int position = -1;

        public LoadSongRunnable(int position) {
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

    /**
     * If the host is not a MainPlayActivity, the cast fails and mActivity stays null, so every
     * later song load posts MSG_LOAD_SONG_FAIL.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mActivity = (MainPlayActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telrizo.music.albumcoverchange");
        initGlideLoader();

        MessageController.getInstance().registerHandler(TAG, mHandler);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telrizo.downloadFinish");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mainplay_viewpager_item, null);
        view.setOnClickListener(new MainPlayClickListener(this));
        iv_playmain_vpitem = view.findViewById(R.id.iv_playmain_vpitem);
        rl_playmain_bg = view.findViewById(R.id.rl_playmain_bg);
        rl_playmain_bg.setBackground(null);

        // If the view is created again, this drops the earlier pending runnable so that only one
        // load per view is queued.
        mHandler.removeCallbacks(mLoadSongRunnable);
        mLoadSongRunnable = new LoadSongRunnable(position);
        // Posted rather than run directly, so the load runs after onCreateView has returned the
        // inflated view.
        mHandler.post(mLoadSongRunnable);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so MessageController stops sending to the handler before it is cleared
        // and set to null.
        MessageController.getInstance().unregisterHandler(TAG);
        if (mHandler != null) {
            // A null token removes every pending callback and message, including a queued
            // LoadSongRunnable.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        // Tasks already queued still run, but new ones are refused.
        singleThreadExecutor.shutdown();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        //每次显示被覆盖的歌曲封面
        if (isVisibleToUser && needReloadCover) {
            // Requires mActivity and iv_playmain_vpitem to be set, which means onAttach and
            // onCreateView must already have run when needReloadCover is true.
            loadCover(iv_playmain_vpitem, mActivity.getMediaPlayerManager().getPlayingSong());
        }

    }

}
