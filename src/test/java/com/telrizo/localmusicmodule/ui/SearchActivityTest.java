/*
 * Covers SearchActivity opened from the home screen's search button. Typed text fills three result
 * tabs (songs, artists, albums), and an IME search action stores a history row. A song result
 * plays in MediaPlayerService, and a new visit lists the stored history and runs it again when
 * tapped. type focuses the field and sets its text, and list selects a tab and returns its
 * fragment's rc_view; both idle 1500 ms so the results can arrive.
 */
package com.telrizo.localmusicmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import com.telrizo.music.Host;
import com.telrizo.music.Lists;
import com.telrizo.music.R;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.dao.SearchHistoryDbManager;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.Wavs;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** From the home screen's search, results by title, artist and album; play a result; the search history survives a new visit. */
    @Test
    public void searchFromHomeKeepsHistory() throws Exception {
        File lib = Lists.folder("lib");
        Wavs.scan(Lists.song(lib, "Alpha", "Yan", "Lake", "Jazz"),
                Lists.song(lib, "Charlie", "Zed", "Mountain", "Rock"),
                Lists.song(lib, "Echo", "Zed", "Lakeside", "Pop"));
        MediaPlayerService service = Host.service(MediaPlayerService.class);
        Activity home = Host.launch(NavigationActivity.class, new Intent());
        assertTrue(Host.click(home, R.id.btn_nav_search));
        SearchActivity search = (SearchActivity) Host.next(home);

        type(search, "ch");
        // "ch" matches Charlie and also Echo, so the typed text may fall anywhere in the title,
        // not only at its start.
        Lists.expect(list(search, 0), R.id.tv_name, "Charlie", "Echo");
        type(search, "Zed");
        Lists.expect(list(search, 1), R.id.tv_name, "Zed");
        type(search, "Lake");
        // "Lake" matches both the album Lake and the album Lakeside.
        Lists.expect(list(search, 2), R.id.tv_albumName, "Lake", "Lakeside");
        // Only this search action stores history; the texts typed before it are not kept, as the
        // single history row checked later shows.
        search.ce_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the history row holds the time of the search (in seconds), by which history is ordered
        long stamp = new SearchHistoryDbManager().findAll().get(0).getSearchHistory_create_time();
        // The stamp is compared in seconds, currentTimeMillis / 1000 against the stored value,
        // with a minute's leeway.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stamp) < 60);

        type(search, "Echo");
        RecyclerView songs = list(search, 0);
        Lists.tap(songs, R.id.tv_name, "Echo");
        Lists.playing(service, "Echo");

        // Finishing and relaunching makes the second SearchActivity read its history from the
        // database, not from the first screen's fields.
        search.finish();
        Host.idle(500);
        assertTrue(Host.click(home, R.id.btn_nav_search));
        SearchActivity again = (SearchActivity) Host.next(home);
        ListView history = again.findViewById(R.id.lv_search_history);
        assertEquals(1, history.getAdapter().getCount());
        TextView first = history.getAdapter().getView(0, null, history).findViewById(R.id.tv_searchhistory_name);
        assertEquals("Lake", first.getText().toString());
        // Clicking row 0 puts the stored text back in the field and brings back the album results
        // for it.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        Host.idle(1500);
        assertEquals("Lake", again.ce_search.getText().toString());
        Lists.expect(list(again, 2), R.id.tv_albumName, "Lake", "Lakeside");
    }

    /** The user taps into the search field (the host keeps the window's focus) and types. */
    static void type(SearchActivity a, String text) {
        a.ce_search.requestFocus();
        Shadows.shadowOf(a).setCurrentFocus(a.ce_search);
        a.ce_search.setText(text);
        Host.idle(1500);
    }

    static RecyclerView list(SearchActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tbl_icon)).getTabAt(tab).select();
        Host.idle(1500);
        // fragmentList is in tab order, matching the index passed to getTabAt.
        return a.fragmentList.get(tab).getView().findViewById(R.id.rc_view);
    }
}
