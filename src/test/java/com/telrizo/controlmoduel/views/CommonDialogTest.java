/*
 * Builds CommonDialog inside a bare Robolectric activity and checks two things. First, what is set
 * on its builder must reach the shown dialog and its window. Second, the back key must behave
 * correctly with an interceptor, with none, and when the dialog is not cancelable.
 */
package com.telrizo.controlmoduel.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrizo.music.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The one dialog that the screens of every part build (joined from its aliases in many packages). */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /** The builder's texts, visibility, click and data reach the shown dialog; gravity and size rules. */
    @Test
    public void builderTextsClicksAndWindow() {
        // A set-up activity supplies the window that the dialog attaches to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        Object song = new Object();
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
        builder.inflateContent(R.layout.common_default_layout)
                .setText(R.id.tv_title, "Delete this song?")
                .setVisible(R.id.tv_version, false)
                .setOnClickListener(R.id.btn_confirm, v -> clicks.add("confirm"))
                .setData(song)
                .setGravity(-1)
                .setFullWidth(true);
        CommonDialog dialog = builder.create();
        dialog.show();

        assertEquals("Delete this song?", ((TextView) dialog.findView(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, dialog.findView(R.id.tv_version).getVisibility());
        // performClick returns true only when a listener ran, so this also shows that the listener
        // reached the button.
        assertTrue(dialog.findView(R.id.btn_confirm).performClick());
        assertEquals("[confirm]", clicks.toString());
        assertSame(song, dialog.getData());
        // Full width means MATCH_PARENT across, while the height stays WRAP_CONTENT.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.height);
    }

    /** Back: an interceptor that consumes it keeps the dialog; without one a cancelable dialog cancels. */
    @Test
    public void backPressInterceptedOrCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .inflateContent(R.layout.common_default_layout)
                .setOnCancelListener(d -> events.add("cancel"))
                .create();
        dialog.show();
        // Set after show and returning true, so back is consumed and the dialog stays.
        dialog.setBackInterceptor(() -> true);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.setBackInterceptor(null);
        dialog.onBackPressed();
        // Dialog delivers its cancel listener through a message on the main looper, so the looper
        // must run before the event list is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[cancel]", events.toString());

        CommonDialog fixed = new CommonDialog.CommonDialogBuilder(activity)
                .inflateContent(R.layout.common_default_layout)
                .setCancelable(false)
                .create();
        fixed.show();
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());
    }
}
