/*
 * Handles playback, playlist, download and format broadcasts for MainPlayActivity, reading and
 * writing the activity's fields directly. Each action is first mapped to a small code and then
 * handled by code. Playback changes refresh the song info, background, pager position and lyrics,
 * and rebroadcast the cover position. Playlist changes rebuild the pager, and finished downloads
 * refresh the pager image or reload lyrics. Nothing is handled while the activity's linkerFinish
 * flag is set.
 */
package com.telrizo.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.telrizo.music.db.bean.Song;

class MainPlayReceiver extends BroadcastReceiver {
    final MainPlayActivity activity;

    MainPlayReceiver(MainPlayActivity mainPlayActivity) {
        this.activity = mainPlayActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int c;
        if (!this.activity.linkerFinish) {
            String action = intent.getAction();
            // "update mode" gets code 3, which has no branch below, so it is ignored just like
            // unknown actions (-1).
            switch (action) {
                case "com.telrizo.downloadFinish":
                    c = 4;
                    break;
                case "update mode":
                    c = 3;
                    break;
                case "com.telrizo.music.stopandreset":
                    c = 2;
                    break;
                case "com.telrizo.musicalone.player.brocast":
                    c = 0;
                    break;
                case "com.telrizo.musicalone.player.update.format.brocast":
                    c = 5;
                    break;
                case "com.telrizo.music.playlistchange":
                    c = 1;
                    break;
                default:
                    c = -1;
                    break;
            }
            if (c == 0) {
                // Runs only with a manager and a playing song. Otherwise the else branch clears
                // the UI, background and lyrics and rebuilds the pager.
                if (!(this.activity.mediaPlayerManager == null || this.activity.mediaPlayerManager.getPlayingSong() == null)) {
                    this.activity.updateUI(this.activity.mediaPlayerManager.getPlayingSong());
                    this.activity.updateSongInfo(this.activity.mediaPlayerManager.getPlayingSong());
                    // This is a reference comparison. The background refresh, and the Glide resume
                    // while the screen is off, run only when a different Song object arrives, not
                    // on every playback broadcast.
                    if (this.activity.playingSong != this.activity.mediaPlayerManager.getPlayingSong()) {
                        this.activity.playingSong = this.activity.mediaPlayerManager.getPlayingSong();
                        if (this.activity.screenOff) {
                            Glide.with(this.activity).resumeRequests();
                        }
                        this.activity.notifyBackgroundChange(this.activity.playingSong);
                    }
                    Long id = this.activity.mediaPlayerManager.getPlayingSong().getId();
                    Long[] playlistIds = this.activity.mediaPlayerManager.getQueue();
                    // The song's position in the queue drives the pager. It is also sent with the
                    // song id in the albumcoverchange broadcast, so receivers can follow the same
                    // page.
                    int positionInList = this.activity.mediaPlayerManager.getPositionInQueue(id, playlistIds);
                    this.activity.vp_curPos = positionInList;
                    this.activity.mViewPageHelper.setCurrentItem(this.activity.vp_curPos);
                    this.activity.loadLyric(this.activity.mediaPlayerManager.getPlayingSong(), false);
                    Intent intent2 = new Intent("com.telrizo.music.albumcoverchange");
                    intent2.putExtra("vp_curPos", this.activity.vp_curPos);
                    intent2.putExtra("songID", id);
                    this.activity.sendBroadcast(intent2);
                    this.activity.updateNum();
                } else {
                    this.activity.updateUI(null);
                    this.activity.updateSongInfo(null);
                    this.activity.notifyBackgroundChange(null);
                    this.activity.lrv.loadLyricFor((Song) null);
                    this.activity.initViewPager(this.activity.mediaPlayerManager);
                }
            } else if (c == 1) {
                this.activity.initViewPager(this.activity.mediaPlayerManager);
            } else if (c == 2) {
                this.activity.initViewPager(this.activity.mediaPlayerManager);
            } else if (c == 4) {
                int intExtra = intent.getIntExtra("com.telrizo.downloadType", -1);
                String stringExtra = intent.getStringExtra("com.telrizo.downloadFilePath");
                int intExtra2 = intent.getIntExtra("com.telrizo.downloadTrack", -1);
                // Download type 0 updates the pager's download image at the current position; type
                // 1 is handled as lyrics below.
                if (!(intExtra != 0 || this.activity.myPlayMainVPFreshAdapter == null)) {
                    this.activity.myPlayMainVPFreshAdapter.updateDownloadImage(this.activity.mViewPageHelper, this.activity.vp_curPos, stringExtra, intExtra2);
                }
                Log.i("MainPlayActivity", "onReceive: type = " + intExtra + " : filePath = " + stringExtra + " : track = " + intExtra2);
                if (this.activity.mediaPlayerManager.getPlayingSong() != null) {
                    int i = -1;
                    // The track stays -1 for ordinary files, which matches the extra's default
                    // when it is absent. CUE and SACD songs use their track number, so track 3 of
                    // a CUE file needs a broadcast with track 3 and the same path.
                    if (this.activity.mediaPlayerManager.getPlayingSong().getIs_cue().booleanValue() || this.activity.mediaPlayerManager.getPlayingSong().getIs_sacd().booleanValue()) {
                        i = this.activity.mediaPlayerManager.getPlayingSong().getSong_track().intValue();
                    }
                    if (this.activity.mediaPlayerManager.getPlayingSong().getSong_file_path().equals(stringExtra) && i == intExtra2 && intExtra == 1) {
                        // Lyrics are loaded with the second flag true. If that reports failure,
                        // one more attempt is made and no further.
                        if (!this.activity.loadLyric(this.activity.mediaPlayerManager.getPlayingSong(), true)) {
                            Log.i("MainPlayActivity", "onReceive: DOWNLOAD_FINISH : load failed, so load lrc again !");
                            this.activity.loadLyric(this.activity.mediaPlayerManager.getPlayingSong(), true);
                        }
                    }
                }
            } else if (c == 5 && this.activity.mediaPlayerManager != null && this.activity.mediaPlayerManager.getPlayingSong() != null) {
                this.activity.updateSongInfo(this.activity.mediaPlayerManager.getPlayingSong());
            }
        }
    }
}
