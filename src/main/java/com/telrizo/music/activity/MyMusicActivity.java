/*
 * Shows the user's playlists and, once one is opened, the songs inside it, with a bottom bar for
 * the track the media service is playing. The SharedPreferences key "mymusic_justcode" picks the
 * view: 0 or -1 means the playlist list in mPlayList, and 1 means the songs of the playlist named
 * by "mymusic_playlistname", held in extraListSongs. Loading, creating, adding and deleting run on
 * new threads through helper runnables that are given this activity, and a shared progress dialog
 * is shown before most of them; closeProccessDialog dismisses it. Multi-select mode is the
 * isMultChoice flag together with notifyBarChange, notifyBottomModelChange and the adapter's
 * setShowMult, and every way out of the mode resets all of them. While BLinkerControlImpl reports
 * a remote request in progress, several actions go to the BLinker requester instead of the local
 * database.
 */
package com.telrizo.music.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.provider.BLinkerRequester;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.adapter.FiiOAdpater;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.PlayListDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.swipemenulistview.SwipeMenuListView;
import com.telrizo.music.util.CharacterParser;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.music.util.SongFactory;
import com.telrizo.music.util.blur.ModifyDefaultCoverUtils;
import com.telrizo.music.view.CustomDialog2;
import com.telrizo.music.view.RoundImageView;
import com.telrizo.music.view.SongPopupWindow;
import com.umeng.analytics.MobclickAgent;

import app.loader.OpenerFactory;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for adapter row callbacks (play, checkbox, more buttons), the
 * seek bar, the song popup and the BLinker playlist callback, so all of that UI input arrives in
 * the methods below.
 */
