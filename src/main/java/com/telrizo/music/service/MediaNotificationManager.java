/*
 * Shows the player service's foreground notification and keeps it in step with the media session.
 * The constructor binds a MediaControllerCompat to the service's session token and creates one
 * broadcast PendingIntent per button. start() then registers the controller callback, the playlist
 * callback and this receiver for those actions, and asks Glide for the current song's cover; the
 * CoverTarget builds the notification and calls startForeground. Later play-state and love changes
 * edit the stored RemoteViews and re-post the builder under a shared lock, while stop() undoes
 * every registration and removes the notification. start() needs a controller, so it depends on
 * updateSession having found a session token.
 */
package com.telrizo.music.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.R;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.PlayListManager;

public class MediaNotificationManager extends BroadcastReceiver implements PlayListManager.PlayListManagerCallback {
    private final static String TAG = "MediaNotificationManager";
    /**
     * Package-visible so that MediaControllerCallback can reach the player service directly.
     */
    final MediaPlayerService service;
    private MediaSessionCompat.Token sessionToken;
    MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;
    /**
     * Written by MediaControllerCallback and start(); buildNotification produces nothing while
     * this or metadata is null.
     */
    PlaybackStateCompat playbackState;
    MediaMetadataCompat metadata;
    /**
     * Replaced on every buildNotification and null until the first build, which is how
     * updatePlayState and updateLoveState know there is nothing to re-post.
     */
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews bigRemoteViews;
    private RemoteViews customRemoteViews;
    private PlayListManager playListManager;
    private final NotificationManager notificationManager;
    private static final int NOTIFICATION_ID = 412;
    /**
     * Serializes every path that builds or edits the builder and RemoteViews: the two cover paths
     * and the two icon refreshes.
     */
    private final Object lock = new Object();
    /**
     * True between a completed start() and the next stop(); it also decides whether updateSession
     * attaches the callback to a new controller.
     */
    public boolean registered = false;
    /**
     * Created during field initialization, so it already exists when the constructor calls
     * updateSession.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCallback(this);
    private final PendingIntent contentIntent;
    private final PendingIntent playPauseIntent;
    private final PendingIntent previousIntent;
    private final PendingIntent nextIntent;
    private final PendingIntent stopIntent;
    private final PendingIntent playModeIntent;
    private final PendingIntent loveIntent;
    /**
     * Cleared by stop(); start() only registers anything while this is null.
     */
    Notification notification;
    private boolean usingDefaultCover = false;

