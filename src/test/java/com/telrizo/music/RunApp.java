package com.telrizo.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher activity in Robolectric (the host), prints the view tree and
 * writes target/screen.png.   mvn -B -q test-compile exec:exec@run-app [-Dmusic=<folder>]
 * With -Dmusic the folder's files are put in the emulated storage's Music folder first.
 */
public final class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        System.setProperty("java.awt.headless", "true");
        // The update check goes to this machine, where nothing answers unless the update stand-in runs.
        if (System.getProperty("com.telrizo.update.baseurl") == null) {
            System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:1");
        }
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Not picked up by Surefire (nested class). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-mdpi", shadows = BluetoothHost.RfcommDevice.class)
    public static class Session {
        @Test
        public void launch() throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (launch == null) {
                System.out.println("no MAIN/LAUNCHER activity in the manifest: the launcher is not in the build yet");
                return;
            }
            // the phone is on Wi-Fi, where the update check downloads a newer version
            Host.network(ConnectivityManager.TYPE_WIFI);
            String music = System.getProperty("music");
            if (music != null && !music.isEmpty()) {
                System.out.println("music: " + Host.putMusic(new File(music)));
            }
            String device = System.getProperty("device");
            if (device != null) {
                // the device stand-in made as that model (Q5, BTR3, Q5s, EH3, BTR5, BTR3K, LC-BT2), paired
                BluetoothHost.pair(device);
                System.out.println("paired: " + device);
            }
            Activity shown = null;
            for (int run = 1; run <= 2; run++) {
                System.out.println("launch " + run + ": " + launch.getComponent().flattenToShortString());
                Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
                Activity current = Host.launch(cls, new Intent(launch));
                while (current != null) {
                    shown = current;
                    System.out.println("shown: " + current.getClass().getSimpleName());
                    Host.idle(1500);
                    passGuide(current);
                    current = Host.next(current);
                }
            }
            String blinker = System.getProperty("blinker");
            if (blinker != null) {
                // BLinker over TCP port 12100: "player", or the player's address to run as its remote
                shown = com.telrizo.blinker.impl.BLinkerRun.run(blinker);
            }
            View root = shown.getWindow().getDecorView();
            StringBuilder tree = new StringBuilder();
            Host.dump(root, 0, tree);
            System.out.print(tree);
            String shot = System.getProperty("screenshot", "target/screen.png");
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            int[] px = new int[bmp.getWidth() * bmp.getHeight()];
            bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
            BufferedImage img = new BufferedImage(bmp.getWidth(), bmp.getHeight(), BufferedImage.TYPE_INT_ARGB);
            img.setRGB(0, 0, bmp.getWidth(), bmp.getHeight(), px, 0, bmp.getWidth());
            ImageIO.write(img, "png", new File(shot));
            System.out.println("screenshot: " + shot + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        }

        /** The user's part on the first-run guide: page to the end and tap start. */
        private static void passGuide(Activity a) {
            android.support.v4.view.ViewPager pager = a.findViewById(R.id.vp_viewPager);
            if (pager == null || pager.getAdapter() == null) {
                return;
            }
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            Host.idle(100);
            if (Host.click(a, R.id.iv_start_fiio_music) || Host.click(a, R.id.button_enter)) {
                System.out.println("guide: start tapped");
            }
            Host.idle(100);
        }
    }
}
