package com.telrizo.blinker.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.telrizo.blinker.ui.BLinkerMainActivity;
import com.telrizo.localmusicmodule.ui.LocalMusicActivity;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.ScanActivity;
import com.telrizo.music.db.bean.Song;
import java.util.function.BooleanSupplier;

/**
 * The start's BLinker part (-Dblinker): "player" scans the storage, turns on the player role over Wi-Fi (TCP port
 * 12100) on the BLinker screen and serves until a remote has come and gone; an address connects there as remote,
 * lists the player's songs, plays the first one there and sets the player's volume and play mode.
 */
public final class BLinkerRun {
    public static Activity run(String role) throws InterruptedException {
        BLinkerControlImpl link = BLinkerControlImpl.getInstant();
        if ("player".equals(role)) {
            ScanActivity scan = Host.launch(ScanActivity.class, new Intent());
            Host.click(scan, R.id.ib_scan_all);
            TextView status = Host.next(scan).findViewById(R.id.scan_text_status);
            await(() -> "scanning completed".equals(String.valueOf(status.getContentDescription())), 300);
        }
        BLinkerMainActivity screen = Host.launch(BLinkerMainActivity.class, new Intent());
        Host.click(screen, R.id.rb_blinker_wifi);
        if ("player".equals(role)) {
            Host.click(screen, R.id.sw_blinker_provider);
            System.out.println("blinker: player, waiting for a remote on port 12100");
            await(link::isProviding, 600);
            await(() -> !link.isProviding(), 600);
            Song playing = FiiOApplication.getMediaPlayerService().getPlayingSong();
            System.out.println("blinker: remote gone; playing: " + (playing == null ? null : playing.getSong_name()));
            return screen;
        }
        Host.click(screen, R.id.sw_blinker_requester);
        ((EditText) screen.findViewById(R.id.et_blinker_ip_address)).setText(role);
        Host.click(screen, R.id.btn_blinker_connect);
        // the link is up once the remote has made its requester (the screens ask it for the lists)
        await(() -> link.getbLinkerRequester() != null, 30);
        LocalMusicActivity remote = Host.launch(LocalMusicActivity.class, new Intent());
        RecyclerView songs = BLinkerTest.songList(remote);
        await(() -> songs.getChildCount() > 0, 30);
        System.out.println("blinker: the player's songs: " + BLinkerTest.shown(songs));
        songs.getChildAt(0).performClick();
        await(() -> link.getbLinkerRequester().getDataHolder().getPlayingSong() != null, 30);
        System.out.println("blinker: playing there: " + link.getbLinkerRequester().getDataHolder().getPlayingSong().getSong_name());
        link.getbLinkerRequester().setServerVolume(7);
        await(() -> link.getbLinkerRequester().getServerCurrentVolume() == 7, 30);
        link.getbLinkerRequester().setPlayMode(1);
        await(() -> link.getbLinkerRequester().getDataHolder().getPlayMode() == 1, 30);
        System.out.println("blinker: the player's volume 7, play mode 1 (shuffle)");
        link.disconnect();
        Host.idle(500);
        return remote;
    }

    private static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("blinker: timed out");
            }
            Host.idle(50);
            Thread.sleep(20);
        }
    }
}
