/*
 * Walks through the Local music screen opened from the home screen: the five tabs' lists, the
 * more-menu sort orders, the A–Z side bar, playing a row, the mini player, and a multi-select
 * delete that keeps the files. The static helpers are shared with DeleteFromStorageTest. page
 * reads a tab's fragment view through the activity's fragments list, and rows selects the tab
 * first so that fragment has a view. menu opens ibt_more and clicks an item in the latest popup,
 * and touch sends a down and up pair at one height. Each helper idles after acting so the lists
 * have updated before they are checked.
 */
package com.telrizo.localmusicmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import com.telrizo.music.Host;
import com.telrizo.music.Lists;
import com.telrizo.music.R;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.Wavs;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicActivityTest {

    /** From the home screen's Local music entry, the five tabs list the scanned songs; sort, A–Z, play, mini player, delete. */
    @Test
    public void localMusicTabsFromHome() throws Exception {
        File lib = Lists.folder("lib");
        Wavs.scan(Lists.song(lib, "Hotel", "Zed", "Mountain", "Rock"),
                Lists.song(lib, "Alpha", "Yan", "Lake", "Jazz"),
                Lists.song(lib, "Charlie", "Zed", "Mountain", "Rock"),
                Lists.song(lib, "Bravo", "Yan", "Lake", "Jazz"),
                Lists.song(lib, "Echo", "Xu", "River", "Pop"),
                Lists.song(lib, "Delta", "Zed", "Sea", "Rock"),
                Lists.song(lib, "Golf", "Xu", "River", "Pop"),
                Lists.song(lib, "Foxtrot", "Yan", "Lake", "Jazz"));
        MediaPlayerService service = Host.service(MediaPlayerService.class);
        Activity home = Host.launch(NavigationActivity.class, new Intent());
        assertTrue(Host.click(home, R.id.rl_local_music));
        LocalMusicActivity local = (LocalMusicActivity) Host.next(home);

        // Tab order is 0 songs by title, 1 artists, 2 albums and 3 genres; tab 4 is checked only
        // with Lists.first.
        Lists.expect(rows(local, 0), R.id.tv_name, "Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel");
        Lists.expect(rows(local, 1), R.id.tv_name, "Xu", "Yan", "Zed");
        Lists.expect(rows(local, 2), R.id.tv_albumName, "Lake", "Mountain", "River", "Sea");
        Lists.expect(rows(local, 3), R.id.tv_name, "Jazz", "Pop", "Rock");
        Lists.first(rows(local, 4), R.id.tv_name);

        // sort by time added, then back to A–Z
        selectTab(local, 0);
        menu(local, R.id.ll_add_time);
        // The first ll_add_time press gives the order in which the files were passed to Wavs.scan,
        // starting with Hotel; the second press reverses it, starting with Foxtrot.
        Lists.expect(rows(local, 0), R.id.tv_name, "Hotel", "Alpha", "Charlie", "Bravo", "Echo", "Delta", "Golf", "Foxtrot");
        menu(local, R.id.ll_add_time);
        Lists.expect(rows(local, 0), R.id.tv_name, "Foxtrot", "Golf", "Delta", "Echo", "Bravo", "Charlie", "Alpha", "Hotel");
        menu(local, R.id.ll_az);
        Lists.expect(rows(local, 0), R.id.tv_name, "Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel");

        // A–Z quick search: touching "C" on the side bar scrolls the list to Charlie
        View page = page(local, 0);
        View bar = page.findViewById(R.id.az_sidebar);
        // The side bar is split into 27 equal slots with C at index 2, and the touch lands in the
        // middle of that slot, (2 + 0.5) / 27 of the height; for a 270 px bar that is 25 px.
        touch(bar, (2 + 0.5f) * bar.getHeight() / 27);
        RecyclerView list = page.findViewById(R.id.rc_view);
        // Charlie is at position 2 in A–Z order, so scrolling to it makes it the first visible
        // row.
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // tapping a row plays that song in the service; the mini player opens the now-playing screen
        Lists.tap(list, R.id.tv_name, "Delta");
        Lists.playing(service, "Delta");
        Host.idle(500);
        assertTrue(Host.click(local, R.id.fl_bottom_layout));
        // getNextStartedActivity returns the intent the mini player sent, without running that
        // activity.
        assertEquals(MainPlayActivity.class.getName(), Shadows.shadowOf(local).getNextStartedActivity().getComponent().getClassName());

        // multi-select: check Delta and Echo, delete, confirm
        assertTrue(Host.click(local, R.id.btn_showmult));
        Lists.row(list, R.id.tv_name, "Delta").findViewById(R.id.cb_checked).performClick();
        Lists.row(list, R.id.tv_name, "Echo").findViewById(R.id.cb_checked).performClick();
        Host.idle(100);
        assertTrue(Host.click(local, R.id.btn_delete));
        Host.idle(200);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The confirmed delete is given 3000 ms before the list and the database count are
        // checked.
        Host.idle(3000);
        Lists.expect(list, R.id.tv_name, "Alpha", "Bravo", "Charlie", "Foxtrot", "Golf", "Hotel");
        // Eight scanned songs minus the two deleted leaves 6.
        assertEquals(6, new SongQuery().countSongs());
        // without "delete the files" ticked, the files stay on the storage
        assertTrue(new File(lib, "Delta.wav").exists() && new File(lib, "Echo.wav").exists());
    }

    static View page(LocalMusicActivity a, int tab) {
        // fragments is indexed by tab, and getView is null until that fragment has created its
        // view, which is why rows selects the tab first.
        return a.fragments.get(tab).getView();
    }

    static void selectTab(LocalMusicActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tbl_local)).getTabAt(tab).select();
        Host.idle(1500);
    }

    static RecyclerView rows(LocalMusicActivity a, int tab) {
        selectTab(a, tab);
        return page(a, tab).findViewById(R.id.rc_view);
    }

    static void menu(Activity a, int item) {
        assertTrue(Host.click(a, R.id.ibt_more));
        // The popup is looked up on the application's shadow, which records the latest PopupWindow
        // shown.
        PopupWindow popup = Shadows.shadowOf(Host.app()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.getContentView().findViewById(item).performClick());
        Host.idle(1500);
    }

    static void touch(View v, float y) {
        long t = SystemClock.uptimeMillis();
        // x is fixed at 1, so only y decides which letter is touched.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, y, 0));
        Host.idle(1500);
    }
}
