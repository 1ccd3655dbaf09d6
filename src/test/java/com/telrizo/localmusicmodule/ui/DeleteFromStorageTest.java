/*
 * Runs the local-music delete flow against a mounted SdCard: a song on the card is selected and
 * deleted along with its file, and the screen is expected to ask for a document tree with
 * ACTION_OPEN_DOCUMENT_TREE. picker takes that request from the activity's started-for-result
 * queue, and receiveResult answers it, first with a tree on another volume id and then with the
 * card's own root. The file must survive the wrong grant and be gone after the right one, and the
 * card's tree uri must end up stored in the screen's shared preferences. The card is unmounted in
 * finally, so its /tmp folder is removed even when an assertion fails.
 */
package com.telrizo.localmusicmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;
import com.telrizo.music.Host;
import com.telrizo.music.Lists;
import com.telrizo.music.R;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.service.Wavs;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeleteFromStorageTest {

    /** Deleting a song with its file from a card asks for the card's document tree, then deletes the file through the grant. */
    @Test
    public void deleteFileOnCardThroughDocumentTree() throws Exception {
        SdCard card = SdCard.mount();
        try {
            File dir = card.folder("Music");
            File kept = Lists.song(dir, "Kilo", "Yan", "Lake", "Jazz");
            File gone = Lists.song(dir, "Lima", "Yan", "Lake", "Jazz");
            Wavs.scan(kept, gone);
            Activity home = Host.launch(NavigationActivity.class, new Intent());
            assertTrue(Host.click(home, R.id.rl_local_music));
            LocalMusicActivity local = (LocalMusicActivity) Host.next(home);
            Host.idle(1500);
            RecyclerView list = LocalMusicActivityTest.page(local, 0).findViewById(R.id.rc_view);
            Lists.expect(list, R.id.tv_name, "Kilo", "Lima");

            assertTrue(Host.click(local, R.id.btn_showmult));
            Lists.row(list, R.id.tv_name, "Lima").findViewById(R.id.cb_checked).performClick();
            assertTrue(Host.click(local, R.id.btn_delete));
            Host.idle(200);
            Dialog confirm = ShadowDialog.getLatestDialog();
            // cb_delete is ticked so the file on the card is deleted, not only the library entry.
            confirm.findViewById(R.id.cb_delete).performClick();
            confirm.findViewById(R.id.btn_confirm).performClick();
            // The picker request is taken before any result is delivered, because receiveResult is
            // matched to that exact intent.
            Intent picker = picker(local);
            assertTrue(gone.exists());
            // a grant on another card leaves the file and asks again; the card's own grant deletes it
            Intent other = new Intent().setData(DocumentsContract.buildTreeDocumentUri(SdCard.AUTHORITY, "0000-0000:"))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Shadows.shadowOf(local).receiveResult(picker, Activity.RESULT_OK, other);
            picker = picker(local);
            assertTrue(gone.exists());
            Shadows.shadowOf(local).receiveResult(picker, Activity.RESULT_OK, card.pickRoot());
            // The deletion is waited for rather than asserted at once.
            Wavs.waitFor(() -> !gone.exists());

            assertTrue(kept.exists());
            Lists.expect(list, R.id.tv_name, "Kilo");
            assertEquals(1, new SongQuery().countSongs());
            // Compared with a fresh pickRoot(), which builds the same uri from the card's uuid on
            // every call.
            assertEquals(card.pickRoot().getData().toString(), local.getSharedPreferences("localmusic_sp", Context.MODE_PRIVATE)
                    .getString("com.telrizo.documenttreeuri", null));
        } finally {
            card.unmount();
        }
    }

    /** The system's document-tree picker, once the screen has asked for it. */
    static Intent picker(Activity a) {
        // A one-element array carries the found intent out of the lambda, which may only use
        // effectively final locals.
        Intent[] picker = new Intent[1];
        Wavs.waitFor(() -> {
            ShadowActivity.IntentForResult started;
            // Each getNextStartedActivityForResult call removes the entry it returns, so other
            // started-for-result intents are dropped during the search and a picker already taken
            // is never returned twice.
            while ((started = Shadows.shadowOf(a).getNextStartedActivityForResult()) != null) {
                if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(started.intent.getAction())) {
                    picker[0] = started.intent;
                    return true;
                }
            }
            // Returning false lets waitFor poll again.
            return false;
        });
        return picker[0];
    }
}
