/*
 * Shows one song's details and closes at once when the "song" extra is missing. onCreate builds
 * the views before reading the extras, then showSong fills each field once. The "hideNavigation"
 * setting, true by default, decides whether the window hides navigation. The back button finishes
 * the activity.
 */
package com.telrizo.music.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.other.bean.FiiOAInfo;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.R;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.HidenWindowUtils;

/**
 * Details of one song, from the extras "song" (the Song) and "fiio_a_info" (the format of the
 * stream being decoded, may be absent). The song's own values come first; the stream info only
 * fills a sample rate, bit depth or format that the song lacks.
 */
public class SongInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_song_name, tv_artist, tv_album, tv_path, tv_format, tv_sample_rate, tv_bits,
            tv_duration, tv_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requesting the feature throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        HidenWindowUtils.hidenWindow(this, PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true));
        setContentView(R.layout.activity_song_info);
        initViews();
        Song song = getIntent().getParcelableExtra("song");
        // There is nothing to show without a song; the return keeps showSong from running on null.
        if (song == null) {
            finish();
            return;
        }
        FiiOAInfo info = getIntent().getParcelableExtra("fiio_a_info");
        showSong(song, info);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    private void initViews() {
        ImageButton ibt_back = findViewById(R.id.ibt_back);
        ibt_back.setOnClickListener(this);
        tv_song_name = findViewById(R.id.tv_song_name);
        tv_artist = findViewById(R.id.tv_artist);
        tv_album = findViewById(R.id.tv_album);
        tv_path = findViewById(R.id.tv_path);
        tv_format = findViewById(R.id.tv_format);
        tv_sample_rate = findViewById(R.id.tv_sample_rate);
        tv_bits = findViewById(R.id.tv_bits);
        tv_duration = findViewById(R.id.tv_duration);
        tv_size = findViewById(R.id.tv_size);
    }

    private void showSong(Song song, FiiOAInfo info) {
        tv_song_name.setText(song.getSong_name());
        tv_artist.setText(song.getSong_artist_name());
        tv_album.setText(song.getSong_album_name());
        String path = song.getSong_file_path();
        tv_path.setText(path);
        String format = "";
        int dotIndex = path == null ? -1 : path.lastIndexOf('.');
        // The dot must follow the last slash, so a dot in a folder name is not taken as the
        // extension: /x/song.flac gives FLAC, /a.b/song gives none.
        if (dotIndex >= 0 && dotIndex > path.lastIndexOf('/')) {
            format = path.substring(dotIndex + 1).toUpperCase();
        }
        // The stream's audio type is used only when the path gave no extension.
        if (format.isEmpty() && info != null && info.getAudioType() != null) {
            format = info.getAudioType();
        }
        tv_format.setText(format);
        int sampleRate = intValue(song.getSong_sample_rate());
        // Zero stands for a missing value. A null sample rate falls back to the stream's rate, and
        // with no stream info the screen shows "0 Hz".
        if (sampleRate == 0 && info != null) {
            sampleRate = info.getSampleRate();
        }
        tv_sample_rate.setText(sampleRate + " Hz");
        // The song's encoding rate is shown as its bit depth; zero falls back to the stream's bit
        // depth.
        int bits = intValue(song.getSong_encoding_rate());
        if (bits == 0 && info != null) {
            bits = info.getBitDepth();
        }
        tv_bits.setText(bits + " bit");
        // The duration is passed to formatSecondTime as seconds; null becomes 0.
        tv_duration.setText(CommonUtil.formatSecondTime(intValue(song.getSong_duration_time())));
        // A null file size is shown as 0.
        tv_size.setText(CommonUtil.formatFileSize(song.getSong_file_size() == null ? 0 : song.getSong_file_size()));
    }

    /**
     * Unboxing a null Integer would throw a NullPointerException, so null maps to 0, which the
     * callers treat as missing.
     */
    private static int intValue(Integer value) {
        return value == null ? 0 : value;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finish();
        }
    }
}