    public MediaNotificationManager(MediaPlayerService service) {
        this.service = service;

        // registered is still false here, so the controller is created without the callback
        // attached.
        try {
            updateSession();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The playlist callback is attached here and again in start(), which removes it first so
        // the manager stays registered once.
        playListManager = PlayListManager.getInstant();
        playListManager.addCallback(this);

        notificationManager = (NotificationManager) this.service.getSystemService(service.NOTIFICATION_SERVICE);
        contentIntent = PendingIntent.getActivity(service, 100, new Intent(service, MainPlayActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // All broadcasts share request code 100 but differ by action, so each is a distinct
        // PendingIntent; these actions are the ones start() filters for and onReceive handles.
        playPauseIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.telrizo.music.notiPlayOrpause"), PendingIntent.FLAG_UPDATE_CURRENT);
        previousIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.telrizo.music.notiPre"), PendingIntent.FLAG_UPDATE_CURRENT);
        nextIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.telrizo.music.notiNext"), PendingIntent.FLAG_UPDATE_CURRENT);
        stopIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.telrizo.music.notiStop"), PendingIntent.FLAG_UPDATE_CURRENT);
        playModeIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.telrizo.music.notiModel"), PendingIntent.FLAG_UPDATE_CURRENT);
        loveIntent = PendingIntent.getBroadcast(this.service, 100, new Intent("com.telrizo.music.notiMylove"), PendingIntent.FLAG_UPDATE_CURRENT);
        // Clears notifications this app has already posted before any notification is built.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

    }

    @Override
    public void onPlayListUpdate() {
        updateLoveState();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d(TAG, "Received intent with action " + action);
        if (service == null || action == null) {
            return;
        }
        switch (action) {
            case "com.telrizo.music.notiNext":
                service.next(service);
                break;
            case "com.telrizo.music.notiPre":
                service.previous(service);
                break;
            case "com.telrizo.music.notiStop":
                // The close action is ignored unless CommonUtil.switchMode_Android is true, the
                // same check buildNotification uses to hide the close button.
                if (!CommonUtil.switchMode_Android(FiiOApplication.getAppContext())) {
                    return;
                }
                service.notiClose();
                break;
            case "com.telrizo.music.notiModel":
                service.notiChangeModel();
                break;
            case "com.telrizo.music.notiPlayOrpause":
                service.playOrPause();
                break;
            case "com.telrizo.music.notiMylove":
                service.notiUpdateLove();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes only the play/pause image in the existing views and re-posts them; before the
     * first build the builder is null and nothing is posted.
     */
    final void updatePlayState(int playState) {
        synchronized (lock) {
            setPlayPauseIcon(playState);
            if (notificationManager != null && notificationBuilder != null) {
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            }
        }
    }

    /**
     * Fallback when the cover load fails: builds with the default wallpaper bitmap and enters the
     * foreground, unless metadata or state is still missing.
     */
    private void startForegroundDefault() {
        synchronized (lock) {
            notification = buildNotification(WallpaperUtils.getDefaultBitmap());
            if (notification != null) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                service.startForeground(NOTIFICATION_ID, notification);
            }
        }
    }


    /**
     * Rebinds only when the token changed (null to non-null, or unequal). The old controller loses
     * the callback first so events are not delivered twice. A new token of null leaves the old
     * controller and transport controls in place.
     */
    final void updateSession() throws RemoteException {
        MediaSessionCompat.Token oriToken = sessionToken;
        MediaSessionCompat.Token newToken = service.getSessionToken();
        if ((oriToken == null && newToken != null) || (oriToken != null && !oriToken.equals(newToken))) {
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
            }
            sessionToken = newToken;
            if (sessionToken != null) {
                mediaController = new MediaControllerCompat(service, sessionToken);
                transportControls = mediaController.getTransportControls();
                // Reattaches only while the notification is active, keeping callback registration
                // in step with start() and stop().
                if (registered) {
                    mediaController.registerCallback(controllerCallback);
                }
            }
        }
    }

    /**
     * Only undoes a completed start(), so a second call does nothing; clearing notification lets
     * the next start() register again.
     */
    public void stop() {
        if (registered) {
            registered = false;
            notification = null;
            playListManager.removeCallback(this);
            // Assumes mediaController exists, which holds once start() has run.
            mediaController.unregisterCallback(controllerCallback);
            notificationManager.cancel(NOTIFICATION_ID);
            service.unregisterReceiver(this);
            service.stopForeground(true);
        }
    }

    public void start() {
        if (!registered) {
            // Snapshots the controller's current data so the first build has metadata and state;
            // the callback keeps them fresh afterwards.
            metadata = mediaController.getMetadata();
            playbackState = mediaController.getPlaybackState();

            if (notification == null) {
                mediaController.registerCallback(controllerCallback);
                // Removing before adding means repeated starts leave a single playlist
                // registration.
                playListManager.removeCallback(this);
                playListManager.addCallback(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.telrizo.music.notiMylove");
                filter.addAction("com.telrizo.music.notiPre");
                filter.addAction("com.telrizo.music.notiPlayOrpause");
                filter.addAction("com.telrizo.music.notiNext");
                filter.addAction("com.telrizo.music.notiModel");
                filter.addAction("com.telrizo.music.notiStop");
                service.registerReceiver(this, filter);
                Song song = service.getPlayingSong();
                // Requests a 50x50 cover with source caching; onMetadataChanged later requests
                // 384x384 with result caching. Either result reaches showNotificationWithCover, or
                // the default cover is used on failure.
                Glide.with(service)
                        .from(Song.class)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .load(song)
                        .override(50, 50)
                        .into(new CoverTarget());
                // Set after the Glide request is made; applyOngoing reads this flag when the cover
                // arrives.
                registered = true;
            }
        }
    }

    /**
     * Called from onPlayListUpdate; re-reads the current song's love state from the playlist
     * manager and re-posts the existing builder.
     */
    private void updateLoveState() {
        synchronized (lock) {
            Song song = service.getPlayingSong();
            setLoveIcon(playListManager.isLove(song));
            if (notificationManager != null && notificationBuilder != null) {
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            }
        }

    }

    /**
     * A null bitmap is ignored, leaving the current notification unchanged.
     */
    private void showNotificationWithCover(Bitmap bitmap) {
        synchronized (lock) {
            if (bitmap != null) {
                notification = buildNotification(bitmap);
                if (notification != null) {
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    service.startForeground(NOTIFICATION_ID, notification);
                }
            }
        }
    }

    // A play state of 0 means playing, so the pause button is shown
    private void setPlayPauseIcon(int playState) {
        // Any nonzero state shows the play button; views that are not yet built are skipped.
        if (playState == 0) {
            if (bigRemoteViews != null) {
                bigRemoteViews.setImageViewResource(R.id.noti_play_pause, R.drawable.btn_noti_pause_selector);
            }
            if (customRemoteViews != null) {
                customRemoteViews.setImageViewResource(R.id.noti_play_pause, R.drawable.btn_noti_pause_selector);
            }
        } else {
            if (bigRemoteViews != null) {
                bigRemoteViews.setImageViewResource(R.id.noti_play_pause, R.drawable.btn_noti_play_selector);
            }
            if (customRemoteViews != null) {
                customRemoteViews.setImageViewResource(R.id.noti_play_pause, R.drawable.btn_noti_play_selector);
            }
        }
    }

    /**
     * The builder is already marked ongoing in buildNotification, and this method is reached only
     * with a non-null state. So the else branch runs only while registered is false: the service
     * leaves the foreground and drops its notification, though the caller then calls
     * startForeground with the built notification.
     */
    private void applyOngoing(NotificationCompat.Builder builder) {
        if (playbackState != null && registered) {
            builder.setOngoing(true);
        } else {
            service.stopForeground(true);
        }
    }

    /**
     * Expects bigRemoteViews to exist, which holds because only buildNotification calls it, after
     * creating them; values outside 0 to 4 get the same icon as 0.
     */
    private void setPlayModeIcon(int mode) {
        switch (mode) {
            case 0:
                bigRemoteViews.setImageViewResource(R.id.noti_playmodel, R.drawable.btn_noti_list_play_selector);
                break;
            case 1:
                bigRemoteViews.setImageViewResource(R.id.noti_playmodel, R.drawable.btn_noti_random_selector);
                break;
            case 2:
                bigRemoteViews.setImageViewResource(R.id.noti_playmodel, R.drawable.btn_noti_repeat_one_selector);
                break;
            case 3:
                bigRemoteViews.setImageViewResource(R.id.noti_playmodel, R.drawable.btn_noti_repeat_selector);
                break;
            case 4:
                bigRemoteViews.setImageViewResource(R.id.noti_playmodel, R.drawable.btn_noti_single);
                break;
            default:
                bigRemoteViews.setImageViewResource(R.id.noti_playmodel, R.drawable.btn_noti_list_play_selector);
                break;
        }
    }

    /**
     * Only the expanded layout carries the love button.
     */
    private void setLoveIcon(boolean isLove) {
        if (bigRemoteViews != null) {
            if (isLove) {
                bigRemoteViews.setImageViewResource(R.id.noti_mylove, R.drawable.btn_noti_mylove_p);
            } else {
                bigRemoteViews.setImageViewResource(R.id.noti_mylove, R.drawable.btn_noti_mylove_selector);
            }
        }
    }

    /**
     * Glide target shared by start() and MediaControllerCallback; as an inner instance, both
     * outcomes build this manager's notification.
     */
    class CoverTarget extends SimpleTarget<Bitmap> {

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            startForegroundDefault();
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            showNotificationWithCover(resource);
        }
    }

    /**
     * Rebuilds the builder and both RemoteViews from scratch on each call, re-deriving every icon
     * from current state. Returns null, changing nothing, while metadata or playbackState is null.
     * Callers hold the lock.
     */
    private Notification buildNotification(Bitmap cover) {
        if (metadata == null || playbackState == null) {
            return null;
        }
        MediaDescriptionCompat mediaDescription = metadata.getDescription();
        Song currentSong = service.getPlayingSong();
        notificationBuilder = new NotificationCompat.Builder(service.getApplicationContext(), "com.telrizo.music.MUSIC_CHANNEL_ID");
        bigRemoteViews = new RemoteViews(service.getApplicationContext().getPackageName(), R.layout.notification_layout);
        customRemoteViews = new RemoteViews(service.getApplicationContext().getPackageName(), R.layout.notification_cus_remote_layout);

        // usingDefaultCover records whether this build used a real cover; with a null cover, the
        // default image is set only if the previous build did not already use it.
        if (cover != null) {
            bigRemoteViews.setImageViewBitmap(R.id.big_noti_cover, cover);
            customRemoteViews.setImageViewBitmap(R.id.cus_noti_cover, cover);
            usingDefaultCover = false;
        } else {
            if (!usingDefaultCover) {
                Bitmap bitrmap = WallpaperUtils.getDefaultBitmap();
                bigRemoteViews.setImageViewBitmap(R.id.big_noti_cover, bitrmap);
                customRemoteViews.setImageViewBitmap(R.id.cus_noti_cover, bitrmap);
            }
            usingDefaultCover = true;
        }

        //expanded view
        bigRemoteViews.setOnClickPendingIntent(R.id.noti_close, stopIntent);
        if (!CommonUtil.switchMode_Android(FiiOApplication.getAppContext())) {
            bigRemoteViews.setViewVisibility(R.id.noti_close,View.GONE);
        } else {
            bigRemoteViews.setViewVisibility(R.id.noti_close,View.VISIBLE);
        }
        bigRemoteViews.setOnClickPendingIntent(R.id.noti_playmodel, playModeIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.noti_next, nextIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.noti_play_pause, playPauseIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.noti_pre, previousIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.noti_mylove, loveIntent);

        //collapsed view
        customRemoteViews.setOnClickPendingIntent(R.id.noti_close, stopIntent);
        if (!CommonUtil.switchMode_Android(FiiOApplication.getAppContext())) {
            customRemoteViews.setViewVisibility(R.id.noti_close,View.GONE);
        } else {
            customRemoteViews.setViewVisibility(R.id.noti_close,View.VISIBLE);
        }
        customRemoteViews.setOnClickPendingIntent(R.id.noti_play_pause, playPauseIntent);
        customRemoteViews.setOnClickPendingIntent(R.id.noti_next, nextIntent);


        // Icons come from the service's current play state and play mode, and from the current
        // song's love state.
        setPlayPauseIcon(service.getPlayState());
        setPlayModeIcon(service.getPlayerMode());
        if (currentSong == null) {
            setLoveIcon(false);
        } else {
            // While the BLinkerControlImpl instance reports it is requesting, the love state comes
            // from its requester's data holder instead of the playlist manager.
            setLoveIcon((BLinkerControlImpl.getInstant().isRequesting()) ? BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().isLove() :
                    playListManager.isLove(currentSong));
        }
        // Title and subtitle come from the session metadata, not from the Song object.
        bigRemoteViews.setTextViewText(R.id.noti_song_name, mediaDescription.getTitle());
        bigRemoteViews.setTextViewText(R.id.noti_artist_name, mediaDescription.getSubtitle());
        customRemoteViews.setTextViewText(R.id.noti_song_name, mediaDescription.getTitle());
        customRemoteViews.setTextViewText(R.id.noti_artist_name, mediaDescription.getSubtitle());
        notificationBuilder.setContent(customRemoteViews)
                .setCustomBigContentView(bigRemoteViews)
                .setContentTitle(mediaDescription.getTitle())
                .setContentText(mediaDescription.getSubtitle())
                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC);
        applyOngoing(notificationBuilder);
        return notificationBuilder.build();
    }

}
