/*
 * Renders a music home-screen widget and turns its button taps into commands for the media player.
 * Each tap comes back to this provider as a broadcast whose data URI carries the clicked view id.
 * onReceive parses that id and either starts MediaPlayerService with a numeric "flag" or calls the
 * player object directly. Broadcasts named "action_update_*", such as those WidgetService sends,
 * redraw the song, play state, mode, love mark and progress. Every redraw starts from
 * buildRemoteViews, so the click bindings go out with each update, while subclasses supply the
 * layout, cover size and their own provider class.
 */
package com.telrizo.music.musicwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.R;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.PlayListManager;

public abstract class IAppWidgetProvider extends AppWidgetProvider {
    /**
     * Static, so it is shared by every subclass; it is set in onReceive from the "PlayQueue" extra
     * of non-BLinker song-info broadcasts, defaulting to -1 when that extra is absent.
     */
    private static int playQueueSize;

    /**
     * Builds a fresh RemoteViews for the subclass layout and binds all six clickable views. Every
     * update method starts here, so a full updateAppWidget, which replaces the whole view, still
     * keeps the buttons working.
     */
    private RemoteViews buildRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
        remoteViews.setOnClickPendingIntent(R.id.widget_btn_playview_pause, buildButtonIntent(context, R.id.widget_btn_playview_pause));
        remoteViews.setOnClickPendingIntent(R.id.widget_btn_prev, buildButtonIntent(context, R.id.widget_btn_prev));
        remoteViews.setOnClickPendingIntent(R.id.widget_btn_next, buildButtonIntent(context, R.id.widget_btn_next));
        remoteViews.setOnClickPendingIntent(R.id.widget_btn_mylove, buildButtonIntent(context, R.id.widget_btn_mylove));
        remoteViews.setOnClickPendingIntent(R.id.widget_btn_playview_meuns, buildButtonIntent(context, R.id.widget_btn_playview_meuns));
        remoteViews.setOnClickPendingIntent(R.id.music_iv, buildButtonIntent(context, R.id.music_iv));
        return remoteViews;
    }

    /**
     * Any nonzero playState shows the play icon and only 0 shows the pause icon; for example, the
     * default 2 used by onReceive shows play.
     */
    private void updatePlayPauseButton(Context context, int playState) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = buildRemoteViews(context);
        if (playState != 0) {
            remoteViews.setImageViewResource(R.id.widget_btn_playview_pause, R.drawable.widget_btn_playview_play_n);
        } else {
            remoteViews.setImageViewResource(R.id.widget_btn_playview_pause, R.drawable.widget_btn_playview_pause_n);
        }
        // A partial update merges into the views already shown, so title, cover and progress set
        // by earlier updates stay in place.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, getProviderClass())), remoteViews);
    }

    /**
     * Targets this same provider class and marks the intent with CATEGORY_ALTERNATIVE, which is
     * how onReceive tells taps apart from state-update broadcasts.
     */
    private PendingIntent buildButtonIntent(Context context, int which) {
        Intent widgetIntent = new Intent();
        widgetIntent.setClass(context, getProviderClass());
        widgetIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        // the clicked view id travels in the data URI, so every button gets its own PendingIntent
        widgetIntent.setData(Uri.parse("hx:" + which));
        // Request code 0 is shared by all buttons, and FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent while replacing its extras.
        return PendingIntent.getBroadcast(context, 0, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Flag 1 is the same play/pause code that sendButtonCommand uses for this button.
     */
    private void sendPlayPause(Context context) {
        Intent playPauseIntent = new Intent("com.telrizo.music.player.widget");
        playPauseIntent.setClass(context, MediaPlayerService.class);
        playPauseIntent.putExtra("flag", 1);
        // From API 26 a service started from the background must use startForegroundService, and
        // that service then has to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(playPauseIntent);
        } else {
            context.startService(playPauseIntent);
        }
    }

    /**
     * Flag 2 matches sendButtonCommand's code for the previous button.
     */
    private void sendPrevious(Context context) {
        Intent prevIntent = new Intent("com.telrizo.music.player.widget");
        prevIntent.setClass(context, MediaPlayerService.class);
        prevIntent.putExtra("flag", 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(prevIntent);
        } else {
            context.startService(prevIntent);
        }
    }

    /**
     * The "flag" extra makes WidgetService.onStartCommand resend the full song, play-state and
     * mode to the widgets, provided its player client exists.
     */
    private void startWidgetServiceWithFlag(Context context) {
        Intent serviceIntent = new Intent(context, WidgetService.class);
        serviceIntent.putExtra("flag", 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * Started without "flag", so onStartCommand pushes nothing; a newly created service does its
     * setup in onCreate.
     */
    private void startWidgetService(Context context) {
        Intent serviceIntent = new Intent(context, WidgetService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * Shows the idle layout: placeholder title, zero time, empty artist, default cover, unloved
     * mark, play icon, list-play mode, normal quality and an empty bar. It then applies a full
     * update that replaces the whole view.
     */
    private void resetWidgetViews(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = buildRemoteViews(context);

        remoteViews.setTextViewText(R.id.music_tv , context.getString(R.string.born_for_music));
        remoteViews.setTextViewText(R.id.timestamp, "00:00/00:00");
        remoteViews.setTextViewText(R.id.widget_author, "");
        remoteViews.setImageViewBitmap(R.id.music_iv, WallpaperUtils.getDefaultBitmap());
        remoteViews.setImageViewResource(R.id.widget_btn_mylove , R.drawable.widget_btn_mylove_n);
        remoteViews.setImageViewResource(R.id.widget_btn_playview_pause, R.drawable.widget_btn_playview_play_n);
        remoteViews.setImageViewResource(R.id.widget_btn_playview_meuns, R.drawable.widget_btn_list_play_n);
        remoteViews.setImageViewResource(R.id.music_quality_iv, R.drawable.widget_normal);
        // Max 0 and progress 0 make the bar empty.
        remoteViews.setProgressBar(R.id.widget_progressbar_music, 0, 0, false);
        appWidgetManager.updateAppWidget(new ComponentName(context, getProviderClass()), remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The liveness flag is read once here and decides which path a tap takes.
        String action = intent.getAction();
        boolean isRunning = WidgetService.isRunning;

        // Taps are recognised only by the category that buildButtonIntent sets, and they return
        // without calling super.
        if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
            Uri data = intent.getData();
            // -1 stays when there is no data; it matches no case, so nothing is sent.
            int buttonId = -1;
            if (null != data) {
                // For "hx:<id>" the scheme-specific part is the decimal view id; a non-numeric
                // value would make parseInt throw NumberFormatException.
                buttonId = Integer.parseInt(data.getSchemeSpecificPart());
            }
            // Without WidgetService the tap goes through sendButtonCommand, which maps only
            // play/pause, previous, next and cover, so love and mode taps do nothing here.
            if (!isRunning) {
                sendButtonCommand(context, buttonId);
                return;
            }
            switch (buttonId) {
                case R.id.widget_btn_playview_pause:
                    sendPlayPause(context);
                    break;
                case R.id.widget_btn_prev:
                    sendPrevious(context);
                    break;
                case R.id.widget_btn_next:
                    sendNext(context);
                    break;
                case R.id.widget_btn_mylove:
                    // Love and mode act on the player object directly and are silently skipped
                    // when no player service is set.
                    if (FiiOApplication.getMediaPlayerService() != null) {
                        FiiOApplication.getMediaPlayerService().notiUpdateLove();
                    }
                    break;
                case R.id.widget_btn_playview_meuns:
                    if (FiiOApplication.getMediaPlayerService() != null) {
                        FiiOApplication.getMediaPlayerService().notiChangeModel();
                    }
                    break;
                case R.id.music_iv:
                    sendShowPlayer(context);
                    break;
            }

        } else {
            if ("action_update_song_info".equals(action)) {
                Song playingSong = null;
                boolean isReset = false;

                // With "link" true, the song comes from the BLinker data holder, and a null song
                // there turns into a reset.
                if (intent.hasExtra("link") && intent.getBooleanExtra("link", false)) {
                    playingSong = BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().getPlayingSong();
                    if (playingSong != null) {
                        isReset = false;
                    } else {
                        isReset = true;
                    }

                } else {
                    // Otherwise the song and the reset flag come from the extras, and isReset
                    // defaults to false.
                    playingSong = intent.getParcelableExtra("playingSong");
                    isReset = intent.getBooleanExtra("isReset", false);
                    playQueueSize = intent.getIntExtra("PlayQueue", -1);
                }

                if (null != playingSong) {
                    updateSongInfo(context, playingSong);
                }
                // When both a song and a reset arrive, the reset's full update runs last and
                // replaces the song views.
                if (isReset) {
                    resetWidgetViews(context);
                }
            } else if ("action_update_play_state".equals(action)) {
                // A missing playState defaults to 2, which shows the play icon.
                updatePlayPauseButton(context, intent.getIntExtra("playState", 2));
            } else if ("action_update_play_mode".equals(action)) {
                // A missing playMode defaults to 0, which shows the list-play icon.
                updatePlayMode(context, intent.getIntExtra("playMode", 0));
            } else if ("action_update_my_love".equals(action)) {
                updateLoveState(context, intent.getBooleanExtra("mvLove", false));
            } else if ("action_update_progress".equals(action)) {
                // The duration goes into the first parameter, which updateProgress uses as the bar
                // maximum.
                updateProgress(context, intent.getIntExtra("duration", 0), intent.getIntExtra("position", 0));
            }
            // Lets AppWidgetProvider dispatch the standard widget actions, such as the update
            // action that leads to onUpdate.
            super.onReceive(context, intent);
        }
    }

    /**
     * Used both as the click target and for every ComponentName lookup, so each subclass receives
     * and redraws only its own widgets.
     */
    public abstract Class getProviderClass();

    /**
     * Always starts WidgetService; when it is already running, the flagged start asks it to resend
     * the current state.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (WidgetService.isRunning) {
            startWidgetServiceWithFlag(context);
        } else {
            startWidgetService(context);
        }

        // Only the click bindings are installed here, so layout defaults show until the service's
        // broadcasts fill in the state.
        RemoteViews remoteViews = buildRemoteViews(context);
        appWidgetManager.updateAppWidget(new ComponentName(context, getProviderClass()), remoteViews);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Maps a view id to the service flags 1–4 used by the send methods; for example,
     * widget_btn_next gives 3. Any other id, including love, mode and -1, returns without starting
     * anything.
     */
    static void sendButtonCommand(Context context, int buttonId) {
        int command = -1;
        switch (buttonId) {
            case R.id.widget_btn_playview_pause:
                command = 1;
                break;
            case R.id.widget_btn_prev:
                command = 2;
                break;
            case R.id.widget_btn_next:
                command = 3;
                break;
            case R.id.music_iv:
                command = 4;
                break;
            default:
                break;
        }
        if (command == -1) {
            return;
        }
        Intent serviceIntent = new Intent(context, MediaPlayerService.class);
        serviceIntent.setAction("com.telrizo.music.player.widget");
        serviceIntent.putExtra("flag", command);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * Flag 4 is sent for a tap on the cover image.
     */
    private void sendShowPlayer(Context context) {
        Intent serviceIntent = new Intent("com.telrizo.music.player.widget");
        serviceIntent.setClass(context, MediaPlayerService.class);
        serviceIntent.putExtra("flag", 4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * Flag 3 matches sendButtonCommand's code for the next button.
     */
    private void sendNext(Context context) {
        Intent serviceIntent = new Intent("com.telrizo.music.player.widget");
        serviceIntent.setClass(context, MediaPlayerService.class);
        serviceIntent.putExtra("flag", 3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }


    /**
     * Sets the title, artist, cover, locale logo, love mark and quality icon, then applies a full
     * update that replaces the whole view.
     */
    private void updateSongInfo(Context context, Song song) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = buildRemoteViews(context);

        remoteViews.setTextViewText(R.id.music_tv , song.getSong_name());
        remoteViews.setTextViewText(R.id.widget_author , song.getSong_artist_name());

        //专辑图片
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // This update carries a cover only in BLinker mode. Otherwise Glide loads the cover
            // asynchronously, and CoverTarget applies it later with a partial update.
            remoteViews.setImageViewBitmap(R.id.music_iv, WallpaperUtils.getDefaultBitmap());
        } else {
            Glide.with(context.getApplicationContext())
                    .load(song)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .override(getWidgetHeight(context.getApplicationContext()), getWidgetHeight(context.getApplicationContext()))
                    .into(new CoverTarget());
        }
        // A saved locale with country "CN", matched without case, selects the zh logo; any other
        // country selects the en logo.
        if(LanguageUtils.getSavedLocale(context).getCountry().equalsIgnoreCase("CN")){
        remoteViews.setImageViewResource(R.id.widget_loge,R.drawable.widget_logo_zh);
            }else{
        remoteViews.setImageViewResource(R.id.widget_loge,R.drawable.widget_logo_en);
        }
        boolean isLove = false;
        // In BLinker mode the love state comes from the remote data holder; otherwise it comes
        // from PlayListManager for this song.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            isLove = BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().isLove();
        } else {
            isLove = PlayListManager.getInstant().isLove(song);
        }
        if (isLove) {
            remoteViews.setImageViewResource(R.id.widget_btn_mylove , R.drawable.widget_btn_mylove_p);
        } else {
            remoteViews.setImageViewResource(R.id.widget_btn_mylove , R.drawable.widget_btn_mylove_n);
        }

        // -1 means no quality icon was found, and BLinker mode skips the lookup, so both cases
        // show widget_icon_normal.
        int resId = -1;
        if (!BLinkerControlImpl.getInstant().isRequesting()) {
            resId = CommonUtil.getWidgetResourceQuality(song);
        }

        if (resId != -1) {
            remoteViews.setImageViewResource(R.id.music_quality_iv, resId);
        } else {
            remoteViews.setImageViewResource(R.id.music_quality_iv, R.drawable.widget_icon_normal);
        }
        appWidgetManager.updateAppWidget(new ComponentName(context, getProviderClass()), remoteViews);
    }

    /**
     * Modes map as 0 list, 1 random, 2 repeat-one, 3 repeat and 4 single. Any other value sets
     * nothing, so the partial update leaves the current icon as it is.
     */
    private void updatePlayMode(Context context, int intExtra) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = buildRemoteViews(context);
        switch (intExtra) {
            case 1:
                remoteViews.setImageViewResource(R.id.widget_btn_playview_meuns , R.drawable.widget_btn_random_n);
                break;
            case 4:
                remoteViews.setImageViewResource(R.id.widget_btn_playview_meuns , R.drawable.widget_btn_single_n);
                break;
            case 0:
                remoteViews.setImageViewResource(R.id.widget_btn_playview_meuns , R.drawable.widget_btn_list_play_n);
                break;
            case 3:
                remoteViews.setImageViewResource(R.id.widget_btn_playview_meuns, R.drawable.widget_btn_repeat_n);
                break;
            case 2:
                remoteViews.setImageViewResource(R.id.widget_btn_playview_meuns, R.drawable.widget_btn_repeat_one_n);
                break;
        }
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, getProviderClass())), remoteViews);
    }

    /**
     * A partial update, so only the cover image changes.
     */
    private void updateCover(Context context, Bitmap bitmap) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = buildRemoteViews(context);
        remoteViews.setImageViewBitmap(R.id.music_iv, bitmap);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, getProviderClass())), remoteViews);
    }

    private void updateLoveState(Context context, boolean isLove) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = buildRemoteViews(context);

        boolean isLoveNew = false;
        // In BLinker mode the remote data holder overrides the isLove value passed in.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            isLoveNew = BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().isLove();
        } else {
            isLoveNew = isLove;
        }
        if (isLoveNew) {
            remoteViews.setImageViewResource(R.id.widget_btn_mylove , R.drawable.widget_btn_mylove_p);
        } else {

            remoteViews.setImageViewResource(R.id.widget_btn_mylove , R.drawable.widget_btn_mylove_n);
        }
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, getProviderClass())), remoteViews);
    }

    /**
     * lastProgress is the duration and progress is the position. The text reads position/duration,
     * and the bar's maximum is the duration.
     */
    private void updateProgress(Context context, int lastProgress, int progress) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = buildRemoteViews(context);
        remoteViews.setTextViewText(R.id.timestamp, CommonUtil.formatSecondTime(progress) + "/" + CommonUtil.formatSecondTime(lastProgress));
        remoteViews.setProgressBar(R.id.widget_progressbar_music, lastProgress, progress, false);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, getProviderClass())), remoteViews);
    }

    public abstract int getWidgetHeight(Context context);

    public abstract int getLayoutId();

    /**
     * Receives the asynchronous Glide result and uses the application context, because the
     * callback arrives after onReceive has returned; a failed load falls back to the default
     * cover.
     */
    private class CoverTarget extends SimpleTarget<Bitmap>{
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            updateCover(FiiOApplication.getAppContext(), WallpaperUtils.getDefaultBitmap());
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            updateCover(FiiOApplication.getAppContext(), resource);
        }
    }
}
