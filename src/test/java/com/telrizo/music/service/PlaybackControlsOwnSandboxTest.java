/*
 * Drives the player from outside the app's screens and reads back what those controls show.
 * Widgets are made through Robolectric's AppWidgetManager shadow, and the media session shadows
 * come from ControlsHost. Clicks go to views inflated from the foreground notification or from the
 * widgets' current views. Media keys are sent as ACTION_MEDIA_BUTTON broadcasts to
 * MediaButtonReceiver, with repeat counts standing for a held key. The second test closes the
 * player, stops the services, and checks that a widget button alone reloads the last queue.
 */
package com.telrizo.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.session.MediaButtonReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.telrizo.music.ControlsHost;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.musicwidget.WidgetBigRemote;
import com.telrizo.music.musicwidget.WidgetRemote;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The notification's buttons, media keys through the media session and the two home-screen widgets control the
 * player and show its song and state. Its own sandbox: the system's widget host and media session service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ControlsHost.Widgets.class, ControlsHost.Session.class, ControlsHost.Controller.class})
public class PlaybackControlsOwnSandboxTest {
    // Each test sets this before it calls state.
    private MusicServiceClient client;

    // Besides the song and the state, finishRunnableFlag must be true, so a check only passes once
    // the player has finished loading.
    private boolean state(String name, int playState) {
        return client.getPlayingSong() != null && name.equals(client.getPlayingSong().getSong_name()) && client.getPlayState() == playState
                && Host.service(MediaPlayerService.class).finishRunnableFlag;
    }

    private static int position() {
        return MediaPlayerService.mFiioMediaPlayer.getCurrentPosition();
    }

    // Inflates the big content view of the last foreground notification into a spare FrameLayout.
    // Call it again after each change, because a new notification replaces the old one.
    private static View notificationView(MediaPlayerService service) {
        Notification n = Shadows.shadowOf(service).getLastForegroundNotification();
        return n.bigContentView.apply(Host.app(), new FrameLayout(Host.app()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View root, int id) {
        // Returns the resource id the ImageView's drawable was created from, for comparing with
        // R.drawable ids.
        return Shadows.shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void key(int action, int keyCode, int repeat) {
        // The KeyEvent has down and event times of 0. The repeat count is what makes a DOWN count
        // as a held key.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(Host.app(), MediaButtonReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, 0, action, keyCode, repeat));
        Host.app().sendBroadcast(button);
        Host.idle(20);
    }

    @Test
    public void notificationMediaKeysAndWidgetsDriveThePlayer() throws Exception {
        Long[] ids = Wavs.scan(Wavs.write("", "a", 12000, 16), Wavs.write("", "b", 12000, 16));
        MediaPlayerService service = Host.service(MediaPlayerService.class);
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(Host.app()));
        int small = widgets.createWidget(WidgetRemote.class, R.layout.widget_music_1);
        int big = widgets.createWidget(WidgetBigRemote.class, R.layout.widget_music_2);
        // A whole update replaces what the home screen keeps for the widget, as when it rebuilds it.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(100);

        client.playLocal(Host.app(), ids, ids[0], 1);
        // Also waits for the foreground notification, since notificationView reads it next.
        Wavs.waitFor(() -> state("a", 0) && Shadows.shadowOf(service).getLastForegroundNotification() != null);
        View notification = notificationView(service);
        assertEquals("a", text(notification, R.id.noti_song_name));
        assertTrue(notification.findViewById(R.id.noti_play_pause).performClick());
        Host.idle(20);
        assertEquals(1, client.getPlayState());
        // After the pause, the notification posted under id 412 must show the play drawable.
        Notification posted = Shadows.shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(412);
        assertEquals(R.drawable.btn_noti_play_selector, image(posted.bigContentView.apply(Host.app(), new FrameLayout(Host.app())), R.id.noti_play_pause));
        // Both widgets must show the song name and, since a is paused, the play icon.
        for (int id : new int[]{small, big}) {
            View widget = widgets.getViewFor(id);
            assertEquals("a", text(widget, R.id.music_tv));
            assertEquals(R.drawable.widget_btn_playview_play_n, image(widget, R.id.widget_btn_playview_pause));
        }

        assertTrue(widgets.getViewFor(small).findViewById(R.id.widget_btn_playview_pause).performClick());
        // The small widget's button resumes playback. The wait also needs the big widget to show
        // the pause icon, so one update must reach both widgets.
        Wavs.waitFor(() -> state("a", 0) && image(widgets.getViewFor(big), R.id.widget_btn_playview_pause) == R.drawable.widget_btn_playview_pause_n);
        assertTrue(widgets.getViewFor(big).findViewById(R.id.widget_btn_next).performClick());
        Wavs.waitFor(() -> state("b", 0) && "b".equals(text(widgets.getViewFor(small), R.id.music_tv)));
        Wavs.waitFor(() -> "b".equals(text(notificationView(service), R.id.noti_song_name)));
        // b has only just started, so previous goes back to a.
        assertTrue(notificationView(service).findViewById(R.id.noti_pre).performClick());
        Wavs.waitFor(() -> state("a", 0));

        // A DOWN and an UP with repeat 0 make a plain press, which pauses a.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
        assertEquals(1, client.getPlayState());
        Host.app().sendBroadcast(new Intent("com.telrizo.music.service.meidaplayer").putExtra("flag", 8).putExtra("seekToMsec", 1000));
        Host.idle(20);
        // next held: the repeats seek forward 5 s per two repeats; previous held: back
        for (int repeat = 0; repeat <= 2; repeat++) {
            key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, repeat);
        }
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        // From 1000, three DOWNs of next give one 5 s step to 6000. The UP after a held key does
        // not skip the song.
        assertEquals(6000, position());
        for (int repeat = 0; repeat <= 4; repeat++) {
            key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, repeat);
        }
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
        // Five DOWNs of previous end at 100 ms, and the song stays a, still paused (state 1).
        assertEquals(100, position());
        assertTrue(state("a", 1));
        // A plain press of next does skip the song, and b starts playing from the paused state.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        Wavs.waitFor(() -> state("b", 0));

        // another app takes the audio focus for good: the player pauses
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        // Calls the listener of the last focus request directly with a permanent loss.
        Shadows.shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(1, client.getPlayState());
    }

    @Test
    public void aWidgetButtonWithNothingLoadedResumesTheLastQueue() throws Exception {
        Long[] ids = Wavs.scan(Wavs.write("", "a", 6000, 16), Wavs.write("", "b", 6000, 16), Wavs.write("", "c", 6000, 16));
        MediaPlayerService service = Host.service(MediaPlayerService.class);
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(Host.app()));
        int small = widgets.createWidget(WidgetRemote.class, R.layout.widget_music_1);
        client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(20);
        client.playLocal(Host.app(), ids, ids[1], 1);
        Wavs.waitFor(() -> state("b", 0) && Shadows.shadowOf(service).getLastForegroundNotification() != null);
        // the notification's close button: the queue is remembered, then the process ends
        Host.app().sendBroadcast(new Intent("com.telrizo.music.notiStop"));
        Host.idle(20);
        Host.stopServices();

        // A new client after the services stop, with nothing loaded. The widget's next must still
        // restore the queue a, b, c with b current and move on to c.
        client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(20);
        assertTrue(widgets.getViewFor(small).findViewById(R.id.widget_btn_next).performClick());
        Wavs.waitFor(() -> state("c", 0));
        // The widget text is waited for separately, since its update may come after the state
        // change.
        Wavs.waitFor(() -> "c".equals(text(widgets.getViewFor(small), R.id.music_tv)));
    }
}
