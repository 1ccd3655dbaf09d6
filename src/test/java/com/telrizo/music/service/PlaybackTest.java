/*
 * Plays WAV files that Wavs writes and scans, through MusicServiceClient, and checks the song,
 * state and position the service reports. Play state 0 is playing, 1 is paused, and 2 is stopped,
 * with a song loaded or with nothing. Each test binds a new client, stopPlayback resets the
 * service afterwards, and tests that change settings restore them in finally blocks.
 */
package com.telrizo.music.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.example.root.checkappmusic.FiioAudioTrack;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.dao.RecordSongDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.eq.Eq;
import com.telrizo.music.util.FoldersongUtils;
import java.io.File;
import java.util.List;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.id3.ID3v24Frame;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX;
import org.jaudiotagger.tag.wav.WavTag;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Playback through MusicServiceClient, as the screens call it, on WAV files scanned into the library. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private MusicServiceClient client;

    private MusicServiceClient bind() {
        client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(10);
        return client;
    }

    @After
    public void stopPlayback() {
        Host.service(MediaPlayerService.class).stopAndReset();
        Host.idle(10);
    }

    /** The player has settled on the song, playing: while it loads one, it takes no other. */
    private boolean playing(String name) {
        return state(name, 0);
    }

    /**
     * finishRunnableFlag must also be true, so a match only counts once a load has finished.
     */
    private boolean state(String name, int playState) {
        Song song = client.getPlayingSong();
        return song != null && name.equals(song.getSong_name()) && client.getPlayState() == playState
                && Host.service(MediaPlayerService.class).finishRunnableFlag;
    }

    private static int position() {
        return MediaPlayerService.mFiioMediaPlayer.getCurrentPosition();
    }

    private void seek(int msec) {
        Host.app().sendBroadcast(new Intent("com.telrizo.music.service.meidaplayer").putExtra("flag", 8).putExtra("seekToMsec", msec));
        Host.idle(10);
    }

    @Test
    public void playsPausesSeeksSkipsAndDeletesThePlayingSong() throws Exception {
        Long[] ids = Wavs.scan(Wavs.write("", "a", 12000, 16), Wavs.write("", "b", 4000, 16), Wavs.write("", "c", 4000, 24));
        bind().playLocal(Host.app(), ids, ids[0], 1);
        // Waiting for the 12000 ms duration makes sure a is fully loaded before the seeks.
        Wavs.waitFor(() -> playing("a") && MediaPlayerService.mFiioMediaPlayer.getDuration() == 12000);

        client.playOrPause();
        assertEquals(1, client.getPlayState());
        seek(7000);
        assertEquals(7000, position());
        // A real sleep plus a looper idle lets both wall time and scheduled tasks pass, and a
        // paused player must still be at 7000.
        Thread.sleep(700);
        Host.idle(700);
        assertEquals("paused: the position stays", 7000, position());
        client.playOrPause();
        Wavs.waitFor(() -> position() > 7000);

        seek(10500);
        // At 10.5 s, previous restarts the song instead of changing it.
        client.previous(Host.app());
        assertTrue("previous after 10 s goes back to the start", position() < 1000);
        assertTrue(playing("a"));
        client.next(Host.app());
        Wavs.waitFor(() -> playing("b"));
        client.previous(Host.app());
        Wavs.waitFor(() -> playing("a"));
        // Previous from a, the first song, wraps to c, and the next from c wraps back to a.
        client.previous(Host.app());
        Wavs.waitFor(() -> playing("c"));
        client.next(Host.app());
        Wavs.waitFor(() -> playing("a"));

        // 11600 of 12000 ms leaves 400 ms, after which the end of track moves on to b.
        seek(11600);
        Wavs.waitFor(() -> playing("b"));

        // Deleting the playing b removes it from the library and the queue and moves playback on
        // to c.
        assertTrue(client.deleteSongs(1, ids[1]));
        Wavs.waitFor(() -> playing("c"));
        assertNull(new SongQuery().getSongById(ids[1]));
        assertArrayEquals(new Long[]{ids[0], ids[2]}, client.getQueue());
    }

    private static int timesPlayed(File f) {
        // Play counts are looked up by path, and a missing record counts as zero plays.
        RecordSong record = new RecordSongDbManager().findRecord(f.getAbsolutePath(), 0);
        return record == null ? 0 : record.getPlayCount();
    }

    @Test
    public void endOfTrackFollowsThePlayMode() throws Exception {
        File b = Wavs.write("", "b", 2000, 16);
        File r = Wavs.write("", "r", 2000, 16);
        Long[] ids = Wavs.scan(Wavs.write("", "a", 2000, 16), b, r);
        bind();
        client.setPlayerMode(3);
        client.playLocal(Host.app(), ids, ids[2], 1);
        // Mode 3 is repeat all. r is last, so at its end playback wraps to a.
        Wavs.waitFor(() -> playing("r"));
        Wavs.waitFor(() -> playing("a"));

        // b's count is taken before the repeat-one run so that any play of b during it would show.
        int bPlayed = timesPlayed(b);
        client.setPlayerMode(2);
        client.playLocal(Host.app(), new Long[]{ids[2], ids[1]}, ids[2], 1);
        // Three plays of r mean repeat one replayed it at each end of track.
        Wavs.waitFor(() -> timesPlayed(r) >= 3);
        Wavs.waitFor(() -> playing("r"));
        assertEquals("repeat one plays it again, never the next", bPlayed, timesPlayed(b));

        client.setPlayerMode(0);
        client.playLocal(Host.app(), ids, ids[2], 1);
        Wavs.waitFor(() -> playing("r"));
        // Mode 0 plays in order. r is last, so playback ends in state 2 with r still loaded.
        Wavs.waitFor(() -> state("r", 2));

        client.setPlayerMode(4);
        client.playLocal(Host.app(), ids, ids[0], 1);
        Wavs.waitFor(() -> playing("a"));
        // Mode 4 is single: a ends and stops even though b follows it.
        Wavs.waitFor(() -> state("a", 2));
    }

    @Test
    public void gaplessKeepsTheTrackAndReplayGainTakesTheTag() throws Exception {
        File a = Wavs.write("", "a", 2000, 16);
        AudioFile tagged = AudioFileIO.read(a);
        // Writes a TXXX replaygain_track_gain frame of -6.50 dB into a's ID3 tag inside the WAV
        // before the scan reads it.
        ID3v24Frame frame = new ID3v24Frame("TXXX");
        ((FrameBodyTXXX) frame.getBody()).setDescription("replaygain_track_gain");
        ((FrameBodyTXXX) frame.getBody()).setText("-6.50 dB");
        ((WavTag) tagged.getTagOrCreateAndSetDefault()).getID3Tag().setFrame(frame);
        tagged.commit();
        Long[] ids = Wavs.scan(a, Wavs.write("", "b", 3000, 16), Wavs.write("", "c", 2000, 16));
        // the settings' replay gain switch (track gain) and gapless switch
        PreferenceStore.getInstance("replay_gain").putBoolean("SWITCH", true);
        PreferenceStore.getInstance("replay_gain").putInt("replay_gain_type", 2);
        Eq.getInstance().isReplayGain = true;
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.seamlessplay", true);
        try {
            ShadowLog.clear();
            bind().playLocal(Host.app(), ids, ids[0], 1);
            Wavs.waitFor(() -> playing("a"));
            // The player logs the gain it sets, and -6.5 shows the tag value was read.
            assertTrue(ShadowLog.getLogsForTag("FiioMediaPlayer").stream().anyMatch(l -> l.msg.equals("setReplayGain: -6.5")));
            FiioAudioTrack track = MediaPlayerService.mFiioMediaPlayer.getTrack();
            Wavs.waitFor(() -> playing("b"));
            // The track object is taken while a plays, and must be the same object once b plays.
            assertSame("gapless: the next song goes on in the same audio track", track, MediaPlayerService.mFiioMediaPlayer.getTrack());

            PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.seamlessplay", false);
            Host.app().sendBroadcast(new Intent("com.telrizo.music.service.meidaplayer").putExtra("flag", 13));
            Wavs.waitFor(() -> playing("c"));
            // With gapless off, moving on to c opens a new audio track.
            assertNotSame(track, MediaPlayerService.mFiioMediaPlayer.getTrack());
        } finally {
            PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.seamlessplay", false);
            Eq.getInstance().isReplayGain = false;
        }
    }

    @Test
    public void folderJumpGoesOnInTheNextFolder() throws Exception {
        // the settings' folder-jump switch, stored before this start of the service
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.folderjump", true);
        File a1 = Wavs.write("A", "a1", 1000, 16);
        Wavs.write("A", "a2", 2000, 16);
        Wavs.write("B", "b1", 2000, 16);
        try {
            List<TabFileItem> folder = FoldersongUtils.getTabFileItemsSongByTabFile(Host.app(), a1.getParentFile());
            // Only folder A's two songs are listed, and b1 in B is not among them.
            assertEquals(2, folder.size());
            bind().playFolder(Host.app(), folder, 1, 4);
            Wavs.waitFor(() -> playing("a2"));
            // After a2, the last song in A, folder jump goes on to b1 in B while the player flag
            // stays 4.
            Wavs.waitFor(() -> playing("b1"));
            assertEquals(4, client.getPlayerFlag());
        } finally {
            PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.folderjump", false);
            // Also clears the flag set on the FoldersongUtils instance, which outlives this test.
            FoldersongUtils.getInstance().setBooleanWhile(false);
        }
    }

    @Test
    public void aFileTheDecoderRefusesStopsPlaybackAndAMissingOneIsSkipped() throws Exception {
        File gone = Wavs.write("", "gone", 1000, 16);
        Long[] ids = Wavs.scan(Wavs.write("", "a", 2000, 16), gone, Wavs.write("", "b", 2000, 16), Wavs.write("", "odd", 1000, 8));
        // gone is deleted after the scan, so the library still lists it.
        assertTrue(gone.delete());
        bind().playLocal(Host.app(), ids, ids[0], 1);
        Wavs.waitFor(() -> playing("a"));
        client.next(Host.app());
        // next from a skips the missing file, lands on b and shows the toast checked below.
        Wavs.waitFor(() -> playing("b"));
        Host.idle(10);
        assertEquals(Host.app().getString(R.string.playing_song_not_exist), ShadowToast.getTextOfLatestToast());

        // When b ends, odd comes next. The wait is for the song to clear, and the queue must then
        // be empty.
        Wavs.waitFor(() -> client.getPlayingSong() == null);
        assertEquals("the 8-bit file after b can't be opened: the player stops and resets", 2, client.getPlayState());
        assertEquals(0, client.getQueue().length);
    }
}
