package app.opener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.geniusgithub.mediaplayer.dlna.control.model.f;
import com.telrizo.music.Host;
import com.telrizo.music.TestAudio;
import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.loader.OpenerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player opens a DLNA queue entry by its position; what the server leaves out is probed from the file. */
@RunWith(RobolectricTestRunner.class)
public class MediaItemOpenerTest {

    @Test
    public void opensTheItemAtThePositionAndProbesTheFormatTheServerLeftOut() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File wav = new File(music, "a.wav");
        TestAudio.wav(wav, 2, "Harbour", "Ana", "Coast", "Pop");
        String path = wav.getAbsolutePath();
        List<f> queue = new ArrayList<>();
        queue.add(new f(path, "object.item.audioItem.musicTrack", "Harbour", "Ana", "Coast", path,
                2000, wav.length(), 44100, 24, 128, 2));
        queue.add(new f(path + "/2", "object.item.audioItem.musicTrack", "Harbour (live)", "Ana", "Coast", path,
                2000, wav.length(), 0, 0, 128, 1));

        // the server's values are kept; the id is the position in the queue
        Song song = OpenerFactory.loadSongById(Host.app(), 0L, 16, queue);
        assertEquals(Long.valueOf(0), song.getId());
        assertEquals("Coast", song.getSong_album_name());
        assertEquals(2000, (int) song.getSong_duration_time());
        assertEquals(44100, (int) song.getSong_sample_rate());
        assertEquals(24, (int) song.getSong_encoding_rate());
        assertTrue(song.isDlna());

        // no sample rate and no bits per sample from the server: both read from the file
        song = OpenerFactory.loadSongById(Host.app(), 1L, 16, queue);
        assertEquals(Long.valueOf(1), song.getId());
        assertEquals("Harbour (live)", song.getSong_name());
        assertEquals(8000, (int) song.getSong_sample_rate());
        assertEquals(16, (int) song.getSong_encoding_rate());

        // past the end of the queue: nothing
        assertNull(OpenerFactory.loadSongById(Host.app(), 2L, 16, queue));
    }
}
