/*
 * Walks the local-music screen's tabs and the browser screens they open: artist to albums to
 * songs, an album, genre to albums to songs, and the folder browser. The folder browser shows a
 * cue sheet as its tracks and an m3u as its entries, and a folder can be hidden and shown again.
 * Each helper taps a row found by its text, takes the screen started with Host.next and idles 1500
 * ms so the list can load before Lists.expect compares its rows in order. Only the five lib songs
 * are scanned into the library, so the "Live" song appears only in the folder browser.
 */
package com.telrizo.browsermodule.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import com.telrizo.localmusicmodule.ui.fragments.TabAlbumFm;
import com.telrizo.localmusicmodule.ui.fragments.TabArtistFm;
import com.telrizo.localmusicmodule.ui.fragments.TabFolderFm;
import com.telrizo.localmusicmodule.ui.fragments.TabStyleFm;
import com.telrizo.music.Host;
import com.telrizo.music.Lists;
import com.telrizo.music.R;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.Wavs;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivitiesTest {

    /** From the local tabs, an artist's albums and songs, an album, a genre's albums and songs, and folders with cue and m3u expanded; hide. */
    @Test
    public void browseFromLocalTabs() throws Exception {
        File lib = Lists.folder("lib");
        Wavs.scan(Lists.song(lib, "Hotel", "Zed", "Mountain", "Rock"),
                Lists.song(lib, "Alpha", "Yan", "Lake", "Jazz"),
                Lists.song(lib, "Charlie", "Zed", "Mountain", "Rock"),
                Lists.song(lib, "Delta", "Zed", "Sea", "Rock"),
                Lists.song(lib, "Echo", "Xu", "River", "Pop"));
        File live = Lists.folder("live");
        Lists.song(live, "Live", "Band", "Live", "Rock");
        // The cue sheet names Live.wav and has two tracks; the INDEX values are
        // minutes:seconds:frames, so "Outro" starts 2 seconds in.
        Files.write(new File(live, "live.cue").toPath(), ("PERFORMER \"Band\"\nTITLE \"Live\"\nFILE \"Live.wav\" WAVE\n"
                + "  TRACK 01 AUDIO\n    TITLE \"Intro\"\n    INDEX 01 00:00:00\n"
                + "  TRACK 02 AUDIO\n    TITLE \"Outro\"\n    INDEX 01 00:02:00\n").getBytes(StandardCharsets.UTF_8));
        // The m3u sits in lib's parent with paths relative to it, Echo before Alpha; the folder
        // view lists them in that order.
        Files.write(new File(lib.getParentFile(), "list.m3u").toPath(), "#EXTM3U\nlib/Echo.wav\nlib/Alpha.wav\n".getBytes(StandardCharsets.UTF_8));
        MediaPlayerService service = Host.service(MediaPlayerService.class);
        Activity home = Host.launch(NavigationActivity.class, new Intent());
        assertTrue(Host.click(home, R.id.rl_local_music));
        FragmentActivity local = (FragmentActivity) Host.next(home);

        // an artist: its albums, one album's songs, play one
        Activity artistAlbums = open(local, 1, TabArtistFm.class, R.id.tv_name, "Zed");
        assertTrue(artistAlbums instanceof ArtistAlbumBrowserActivity);
        Lists.expect(list(artistAlbums), R.id.tv_name, "Mountain", "Sea");
        Lists.tap(list(artistAlbums), R.id.tv_name, "Mountain");
        Activity artistSongs = Host.next(artistAlbums);
        assertTrue(artistSongs instanceof ArtistBrowserActivity);
        // Charlie comes before Hotel even though Hotel was scanned first.
        Lists.expect(list(artistSongs), R.id.tv_name, "Charlie", "Hotel");
        Lists.tap(list(artistSongs), R.id.tv_name, "Hotel");
        Lists.playing(service, "Hotel");

        // an album
        Activity album = open(local, 2, TabAlbumFm.class, R.id.tv_albumName, "Mountain");
        assertTrue(album instanceof AlbumBrowserActivity);
        Lists.expect(list(album), R.id.tv_name, "Charlie", "Hotel");

        // a genre: its albums, one album's songs
        Activity styleAlbums = open(local, 3, TabStyleFm.class, R.id.tv_name, "Rock");
        assertTrue(styleAlbums instanceof StyleAlbumBrowserActivity);
        Lists.expect(list(styleAlbums), R.id.tv_name, "Mountain", "Sea");
        Lists.tap(list(styleAlbums), R.id.tv_name, "Sea");
        Activity styleSongs = Host.next(styleAlbums);
        assertTrue(styleSongs instanceof StyleBrowserActivity);
        Lists.expect(list(styleSongs), R.id.tv_name, "Delta");

        // folders: a cue sheet shows its tracks, an m3u its entries
        RecyclerView roots = tab(local, 4, TabFolderFm.class).getView().findViewById(R.id.rc_view);
        // Taps the first root, whatever its name.
        Lists.tap(roots, R.id.tv_name, Lists.first(roots, R.id.tv_name));
        Activity folders = Host.next(local);
        assertTrue(folders instanceof TabFileItemBrowserActivity);
        Host.idle(1500);
        step(folders, "Music");
        // After stepping into "Music", the two folders and the m3u are shown.
        Lists.expect(list(folders), R.id.tv_name, "lib", "live", "list.m3u");
        step(folders, "live");
        Lists.expect(list(folders), R.id.tv_name, "Intro", "Outro");
        // Back returns to the level above the cue folder, so the m3u can be opened next.
        back(folders);
        step(folders, "list.m3u");
        Lists.expect(list(folders), R.id.tv_name, "Echo.wav", "Alpha.wav");
        back(folders);
        Lists.expect(list(folders), R.id.tv_name, "lib", "live", "list.m3u");

        // hide a folder: it leaves the folder lists until the hidden files are shown again
        hide(folders, "live");
        Lists.expect(list(folders), R.id.tv_name, "lib", "list.m3u");
        // The browser is closed and reopened, so the check below shows the hidden folder stays
        // hidden for a new screen too.
        folders.finish();
        Host.idle(500);
        Lists.tap(roots, R.id.tv_name, Lists.first(roots, R.id.tv_name));
        Activity again = Host.next(local);
        step(again, "Music");
        Lists.expect(list(again), R.id.tv_name, "lib", "list.m3u");
        again.finish();
        Host.idle(500);
        assertTrue(Host.click(local, R.id.ibt_more));
        // The ll_hidefile entry of the ibt_more popup on the local screen brings hidden files
        // back.
        assertTrue(Shadows.shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_hidefile).performClick());
        Host.idle(1500);
        Lists.tap(roots, R.id.tv_name, Lists.first(roots, R.id.tv_name));
        Activity shown = Host.next(local);
        step(shown, "Music");
        Lists.expect(list(shown), R.id.tv_name, "lib", "live", "list.m3u");
    }

    /**
     * Selects the tab, taps the row whose textId view shows text and returns the screen that tap
     * started.
     */
    static Activity open(FragmentActivity local, int index, Class<?> cls, int textId, String text) throws Exception {
        RecyclerView rv = tab(local, index, cls).getView().findViewById(R.id.rc_view);
        Lists.tap(rv, textId, text);
        Activity next = Host.next(local);
        Host.idle(1500);
        return next;
    }

    /**
     * The fragment is found by class, not by index, because the manager's list need not follow tab
     * order; an AssertionError is thrown if no fragment matches.
     */
    static Fragment tab(FragmentActivity a, int index, Class<?> cls) {
        ((TabLayout) a.findViewById(R.id.tbl_local)).getTabAt(index).select();
        Host.idle(1500);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /**
     * Idles first so that the list has loaded before it is read.
     */
    static RecyclerView list(Activity a) {
        Host.idle(1500);
        return a.findViewById(R.id.mRecycleView);
    }

    /**
     * Opens a folder, cue sheet or m3u by its row text.
     */
    static void step(Activity folders, String name) throws Exception {
        Lists.tap(list(folders), R.id.tv_name, name);
        Host.idle(1500);
    }

    static void hide(Activity folders, String name) {
        // Turns on multi-select, checks the named row and confirms with btn_return.
        assertTrue(Host.click(folders, R.id.btn_showmult));
        Lists.row(list(folders), R.id.tv_name, name).findViewById(R.id.cb_checked).performClick();
        assertTrue(Host.click(folders, R.id.btn_return));
        Host.idle(1500);
    }

    static void back(Activity folders) {
        // Goes up one level in the folder browser.
        assertTrue(Host.click(folders, R.id.ibt_back));
        Host.idle(1500);
    }
}
