/*
 * Writes a WAV file byte by byte and queues it in the music service. It then opens the
 * song-information screen through the now-playing screen's more-menu and checks each shown field
 * against the values written into the file. infoChunk assembles the RIFF metadata chunk that is
 * appended after the audio data, and text reads a TextView. A separate test checks the file-size
 * formatter above one gigabyte.
 */
package com.telrizo.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The song-information screen, opened from the now-playing screen's more-menu, shows the
 * playing song's values.
 */
@RunWith(RobolectricTestRunner.class)
public class SongInfoActivityTest {

    @Test
    public void showsThePlayingSongsValues() throws IOException {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File wav = new File(music, "Blue Hour.wav");
        // 24-bit stereo PCM at 48 kHz, 2.5 s, with title, artist and album in a LIST INFO chunk.
        byte[] info = infoChunk("INAM", "Evening Song", "IART", "Mara Lind", "IPRD", "Coastlines");
        // 48000 * 5 / 2 = 120000 frames, 2.5 s at 48 kHz; each frame is 6 bytes (two channels of
        // 3-byte samples), so the data chunk is 720000 bytes.
        int frames = 48000 * 5 / 2;
        // The 44 bytes hold the RIFF header, the fmt chunk and the data chunk header; the LIST
        // chunk follows the samples.
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 6 + info.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8-byte header: 4 bytes for WAVE, 24 for
        // the fmt chunk and 8 for the data header make 36, plus the samples and the info chunk.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + frames * 6 + info.length).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        // Format 1 (PCM), 2 channels, 48000 samples a second, a byte rate of 48000 * 6, a block
        // align of 6 and 24 bits a sample.
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(48000).putInt(48000 * 6).putShort((short) 6).putShort((short) 24);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(frames * 6);
        // Skips over the samples, which stay as the zeros that allocate filled in; only their
        // length matters for the duration.
        b.position(b.position() + frames * 6);
        b.put(info);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(b.array());
        }
        MusicServiceClient client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(100);
        TabFileItem item = new TabFileItem();
        item.setFileName(wav.getName());
        item.setFilePath(wav.getAbsolutePath());
        // Plays index 0 of a one-item list with flag 4, the same value SplashActivityTest reads
        // back from getPlayerFlag after a folder is queued.
        client.playFolder(Host.app(), new ArrayList<>(Collections.singletonList(item)), 0, 4);
        Host.idle(100);

        MainPlayActivity player = Host.launch(MainPlayActivity.class, new Intent(Host.app(), MainPlayActivity.class));
        Host.idle(500);
        assertTrue(Host.click(player, R.id.ib_more));
        Shadows.shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_songInfo).performClick();
        Activity screen = Host.next(player);
        assertTrue(screen instanceof SongInfoActivity);
        assertEquals(wav.getAbsolutePath(), text(screen, R.id.tv_path));
        assertEquals("WAV", text(screen, R.id.tv_format));
        assertEquals("48000 Hz", text(screen, R.id.tv_sample_rate));
        assertEquals("24 bit", text(screen, R.id.tv_bits));
        // 2.5 s shows as 00:02, so the shown duration drops the fraction of a second.
        assertEquals("00:02", text(screen, R.id.tv_duration));
        // The size row shows whole kilobytes: the file length divided by 1024 in integer division.
        assertEquals(wav.length() / 1024 + "KB", text(screen, R.id.tv_size));
        assertEquals("Evening Song", text(screen, R.id.tv_song_name));
        assertEquals("Mara Lind", text(screen, R.id.tv_artist));
        assertEquals("Coastlines", text(screen, R.id.tv_album));
    }

    /** The size row of a file over 1 GB keeps the zero of its hundredths: 1088 MB shows as 1.06GB. */
    @Test
    public void sizeOverOneGigabyte() {
        // 1088 MB / 1024 = 1.0625 GB, which shows with two decimals as 1.06.
        assertEquals("1.06GB", CommonUtil.formatFileSize(1088L * 1024 * 1024));
    }

    /** A RIFF LIST chunk of type INFO holding the given id/text pairs. */
    private static byte[] infoChunk(String... pairs) {
        // 1024 bytes is room enough for the three short pairs written here.
        ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // The size is written as 0 here and patched at the end, once the chunk's length is known.
        b.put("LIST".getBytes(StandardCharsets.US_ASCII)).putInt(0).put("INFO".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < pairs.length; i += 2) {
            byte[] value = pairs[i + 1].getBytes(StandardCharsets.US_ASCII);
            b.put(pairs[i].getBytes(StandardCharsets.US_ASCII)).putInt(value.length).put(value);
            // RIFF chunks are padded to an even length, and the pad byte is not counted in the
            // size written just before it.
            if (value.length % 2 == 1) {
                b.put((byte) 0);
            }
        }
        // The LIST size excludes the chunk's own 8-byte id and size header, so it is the position
        // minus 8, stored at offset 4.
        b.putInt(4, b.position() - 8);
        byte[] chunk = new byte[b.position()];
        // flip sets the limit to the bytes written, so get copies only the chunk and not the rest
        // of the 1024-byte buffer.
        b.flip();
        b.get(chunk);
        return chunk;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
