/*
 * Runs the lyrics and cover flow against a local SearchApiServer that serves the jpg and lrc files
 * written in setUp, and passes the server's base url to the app through the
 * com.telrizo.lyricscover.baseurl property. Each test starts from the "Night Drive" WAV written to
 * the external Music folder and read with MusicScanner. play starts that song through
 * MusicServiceClient as a one-item folder, and open goes from the now-playing screen's more-menu
 * to LyricCoverActivity, launching the player only on first use. Results are checked as files
 * written beside the song and as com.telrizo.downloadFinish broadcasts read back from the
 * application's shadow. tearDown stops the server and clears the property.
 */
package com.telrizo.lyricscovermodule.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.CoverResourceService;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.glide.cover.SongCoverFetcher;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.service.Wavs;
import com.telrizo.music.view.LyricView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.lyricscover.SearchApiServer;

/**
 * From the now-playing screen's more-menu, searching the lyrics and cover stand-in, choosing a
 * cover or a lyric, and the file written beside the song; the service's auto-match; the network off.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricCoverActivityTest {
    /**
     * Served as Night Drive.lrc; the saved file is compared with it byte for byte, and its two
     * timed lines are what the lyric list shows.
     */
    private static final String LYRIC = "[ti:Night Drive]\n[00:01.00]first line\n[00:03.50]second line\n";
    private SearchApiServer server;
    /**
     * The second picture's bytes, kept so the saved cover can be checked to be exactly the one
     * chosen.
     */
    private byte[] otherImage;
    private Song song;
    /**
     * Created on the first open and reused by later opens in the same test.
     */
    private MainPlayActivity player;

    @Before
    public void setUp() throws IOException {
        File data = Files.createTempDirectory("lyricscover").toFile();
        // An 8×8 picture with one red pixel; a green pixel is added before the second encoding, so
        // the two jpegs differ.
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(2, 2, 0xff0000);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        Files.write(new File(data, "Night Drive.jpg").toPath(), jpeg.toByteArray());
        Files.write(new File(data, "Night Drive.lrc").toPath(), LYRIC.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "Other Song.lrc").toPath(), "[00:02.00]other".getBytes(StandardCharsets.UTF_8));
        picture.setRGB(5, 5, 0x00ff00);
        jpeg.reset();
        ImageIO.write(picture, "jpg", jpeg);
        otherImage = jpeg.toByteArray();
        Files.write(new File(data, "Other Song.jpg").toPath(), otherImage);
        // start(0) lets the server pick a free port, which getBaseUrl then reports.
        server = new SearchApiServer(data).start(0);
        System.setProperty("com.telrizo.lyricscover.baseurl", server.getBaseUrl());
        Shadows.shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File wav = new File(music, "Night Drive.wav");
        writeWav(wav);
        // readSong reads the song from its file path; the tests use only the returned Song's name
        // and path.
        song = new MusicScanner(Host.app()).readSong(wav.getAbsolutePath(), 0);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("com.telrizo.lyricscover.baseurl");
    }

    @Test
    public void searchesCoversAndLyricsAndSavesTheChosenOneBesideTheSong() throws Exception {
        assertEquals("Night Drive", song.getSong_name());
        File music = new File(song.getSong_file_path()).getParentFile();
        // The cover cache signature is read before the save so it can be compared afterwards.
        String signature = new CoverResourceService().getNewResource(song.getSong_file_path());
        Thread.sleep(2);
        // Cover tab: the search of the song's name and album lists the stand-in's picture of that name.
        LyricCoverActivity activity = open();
        CoverFm coverFm = (CoverFm) activity.fragments.get(0);
        // The search results arrive in the background, so the count is waited for.
        waitFor(() -> coverFm.mCoverAdapter.getItemCount() > 0);
        assertEquals(View.GONE, coverFm.tv_tip.getVisibility());
        assertEquals(1, coverFm.mCoverAdapter.getItemCount());
        // The user searches an artist of their own through the search dialog, and picks its picture.
        Host.click(activity, R.id.ibt_search);
        ((EditText) activity.commonDialog.findView(R.id.tv_content)).setText("other");
        activity.commonDialog.findView(R.id.btn_confirm).performClick();
        RecyclerView grid = coverFm.getView().findViewById(R.id.mRecycleView);
        // The dialog's text "other" is expected to bring back Other Song.jpg, with the space
        // encoded as %20.
        waitFor(() -> coverFm.mViewModel.getObjectToObservers().getValue().get(0).getCoverUrl().endsWith("/Other%20Song.jpg"));
        assertEquals(1, coverFm.mCoverAdapter.getItemCount());
        // An idle lets the grid lay out its row before that row's view holder is clicked.
        Host.idle(100);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(server.getBaseUrl() + "/files/Other%20Song.jpg", coverFm.getOnLinePath());
        Host.click(activity, R.id.btn_confirm);
        // Confirming starts the download and save, and the activity finishing marks its end.
        waitFor(activity::isFinishing);
        File cover = new File(music, "Night Drive.jpg");
        assertArrayEquals(otherImage, Files.readAllBytes(cover.toPath()));
        Intent finished = lastDownloadFinish();
        // downloadType 0 marks the cover save here, and 1 marks the lyric save below; since the
        // default for downloadTrack is 0, the asserted -1 must be in the intent.
        assertEquals(0, finished.getIntExtra("com.telrizo.downloadType", -1));
        assertEquals(song.getSong_file_path(), finished.getStringExtra("com.telrizo.downloadFilePath"));
        assertEquals(-1, finished.getIntExtra("com.telrizo.downloadTrack", 0));
        // The lists' cover lookup now finds the file beside the song, under a new cache signature.
        assertEquals(cover, new File(new SongCoverFetcher(song).fetch().getFilePath()));
        assertNotEquals(signature, new CoverResourceService().getNewResource(song.getSong_file_path()));

        // Lyric tab: the song-name search lists the matching lyric, shown line by line.
        activity = open();
        ((TabLayout) activity.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        LyricFm lyricFm = (LyricFm) activity.fragments.get(1);
        waitFor(() -> lyricFm.mAdapter.getCount() > 0);
        assertEquals(1, lyricFm.mAdapter.getCount());
        // For a lyric, getOnLinePath holds the lyric text itself rather than a url.
        assertEquals(LYRIC, lyricFm.getOnLinePath());
        ViewPager pages = lyricFm.mViewPager;
        // Two rows for the two timed lines; the [ti:] tag does not make a row.
        waitFor(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0).findViewById(R.id.mRecycleView)).getAdapter().getItemCount() == 2);
        RecyclerView lines = pages.getChildAt(0).findViewById(R.id.mRecycleView);
        // The view holder exists only after the pager's page has laid out its list, hence the
        // wait.
        waitFor(() -> lines.findViewHolderForAdapterPosition(0) != null);
        assertEquals("first line", ((TextView) lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyric_line_text)).getText().toString());
        Host.click(activity, R.id.btn_confirm);
        waitFor(activity::isFinishing);
        File lrc = new File(music, "Night Drive.lrc");
        assertEquals(LYRIC, new String(Files.readAllBytes(lrc.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, lastDownloadFinish().getIntExtra("com.telrizo.downloadType", -1));
        // The lyrics view reads the new file.
        LyricView lyricView = new LyricView(Host.app());
        // A new LyricView loads the lyric from the file beside the song.
        assertTrue(lyricView.loadLyricFor(song));
        assertTrue(lyricView.getmLyricLoadHelper().getLyricSentences().stream().anyMatch(l -> "second line".equals(l.getContentText())));
    }

    @Test
    public void autoMatchInTheServiceSavesCoverAndLyricOfThePlayingSong() throws Exception {
        File music = new File(song.getSong_file_path()).getParentFile();
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.auto_search", true);
        MusicServiceClient client = play();
        Song playing = client.getPlayingSong();
        assertEquals(song.getSong_file_path(), playing.getSong_file_path());
        // What the now-playing screen asks for when the song has no cover or lyric of its own.
        client.loadCoverInBackground(playing);
        client.loadLyricInBackground(playing);
        File cover = new File(music, "Night Drive.jpg");
        File lrc = new File(music, "Night Drive.lrc");
        // Both files must be non-empty and two downloadFinish broadcasts sent, one for each file.
        waitFor(() -> cover.length() > 0 && lrc.length() > 0 && downloadFinishes() == 2);
        // ImageIO.read returns null for data it cannot decode, so a non-null result shows a
        // readable picture was saved.
        assertTrue(ImageIO.read(cover) != null);
        assertEquals(LYRIC, new String(Files.readAllBytes(lrc.toPath()), StandardCharsets.UTF_8));
    }

    /** With the auto-match on, the now-playing page of a song without a cover fetches one and shows it. */
    @Test
    public void nowPlayingPageFetchesAMissingCover() {
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.auto_search", true);
        play();
        MainPlayActivity screen = Host.launch(MainPlayActivity.class, new Intent(Host.app(), MainPlayActivity.class));
        File cover = new File(new File(song.getSong_file_path()).getParentFile(), "Night Drive.jpg");
        ImageView page = screen.findViewById(R.id.iv_playmain_vpitem);
        // A GlideBitmapDrawable on the page shows the fetched cover was displayed, not only saved.
        waitFor(() -> cover.length() > 0 && page.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void withTheNetworkOffTheScreenSaysSo() {
        // A null active network makes ConnectivityManager report no connection.
        Shadows.shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LyricCoverActivity activity = open();
        waitFor(() -> activity.findViewById(R.id.rl_1).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.lyrics_net_unavailable), ((TextView) activity.findViewById(R.id.tv_net_tip)).getText().toString());
        assertFalse(activity.isNetWorkEnable);
    }

    /** Plays the song from the folder view, as the folder browser does; returns the service's client. */
    private MusicServiceClient play() {
        MusicServiceClient client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(100);
        TabFileItem item = new TabFileItem();
        item.setFileName(new File(song.getSong_file_path()).getName());
        item.setFilePath(song.getSong_file_path());
        client.playFolder(Host.app(), new ArrayList<>(Collections.singletonList(item)), 0, 4);
        Host.idle(100);
        return client;
    }

    /** The now-playing screen's more-menu, item lyrics/cover. */
    private LyricCoverActivity open() {
        // The player is launched only once; the second open in the first test reuses it and its
        // more-menu.
        if (player == null) {
            play();
            player = Host.launch(MainPlayActivity.class, new Intent(Host.app(), MainPlayActivity.class));
            Host.idle(500);
        }
        assertTrue(Host.click(player, R.id.ib_more));
        // The more-menu is the latest popup on the application's shadow, and its ll_lyricCover
        // item opens LyricCoverActivity.
        Shadows.shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_lyricCover).performClick();
        return (LyricCoverActivity) Host.next(player);
    }

    private static int downloadFinishes() {
        // Counts every downloadFinish broadcast the application's shadow has recorded.
        int n = 0;
        for (Intent sent : Shadows.shadowOf(Host.app()).getBroadcastIntents()) {
            if ("com.telrizo.downloadFinish".equals(sent.getAction())) {
                n++;
            }
        }
        return n;
    }

    private static Intent lastDownloadFinish() {
        List<Intent> sent = Shadows.shadowOf(Host.app()).getBroadcastIntents();
        // Searched from the end so the latest save's broadcast is returned.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.telrizo.downloadFinish".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no com.telrizo.downloadFinish broadcast");
    }

    /** A 16-bit stereo PCM WAV of 0.3 s at 44.1 kHz. */
    static void writeWav(File file) throws IOException {
        // 0.3 s at 44100 Hz is 13230 frames, and each frame is two 16-bit samples of 4 bytes in
        // all, so the data is 52920 bytes.
        int frames = 44100 * 3 / 10;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + frames * 4).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(44100).putInt(44100 * 4).putShort((short) 4).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(frames * 4);
        for (int i = 0; i < frames; i++) {
            // A sine of amplitude 8000 written the same to both channels; its period is 2π × 20 ≈
            // 126 frames, about 350 Hz.
            short v = (short) (Math.sin(i / 20.0) * 8000);
            b.putShort(v).putShort(v);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }

    /** Runs the main looper while the background threads (network, files) do their part. */
    static void waitFor(BooleanSupplier done) {
        // Every wait in this class gets a limit of 10000.
        Wavs.waitFor(done, 10000);
    }
}
