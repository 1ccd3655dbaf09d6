/*
 * Runs the DLNA screen end to end. A system property names a folder of tagged WAV files under
 * external storage, and the screen searches for a server, browses into folders and back, and
 * starts playback through MediaPlayerService. setUp releases the DlnaController and clears
 * BrowseHistory so no server or browse path carries over, and tearDown clears the property and
 * stops playback. The rows and clickRow helpers lay out a list and read or click its rows by
 * title, and waitFor waits on a condition where the result is not checked right after an idle.
 */
package com.telrizo.music.dlna.activity;

import static com.telrizo.music.service.Wavs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.geniusgithub.mediaplayer.dlna.control.DlnaController;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.TestAudio;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.dlna.base.BrowseHistory;
import com.telrizo.music.service.MediaPlayerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the home screen, the DLNA screen finds the media server, browses its folders and plays a song. */
@RunWith(RobolectricTestRunner.class)
public class DLNAActivityTest {

    @Test
    public void findsTheServerBrowsesAndPlays() throws Exception {
        File music = serveMusic();
        MediaPlayerService service = Host.service(MediaPlayerService.class);

        Activity home = Host.launch(NavigationActivity.class, new Intent());
        assertTrue(Host.click(home, R.id.rl_dlna));
        Activity dlna = Host.next(home);
        assertTrue(dlna instanceof DLNAActivity);
        Host.idle(100);

        // the server is found by a search
        assertTrue(Host.click(dlna, R.id.btn_search));
        Host.idle(100);
        // The server is listed under the name of the served folder, Music.
        assertEquals(list("Music"), rows(dlna, R.id.lv_devices));
        assertEquals("1 media server(s) found", ((TextView) dlna.findViewById(R.id.tv_total_server)).getText().toString());

        // its folder: the sub-folder, then the songs by their tags
        clickRow(dlna, R.id.lv_devices, "Music");
        waitFor(() -> rows(dlna, R.id.lv_contents).size() == 3);
        assertEquals(list("Live", "Harbour", "Lighthouse"), rows(dlna, R.id.lv_contents));
        clickRow(dlna, R.id.lv_contents, "Live");
        waitFor(() -> rows(dlna, R.id.lv_contents).equals(list("Encore")));
        // Back from Live returns to the Music folder's three rows, not to the device list.
        assertTrue(Host.click(dlna, R.id.ibt_back));
        Host.idle(100);
        assertEquals(list("Live", "Harbour", "Lighthouse"), rows(dlna, R.id.lv_contents));

        // a song plays through the player service, with the folder's songs as the queue
        clickRow(dlna, R.id.lv_contents, "Lighthouse");
        Host.idle(100);
        Activity player = Host.next(dlna);
        assertTrue(player instanceof MainPlayActivity);
        // Waits until the service has a song and reports play state 0.
        waitFor(() -> service.getPlayingSong() != null && service.getPlayState() == 0);
        Song song = service.getPlayingSong();
        assertEquals("Lighthouse", song.getSong_name());
        assertEquals("Ben", song.getSong_artist_name());
        // The playing song's path is the absolute path of b.wav in the served folder.
        assertEquals(new File(music, "b.wav").getAbsolutePath(), song.getSong_file_path());
        // The queue holds the folder's two songs only, without Live or the song inside it.
        assertEquals(2, service.getQueue().length);
    }