public class MyMusicActivity extends AppCompatActivity implements
        View.OnClickListener, FiiOAdpater.OnPlayButtonClick, FiiOAdpater.OnCheckBoxClick,
        FiiOAdpater.OnPopButtonClick,
        SeekBar.OnSeekBarChangeListener,
        PopupWindow.OnDismissListener,
        SongPopupWindow.SongPopupListener,
        BLinkerRequester.BLinkerPlayListCallback {
    private static final boolean DEBUG = true;
    private Toolbar tb_toolbar;
    private ImageButton ib_add_playlist;
    private TextView tv_toolbar_name;
    private CheckBox cb_mymusic;
    private RelativeLayout rl_mymusic;
    private TextView tv_selected;
    private PercentRelativeLayout prl_localmusic_container;
    SwipeMenuListView smlv_mymusic;
    private FrameLayout fl_bottom_layout;
    ProgressBar pb_progress;
    private RelativeLayout rl_bottom_play;
    private RoundImageView ci_bottom_cover;
    private TextView tv_bottom_song_name;
    private TextView tv_bottom_artist_name;
    private ImageButton btn_bottom_play_pause;
    private ImageButton btn_bottom_next;
    private RelativeLayout prl_bottom_multiselect_model;
    private Button btn_bottom_multiselect_model_play;
    private Button btn_bottom_multiselect_model_mylove;
    private Button btn_bottom_multiselect_model_playlist;
    private Button btn_bottom_multiselect_model_delete;
    private Button btn_bottom_multiselect_model_return;
    /**
     * Playlists shown in list mode (justcode 0 or -1); positions from item clicks, swipe menus and
     * onPress index straight into this list.
     */
    List<PlayList> mPlayList;
    /**
     * Songs of the opened playlist in song mode (justcode 1); each entry's select flag is the
     * multi-select state read by getSelectedExtraListSongs, selectAll and onCheck.
     */
    List<ExtraListSong> extraListSongs;
    FiiOAdpater mFiiOAdapter;


    PlayListDbManager playListDBManager;
    ExtraListSongDbManager extraListSongDbManager;
    PlayListManager playListManager;

    private SongQuery songDBManger;
    private MusicScanner musicManager;

    MediaPlayerService.PlayerBinder mMediaPlayerBinder;

    static final String TAG = MyMusicActivity.class.getSimpleName();
    private static final int DELETE_EXTRALISTSONG = 0x1000002;
    SharedPreferences sp_myMusic;
    /**
     * Holds 6, the same display code passed to the adapter in onCreate and checked by onCheck and
     * onPop for song rows.
     */
    int ORDER_MARK_SONGLIST = 6;
    Handler mHandler = new MyMusicMessageHandler(this);

    private BroadcastReceiver mReceiver = new MusicPlayerReceiver(this);
    /**
     * Read from the launching intent, default -1; addselectedSongsToPlaylist starts this same
     * activity with 1 and onAddToPlayList with 0.
     */
    int whatTabToLoad = -1;
    /**
     * True while multi-select is on; plain item clicks are ignored then, and the back key leaves
     * the mode instead of navigating.
     */
    boolean isMultChoice = false;
    Song playingSong;
    /**
     * Built once by showCreateDialog and reused on every later call.
     */
    CommonDialog commonDialog = null;
    private MusicServiceClient.ServiceConnectionListener mConnectionListener = new MediaServiceConnection(this);
    private Drawable defaultDrawable;

    private View.OnClickListener dialogClickListener = new NewPlaylistDialogListener(this);

    private DialogInterface.OnCancelListener dialogCancelListener = new DialogCancelListener2(this);
    MusicServiceClient mediaPlayerManager; //服务代理类  用于绑定服务

    /**
     * Rebuilt on each onStart and used by onPop to show the per-song menu.
     */
    private SongPopupWindow fiiOPopupWindow;

    private ImageView iv_blurView, iv_trans;
    /**
     * Loaded in onCreate with infinite repeat; notifyAnimState starts it on the cover or cancels
     * it.
     */
    private Animation rotateAnim;

    /**
     * Routes the multi-select bottom bar buttons; the return case rebuilds the normal song-mode
     * bar with the same steps as onActivityResult and the back key, so all three must change
     * together.
     */
    private void bottomClick(int buttonId) {
        switch (buttonId) {
            case R.id.btn_bottom_multiselect_model_delete:
                showBottomDeleteDialog();
                break;
            case R.id.btn_bottom_multiselect_model_mylove:
                addSelectSongToMyLove();
                break;
            case R.id.btn_bottom_multiselect_model_play:
                playSelectedItems();
                break;
            case R.id.btn_bottom_multiselect_model_playlist:
                addselectedSongsToPlaylist();
                break;
            case R.id.btn_bottom_multiselect_model_return:
                notifyBarChange(1, null, false);
                notifyBottomModelChange(false);
                selectAll(false);
                mFiiOAdapter.setShowMult(false);
                isMultChoice = false;
                break;
            default:
                break;
        }
    }

    final void changeCheckState(boolean isChecked) {
        cb_mymusic.setChecked(isChecked);
    }

    /**
     * The label names what the next tap does: once the header box is checked it offers
     * deselect-all, otherwise check-all.
     */
    final void changeCheckedText(boolean checkBoxed) {
        if (checkBoxed)
            tv_selected.setText(getString(R.string.localmusic_tv_deselectall));
        else
            tv_selected.setText(getString(R.string.localmusic_tv_checkall));
    }

    /**
     * The checkbox has already toggled by the time the click arrives, so its current state is the
     * wanted one for both the label and the list.
     */
    private void checkBoxOnClick(CheckBox cb) {
        boolean isChecked = cb.isChecked();
        changeCheckedText(isChecked);
        selectAll(isChecked);
    }

    /**
     * 0 empties the song list and 1 the playlist list, both in place; any other code, or a list
     * that is still null, changes nothing.
     */
    private void clearData(int whatJust) {
        if (whatJust == 0) {
            if (extraListSongs != null)
                extraListSongs.clear();
        } else if (whatJust == 1) {
            if (mPlayList != null)
                mPlayList.clear();
        }
    }

    /**
     * Nulling the field after dismiss makes the next showProccessDialog build a new dialog.
     */
    final void closeProccessDialog() {
        if (proccessDialog != null) {
            proccessDialog.dismiss();
            proccessDialog = null;
        }
    }

    /**
     * Removes the given songs from the current playlist through the service client without a
     * prompt; a missing manager, client, list, id or playlist name ends the call silently. The
     * name "favorite" selects list type 6, any other name type 5: songs with row ids 3 and 8 in
     * "favorite" become deleteQuietly(6, [3, 8]).
     */
    final void deleteExtraSongs(List<ExtraListSong> eliss) {
        if (extraListSongDbManager == null)
            return;
        if (eliss == null || eliss.isEmpty())
            return;
        Long[] ids = getExtraListIDS(eliss);
        if (ids == null || ids.length <= 0)
            return;
        if (mediaPlayerManager == null)
            return;
        String playListName = sp_myMusic.getString("mymusic_playlistname", "");
        if (playListName == null || playListName.isEmpty())
            return;
        if (playListName.equals("favorite")) {
            Log.i(TAG, "deleteExtraSongs: delete favorite");
            mediaPlayerManager.deleteQuietly(6, ids);
        } else {
            mediaPlayerManager.deleteQuietly(5, ids);
        }
    }

    /**
     * Does nothing unless songs are loaded; otherwise shows progress and deletes on a background
     * thread.
     */
    final void deleteSelectedItem() {
        if (extraListSongs != null && !extraListSongs.isEmpty()) {
            showProccessDialog();
            new Thread(new MyMusicDeleteTask(this)).start();
        }
    }

    /**
     * menu -1 is a plain row click; any other value is the index of a swipe menu button on the
     * playlist row at position. Plain clicks open a playlist in list mode or play a song in song
     * mode.
     */
    final void forSwipeListOnItemClick(int menu, int position) {
        if (menu == -1) {
            if (isMultChoice) {
                Log.e(TAG, "当前为多选模式");
                return;
            }
            // Plain clicks read the view mode fresh from preferences on each call.
            int mode = sp_myMusic.getInt("mymusic_justcode", -1);
            if (mode == -1 || mode == 0) {
                PlayList playList = mPlayList.get(position);
                Log.e(TAG, "setOnItemClickListener " + playList.toString());
                // During a remote request the playlist's songs are queried on a background thread;
                // locally, id 0 is the favorites list, matching the id getPlayListByPlayListName
                // gives "favorite".
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    showProccessDialog();
                    new Thread(new PlayListQueryRunnable(this, playList)).start();
                } else {
                    showProccessDialog();
                    if (playList.getId() == 0) {
                        getMyLoveSongList();
                    } else {
                        getSongListByPlayListName(playList.getPlaylist_name());
                    }
                }

            } else if (mode == 1) {
                // Tapping the row of the track already playing toggles it; with the autoplay-main
                // setting on and a state other than 0 (which updatePlayPause shows as playing),
                // the player screen opens first.
                boolean isSameSong = onItemClickPlayOrPause(extraListSongs.get(position), mediaPlayerManager.getPlayingSong());
                boolean isAutoPlayMain = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.autoplaymain");
                if (isSameSong) {
                    if (isAutoPlayMain) {
                        if (mediaPlayerManager.getPlayState() != 0) {
                            Intent intent = new Intent(this, MainPlayActivity.class);
                            startActivity(intent);
                        }
                    }
                    mediaPlayerManager.playOrPause();
                } else {
                    String playListName = sp_myMusic.getString("mymusic_playlistname", "");
                    // A different song starts playback of this playlist from position: remotely
                    // with list type 5 and the name, locally via getIDsAndPlay.
                    if (BLinkerControlImpl.getInstant().isRequesting()) {
                        BLinkerControlImpl.getInstant().getbLinkerRequester().play(position, 5, playListName);
                    } else {
                        getIDsAndPlay(position, playListName);
                    }
                }
            }
        } else {
            // Swipe menu 0 adds to a list: remotely, position 0 sends the playing song to
            // favorites and any other row to that playlist by name, then result 0 is returned and
            // this screen closes. Menu 1 runs SongListAddRunnable; other menu indices do nothing.
            PlayList playList = mPlayList.get(position);
            switch (menu) {
                case 0:
                    if (BLinkerControlImpl.getInstant().isRequesting()) {
                        if (position == 0) {
                            BLinkerControlImpl.getInstant().getbLinkerRequester().addPlayingSongToMyLove();
                        } else {
                            BLinkerControlImpl.getInstant().getbLinkerRequester().addPlayingSongToPlayList
                                    (playList.getPlaylist_name());
                        }
                        setResult(0);
                        finish();
                    } else {
                        showProccessDialog();
                        new Thread(new FavoriteAddRunnable(this, playList)).start();
                    }
                    break;
                case 1:
                    showProccessDialog();
                    new Thread(new SongListAddRunnable(this, playList)).start();
                    break;
            }
        }

    }

    /**
     * Copies each song's row id in list order, e.g. three songs with ids 4, 9, 2 give [4, 9, 2]; a
     * null or empty list yields null.
     */
    private Long[] getExtraListIDS(List<ExtraListSong> eliss) {
        if (eliss == null || eliss.isEmpty())
            return null;
        int size = eliss.size();
        Long[] ids = new Long[size];
        for (int i = 0; i < size; i++) {
            ids[i] = eliss.get(i).getId();
        }
        return ids;
    }

    /**
     * Shows progress and loads the playlist's songs on a background thread for playback; a null
     * playlist is only logged.
     */
    private void getExtraListSongsByPlayListToPlay(PlayList playList) {
        if (playList == null) {
            Log.e(TAG, "getSongListByPlayListName param error !");
            return;
        }
        showProccessDialog();
        new Thread(new PlayListSongsLoader(this, playList)).start();
    }

    /**
     * The ids are collected and playback is started on a new thread, away from the UI thread.
     */
    private void getIDsAndPlay(int position, String listname) {
        new Thread(new PlayExtraSongsRunnable(MyMusicActivity.this,listname,position)).start();
    }

    /**
     * The list is cleared in place, or created when still null, before the favorites task fills
     * it.
     */
    private void getMyLoveSongList() {
        if (extraListSongs != null)
            extraListSongs.clear();
        else
            extraListSongs = new ArrayList<>();
        new Thread(new FavoriteSongsTask(this)).start();
    }

    /**
     * Makes sure mPlayList exists, then reloads it on a background thread: remotely through
     * PlayListLoadTask after clearing it, locally through LoadPlayListRunnable.
     */
    final void getPlayList() {
        if (mPlayList == null)
            mPlayList = new ArrayList<>();

        if (BLinkerControlImpl.getInstant().isRequesting()) {
            if (mPlayList != null) {
                mPlayList.clear();
            }
            new Thread(new PlayListLoadTask(this)).start();
        } else {
            new Thread(new LoadPlayListRunnable(this)).start();
        }
    }

    /**
     * Builds a PlayList from just a name, with a sort key from the name's CharacterParser spelling
     * converted by CommonUtil (0 if conversion yields nothing, 900000000 on an exception).
     * "favorite" is overridden to id 0 and key -1. isPlayListExist uses the result as a probe
     * against mPlayList.
     */
    final PlayList getPlayListByPlayListName(String playListName) {
        PlayList playList = new PlayList();
        playList.setPlaylist_name(playListName);
        if (playListName.equals("favorite")) {
            playList.setId(0L);
        }
        try {
            playList.setPlaylist_name_asscll(CommonUtil.convertToInt(CommonUtil
                    .ThreeStringToAscii(CharacterParser.getInstance().getSelling(playListName)), 0));
        } catch (Exception e) {
            playList.setPlaylist_name_asscll(9 * 100000000);
        }
        if (playListName.equals("favorite")) {
            playList.setPlaylist_name_asscll(-1);
        }
        playList.setPlayList_is_selected(false);
        return playList;
    }

    /**
     * Returns a new list, never null, with the selected songs in display order.
     */
    final List<ExtraListSong> getSelectedExtraListSongs() {
        List<ExtraListSong> selectedExtraListSongs = new ArrayList<>();
        if (extraListSongs != null && !extraListSongs.isEmpty()) {
            for (ExtraListSong extraListSong : extraListSongs) {
                if (extraListSong.getSong_is_select()) {
                    selectedExtraListSongs.add(extraListSong);
                }
            }
        }
        return selectedExtraListSongs;
    }

    /**
     * A null or empty name is only logged; otherwise the song list is emptied in place and
     * refilled on a background thread.
     */
    private void getSongListByPlayListName(String playListName) {
        if (playListName == null || playListName.isEmpty()) {
            Log.e(TAG, "getSongListByPlayListName param error !");
            return;
        }
        if (extraListSongs != null) {
            extraListSongs.clear();
        } else {
            extraListSongs = new ArrayList<>();
        }
        new Thread(new PlayListSongsTask(this, playListName)).start();
    }

    /**
     * Attaches the delete swipe menu, its click handler and the row click handler to the list.
     */
    private void initSwipeMenuListView(SwipeMenuListView swipeMenuListView) {
        swipeMenuListView.setMenuCreator(new DeleteMenuCreator(this));
        swipeMenuListView.setOnMenuItemClickListener(new DeleteMenuItemClickListener(this));
        swipeMenuListView.setOnItemClickListener(new MyMusicItemClickListener(this));
    }

    /**
     * The toolbar title is blanked because tv_toolbar_name, set by notifyBarChange, shows the
     * name; the navigation button is handled by MultiChoiceToggleListener.
     */
    private void initToolbar() {
        tb_toolbar = findViewById(R.id.tb_toolbar);
        tb_toolbar.setTitle("");
        tb_toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        ib_add_playlist = findViewById(R.id.ib_add_playlist);
        ib_add_playlist.setOnClickListener(this);
        tv_toolbar_name = findViewById(R.id.tv_toolbar_name);
        rl_mymusic = findViewById(R.id.rl_mymusic);
        cb_mymusic = findViewById(R.id.cb_mymusic);
        cb_mymusic.setOnClickListener(this);
        tv_selected = findViewById(R.id.tv_selected);
        setSupportActionBar(tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new MultiChoiceToggleListener(this));
    }

    private void initViews() {
        prl_localmusic_container = findViewById(R.id.prl_localmusic_container);
        smlv_mymusic = findViewById(R.id.smlv_mymusic);
        // Ten times the default scroll friction makes flings on this list stop sooner.
        smlv_mymusic.setFriction(ViewConfiguration.getScrollFriction() * 10);
        fl_bottom_layout = findViewById(R.id.fl_bottom_layout);
        pb_progress = findViewById(R.id.pb_progress);
        rl_bottom_play = findViewById(R.id.rl_bottom_play);
        ci_bottom_cover = findViewById(R.id.ci_bottom_cover);
        ci_bottom_cover.setOnClickListener(this);
        tv_bottom_song_name = findViewById(R.id.tv_bottom_song_name);
        tv_bottom_song_name.setOnClickListener(this);
        tv_bottom_artist_name = findViewById(R.id.tv_bottom_artist_name);
        tv_bottom_artist_name.setOnClickListener(this);
        btn_bottom_play_pause = findViewById(R.id.btn_bottom_play_pause);
        btn_bottom_play_pause.setOnClickListener(this);
        btn_bottom_next = findViewById(R.id.btn_bottom_next);
        btn_bottom_next.setOnClickListener(this);
        prl_bottom_multiselect_model = findViewById(R.id.prl_bottom_multiselect_model);
        btn_bottom_multiselect_model_play = findViewById(R.id.btn_bottom_multiselect_model_play);
        btn_bottom_multiselect_model_play.setOnClickListener(this);
        btn_bottom_multiselect_model_mylove = findViewById(R.id.btn_bottom_multiselect_model_mylove);
        btn_bottom_multiselect_model_mylove.setOnClickListener(this);
        btn_bottom_multiselect_model_playlist = findViewById(R.id.btn_bottom_multiselect_model_playlist);
        btn_bottom_multiselect_model_playlist.setOnClickListener(this);
        btn_bottom_multiselect_model_delete = findViewById(R.id.btn_bottom_multiselect_model_delete);
        btn_bottom_multiselect_model_delete.setOnClickListener(this);
        btn_bottom_multiselect_model_return = findViewById(R.id.btn_bottom_multiselect_model_return);
        btn_bottom_multiselect_model_return.setOnClickListener(this);
        iv_blurView = findViewById(R.id.iv_blurView);
        iv_trans = findViewById(R.id.iv_trans);
    }

    /**
     * True when mPlayList already holds an entry equal to a probe built from the name; mPlayList
     * must be loaded before this call.
     */
    final boolean isPlayListExist(String name) {
        PlayList pl = getPlayListByPlayListName(name);
        if (mPlayList.contains(pl))
            return true;
        return false;
    }

    /**
     * Needs requestBuilder from initGlideLoader, which onCreate runs before any song can be shown;
     * the cover is requested at 384 by 384.
     */
    final void loadPlayingSongCover(Song playingSong) {
        GlideUtils.loadSized(requestBuilder, ci_bottom_cover, 384, 384, playingSong);
    }

    /**
     * Only state 0 starts the cover rotation; every other state cancels it, matching
     * updatePlayPause.
     */
    final void notifyAnimState(int state) {
        switch (state) {
            case 0:
                ci_bottom_cover.startAnimation(rotateAnim);
                break;
            case 1:
            case 2:
                rotateAnim.cancel();
                break;
            default:
                rotateAnim.cancel();
                break;
        }
    }

    /**
     * A null toolBarName keeps the current title. Codes -1 and 0 show the add-playlist button;
     * code 1 shows the select-all header in multi-select or the more button otherwise, also
     * unchecking the header box. Other codes change only the title.
     */
    final void notifyBarChange(int justCode, String toolBarName, boolean isMultSelect) {
        if (toolBarName != null) {
            tv_toolbar_name.setText(toolBarName);
        }
        switch (justCode) {

            case -1:
            case 0:
                ib_add_playlist.setVisibility(View.VISIBLE);
                ib_add_playlist.setBackground(getDrawable(R.drawable
                                .btn_nav_addplaylist)
                );
                rl_mymusic.setVisibility(View.GONE);
                cb_mymusic.setVisibility(View.GONE);
                tv_selected.setVisibility(View.GONE);
                break;
            case 1:
                if (isMultSelect) {
                    ib_add_playlist.setVisibility(View.GONE);
                    rl_mymusic.setVisibility(View.VISIBLE);
                    cb_mymusic.setVisibility(View.VISIBLE);
                    tv_selected.setVisibility(View.VISIBLE);
                    tv_selected.setText(getString(R.string.check_all));
                } else {
                    ib_add_playlist.setVisibility(View.VISIBLE);
                    ib_add_playlist.setBackground(getDrawable(R.drawable
                                    .btn_nav_more));
                    rl_mymusic.setVisibility(View.GONE);
                    tv_selected.setVisibility(View.GONE);
                    cb_mymusic.setChecked(false);
                    cb_mymusic.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Swaps the playback bar for the multi-select action bar and back; exactly one of them stays
     * visible.
     */
    final void notifyBottomModelChange(boolean isEdit) {
        if (isEdit) {
            rl_bottom_play.setVisibility(View.GONE);
            prl_bottom_multiselect_model.setVisibility(View.VISIBLE);
        } else {
            rl_bottom_play.setVisibility(View.VISIBLE);
            prl_bottom_multiselect_model.setVisibility(View.GONE);
        }
    }

    /**
     * A row is the playing track only when file paths match ignoring case and the track numbers
     * match, which separates entries that share one file; no playing song means no match.
     */
    private boolean onItemClickPlayOrPause(ExtraListSong extraSong, Song playing) {
        if (playing != null) {
            String songPath = extraSong.getSongPath();
            String playingPath = playing.getSong_file_path();
            boolean samePath = songPath.equalsIgnoreCase(playingPath);
            int track = extraSong.getTrack();
            int playingTrack = playing.getSong_track();
            if (samePath && track == playingTrack)
                return true;
            return false;
        }
        return false;
    }

    /**
     * One receiver handles both the player broadcast and the delete-item broadcast; it is
     * unregistered in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telrizo.musicalone.player.brocast");
        intentFilter.addAction("com.telrizo.music.DELETEITEM");
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Acts only in song mode (justcode 1) with songs loaded: sets every song's select flag to the
     * wanted value, then refreshes the adapter with display code 6.
     */
    final void selectAll(boolean isSelect) {
        int just = sp_myMusic.getInt("mymusic_justcode", -1);

        if (just == 1) {
            if (extraListSongs == null || extraListSongs.isEmpty())
                return;
            if (isSelect) {
                for (ExtraListSong extraSong : extraListSongs) {
                    extraSong.setSong_is_select(true);
                }
            } else {
                for (ExtraListSong extraSong : extraListSongs) {
                    extraSong.setSong_is_select(false);
                }
            }

            mFiiOAdapter.notifyDataSetChanged(6);

        }
    }

    /**
     * The dialog is shown before its content view is set, and the title and buttons are looked up
     * afterwards because they belong to that layout.
     */
    private void showBottomDeleteDialog() {
        final CustomDialog2 customDialog2 = new CustomDialog2.DialogBuilder(this).create();
        customDialog2.show();
        customDialog2.getWindow().setBackgroundDrawable(
                getDrawable(R.drawable.common_roundrect_layout));
        customDialog2.getWindow().setContentView(
                R.layout.fiio_dialog_common);
        TextView title = customDialog2.findViewById(
                android.support.v4.R.id.title);
        Button yes = customDialog2.findViewById(R.id.btn_confirm);
        Button no = customDialog2.findViewById(R.id.btn_cancel);
        title.setText(getString(R.string.localmusic_delete));
        yes.setOnClickListener(new MyMusicDeleteConfirmListener(this, customDialog2));

        no.setOnClickListener(new MyMusicDialogDismissListener(this, customDialog2));
    }

    /**
     * The dialog is built once; each call resets the title, hint and a 100-character length limit
     * on the name field before showing it again.
     */
    private void showCreateDialog() {
        if (commonDialog == null) {
            CommonDialog.CommonDialogBuilder builder= new CommonDialog.CommonDialogBuilder<>(this);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.newplaylist);
            builder.setCancelable(true);
            builder.setOnClickListener(R.id.newplaylist_cancle,dialogClickListener);
            builder.setOnClickListener(R.id.newplaylist_ok,dialogClickListener);
            builder.setOnCancelListener(dialogCancelListener);
            commonDialog= builder.create();
        }
        EditText editText = (EditText) commonDialog.findView(R.id.newplaylist_name);
        TextView title=(TextView) commonDialog.findView(R.id.dialog_title);
        title.setText(getString(R.string.create_text_list));
        int maxLength = 100;
        editText.setHint(getString(R.string.input_songlist_name));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        commonDialog.show();
    }

    /**
     * Same layout as the bulk delete dialog, but the title names one song and confirm deletes just
     * that song.
     */
    final void showDeleteDialog(ExtraListSong extraSong) {
        final CustomDialog2 customDialog2 = new CustomDialog2.DialogBuilder(this).create();
        customDialog2.show();
        customDialog2.getWindow().setBackgroundDrawable(
                getDrawable(R.drawable.common_roundrect_layout));
        customDialog2.getWindow().setContentView(R.layout.fiio_dialog_common);
        TextView title = customDialog2.findViewById(android.support.v4.R.id.title);
        Button yes = customDialog2.findViewById(R.id.btn_confirm);
        Button no = customDialog2.findViewById(R.id.btn_cancel);
        title.setText(String.format(getString(
                R.string.select_delete_or_not), extraSong.getSongName()));
        yes.setOnClickListener(new ExtraListSongConfirmListener(this, extraSong, customDialog2));
        no.setOnClickListener(new MyMusicDialogCancelListener(this, customDialog2));
    }

    /**
     * Deleting the favorites list (id 0) returns without a dialog; clearing it is allowed. For
     * clearing, id 0 is titled with the localized favorites name and others with the playlist
     * name.
     */
    final void showMyMusicDialogDeleteOrClear(boolean isDelete, PlayList plist) {
        boolean deleteOrClear = isDelete;
        if (deleteOrClear && plist.getId() == 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(
                getDrawable(R.drawable.common_roundrect_layout));
        alertDialog.getWindow().setContentView(R.layout.fiio_dialog_common);
        TextView title = alertDialog.findViewById(android.support.v4.R.id.title);
        Button yes = alertDialog.findViewById(R.id.btn_confirm);
        Button no = alertDialog.findViewById(R.id.btn_cancel);

        String item = null;
        if (!deleteOrClear) {
            if (plist.getId() == 0) {
                item = getString(R.string.mymusic_favorite);
            } else {
                item = plist.getPlaylist_name();
            }
            title.setText(String.format(getString(
                    R.string.select_delete_or_not_for_mylove), item));
        } else {
            title.setText(String.format(getString(
                    R.string.select_delete_or_not), plist.getPlaylist_name()));
        }

        yes.setOnClickListener(new PlayListClickListener(this, isDelete, plist, alertDialog));
        no.setOnClickListener(new DialogCancelListener(this, alertDialog));
    }

    /**
     * The non-cancelable dialog is built once and reused, so repeated calls only reshow it and
     * restart its loading animation.
     */
    final void showProccessDialog() {
        if (proccessDialog == null) {
            CommonDialog.CommonDialogBuilder builder= new CommonDialog.CommonDialogBuilder<>(this);
            builder.setCancelable(false);
            builder.inflateContent(R.layout.common_dialog_layout_1);
            builder.setAnimation(R.anim.load_animation);
            proccessDialog=builder.create();
        }
        proccessDialog.show();
        proccessDialog.startAnimation(R.id.iv_loading);
    }

    /**
     * Resolves each selected entry to a Song: a non-negative song id is looked up in the database;
     * a negative id or a missed lookup falls back to building from the entry for cue or SACD
     * items, or reading the file at its path. Entries that still yield null are skipped, so the
     * result can be shorter, e.g. ids 12, -1, 40 with 40 absent from the database give three songs
     * only if both fallbacks succeed.
     */
    final List<Song> transferSelectedExtraListSongsToSong(List<ExtraListSong> selectedExtraListSongs) {
        List<Song> songList = new ArrayList<>();
        Song song = null;

        for (ExtraListSong extraListSong : selectedExtraListSongs) {
            Long songId = extraListSong.getSongId();
            if (songId >= 0) {
                song = songDBManger.getSongById(songId);
            }
            if (songId < 0 || song == null) {
                if (extraListSong.getIsCue() || extraListSong.getIsSacd()) {
                    song = SongFactory.extraListSongToSong(extraListSong);
                } else {
                    song = musicManager.readSong(extraListSong.getSongPath(), 0);
                }
            }
            if (song != null) {
                songList.add(song);
            }
        }

        return songList;
    }

    /**
     * State 0 shows the pause icon; 1, 2 and any other value show the play icon, with matching
     * accessibility text.
     */
    final void updatePlayPause(int state) {
        switch (state) {
            case 0:
                Log.e(TAG, "updatePlayPause MediaPlayerManager.isPlay");
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_pause);
                btn_bottom_play_pause.setContentDescription("click to pause");
                break;
            case 1:
            case 2:
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_play);
                btn_bottom_play_pause.setContentDescription("click to play");
                break;
            default:
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_play);
                btn_bottom_play_pause.setContentDescription("click to play");
                break;
        }
    }

    /**
     * Without a playing song both lines show the default-music text.
     */
    final void updateSongNameAndArtist(Song playingSong) {
        if (null == playingSong) {
            tv_bottom_song_name.setText(getString(R.string.default_music));
            tv_bottom_artist_name.setText(getString(R.string.default_music));
        } else {
            tv_bottom_song_name.setText(playingSong.getSong_name());
            tv_bottom_artist_name.setText(playingSong.getSong_artist_name());
        }
    }

    /**
     * Shows progress and adds the selected songs to favorites on a background thread.
     */
    public void addSelectSongToMyLove() {
        showProccessDialog();
        new Thread(new MyMusicAddToFavoriteTask(this)).start();
    }

    /**
     * Stops if nothing is selected or none of the selection resolves to a Song; otherwise opens
     * another instance of this activity as a playlist picker with whatTabToLoad 1, and its result
     * code is handled in onActivityResult.
     */
    public void addselectedSongsToPlaylist() {
        List<ExtraListSong> selectedExtraListSongs = getSelectedExtraListSongs();
        if (selectedExtraListSongs == null || selectedExtraListSongs.isEmpty())
            return;
        List<Song> selectedSongs = transferSelectedExtraListSongsToSong(selectedExtraListSongs);
        if (selectedSongs == null || selectedSongs.isEmpty())
            return;
        Intent intent = new Intent(MyMusicActivity.this, MyMusicActivity.class);
        intent.putExtra("whatTabToLoad", 1);
        intent.putExtra("playerFlag", 1);
        intent.putParcelableArrayListExtra("songList",
                (ArrayList<? extends Parcelable>) selectedSongs);
        MyMusicActivity.this.startActivityForResult(intent, 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale before anything else uses it.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    public void createNewPlayList(String plist_name) {
        showProccessDialog();
        new Thread(new CreatePlayListTask(this, plist_name)).start();
    }


    private DrawableRequestBuilder<Object> requestBuilder;
    /**
     * Must run before loadPlayingSongCover, which uses requestBuilder.
     */
    protected void initGlideLoader() {
        requestBuilder = GlideUtils.defaultRequest(this);
        Log.i(TAG, "initGlideLoader: init Glide loader >>>");
    }

    /**
     * The blur background depends on the song and on the service client's player flag.
     */
    public void notifyBackgroundChange(Song song) {
        BackgroundManager.notifyBlur(this,iv_blurView,song,mediaPlayerManager.getPlayerFlag());

    }


    /**
     * Result codes from the picker instance: 0 added, 2 already present and 153 cancelled (the
     * default set in onCreate) all leave multi-select; 1, a failure, keeps the selection so it can
     * be retried.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 0:
                //全部加入至播放列表
                Log.e(TAG, "批量加入播放列表成功");
                notifyBarChange(1, null, false);
                notifyBottomModelChange(false);
                selectAll(false);
                mFiiOAdapter.setShowMult(false);
                isMultChoice = false;
                break;
            case 1:
                Log.e(TAG, "批量加入播放列表失败");
                break;
            case 153:
                Log.e(TAG, "放弃加入列表");
                notifyBarChange(1, null, false);
                notifyBottomModelChange(false);
                selectAll(false);
                mFiiOAdapter.setShowMult(false);
                isMultChoice = false;
                break;
            case 2:
                Log.e(TAG, "所选歌曲已存在播放列表中!");
                notifyBarChange(1, null, false);
                notifyBottomModelChange(false);
                selectAll(false);
                mFiiOAdapter.setShowMult(false);
                isMultChoice = false;
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T> void onAddToPlayList(T object, boolean isMyLove) {
        if (object == null || !(object instanceof ExtraListSong)) {
            return;
        }
        ExtraListSong extraListSong = (ExtraListSong) object;
        Long id = extraListSong.getSongId();
        Song dbSong = OpenerFactory.loadSong(object, MyMusicActivity.this);
        if (dbSong != null) {
            dbSong.setId(id);

            if (isMyLove) {// 收藏
                int addtype = playListManager.addToMyLove(dbSong);
                Log.i(TAG, "onAddToMyLove: song = " + dbSong + " ----> type = " + addtype);
                if (addtype == 1) {
                    ToastHelper.getInstance().showToast(String.format(getString(R.string.song_has_in_list), getString(R
                            .string.mymusic_favorite)));
                } else if (addtype == 2) {
                    ToastHelper.getInstance().showToast(String.format(getString(R.string.success_add_to_list), getString(R
                            .string.mymusic_favorite)));
                } else if (addtype == 3) {
                    ToastHelper.getInstance().showToast(String.format(getString(R.string.fail_to_add_song_to_list), getString(R.string
                            .mymusic_favorite)));
                }
            } else {// 添加至列表
                Intent intent = new Intent(MyMusicActivity.this, MyMusicActivity.class);
                intent.putExtra("whatTabToLoad", 0);
                intent.putExtra("song", dbSong);
                MyMusicActivity.this.startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onBLinkerPlayListFailed() {
        Log.e(TAG, "onBLinkerPlayListFailed !");
    }

    /**
     * A successful BLinker playlist request refreshes the playlist list.
     */
    @Override
    public void onBLinkerPlayListSuccess() {
        getPlayList();
    }

    @Override
    public void onCheck(int checkId, boolean isChecked, int displayCode, int position) {
        Log.e(TAG, "onCheck: isChecked = " + isChecked + " : displayCode = " + displayCode + " : position = " +
                position);
        if (displayCode == 6) {
            if (extraListSongs == null || extraListSongs.isEmpty())
                return;
            if (position < 0 || position >= extraListSongs.size()) {
                return;
            }
            if (isChecked) {
                mFiiOAdapter.setItemCheck(true, position);

                boolean all = true;
                for (ExtraListSong extraSong : extraListSongs) {
                    if (!extraSong.getSong_is_select()) {
                        all = false;
                        break;
                    }
                }

                if (all) {
                    changeCheckState(true);
                    changeCheckedText(true);
                }

            } else {
                mFiiOAdapter.setItemCheck(false, position);
                changeCheckState(false);
                changeCheckedText(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ib_add_playlist:
                int mode = sp_myMusic.getInt("mymusic_justcode", -1);
                if (mode == -1 || mode == 0)
                    showCreateDialog();
                else {
                    isMultChoice = true;
                    notifyBarChange(1, null, true);
                    notifyBottomModelChange(true);
                    mFiiOAdapter.setShowMult(true);
                }
                break;
            case R.id.cb_mymusic:
                checkBoxOnClick(cb_mymusic);
                break;
            case R.id.ci_bottom_cover:
            case R.id.tv_bottom_artist_name:
            case R.id.tv_bottom_song_name:
                if ((mediaPlayerManager != null && mediaPlayerManager.getQueue().length > 0) || BLinkerControlImpl
                        .getInstant().isRequesting()) {
                    Intent intent = new Intent(this, MainPlayActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_no);
                }
                break;

            case R.id.btn_bottom_next:
                mediaPlayerManager.next(this);
                break;
            case R.id.btn_bottom_play_pause:
                mediaPlayerManager.playOrPause();
                break;
            case R.id.btn_bottom_multiselect_model_play:
                bottomClick(R.id.btn_bottom_multiselect_model_play);
                break;
            case R.id.btn_bottom_multiselect_model_mylove:
                bottomClick(R.id.btn_bottom_multiselect_model_mylove);
                break;
            case R.id.btn_bottom_multiselect_model_playlist:
                bottomClick(R.id.btn_bottom_multiselect_model_playlist);
                break;
            case R.id.btn_bottom_multiselect_model_delete:
                bottomClick(R.id.btn_bottom_multiselect_model_delete);
                break;
            case R.id.btn_bottom_multiselect_model_return:
                bottomClick(R.id.btn_bottom_multiselect_model_return);
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(this, isHiden);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_mymusic);

        defaultDrawable = ModifyDefaultCoverUtils.getInstance().
                getCurrentCover(this);
        initGlideLoader();

        initViews();
        initToolbar();

        initSwipeMenuListView(smlv_mymusic);
        playListDBManager = new PlayListDbManager();
        extraListSongDbManager = new ExtraListSongDbManager();
        songDBManger = new SongQuery();
        musicManager = new MusicScanner(this);
        playListManager = PlayListManager.getInstant();

        mFiiOAdapter = new FiiOAdpater(this, 6, smlv_mymusic);
        mFiiOAdapter.setOnCheckBockClick(MyMusicActivity.this);
        mFiiOAdapter.setOnPopButtonClick(MyMusicActivity.this);
        mFiiOAdapter.setOnPlayButtonClick(MyMusicActivity.this);
        sp_myMusic = getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE);

        whatTabToLoad = getIntent().getIntExtra("whatTabToLoad", -1);

        setResult(153);
        sp_myMusic.edit().putInt("mymusic_justcode", 0).commit();

        mediaPlayerManager = new MusicServiceClient(this);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.fiio_bottom_cover_rotate);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        mMemoryCache = FiiOApplication.getBitmapCache();
        registerReceiver();
        loadBlurUtils=new BackgroundLoader();
        BackgroundManager.applyBackground(loadBlurUtils,iv_blurView,iv_trans);
    }

    @Override
    public <T> void onDeleteSong(T object) {
        if (object == null || !(object instanceof ExtraListSong)) {
            return;
        }
        ExtraListSong extraSong = (ExtraListSong) object;
        showDeleteDialog(extraSong);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadBlurUtils.release();
        ActivityStack.getInstance().finishActivity(this);
        mediaPlayerManager.unbind();
        if (mMediaPlayerBinder != null) {
            mMediaPlayerBinder.removeOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            mOnPlaybackStateChangeListener = null;
            mMediaPlayerBinder = null;
        }
        unregisterReceiver(mReceiver);
        mFiiOAdapter = null;
        smlv_mymusic.setOnItemClickListener(null);
        smlv_mymusic.setOnMenuItemClickListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMultChoice) {
                isMultChoice = false;
                selectAll(false);
                changeCheckState(false);
                notifyBarChange(1, null, false);
                notifyBottomModelChange(false);
                mFiiOAdapter.setShowMult(false);
                return false;
            }

            int mode = sp_myMusic.getInt("mymusic_justcode", -1);
            if (mode == 1) {
                showProccessDialog();
                getPlayList();
                return false;
            } else {
                setResult(153);
                MyMusicActivity.this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T> void onNextPlay(T object) {
        ToastHelper.getInstance()
                .showToast(getString(R.string.toast_not_support_now));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onPop(int popId, int displayCode, int position) {
        if (displayCode == 6) {
            if (extraListSongs == null || extraListSongs.isEmpty())
                return;
            if (position < 0 || position >= extraListSongs.size()) {
                return;
            }
            ExtraListSong extraListSong = extraListSongs.get(position);
            if (extraListSong != null) {
                fiiOPopupWindow.setItem(extraListSong);
                fiiOPopupWindow.show();
            }
        }
    }

    @Override
    public void onPress(int pressId, int displayCode, int position) {
        if (displayCode == 5) {
            if (mPlayList == null || mPlayList.isEmpty())
                return;
            if (position < 0 || position >= mPlayList.size()) {
                return;
            }
            PlayList pl = mPlayList.get(position);
            if (pl != null) {
                getExtraListSongsByPlayListToPlay(pl);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //绑定service
        if (mediaPlayerManager != null && mediaPlayerManager.isServiceDisconnected()) {
            Log.i("zxy---", " onstart service is DisConnected");
            mediaPlayerManager.setServiceConnectionListener(mConnectionListener);
            mediaPlayerManager.startAndBind();
        }
        fiiOPopupWindow = new SongPopupWindow(this, findViewById(R.id.prl_localmusic_container));
        fiiOPopupWindow.setOnDismissListener(this);
        fiiOPopupWindow.setListener(this);
        int mode = sp_myMusic.getInt("mymusic_justcode", -1);
        showProccessDialog();
        clearData(0);

        if (mode == -1 || mode == 0) {
            notifyBarChange(0, getString(R.string.song_sheet), isMultChoice);
            notifyBottomModelChange(isMultChoice);
            getPlayList();
        } else if (mode == 1) {
            showProccessDialog();
            String playlist_name = sp_myMusic.getString("mymusic_playlistname", "");
            notifyBarChange(1, playlist_name, isMultChoice);
            notifyBottomModelChange(isMultChoice);
            clearData(1);
            if (playlist_name.equalsIgnoreCase("Favorite")) {
                getMyLoveSongList();
            } else {
                getSongListByPlayListName(playlist_name);
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e(TAG, "onStartTrackingTouch ");
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(TAG, "onStopTrackingTouch ");
        isSeeking = false;
    }

    @Override
    public <T> void onTransfer(T object) {
    }

    @Override
    public <T> void onViewSongInfo(T object) {
        if (object == null && !(object instanceof ExtraListSong)) {
            return;
        }
        Song song = OpenerFactory.loadSong(object, MyMusicActivity.this);
        if (song != null) {
            Intent intent = new Intent(MyMusicActivity.this, SongInfoActivity.class);
            intent.putExtra("song", song);
            if (mediaPlayerManager != null) {
                intent.putExtra("fiio_a_info", mediaPlayerManager.getFiiOAInfo());
            }
            MyMusicActivity.this.startActivity(intent);
        }
    }

    /**
     * Read from the "hideNavigation" setting in onCreate, default true.
     */
    private boolean isHiden;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            HidenWindowUtils.hidenWindow(this, isHiden);
        }
    }

    /**
     * Needs loaded songs; shows progress and starts playing the selection on a background thread.
     */
    public void playSelectedItems() {
        if (extraListSongs == null || extraListSongs.isEmpty()) {
            return;
        }
        showProccessDialog();
        new Thread(new MyMusicPlaylistTask(this)).start();
    }

    @Override
    public void onDismiss() {

    }

    int currentDuration = 100;
    /**
     * Set while the user drags the seek bar and cleared on release.
     */
    boolean isSeeking = false;

    /**
     * Registered with the player binder elsewhere and removed from it in onDestroy.
     */
    PlaybackListener mOnPlaybackStateChangeListener = new MyMusicPlayProgressListener(this);
    /**
     * Shared bitmap cache taken from FiiOApplication in onCreate.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * Created lazily by showProccessDialog and nulled by closeProccessDialog.
     */
    private CommonDialog proccessDialog=null;
    /**
     * Created in onCreate to drive the blur background and released in onDestroy.
     */
    private BackgroundLoader loadBlurUtils;
}
