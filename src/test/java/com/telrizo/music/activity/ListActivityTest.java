/*
 * Tests the list screens that ListActivity loads by the whatToLoad extra: 0 for the queue, 1 for
 * the playing song's album and 2 for its artist, along with the my-music screen's favourites.
 * Songs are written as tagged WAVs and scanned, and play starts through home's Local music
 * play-all. The helpers read rows by building each adapter view afresh and poll with Wavs.waitFor,
 * because lists fill on worker threads. A row is tapped by its position in the expected list, so
 * names must already have matched that order.
 */
package com.telrizo.music.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.Lists;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.Wavs;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /** The queue, the playing song's album and artist lists play what is tapped; a favourite shows on the my-music screen. */
    @Test
    public void queueAlbumArtistListsAndMyMusic() throws Exception {
        File lib = Lists.folder("lib");
        // The songs are scanned as Alpha, Charlie, Hotel, Delta, yet the queue below expects
        // Alpha, Charlie, Delta, Hotel, in title order.
        Wavs.scan(Lists.song(lib, "Alpha", "Yan", "Lake", "Jazz"),
                Lists.song(lib, "Charlie", "Zed", "Mountain", "Rock"),
                Lists.song(lib, "Hotel", "Zed", "Mountain", "Rock"),
                Lists.song(lib, "Delta", "Zed", "Sea", "Rock"));
        MediaPlayerService service = Host.service(MediaPlayerService.class);
        Activity home = playAllFromLocalMusic();
        Host.idle(0);
        // Play-all starts at the queue's first song.
        Lists.playing(service, "Alpha");

        List<String> queue = asList("Alpha", "Charlie", "Delta", "Hotel");
        ListView queueRows = rows(list(0));
        assertEquals(queue, names(queueRows, queue));
        tap(queueRows, queue, "Hotel");
        Lists.playing(service, "Hotel");
        Host.idle(300);

        // With Hotel playing, the album list holds Mountain's songs: Charlie and Hotel, but not
        // Delta from Sea. The artist list holds all three of Zed's songs.
        List<String> album = asList("Charlie", "Hotel");
        assertEquals(album, names(rows(list(1)), album));
        List<String> artistSongs = asList("Charlie", "Delta", "Hotel");
        ListActivity artist = list(2);
        ListView lv = rows(artist);
        assertEquals(artistSongs, names(lv, artistSongs));
        tap(lv, artistSongs, "Delta");
        Lists.playing(service, "Delta");

        // the row's menu adds Charlie to the favourites, which the my-music screen lists
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_listmain_lv_item_pop).performClick();
        Host.idle(200);
        PopupWindow menu = Shadows.shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(menu.getContentView().findViewById(R.id.tv_fiio_pop_mylove).performClick());
        Host.idle(500);
        // favourites opens my music and taps its favourites entry, and that list then shows the
        // favourite songs.
        ListView lists = favourites(home).findViewById(R.id.smlv_mymusic);
        List<String> favourites = asList("Charlie");
        assertEquals(favourites, names(lists, favourites));
        tap(lists, favourites, "Charlie");
        Lists.playing(service, "Charlie");
    }

    /** The queue's play-all does nothing once its only song was deleted from it through the row's menu. */
    @Test
    public void playAllOnAnEmptiedQueue() throws Exception {
        Wavs.scan(Lists.song(Lists.folder("lib"), "Alpha", "Yan", "Lake", "Jazz"));
        MediaPlayerService service = Host.service(MediaPlayerService.class);
        playAllFromLocalMusic();
        Lists.playing(service, "Alpha");
        ListActivity queue = list(0);
        ListView rows = rows(queue);
        assertEquals(asList("Alpha"), names(rows, asList("Alpha")));
        // The row's menu opens a delete entry, which asks for confirmation in a dialog before the
        // song leaves the queue.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_listmain_lv_item_pop).performClick();
        Host.idle(200);
        assertTrue(Shadows.shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_fiio_pop_delete).performClick());
        Host.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Host.idle(1000);
        // The queue is empty at this point, so play-all has nothing to start and no song is
        // playing.
        assertEquals(0, service.getQueue().length);
        assertTrue(Host.click(queue, R.id.btn_playall));
        Host.idle(500);
        assertEquals(null, service.getPlayingSong());
    }

    /** My music: Back in a playlist's song list shows the playlists again; the screen stays. */
    @Test
    public void backFromPlaylistSongsToPlaylists() throws Exception {
        Activity my = favourites(Host.launch(NavigationActivity.class, new Intent()));
        ListView lists = my.findViewById(R.id.smlv_mymusic);
        // No songs are favourites on a fresh start, so the favourites list is empty.
        assertEquals(asList(), names(lists, asList()));
        my.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        my.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle(100);
        // The first Back leaves the song list for the playlist overview instead of closing the
        // screen.
        assertFalse(my.isFinishing());
        List<String> overview = asList(my.getString(R.string.mymusic_favorite));
        assertEquals(overview, names(lists, overview));
    }

    /** Home's Local music entry, then its play-all; the home screen is returned. */
    static Activity playAllFromLocalMusic() {
        Activity home = Host.launch(NavigationActivity.class, new Intent());
        assertTrue(Host.click(home, R.id.rl_local_music));
        Activity local = Host.next(home);
        // Gives the local list time to load its songs before play-all is tapped.
        Host.idle(1500);
        assertTrue(Host.click(local, R.id.btn_playall));
        return home;
    }

    /** Home's my-music entry, then the favourites in its overview: the my-music screen. */
    static Activity favourites(Activity home) throws InterruptedException {
        assertTrue(Host.click(home, R.id.rl_my_music));
        Activity my = Host.next(home);
        ListView lists = my.findViewById(R.id.smlv_mymusic);
        List<String> overview = asList(my.getString(R.string.mymusic_favorite));
        assertEquals(overview, names(lists, overview));
        tap(lists, overview, overview.get(0));
        return my;
    }

    static ListActivity list(int whatToLoad) {
        ListActivity a = Host.launch(ListActivity.class, new Intent(Host.app(), ListActivity.class).putExtra("whatToLoad", whatToLoad));
        // A fresh ListActivity for each call, given time to load its rows.
        Host.idle(1500);
        return a;
    }

    static ListView rows(ListActivity a) {
        return a.findViewById(R.id.smlv_fiio_tab_content);
    }

    /** The song names the list shows, once they are the expected ones (lists load on worker threads). */
    static List<String> names(ListView lv, List<String> expected) {
        List<String> out = new ArrayList<>();
        try {
            // out is refilled on every poll, so it holds the last read even when waiting times
            // out.
            Wavs.waitFor(() -> expected.equals(read(lv, out)));
        } catch (AssertionError e) {
            // the assertion shows what the list holds
        }
        return out;
    }

    private static List<String> read(ListView lv, List<String> out) {
        out.clear();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Building each row through getView with no recycled view covers rows off screen too.
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_listmain_lv_item_song_name)).getText().toString());
        }
        return out;
    }

    static void tap(ListView lv, List<String> shown, String name) throws InterruptedException {
        // The position comes from the expected list, so the list must show rows in that order, as
        // names checked.
        int pos = shown.indexOf(name);
        // Waits out the screens' double-tap guard from the previous tap.
        Thread.sleep(600);
        // The position doubles as the row id in the click.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        Host.idle(100);
    }
}