    /** Back from an empty folder shows the folder it was entered from, not the one above it. */
    @Test
    public void backFromAnEmptyFolderShowsItsParent() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // Live holds one empty folder and one song, so entering Empty gives a list with no rows.
        new File(music, "Live/Empty").mkdirs();
        TestAudio.wav(new File(music, "Live/c.wav"), 30, "Encore", "Cy", "Stage", "Rock");
        System.setProperty("com.telrizo.dlna.folder", music.getAbsolutePath());
        // The screen is launched directly, without the home screen below it.
        Activity dlna = Host.launch(DLNAActivity.class, new Intent());
        assertTrue(Host.click(dlna, R.id.btn_search));
        Host.idle(100);
        clickRow(dlna, R.id.lv_devices, "Music");
        waitFor(() -> rows(dlna, R.id.lv_contents).equals(list("Live")));
        clickRow(dlna, R.id.lv_contents, "Live");
        waitFor(() -> rows(dlna, R.id.lv_contents).equals(list("Empty", "Encore")));
        clickRow(dlna, R.id.lv_contents, "Empty");
        // Waits for the empty list while the content panel is still shown, so the screen stays in
        // folder view.
        waitFor(() -> rows(dlna, R.id.lv_contents).isEmpty() && dlna.findViewById(R.id.rl_content).isShown());
        // Each back steps up one level: from Empty to Live's rows, then to Music's row, then to
        // the device list. The activity is still not finishing after the third back.
        assertTrue(Host.click(dlna, R.id.ibt_back));
        Host.idle(100);
        assertEquals(list("Empty", "Encore"), rows(dlna, R.id.lv_contents));
        assertTrue(Host.click(dlna, R.id.ibt_back));
        Host.idle(100);
        assertEquals(list("Live"), rows(dlna, R.id.lv_contents));
        assertTrue(Host.click(dlna, R.id.ibt_back));
        Host.idle(100);
        assertEquals(list("Music"), rows(dlna, R.id.lv_devices));
        assertFalse(dlna.isFinishing());
    }

    /** The mini player and the rows follow the song playing; next plays the folder's next song. */
    @Test
    public void theMiniPlayerAndTheRowsFollowThePlayingSong() throws Exception {
        serveMusic();
        MediaPlayerService service = Host.service(MediaPlayerService.class);
        Activity dlna = Host.launch(DLNAActivity.class, new Intent());
        assertTrue(Host.click(dlna, R.id.btn_search));
        Host.idle(100);
        clickRow(dlna, R.id.lv_devices, "Music");
        waitFor(() -> rows(dlna, R.id.lv_contents).size() == 3);
        clickRow(dlna, R.id.lv_contents, "Harbour");
        Host.idle(100);
        // Closes the player screen that the row click opened, so the mini player on the DLNA
        // screen can be read.
        Host.next(dlna).finish();
        waitFor(() -> playing(service, "Harbour"));
        assertEquals("Harbour", text(dlna, R.id.tv_bottom_song_name));
        assertEquals("Ana", text(dlna, R.id.tv_bottom_artist_name));

        // the rows, shown anew after a step into the sub-folder and back: artists under the songs, the playing one marked
        clickRow(dlna, R.id.lv_contents, "Live");
        waitFor(() -> rows(dlna, R.id.lv_contents).equals(list("Encore")));
        assertTrue(Host.click(dlna, R.id.ibt_back));
        Host.idle(100);
        // These are the colours for a marked and a plain title. Only Harbour, the song playing,
        // gets the marked one.
        int marked = dlna.getResources().getColor(R.color.dlna_music_playlist_selected);
        int plain = dlna.getResources().getColor(R.color.white);
        // A folder row shows an empty artist.
        assertEquals("", text(row(dlna, "Live"), R.id.tv_artist));
        assertEquals("Ana", text(row(dlna, "Harbour"), R.id.tv_artist));
        assertEquals(plain, ((TextView) row(dlna, "Live").findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(marked, ((TextView) row(dlna, "Harbour").findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(plain, ((TextView) row(dlna, "Lighthouse").findViewById(R.id.tv_title)).getCurrentTextColor());

        // Next moves from Harbour to Lighthouse, the folder's next song.
        assertTrue(Host.click(dlna, R.id.btn_bottom_next));
        waitFor(() -> playing(service, "Lighthouse"));
        Host.idle(100);
        assertEquals("Lighthouse", text(dlna, R.id.tv_bottom_song_name));
        assertEquals("Ben", text(dlna, R.id.tv_bottom_artist_name));
    }

    /** The media server's folder, which it returns: the device's Music folder with two songs and a Live folder with one. */
    private static File serveMusic() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        new File(music, "Live").mkdirs();
        TestAudio.wav(new File(music, "a.wav"), 30, "Harbour", "Ana", "Coast", "Pop");
        TestAudio.wav(new File(music, "b.wav"), 30, "Lighthouse", "Ben", "Coast", "Pop");
        TestAudio.wav(new File(music, "Live/c.wav"), 30, "Encore", "Cy", "Stage", "Rock");
        // tearDown clears this property so the served folder does not carry into later tests.
        System.setProperty("com.telrizo.dlna.folder", music.getAbsolutePath());
        return music;
    }

    private static boolean playing(MediaPlayerService service, String title) {
        Song song = service.getPlayingSong();
        // Returns false while no song is set. Otherwise it needs the given title and play state 0.
        return song != null && title.equals(song.getSong_name()) && service.getPlayState() == 0;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, String title) {
        int pos = rows(a, R.id.lv_contents).indexOf(title);
        assertTrue(title, pos >= 0);
        // getChildAt matches the position because rows has just laid out the list from its first
        // row.
        return ((ListView) a.findViewById(R.id.lv_contents)).getChildAt(pos);
    }

    /** A new process: no server found yet and no folder browsed. */
    @Before
    public void setUp() {
        DlnaController.getInstance(Host.app()).release();
        BrowseHistory.getInstance().clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("com.telrizo.dlna.folder");
        // Stops playback so the service is not still playing when the next test starts. The short
        // idle then runs what the stop posted.
        Host.service(MediaPlayerService.class).stopMusicAndSendBroadcast();
        Host.idle(10);
    }

    private static List<String> list(String... names) {
        List<String> l = new ArrayList<>();
        for (String n : names) l.add(n);
        return l;
    }

    /** The titles the list shows, one per row. */
    private static List<String> rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        List<String> titles = new ArrayList<>();
        // A hidden list reads as empty, which lets waitFor conditions tell the device list from
        // the contents view.
        if (!list.isShown()) {
            return titles;
        }
        // Measures and lays out the list at 320×2000 so that it creates child views for its rows
        // before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Device rows keep their name in tv_device_name, and content rows keep theirs in
            // tv_title.
            TextView title = row.findViewById(listId == R.id.lv_devices ? R.id.tv_device_name : R.id.tv_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static void clickRow(Activity a, int listId, String title) {
        ListView list = a.findViewById(listId);
        int pos = rows(a, listId).indexOf(title);
        assertTrue(title, pos >= 0);
        // Clicks by position with the adapter's item id, as a tap would, and asserts the click was
        // handled.
        assertTrue(list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos)));
    }
}
