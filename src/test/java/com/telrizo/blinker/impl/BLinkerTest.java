package com.telrizo.blinker.impl;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.telrizo.blinker.ui.BLinkerMainActivity;
import com.telrizo.localmusicmodule.ui.LocalMusicActivity;
import com.telrizo.localmusicmodule.ui.fragments.TabSongFm;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.Wavs;
import com.telrizo.playlistmodule.ui.PlayListActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** A remote instance browses the player instance's library and plays on it, over Bluetooth and over TCP. */
@RunWith(RobolectricTestRunner.class)
public class BLinkerTest {
    private LinkPair pair;

    @After
    public void unpair() {
        if (pair != null) {
            pair.close();
        }
        Host.stopServices();
    }

    static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The list of the library screen's song tab. */
    static RecyclerView songList(LocalMusicActivity screen) {
        RecyclerView list = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabSongFm) {
                list = f.getView().findViewById(R.id.rc_view);
            }
        }
        return list;
    }

    /** The player's own song once it has settled on it (while it loads one it takes no other); in one process
     * getPlayingSong() answers with the remote side's view while it requests. */
    public static String playing(MediaPlayerService player) {
        try {
            Field song = MediaPlayerService.class.getDeclaredField("playingSong");
            Field settled = MediaPlayerService.class.getDeclaredField("finishRunnableFlag");
            song.setAccessible(true);
            settled.setAccessible(true);
            Song s = (Song) song.get(player);
            return s != null && settled.getBoolean(player) ? s.getSong_name() + "@" + s.getSong_file_path() : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void remoteSongTabListsThePlayersSongsAndATapPlaysOneThere() throws Exception {
        MediaPlayerService player = library();
        pair = new LinkPair();
        remotePlaysBeta(player);
    }

    @Test
    public void overTcpTheRemoteTypesThePlayersAddressPlaysOneThereAndSetsItsVolume() throws Exception {
        MediaPlayerService player = library();
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        pair = new LinkPair(() -> {
            BLinkerMainActivity screen = Host.launch(BLinkerMainActivity.class, new Intent());
            screen.findViewById(R.id.rb_blinker_wifi).performClick();
            screen.findViewById(R.id.sw_blinker_requester).performClick();
            ((EditText) screen.findViewById(R.id.et_blinker_ip_address)).setText("127.0.0.1");
            screen.findViewById(R.id.btn_blinker_connect).performClick();
        });
        remotePlaysBeta(player);

        // the volume key on a remote screen sets the player's volume one up from the one it reported
        Wavs.waitFor(() -> BLinkerControlImpl.getInstant().getbLinkerRequester().getServerCurrentVolume() == 5);
        PlayListActivity remote = Host.launch(PlayListActivity.class, new Intent());
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        Wavs.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 6);

        // once both ends stop, their write threads end
        pair.close();
        pair = null;
        Wavs.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("WifiWriteThread")));
    }

    /**
     * The now-playing screen's play-mode button on the remote asks the player to change its mode, and the
     * icon shows the mode that the player answers with.
     */
    @Test
    public void remotePlayModeButtonGoesToThePlayer() throws Exception {
        MediaPlayerService player = library();
        pair = new LinkPair();
        remotePlaysBeta(player);
        MainPlayActivity screen = Host.launch(MainPlayActivity.class, new Intent());
        Host.click(screen, R.id.ib_play_mode);
        // one process: the player's own notiChangeModel sees the remote's link, so its receipt is what shows
        Wavs.waitFor(() -> ShadowLog.getLogsForTag("BLinkerProvider").stream().anyMatch(l -> l.msg.contains("receivePlayMode")));
        // the player's answer: repeat all
        pair.player.getbLinkerProvider().sendPlayMode(3);
        ImageView icon = screen.findViewById(R.id.ib_play_mode);
        Wavs.waitFor(() -> Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.selector_btn_repeat, 2000);
    }

    private static MediaPlayerService library() throws Exception {
        Wavs.scan(Wavs.write("linker", "alpha", 8000, 16), Wavs.write("linker", "beta", 8000, 16), Wavs.write("linker", "gamma", 8000, 16));
        return Host.service(MediaPlayerService.class);
    }

    /** The remote's song tab shows the player's songs; a tap on the second plays it on the player. */
    private static void remotePlaysBeta(MediaPlayerService player) {
        RecyclerView songs = songList(Host.launch(LocalMusicActivity.class, new Intent()));
        // shown and laid out: a row whose list changed since the last layout has no position yet, and the tab takes a tap
        // on it for one on the playing song
        Wavs.waitFor(() -> shown(songs).equals(Arrays.asList("alpha", "beta", "gamma")) && songs.getChildAdapterPosition(songs.getChildAt(1)) == 1);

        songs.getChildAt(1).performClick();
        Wavs.waitFor(() -> String.valueOf(playing(player)).matches("beta@.*/linker/beta.wav"));
    }
}
