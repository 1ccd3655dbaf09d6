/*
 * Immutable pairing of a Song with an int index, both fixed at construction and exposed only
 * through getters.
 */
package app.queue;

import com.telrizo.music.db.bean.Song;

public class QueueItem {
    private int index;
    private Song song;

    public QueueItem(int index, Song song) {
        this.index = index;
        this.song = song;
    }

    public int getIndex() {
        return index;
    }

    public Song getSong() {
        return song;
    }
}
