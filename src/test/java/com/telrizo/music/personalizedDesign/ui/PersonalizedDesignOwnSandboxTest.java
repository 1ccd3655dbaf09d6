/*
 * Walks from the splash screen to the personalized-design screen and applies three themes,
 * checking the home screen's real pixels: a solid colour with the darkest overlay, a picked image
 * cropped by uCrop, and a default cover. The results of the theme activity and of uCrop are handed
 * back by hand with receiveResult, the test playing the system's part. waitFor runs the main
 * looper while worker threads decode, blur or crop. The last step checks that finishing the design
 * screen drops one bound service connection.
 */
package com.telrizo.music.personalizedDesign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.SplashActivity;
import com.telrizo.music.image2.WallpaperUtils;
import com.yalantis.ucrop.view.UCropView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Themes chosen on the personalized-design screen show on the home screen: a solid colour with its
 * transparency, a custom image cropped with uCrop, a default cover. Real pixels (native graphics), so a
 * sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalizedDesignOwnSandboxTest {
    @Test
    public void chosenThemesShowOnTheHomeScreen() throws Exception {
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.idle(1500);
        Activity home = Host.next(splash);
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        assertTrue(Host.click(home, R.id.rl_person_layout));
        Activity design = Host.next(home);
        assertTrue(design instanceof PersonalizedDesignActivity);

        // theme 5, the solid colours: the third colour, no blur, the darkest overlay
        assertTrue(Host.click(design, R.id.iv_person_bg_theme_5));
        Activity op = Host.next(design);
        assertTrue(Host.click(op, R.id.ib_solid_color_3));
        // Blur at the left end and transparency at the right end; the overlay below must then read
        // #F2000000.
        drag(op.findViewById(R.id.sb_blurry), 0f);
        drag(op.findViewById(R.id.sb_transparency), 1f);
        confirm(op, design);
        // backgrounds are decoded to 16-bit colour
        int solid = colour(R.drawable.image_button_person_solidcolor_3, Bitmap.Config.RGB_565);
        ImageView background = home.findViewById(R.id.iv_blurView);
        // The view may still hold an older drawable, so the wait ends only once a bitmap with that
        // centre colour shows.
        waitFor(() -> background.getDrawable() instanceof BitmapDrawable && centre(background) == solid);
        assertEquals(solid, centre(background));
        assertEquals(Color.parseColor("#F2000000"), ((ColorDrawable) home.findViewById(R.id.iv_trans).getBackground()).getColor());
        assertEquals(View.VISIBLE, design.findViewById(R.id.iv_bg_selected_5).getVisibility());

        // theme 6: an image from the picker, cropped to 9:16 with uCrop
        assertTrue(Host.click(design, R.id.iv_person_bg_theme_6));
        op = Host.next(design);
        assertTrue(Host.click(op, R.id.button_change_bg));
        Intent pick = Shadows.shadowOf(op).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(Host.app().getExternalFilesDir(null), "picture.png");
        Bitmap green = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(op).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // peek leaves the uCrop intent queued, so Host.next can still launch it, while the kept
        // copy keys the result handed back below.
        Intent cropIntent = Shadows.shadowOf(op).peekNextStartedActivity();
        Activity crop = Host.next(op);
        UCropView cropView = crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // Cropping needs the image loaded into the crop view first.
        waitFor(() -> cropView.getCropImageView().getDrawable() != null);
        Shadows.shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(crop::isFinishing);
        ShadowActivity cropped = Shadows.shadowOf(crop);
        assertEquals(Activity.RESULT_OK, cropped.getResultCode());
        // The crop result reaches the theme activity only through this call.
        Shadows.shadowOf(op).receiveResult(cropIntent, cropped.getResultCode(), cropped.getResultIntent());
        confirm(op, design);
        waitFor(() -> centre(background) == Color.GREEN);
        Bitmap shown = bitmap(background);
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // Width over height must be within 0.02 of 9/16, the crop's aspect ratio.
        assertEquals(9f / 16f, shown.getWidth() / (float) shown.getHeight(), 0.02f);
        assertEquals(View.GONE, design.findViewById(R.id.iv_bg_selected_5).getVisibility());
        // Theme 6 is stored as index 5, one below its number.
        assertEquals(5, PreferenceStore.getInstance("person").getInt("person_bg", 0));

        // the second default cover, for songs without one
        assertTrue(Host.click(design, R.id.iv_person_cover_theme_2));
        Bitmap cover = WallpaperUtils.getDefaultBitmap();
        // Pixel (0,0) of the cover is compared with the same pixel of the drawable decoded at full
        // colour.
        assertEquals(colour(R.drawable.img_person_cover2, Bitmap.Config.ARGB_8888), cover.getPixel(0, 0));

        // closed, the screen lets go of its binding to the player
        int bound = Shadows.shadowOf(Host.app()).getBoundServiceConnections().size();
        design.finish();
        Host.idle(100);
        assertEquals(bound - 1, Shadows.shadowOf(Host.app()).getBoundServiceConnections().size());
    }

    /** The user's confirm on the theme screen, and its result handed back as the system does. */
    private static void confirm(Activity op, Activity design) throws InterruptedException {
        // The click must finish the activity; otherwise its result would not be final.
        assertTrue(Host.click(op, R.id.tv_sure));
        ShadowActivity s = Shadows.shadowOf(op);
        assertTrue(op.isFinishing());
        // receiveResult needs the request intent, and an intent for InterfaceOperationActivity
        // takes that role here.
        Shadows.shadowOf(design).receiveResult(new Intent(design, InterfaceOperationActivity.class), s.getResultCode(), s.getResultIntent());
        Host.idle(100);
    }

    /** A touch on the bar at that fraction of its width. */
    private static void drag(SeekBar bar, float fraction) {
        // Maps the fraction onto the track inside the padding. For example, a width of 200 with
        // padding of 10 on each side gives x = 100 for 0.5.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        Host.idle(50);
    }

    /** Background loads, blurs and crops run on the program's worker threads: the main looper runs until done (30 s at most). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds. On timeout it returns quietly, and the following assertion reports
        // the failure.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Host.idle(20);
            Thread.sleep(10);
        }
    }

    /**
     * Decodes the drawable at the given config and returns its pixel at (0,0).
     */
    private static int colour(int drawable, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeResource(Host.app().getResources(), drawable, options).getPixel(0, 0);
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The centre pixel, used instead of a corner, so edges left by scaling or cropping cannot
     * decide the colour.
     */
    private static int centre(ImageView view) {
        Bitmap b = bitmap(view);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
