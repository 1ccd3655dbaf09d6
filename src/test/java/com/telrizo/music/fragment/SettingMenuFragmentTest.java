/*
 * Drives the home screen's settings menu under Robolectric with real touch events, then checks
 * what each control leaves behind: saved preferences, process-wide flags that other code reads,
 * dialog results and the activities each entry starts. Every test begins with openSettings, which
 * goes from the splash screen to the home screen and opens the menu in place. tap sends a down and
 * up pair, then runs the main looper, so click handlers and the work they post have finished
 * before the assertions. Singletons and static fields outlive one test in the same process, so
 * tearDown puts back the ones these tests change.
 */
package com.telrizo.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.telrizo.blinker.ui.BLinkerMainActivity;
import com.telrizo.controlmoduel.bluetooth.ui.BluetoothAdapterActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.equalizermodule.ui.EqualizerActivity;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.AboutActivity;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.ScanActivity;
import com.telrizo.music.activity.SplashActivity;
import com.telrizo.music.activity.WifiReceiverActivity;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.eq.Eq;
import com.telrizo.music.image.BackgroundRes;
import com.telrizo.music.image2.PersonSettings;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.personalizedDesign.ui.PersonalizedDesignActivity;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.util.FoldersongUtils;
import com.telrizo.music.util.GaplessPlaybackManager;
import com.telrizo.product.DeviceManager;
import com.telrizo.timeoffmodule.ui.TimeOffActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The settings menu of the home screen: switches, dialogs and the entries to other screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingMenuFragmentTest {
    /**
     * Preference keys of the switches, paired by index with SWITCHES: entry i of one belongs to
     * entry i of the other, so both arrays must change together and keep the same length.
     */
    private static final String[] SWITCH_KEYS = {"com.telrizo.music.memoryplay", "com.telrizo.music.seamlessplay",
            "com.telrizo.music.lockcover", "com.telrizo.music.locklyric", "com.telrizo.music.folderjump",
            "com.telrizo.music.autoplaymain", "hideNavigation", "com.telrizo.music.auto_search", "com.telrizo.music.vehicle_mode"};
    /**
     * Switch view ids in the same order as SWITCH_KEYS. Indexes 0, 2 and 6 are asserted by
     * position below, so reordering the arrays breaks those checks as well as the pairing.
     */
    private static final int[] SWITCHES = {R.id.st_memroy_play, R.id.st_seamless_play, R.id.st_lock_screen_cover,
            R.id.st_lock_screen_lyrics, R.id.st_folder_jump, R.id.st_auto_playmain, R.id.st_hiden,
            R.id.st_auto_match_word_graph, R.id.st_vehicle_mode};

    /**
     * Runs after each test, pass or fail, so a flag a test flips here cannot carry into the next
     * test's assertions.
     */
    @After
    public void tearDown() {
        // process-wide state the dialogs and switches change
        SongQuery.useArtistName = true;
        // The first test turns folder jump on and asserts it through this same singleton.
        FoldersongUtils.getInstance().setBooleanWhile(false);
        // dialogsAct turns replay gain on through the Eq singleton.
        Eq.getInstance().isReplayGain = false;
    }

    @Test
    public void switchesAreSavedAndReadBackByTheirCode() {
        // Each test opens its own home screen, so switch states are read fresh from the store.
        Activity home = openSettings();
        boolean[] before = new boolean[SWITCHES.length];
        // Each switch is tapped once. Its checked state must flip, and the value saved under its
        // key must equal the new state. The default passed to getBoolean is the old state, so a
        // missing key fails the check instead of passing by chance.
        for (int i = 0; i < SWITCHES.length; i++) {
            CompoundButton s = home.findViewById(SWITCHES[i]);
            before[i] = s.isChecked();
            tap(s);
            assertEquals(!before[i], s.isChecked());
            assertEquals(SWITCH_KEYS[i], !before[i], PreferenceStore.getInstance("setting").getBoolean(SWITCH_KEYS[i], before[i]));
        }
        // defaults: all off but the lock-screen cover and the hidden navigation bar
        assertFalse(before[0]);
        // Index 2 and index 6 are the two switches that start on, so these taps turned them off.
        assertTrue(before[2]);
        assertTrue(before[6]);
        // the code that uses them
        assertTrue(GaplessPlaybackManager.switchOpen());
        assertTrue(FoldersongUtils.getInstance().getBooleanWhile());
        assertTrue(Host.service(MediaPlayerService.class).isAutoSearchCoverAndLyric());
        // The hidden-navigation switch started on and is now off, so the next screen opened must
        // not carry the hide-navigation flag. The About screen serves as that next screen.
        tap(home.findViewById(R.id.rl_about_layout));
        Activity about = Host.next(home);
        // A bitwise AND with the flag: zero means the flag is clear on the new window.
        assertEquals(0, about.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // a new home screen shows them as saved
        home.finish();
        // A new NavigationActivity builds its menu from the store, so every switch must show the
        // toggled state, the opposite of before[i].
        Activity again = Host.launch(NavigationActivity.class, new Intent());
        assertTrue(Host.click(again, R.id.btn_nav_setting));
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(SWITCH_KEYS[i], !before[i], ((CompoundButton) again.findViewById(SWITCHES[i])).isChecked());
        }
        // and the player, started again, reads folder jump back
        FoldersongUtils.getInstance().setBooleanWhile(false);
        // The flag was cleared just above, so only the service's onCreate can set it again; this
        // shows that the service reads the saved value at start.
        Robolectric.buildService(MediaPlayerService.class).create();
        assertTrue(FoldersongUtils.getInstance().getBooleanWhile());
    }

    @Test
    public void dialogsAct() {
        Activity home = openSettings();
        // replay gain: on, track gain
        tap(home.findViewById(R.id.rl_replay_gain));
        Dialog d = ShadowDialog.getLatestDialog();
        // The first box turns replay gain on and the second chooses track gain; neither applies
        // until confirm is tapped.
        tap(d.findViewById(R.id.checkbox_track_gain));
        tap(d.findViewById(R.id.checkbox_track_gain_track));
        tap(d.findViewById(R.id.btn_track_gain_confirm));
        assertEquals("Track gain", text(home, R.id.txt_replay_gain));
        assertTrue(Eq.getInstance().isReplayGain);
        // Type 2 is what the track choice saves. The default 1 passed in makes a missing key fail.
        assertEquals(2, PreferenceStore.getInstance("replay_gain").getInt("replay_gain_type", 1));

        // USB output: native
        tap(home.findViewById(R.id.rl_usb_type));
        d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.checkbox_native));
        tap(d.findViewById(R.id.btn_usb_audio_confirm));
        assertEquals("Native", text(home, R.id.txt_usb_audio));
        // The native choice reaches the device object held by DeviceManager, not only the label on
        // the menu.
        assertTrue(DeviceManager.getInstance().getDevice().isUsbOutputType2());

        // memory play: on, the song only
        tap(home.findViewById(R.id.rl_memory_play));
        d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.cb_memory_play));
        // This box chooses the song-only mode, saved as type 0 under the memoryplay.type key.
        tap(d.findViewById(R.id.cb_memory_song));
        tap(d.findViewById(R.id.btn_memory_play_confirm));
        // Confirm closes the dialog itself; no further tap is needed.
        assertFalse(d.isShowing());
        assertTrue(PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.memoryplay", false));
        assertEquals(0, PreferenceStore.getInstance("setting").getInt("com.telrizo.music.memoryplay.type", 1));
        // off again: the song-only mode is kept for the next time it is turned on
        tap(home.findViewById(R.id.rl_memory_play));
        d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.cb_memory_play));
        tap(d.findViewById(R.id.btn_memory_play_confirm));
        // The default true makes a missing key fail; only a saved false passes.
        assertFalse(PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.memoryplay", true));
        assertEquals(0, PreferenceStore.getInstance("setting").getInt("com.telrizo.music.memoryplay.type", 1));

        // artist list: by album artist
        tap(home.findViewById(R.id.rl_artist_display));
        d = ShadowDialog.getLatestDialog();
        // This dialog saves on each tick and has no confirm button. Value 1 selects album artist
        // and sets the static SongQuery.useArtistName to false.
        tap(d.findViewById(R.id.cb_album_artist));
        assertEquals(1, PreferenceStore.getInstance("setting").getInt("artist_list_display", 0));
        assertFalse(SongQuery.useArtistName);
        // unticking it ticks the artist box, and the setting follows
        tap(d.findViewById(R.id.cb_album_artist));
        assertTrue(((CompoundButton) d.findViewById(R.id.cb_artist)).isChecked());
        // The default 1 makes a missing key fail; 0 is the artist choice.
        assertEquals(0, PreferenceStore.getInstance("setting").getInt("artist_list_display", 1));
        assertTrue(SongQuery.useArtistName);

        // default cover: an image from the picker, then back to the default
        tap(home.findViewById(R.id.rl_modify_cover));
        // The picker itself never runs. The test takes the started intent and hands back a result,
        // as the system would.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_go_modify));
        Intent pick = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(Host.app().getExternalFilesDir(null), "cover.jpg");
        // The image file is not created in this test; only its path is compared with the stored
        // Cover value.
        Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(image.getPath(), PreferenceStore.getInstance("modifyCover").getString("Cover", null));
        tap(home.findViewById(R.id.rl_modify_cover));
        d = ShadowDialog.getLatestDialog();
        // Ticking reset and confirming removes the stored path, so the lookup falls back to its
        // null default.
        tap(d.findViewById(R.id.cb_reset_default));
        tap(d.findViewById(R.id.button_true));
        assertEquals(null, PreferenceStore.getInstance("modifyCover").getString("Cover", null));

        // reset database: the library is emptied
        for (int i = 0; i < 3; i++) {
            // Three songs are inserted straight into the database, and setCountL below refreshes
            // the count label, so the reset has something to empty: 3 before, 0 after.
            Song song = new Song();
            song.setSong_name("song " + i);
            song.setSong_file_path("/Music/song" + i + ".wav");
            song.setSong_is_folder(1);
            new SongQuery().insert2(song);
        }
        ((NavigationActivity) home).setCountL();
        assertEquals("3", text(home, R.id.tv_count_l));
        tap(home.findViewById(R.id.rl_reset_database));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.reset_db_confirm_id));
        // the reset runs on a thread of its own, then the home screen's count follows
        for (int i = 0; i < 3000 && (new SongQuery().countSongs() > 0 || !"0".equals(text(home, R.id.tv_count_l))); i++) {
            SystemClock.sleep(10);
            Host.idle(20);
        }
        assertEquals(0, new SongQuery().countSongs());
        assertEquals("0", text(home, R.id.tv_count_l));

        // exit
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_exit_layout).getVisibility());
        // The row is checked visible first, because a hidden row would not receive the tap.
        tap(home.findViewById(R.id.rl_exit_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // Confirming exit finishes the home activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void entriesOpenTheirScreens() {
        Activity home = openSettings();
        // Each pair holds a row id and the activity class its tap must start.
        Object[][] entries = {{R.id.rl_scan_layout, ScanActivity.class}, {R.id.rl_timed_shutdown_layout, TimeOffActivity.class},
                {R.id.rl_about_layout, AboutActivity.class}, {R.id.rl_wifi_transfer, WifiReceiverActivity.class},
                {R.id.rl_person_layout, PersonalizedDesignActivity.class}, {R.id.rl_eq, EqualizerActivity.class},
                {R.id.rl_bt_control, BluetoothAdapterActivity.class}, {R.id.rl_bt_linker, BLinkerMainActivity.class}};
        for (Object[] e : entries) {
            tap(home.findViewById((Integer) e[0]));
            // getNextStartedActivity takes started intents from the queue in order, so each check
            // sees only the intent from the row just tapped.
            Intent started = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
        }
        // The language row opens a dialog on this screen rather than starting a new activity.
        tap(home.findViewById(R.id.rl_change_loccate_language));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Default cover: the picked image is the cover of songs without one, until restore brings back the theme's. */
    @Test
    public void pickedDefaultCoverShowsForSongsWithoutOne() throws Exception {
        Activity home = openSettings();
        File image = new File(Host.app().getExternalFilesDir(null), "picked.png");
        // A real 4 by 4 PNG, because here the picked image is decoded into the default cover
        // bitmap.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        tap(home.findViewById(R.id.rl_modify_cover));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_go_modify));
        Intent pick = Shadows.shadowOf(home).getNextStartedActivity();
        Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Robolectric's bitmap shadow records the file path a bitmap was decoded from, which ties
        // the default cover to the picked file.
        assertEquals(image.getPath(), Shadows.shadowOf(WallpaperUtils.getDefaultBitmap()).getCreatedFromPath());
        tap(home.findViewById(R.id.rl_modify_cover));
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.cb_reset_default));
        tap(d.findViewById(R.id.button_true));
        // After reset, the default bitmap must come from the theme drawable at the saved cover
        // index in BackgroundRes.defaultIds.
        int theme = BackgroundRes.defaultIds[PersonSettings.getInstance().getCoverIndex()];
        assertEquals(theme, Shadows.shadowOf(WallpaperUtils.getDefaultBitmap()).getCreatedFromResId());
    }

    /** From the launcher to the home screen, and its settings button. */
    static Activity openSettings() {
        // Stored before launch, so the splash screen reads this as a later start and the home
        // screen is expected next.
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Gives the splash screen 1500 ms of main-looper time to open the next screen, which
        // Host.next then returns.
        Host.idle(1500);
        Activity home = Host.next(splash);
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        Host.idle(100);
        // The menu is a layout shown in place inside the home activity, not an activity of its
        // own.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_setting_menu).getVisibility());
        return home;
    }

    /** A finger on the view: down and up, as the screen delivers it. */
    static void tap(View v) {
        // Both events share the down time t. The up comes 50 ms later, well inside Android's
        // long-press timeout, so the view sees a tap.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        // Only the down must be consumed: a view that ignores it would never receive the up or the
        // click.
        assertTrue(v.dispatchTouchEvent(down));
        v.dispatchTouchEvent(up);
        // A view posts its click, so the looper must run before the caller checks the result.
        Host.idle(200);
    }

    /**
     * The ids passed here must name TextViews, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
