/*
 * Shows a full-width popup of actions for one song item at the bottom of the screen. The item may
 * be a Song, an ExtraListSong, a TabFileItem or any other object. The caller sets the item with
 * setItem and an optional SongPopupListener with setListener, then calls show(). show() does
 * nothing without an item. Otherwise it starts a 312×312 cover load, fills in the title and
 * artist, and displays the popup over the anchor view's window. Each action passes the item to the
 * matching listener method; all of them except play-next then dismiss the popup.
 */
package com.telrizo.music.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.SongLookup;
import app.loader.LoaderFactory;
import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.image2.GlideUtils;

public class SongPopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String LOG_TAG = "SongPopupWindow";
    private Activity activity;
    private SongPopupListener listener;
    private View anchorView;

    private TextView songNameView;
    private TextView artistView;
    private ImageView cover;
    private TextView cancelView;
    private TextView nextView;
    private TextView myLoveView;
    private TextView playlistView;
    private TextView songInfoView;
    private TextView deleteView;
    private RelativeLayout wifiTransferLayout;

    /**
     * The item is held as Object so that any item type can be shown. updateSongInfo branches on
     * its runtime class, and the listener receives it unchanged.
     */
    private Object currentItem;
    private MusicScanner songLoader;
    private DrawableRequestBuilder<Object> glideRequest;
    private boolean initialized = true;

    /**
     * The view tree is built once here; the item and the listener are bound later, before show().
     */
    public SongPopupWindow(Activity activity, View view) {
        this.activity = activity;
        this.anchorView = view;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.fiio_pop_window, null);
        bindViews(contentView);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch enabled and a non-null background lets a touch outside the
        // popup, or the back key, dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        setAnimationStyle(R.style.popwindow_anim_style);
        this.setBackgroundDrawable(new BitmapDrawable());

        //解决虚拟按键遮挡
        activity.getWindow().setNavigationBarColor(Color.BLACK);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // One MusicScanner is created here and reused by updateSongInfo for every plain-file item.
        songLoader = new MusicScanner(activity);
        initGlideLoader();
    }

    /**
     * Song and ExtraListSong items supply the title and artist from their own fields. A
     * TabFileItem is looked up: CUE and SACD items through LoaderFactory loaders by track and
     * path, any other file through MusicScanner.readSong. A null item or a failed lookup shows
     * default_music in both fields. An item of any other type leaves the text views as they were.
     */
    private void updateSongInfo() {
        if (currentItem == null) {
            songNameView.setText(activity.getString(R.string.default_music));
            artistView.setText(activity.getString(R.string.default_music));
        } else if (currentItem instanceof Song) {
            songNameView.setText(((Song) currentItem).getSong_name());
            artistView.setText(((Song) currentItem).getSong_artist_name());
        } else if (currentItem instanceof ExtraListSong) {
            songNameView.setText(((ExtraListSong) currentItem).getSongName());
            artistView.setText(((ExtraListSong) currentItem).getArtistName());
        } else if (currentItem instanceof TabFileItem) {
            SongLookup songLookup = null;
            if (((TabFileItem) currentItem).isCue()) {
                songLookup = LoaderFactory.getCueLoader(activity);
            } else if (((TabFileItem) currentItem).isSacd()){
                songLookup = LoaderFactory.getSacdLoader(activity);
            }
            Song song;
            if (songLookup != null) {
                song = songLookup.findSong(((TabFileItem) currentItem).getTrack(),((TabFileItem) currentItem).getFilePath());
            } else {
                song = songLoader.readSong(((TabFileItem) currentItem).getFilePath(),0);
            }
            if (song != null) {
                songNameView.setText(song.getSong_name());
                artistView.setText(song.getSong_artist_name());
            } else {
                songNameView.setText(activity.getString(R.string.default_music));
                artistView.setText(activity.getString(R.string.default_music));
            }
        }
    }

    /**
     * The cover request starts before the text is filled in; both read currentItem, so setItem
     * must come first.
     */
    private void loadCover() {
        GlideUtils.loadSized(glideRequest, cover, 312, 312, currentItem);
        updateSongInfo();
    }

    /**
     * This runs once from the constructor, and loadCover reuses the built request on every show().
     */
    protected void initGlideLoader() {
        Log.i(LOG_TAG, "initGlideLoader: init Glide loader >>>");
        glideRequest = GlideUtils.defaultRequest(activity);
    }

    /**
     * show() without a prior setItem is ignored. Otherwise the popup is centred horizontally at
     * the bottom of the window that holds anchorView, with no offset.
     */
    public void show() {
        if (currentItem != null) {
            loadCover();
            this.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Each action calls out only when both a listener and an item are set. With no listener the
     * buttons still dismiss the popup but do nothing else.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pop_cancel:
                Log.i(LOG_TAG, "onClick: tv_pop_cancel");
                dismiss();
                break;
            // Play-next is the one action that leaves the popup open.
            case R.id.tv_fiio_pop_next:
                if (listener != null && currentItem != null) {
                    listener.onNextPlay(currentItem);
                }
                break;
            // My-love and playlist share onAddToPlayList: isLove is true for this button and false
            // for the playlist button.
            case R.id.tv_fiio_pop_mylove:
                if (listener != null && currentItem != null) {
                    listener.onAddToPlayList(currentItem, true);
                }
                dismiss();
                break;
            case R.id.tv_fiio_pop_playlist:
                if (listener != null && currentItem != null) {
                    listener.onAddToPlayList(currentItem, false);
                }
                dismiss();
                break;
            case R.id.tv_fiio_pop_songinfo:
                Log.i(LOG_TAG, "onClick: tv_fiio_pop_songinfo");
                if (listener != null && currentItem != null) {
                    listener.onViewSongInfo(currentItem);
                }
                dismiss();
                break;
            case R.id.tv_fiio_pop_delete:
                if (listener != null && currentItem != null) {
                    listener.onDeleteSong(currentItem);
                }
                dismiss();
                break;
            case R.id.rl_pop_wifitransfer:
                if (listener != null && currentItem != null) {
                    listener.onTransfer(currentItem);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * This popup becomes the click listener for seven action views, so onClick needs a case for
     * each of their ids; the cover and the two text views are only looked up.
     */
    private void bindViews(View view) {
        cover = view.findViewById(R.id.iv_fiio_pop_cover);
        songNameView = view.findViewById(R.id.tv_fiio_pop_song_name);
        artistView = view.findViewById(R.id.tv_fiio_pop_artist_name);
        cancelView = view.findViewById(R.id.tv_pop_cancel);
        cancelView.setOnClickListener(this);
        nextView = view.findViewById(R.id.tv_fiio_pop_next);
        nextView.setOnClickListener(this);
        myLoveView = view.findViewById(R.id.tv_fiio_pop_mylove);
        myLoveView.setOnClickListener(this);
        playlistView = view.findViewById(R.id.tv_fiio_pop_playlist);
        playlistView.setOnClickListener(this);
        songInfoView = view.findViewById(R.id.tv_fiio_pop_songinfo);
        songInfoView.setOnClickListener(this);
        deleteView = view.findViewById(R.id.tv_fiio_pop_delete);
        deleteView.setOnClickListener(this);
        wifiTransferLayout = view.findViewById(R.id.rl_pop_wifitransfer);
        wifiTransferLayout.setOnClickListener(this);
    }

    /**
     * The type parameter exists only at the call site; the item is stored as Object and is first
     * checked by updateSongInfo's instanceof branches.
     */
    public <T> void setItem(T item) {
        this.currentItem = item;
    }

    public void setListener(SongPopupListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the object exactly as it was passed to setItem; implementations must
     * cast it to the concrete type themselves.
     */
    public interface SongPopupListener {
        <T> void onNextPlay(T song);

        <T> void onAddToPlayList(T song, boolean isLove);

        <T> void onViewSongInfo(T song);

        <T> void onDeleteSong(T song);

        <T> void onTransfer(T song);
    }
}
