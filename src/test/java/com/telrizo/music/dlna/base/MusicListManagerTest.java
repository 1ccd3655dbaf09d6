package com.telrizo.music.dlna.base;

import static org.junit.Assert.assertEquals;

import com.geniusgithub.mediaplayer.dlna.control.model.f;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The queue a tapped DLNA song starts: the audio items of its level, and its place among them. */
public class MusicListManagerTest {

    private static f item(String objectClass, String title) {
        return new f("/" + title, objectClass, title, "", "", "/" + title, 0, 0, 0, 0, 0, 0);
    }

    @Test
    public void keepsTheAudioItemsOfTheLevelAndFindsTheTappedOneAmongThem() {
        f folder = item("object.container.storageFolder", "Live");
        f a = item("object.item.audioItem.musicTrack", "a");
        f video = item("object.item.videoItem", "v");
        f b = item("object.item.audioItem.musicTrack", "b");
        MusicListManager manager = MusicListManager.getInstance();
        List<f> queue = manager.getItems();

        assertEquals(1, manager.filterAudioItems(Arrays.asList(folder, a, video, b), 3));
        assertEquals(Arrays.asList(a, b), queue);

        // another level's songs replace the earlier ones in the same list
        assertEquals(0, manager.filterAudioItems(Arrays.asList(folder, b), 1));
        assertEquals(Arrays.asList(b), queue);
    }
}
