/*
 * Drives the app from the splash screen to the settings language dialog, picks row 4 and confirms
 * it, then checks the saved index, the restart intent and the German text on two screens. A second
 * test writes the index straight into the "setting" store and checks which locale LanguageUtils
 * derives from it. Both tests share the key locate_languge_index, and row 0 of the dialog is
 * "Follow system".
 */
package com.telrizo.music.changeLanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.SplashActivity;
import java.security.Permission;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The language chosen in the settings menu is saved and the app starts again in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {
    @Test
    public void chosenLanguageIsSavedAndTheRestartUsesIt() {
        // With isFirstIn false in the FiiOMusic store, the splash is expected to lead to the home
        // screen, which Host.next picks up after the 1500 ms idle.
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.idle(1500);
        Activity home = Host.next(splash);
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        assertTrue(Host.click(home, R.id.rl_change_loccate_language));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_items);
        Host.idle(100);
        assertEquals("Follow system", list.getAdapter().getItem(0));
        // "Deutsch"
        assertTrue(list.performItemClick(list.getChildAt(4), 4, 4));
        // A row click alone only marks the choice. The stored index stays 0 until the confirm
        // button is pressed.
        assertEquals(0, PreferenceStore.getInstance("setting").getInt("locate_languge_index", 0));

        // The restart ends the process (System.exit), which the host can't do: here it stops the click.
        SecurityManager before = System.getSecurityManager();
        // Permission checks are left empty so installing this manager passes. Only checkExit
        // throws, which turns the exit into an exception that carries its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.btn_confirm).performClick();
            fail("the app did not end its process");
        } catch (SecurityException e) {
            // The message carries the exit status passed to System.exit, here 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the earlier manager in finally stops it from blocking exits in later
            // tests.
            System.setSecurityManager(before);
        }
        assertFalse(dialog.isShowing());
        // Row 4 was clicked, so confirming stores 4.
        assertEquals(4, PreferenceStore.getInstance("setting").getInt("locate_languge_index", 0));
        Intent restart = Shadows.shadowOf(home).peekNextStartedActivity();
        // With both flags the old task is cleared, so the restarted activity has no screens below
        // it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        Activity again = Host.next(home);
        assertTrue(again instanceof NavigationActivity);
        // The locale and the strings of the new activity are German, so the saved index is applied
        // when it starts.
        assertEquals(Locale.GERMANY, again.getResources().getConfiguration().getLocales().get(0));
        assertEquals("Zuletzt gespielt", ((TextView) again.findViewById(R.id.tv_recently)).getText().toString());
        assertTrue(Host.click(again, R.id.rl_local_music));
        assertEquals("Alle abspielen", ((TextView) Host.next(again).findViewById(R.id.btn_playall)).getText().toString());
    }

    @Test
    public void savedIndexPicksTheLocale() {
        Context app = Host.app();
        Locale system = app.getResources().getConfiguration().locale;
        assertEquals(system, LanguageUtils.getSavedLocale(app));
        // Index 9 gives Locale.JAPAN, and isJapanese and applyLocale follow the same stored index.
        PreferenceStore.getInstance("setting").putInt("locate_languge_index", 9);
        assertEquals(Locale.JAPAN, LanguageUtils.getSavedLocale(app));
        assertTrue(LanguageUtils.isJapanese(app));
        assertEquals(Locale.JAPAN, LanguageUtils.applyLocale(app).getResources().getConfiguration().getLocales().get(0));
        // Index 8 is a different language, so isJapanese turns false.
        PreferenceStore.getInstance("setting").putInt("locate_languge_index", 8);
        assertFalse(LanguageUtils.isJapanese(app));
        PreferenceStore.getInstance("setting").putInt("locate_languge_index", 6);
        assertEquals(new Locale("es", "ES"), LanguageUtils.getSavedLocale(app));
    }
}
