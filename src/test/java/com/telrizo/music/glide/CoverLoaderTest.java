/*
 * Builds two songs in a temporary library, one with an image file of the same name beside it and
 * one with art written into its tag, and indexes both. It then checks that Glide's model loader
 * for songs returns each image's exact bytes. The images are solid red beside and solid green
 * embedded, so the two byte arrays differ and a swapped source fails the test.
 */
package com.telrizo.music.glide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.model.ModelLoader;
import com.telrizo.music.Host;
import com.telrizo.music.Lists;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.Wavs;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.wav.WavOptions;
import org.jaudiotagger.audio.wav.WavSaveOptions;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoverLoaderTest {

    /** The loader the manifest's Glide module registers gives a song's cover from the image file beside it, or from the art in its tag. */
    @Test
    public void coverFromImageFileOrEmbeddedArt() throws Exception {
        File lib = Lists.folder("lib");
        File plain = Lists.song(lib, "Alpha", "Yan", "Lake", "Jazz");
        // The file beside the song shares its base name, Alpha, with a jpg extension even though
        // the bytes are PNG. The comparison is of raw bytes, so only the name matters.
        byte[] beside = png(0xff0000);
        Files.write(new File(lib, "Alpha.jpg").toPath(), beside);
        byte[] embedded = png(0x00ff00);
        // The art is written outside lib and deleted once embedded, so the second song can get it
        // only from its tag.
        File art = new File(lib.getParentFile(), "art.png");
        Files.write(art.toPath(), embedded);
        File tagged;
        try {
            // the art goes into the file's ID3 chunk, the one tag of that file
            TagOptionSingleton.getInstance().setWavOptions(WavOptions.READ_ID3_ONLY);
            TagOptionSingleton.getInstance().setWavSaveOptions(WavSaveOptions.SAVE_ACTIVE);
            tagged = Lists.song(lib, "Bravo", "Yan", "Lake", "Jazz");
            AudioFile af = AudioFileIO.read(tagged);
            af.getTagOrCreateAndSetDefault().setField(ArtworkFactory.createArtworkFromFile(art));
            af.commit();
        } finally {
            // Tag options are process-wide; resetting them in finally keeps later tests from
            // reading WAV tags this way.
            TagOptionSingleton.getInstance().setToDefault();
        }
        art.delete();
        // Adds both files to the song database, where getSongByPath below finds them.
        Wavs.scan(plain, tagged);

        // Checks the registration through Glide's own lookup from Song to InputStream.
        assertTrue((Object) Glide.buildModelLoader(Song.class, InputStream.class, Host.app()) instanceof ObjectModelLoader);
        // a loader of its own: Glide keeps its loaders, and their model caches, for the whole JVM
        ModelLoader<Object, InputStream> loader = new ObjectModelLoader.Factory().build(Host.app(), null);
        SongQuery q = new SongQuery();
        assertArrayEquals(beside, read(loader, q.getSongByPath(plain.getPath(), 0)));
        assertArrayEquals(embedded, read(loader, q.getSongByPath(tagged.getPath(), 0)));
    }

    private static byte[] read(ModelLoader<Object, InputStream> loader, Song song) throws Exception {
        // The width and height of 0 do not matter here, because the fetched stream is read raw and
        // closed by the try block.
        try (InputStream in = loader.getResourceFetcher(song, 0, 0).loadData(Priority.NORMAL)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies until read returns -1. With a non-empty buffer, read never returns 0, so the
            // test ends the loop only at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static byte[] png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
