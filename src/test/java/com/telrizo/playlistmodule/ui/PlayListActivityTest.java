/*
 * End-to-end Robolectric tests that drive the playlist screens the way a user would, starting from
 * the home screen, and then compare what the lists show with the playlist rows stored in the
 * database and with the player's queue. The helpers fall into three groups. scan writes silent WAV
 * files and feeds them to the music scanner before any screen is launched. openPlaylists, openRow
 * and menu navigate by tapping views, with settle after each step. rows, row and clickRow find
 * list rows by their visible text, while names and ids read the same playlist in stored order, so
 * each test can check that the UI and the database agree.
 */
package com.telrizo.playlistmodule.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrizo.browsermodule.ui.ExtraListSongBrowserActivity;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.ListActivity;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.activity.MyMusicActivity;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.product.DeviceManager;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.localmusicmodule.ui.LocalMusicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    /**
     * From the home screen: a new playlist gets songs from the songs tab's multi-select and from the
     * now-playing more-menu, plays in its order, is reordered, loses a song, is renamed and deleted;
     * the favourite set on the now-playing screen shows in favourites.
     */
    @Test
    public void playlistFromHome() throws Exception {
        // The songs are written and scanned before home is launched, so the screens opened later
        // have alpha, bravo and charlie to list.
        scan("alpha", "bravo", "charlie");
        MediaPlayerService service = Host.service(MediaPlayerService.class);
        Activity home = Host.launch(NavigationActivity.class, new Intent());
        PlayListActivity playlists = openPlaylists(home);
        assertEquals(list("Favourites"), rows(playlists));

        // create, a second time under the same name is refused
        for (int i = 0; i < 2; i++) {
            Host.click(playlists, R.id.ib_create_playlist);
            Dialog create = ShadowDialog.getLatestDialog();
            ((EditText) create.findViewById(R.id.newplaylist_name)).setText("Road");
            create.findViewById(R.id.newplaylist_ok).performClick();
            settle(500);
            assertEquals(list("Favourites", "Road"), rows(playlists));
        }
        // closed, the screen lets go of its binding to the player
        int bound = Shadows.shadowOf(Host.app()).getBoundServiceConnections().size();
        playlists.finish();
        settle(100);
        assertEquals(bound - 1, Shadows.shadowOf(Host.app()).getBoundServiceConnections().size());

        // a selection from the songs tab
        Host.click(home, R.id.rl_local_music);
        Activity local = Host.next(home);
        assertTrue(local instanceof LocalMusicActivity);
        settle(1000);
        Host.click(local, R.id.btn_showmult);
        Host.idle(100);
        // The checkboxes appear only after btn_showmult switches the list to multi-select; row
        // climbs from the song's text up to its list row.
        row(local, "alpha").findViewById(R.id.cb_checked).performClick();
        row(local, "charlie").findViewById(R.id.cb_checked).performClick();
        Host.click(local, R.id.btn_playlist);
        Host.idle(100);
        Activity add = Host.next(local);
        assertTrue(add instanceof AddToPlayListActivity);
        settle(300);
        // clickRow returns what performItemClick or performClick returned, so true here means the
        // row had a click handler that took the tap.
        assertTrue(clickRow(add, "Road"));
        settle(500);
        assertTrue(add.isFinishing());
        local.finish();

        // it plays in its order
        playlists = openPlaylists(home);
        Activity road = openRow(playlists, "Road");
        assertEquals(list("alpha", "charlie"), rows(road));
        clickRow(road, "charlie");
        settle(1000);
        // The queue is compared with every song of Road in stored order, so tapping one row must
        // queue the whole playlist, not just the tapped song.
        assertArrayEquals(ids("Road"), service.getQueue());
        assertEquals("charlie", service.getPlayingSong().getSong_name());

        // favourite and add to the playlist from the now-playing screen
        Host.click(road, R.id.fl_bottom_layout);
        Activity nowPlaying = Host.next(road);
        assertTrue(nowPlaying instanceof MainPlayActivity);
        Host.click(nowPlaying, R.id.ib_my_love);
        Host.click(nowPlaying, R.id.ib_more);
        // The more-menu's album entry leads to a ListActivity, where bravo's own pop-up menu sends
        // it to a playlist picker and then into Road.
        latestPopup().getContentView().findViewById(R.id.ll_album).performClick();
        Activity album = Host.next(nowPlaying);
        assertTrue(album instanceof ListActivity);
        settle(1000);
        row(album, "bravo").findViewById(R.id.iv_listmain_lv_item_pop).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_fiio_pop_playlist).performClick();
        Activity pick = Host.next(album);
        assertTrue(pick instanceof MyMusicActivity);
        settle(1000);
        assertTrue(clickRow(pick, "Road"));
        settle(500);
        album.finish();
        nowPlaying.finish();
        road.finish();

        // drag the new song to the top, remove another, play all
        road = openRow(playlists, "Road");
        // bravo, added last, sits at position 2 after alpha and charlie.
        assertEquals(list("alpha", "charlie", "bravo"), rows(road));
        RecyclerView songs = road.findViewById(R.id.mRecycleView);
        ItemTouchHelper.Callback drag = dragCallback(songs);
        // onMove from adapter position 2 to 0 followed by clearView mimics a drag that ends with
        // the finger lifted; the database order is checked only after that release and a settle.
        drag.onMove(songs, songs.findViewHolderForAdapterPosition(2), songs.findViewHolderForAdapterPosition(0));
        drag.clearView(songs, songs.findViewHolderForAdapterPosition(0));
        settle(500);
        assertEquals(list("bravo", "alpha", "charlie"), rows(road));
        assertEquals(list("bravo", "alpha", "charlie"), names("Road"));
        row(road, "alpha").findViewById(R.id.iv_right).performClick();
        // The row's menu dialog and then the confirmation dialog are each the latest dialog when
        // tapped, so these two calls must stay in this order.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_fiio_pop_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle(500);
        assertEquals(list("bravo", "charlie"), rows(road));
        assertEquals(list("bravo", "charlie"), names("Road"));
        Host.click(road, R.id.btn_playall);
        settle(1000);
        assertArrayEquals(ids("Road"), service.getQueue());
        // Play all queues Road in stored order and starts with its first song, which is bravo
        // after the drag.
        assertEquals("bravo", service.getPlayingSong().getSong_name());
        road.finish();

        // the favourite
        Activity favourites = openRow(playlists, "Favourites");
        // charlie is the song that was playing when ib_my_love was tapped on the now-playing
        // screen.
        assertEquals(list("charlie"), rows(favourites));
        favourites.finish();

        // rename (the space typed after the name is not kept) and delete
        row(playlists, "Road").findViewById(R.id.iv_item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_rename)).setText("Trip ");
        rename.findViewById(R.id.btn_confirm).performClick();
        settle(500);
        assertEquals(list("Favourites", "Trip"), rows(playlists));
        // The songs follow the playlist to its new name.
        assertEquals(list("bravo", "charlie"), names("Trip"));
        row(playlists, "Trip").findViewById(R.id.iv_item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle(500);
        assertEquals(list("Favourites"), rows(playlists));
        // After the delete, a lookup by the old name finds no songs at all, so deleting removes
        // the stored rows and not only the list entry.
        assertEquals(list(), names("Trip"));
        playlists.finish();

        // home's recent and often-played lists
        settle(600);
        // Once the playlist screen is closed, home's list shows two entries with bravo first; the
        // count is checked again after the tv_often tab is tapped.
        RecyclerView recent = home.findViewById(R.id.id_stickynavlayout_innerscrollview);
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals("bravo", rows(home).get(0));
        Host.click(home, R.id.tv_often);
        settle(100);
        assertEquals(2, recent.getAdapter().getItemCount());
    }

    /**
     * The more-menu sorts the playlists, exports them to the app's playlist folder and imports them
     * back after they were deleted; on an X-series player the import also takes the .cfg lists there.
     */
    @Test
    public void exportDeleteImport() throws Exception {
        scan("alpha", "bravo", "charlie");
        Activity home = Host.launch(NavigationActivity.class, new Intent());
        PlayListActivity playlists = openPlaylists(home);
        for (String name : new String[]{"Road", "Jazz"}) {
            Host.click(playlists, R.id.ib_create_playlist);
            Dialog create = ShadowDialog.getLatestDialog();
            ((EditText) create.findViewById(R.id.newplaylist_name)).setText(name);
            create.findViewById(R.id.newplaylist_ok).performClick();
            settle(300);
        }
        List<Song> songs = new SongQuery().queryAll();
        // subList(1, 3) takes the songs at indices 1 and 2 and subList(0, 1) takes index 0. The
        // later assertions (Road is bravo, charlie; Jazz is alpha) show that queryAll returns the
        // songs in scan order.
        PlayListManager.getInstant().insertSongListIntoPlayList(songs.subList(1, 3), 1, "Road");
        PlayListManager.getInstant().insertSongListIntoPlayList(songs.subList(0, 1), 1, "Jazz");
        PlayListManager.getInstant().updateMyLove(songs.get(2), 1, false);

        // sort by name, then by name the other way; favourites stay on top
        menu(playlists, R.id.rl_name);
        assertEquals(list("Favourites", "Jazz", "Road"), rows(playlists));
        menu(playlists, R.id.rl_name);
        assertEquals(list("Favourites", "Road", "Jazz"), rows(playlists));

        menu(playlists, R.id.rl_export);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle(500);
        File folder = Host.app().getExternalFilesDir("playlist");
        // Export writes the favourites to a file named Favorites with no extension and writes one
        // .playlist file per user playlist, which makes two here.
        assertTrue(new File(folder, "Favorites").isFile());
        assertEquals(2, folder.list((d, n) -> n.endsWith(".playlist")).length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        for (String name : new String[]{"Road", "Jazz"}) {
            row(playlists, name).findViewById(R.id.iv_item_more).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            settle(300);
        }
        assertEquals(list("Favourites"), rows(playlists));
        assertEquals(list(), names("Road"));

        // The .cfg entry points at bravo's real file path, so the import can match it to a library
        // song.
        try (FileOutputStream cfg = new FileOutputStream(new File(folder, "Mix.cfg"))) {
            cfg.write(("#list\n1={\"SongId\":1,\"SongPath\":\"" + songs.get(1).getSong_file_path()
                    + "\",\"SongName\":\"bravo\",\"SongArtist\":\"\",\"AddTime\":1}\n").getBytes());
        }
        // The product is changed before detectDevice, so the device check that import relies on
        // sees an X-series player and also reads Mix.cfg.
        ShadowBuild.setProduct("X7");
        DeviceManager.getInstance().detectDevice();
        menu(playlists, R.id.rl_import);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Mix falls between Road and Jazz, the same as the reverse name sort chosen above.
        assertEquals(list("Favourites", "Road", "Mix", "Jazz"), rows(playlists));
        assertEquals(list("bravo", "charlie"), names("Road"));
        assertEquals(list("alpha"), names("Jazz"));
        assertEquals(list("bravo"), names("Mix"));
        // One favourite is back, charlie, restored from the exported Favorites file.
        assertEquals(1, new ExtraListSongDbManager().queryFavouriteOrdered(0).size());
    }

    /** Taps an entry of the playlist screen's more-menu. */
    static void menu(PlayListActivity playlists, int id) throws InterruptedException {
        // Opens the screen's more-menu and taps the entry with the given id inside the popup, then
        // settles for 300 ms.
        Host.click(playlists, R.id.ibt_more);
        latestPopup().getContentView().findViewById(id).performClick();
        settle(300);
    }

    /**
     * Each name becomes a 60-second silent file such as Music/alpha.wav on external storage. The
     * files are scanned one by one between startScan and flushSongs.
     */
    static void scan(String... names) throws IOException {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        MusicScanner scanner = new MusicScanner(Host.app());
        scanner.startScan();
        for (String name : names) {
            File f = new File(music, name + ".wav");
            wav(f, 60);
            scanner.scanFile(f);
        }
        scanner.flushSongs();
    }

    /** A mono 16-bit 8 kHz PCM WAV file of silence. */
    static void wav(File f, int seconds) throws IOException {
        int rate = 8000;
        // For 60 s: 8000 × 60 × 2 = 960000 data bytes, which makes a 960044-byte file and a RIFF
        // size of 36 + 960000 = 960036.
        int data = rate * seconds * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // Standard 44-byte PCM header: fmt chunk of 16 bytes, format 1, 1 channel, 8000 Hz, byte
        // rate 16000, block align 2, 16 bits, then the data chunk size.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
    }

    static PlayListActivity openPlaylists(Activity home) throws InterruptedException {
        Host.click(home, R.id.rl_playlist);
        // The cast fails if the tap on rl_playlist opened anything other than the playlist screen;
        // the 500 ms settle lets its list fill.
        PlayListActivity playlists = (PlayListActivity) Host.next(home);
        settle(500);
        return playlists;
    }

    static Activity openRow(Activity playlists, String name) throws InterruptedException {
        assertTrue(clickRow(playlists, name));
        // Fails unless the tapped playlist row opens the song browser for that list.
        Activity songs = Host.next(playlists);
        assertTrue(songs instanceof ExtraListSongBrowserActivity);
        settle(500);
        return songs;
    }

    /** Lets the program's worker threads finish while the main looper runs. */
    static void settle(long millis) throws InterruptedException {
        // Runs whole 50 ms steps of real sleep followed by looper idling. For example, 500 ms
        // gives 10 steps, 120 ms rounds up to 3 steps (150 ms), and 0 gives none.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            Host.idle(50);
        }
    }

    static List<String> list(String... names) {
        List<String> l = new ArrayList<>();
        for (String n : names) l.add(n);
        return l;
    }

    static Long[] ids(String playlist) {
        // Reads the playlist's songs in stored order; a Long[] lets assertArrayEquals compare them
        // element by element with the player's queue.
        List<ExtraListSong> songs = new ExtraListSongDbManager().queryByPlayListNameOrdered(playlist, 0);
        Long[] ids = new Long[songs.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = songs.get(i).getId();
        return ids;
    }

    static List<String> names(String playlist) {
        List<String> names = new ArrayList<>();
        // Song names in stored order; an unknown playlist name gives an empty list.
        for (ExtraListSong s : new ExtraListSongDbManager().queryByPlayListNameOrdered(playlist, 0)) names.add(s.getSongName());
        return names;
    }

    static PopupWindow latestPopup() {
        // Idles first so that a popup posted by the last click has been shown before the latest
        // one is read.
        Host.idle(100);
        return Shadows.shadowOf(Host.app()).getLatestPopupWindow();
    }

    /** The names shown in the activity's list, top to bottom. */
    static List<String> rows(Activity a) {
        List<String> names = new ArrayList<>();
        collectRows(a.getWindow().getDecorView(), names);
        return names;
    }

    private static void collectRows(View v, List<String> names) {
        // Descent stops at the first RecyclerView or AbsListView, whose children are the laid-out
        // rows. Each row adds the text of the first id found, in the order listed, so a row
        // holding both tv_name and tv_songName yields the tv_name text. A row with none of these
        // ids adds nothing.
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                for (int id : new int[]{R.id.tv_item_name, R.id.tv_name, R.id.tv_listmain_lv_item_song_name, R.id.tv_songName}) {
                    TextView t = g.getChildAt(i).findViewById(id);
                    if (t != null) {
                        names.add(t.getText().toString());
                        break;
                    }
                }
            }
        } else if (v instanceof ViewGroup && v.isShown()) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectRows(g.getChildAt(i), names);
        }
    }

    /** The list row showing that text. */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // The text is the failure message when no shown view carries it.
        assertNotNull(text, v);
        // Climbs from the matching TextView to the child whose direct parent is the list, which is
        // the whole row.
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static boolean clickRow(Activity a, String text) {
        View row = row(a, text);
        // Rows of an AbsListView get their clicks through the list's item-click listener, so the
        // list performs the click with the row's position and id; RecyclerView rows handle their
        // own clicks.
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            int pos = list.getPositionForView(row);
            return list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        }
        return row.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first and first match wins. The text must equal the TextView's text exactly and
        // the view must be shown, so a hidden duplicate is passed over.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The drag handler of the list, which the system calls while a row is dragged. */
    static ItemTouchHelper.Callback dragCallback(RecyclerView rv) throws ReflectiveOperationException {
        // An attached ItemTouchHelper appears among the list's item decorations; its private
        // mCallback field holds the handler that the test then calls directly.
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no drag on the list");
    }
}
