package com.telrizo.blinker.impl;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.telrizo.localmusicmodule.ui.LocalMusicActivity;
import com.telrizo.localmusicmodule.ui.fragments.TabSongFm;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.Wavs;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: a remote instance browses the player instance's library and plays on it, over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class BLinkerTest {
    private BluetoothPair pair;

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
        Wavs.scan(Wavs.write("linker", "alpha", 8000, 16), Wavs.write("linker", "beta", 8000, 16), Wavs.write("linker", "gamma", 8000, 16));
        MediaPlayerService player = Host.service(MediaPlayerService.class);
        pair = new BluetoothPair();

        LocalMusicActivity remote = Host.launch(LocalMusicActivity.class, new Intent());
        RecyclerView list = null;
        for (Fragment f : remote.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabSongFm) {
                list = f.getView().findViewById(R.id.rc_view);
            }
        }
        RecyclerView songs = list;
        Wavs.waitFor(() -> shown(songs).equals(Arrays.asList("alpha", "beta", "gamma")));

        songs.getChildAt(1).performClick();
        Wavs.waitFor(() -> String.valueOf(playing(player)).matches("beta@.*/linker/beta.wav"));
    }
}
