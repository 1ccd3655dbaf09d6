package com.telrizo.music;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.Wavs;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library screens' input and rows: tagged songs in folders of the Music folder, the rows a list shows, a tap on one. */
public final class Lists {
    private Lists() {
    }

    /** A folder of the emulated storage's Music folder. */
    public static File folder(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), "Music"), name);
        dir.mkdirs();
        return dir;
    }

    /** A tagged 30 s WAV (no song ends during a test) named after its title. */
    public static File song(File dir, String title, String artist, String album, String genre) throws Exception {
        File f = new File(dir, title + ".wav");
        TestAudio.wav(f, 30, title, artist, album, genre);
        return f;
    }

    /** What each row of the list shows (rows off screen bound as the list would when scrolled to them). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> texts(RecyclerView rv, int textId) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Waits until the list shows the rows: the screens load them on worker threads. */
    public static void expect(RecyclerView rv, int textId, String... rows) {
        List<String> expected = Arrays.asList(rows);
        try {
            Wavs.waitFor(() -> expected.equals(texts(rv, textId)));
        } catch (AssertionError e) {
            assertEquals(expected, texts(rv, textId));
        }
    }

    /** The first row's text, once the list has rows. */
    public static String first(RecyclerView rv, int textId) {
        Wavs.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return texts(rv, textId).get(0);
    }

    /** The shown row whose text (view textId) is the given text, once it is shown. */
    public static View row(RecyclerView list, int textId, String text) {
        View[] found = new View[1];
        Wavs.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(textId);
                if (tv != null && text.contentEquals(tv.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a shown row, past the screens' double-tap guard (500 ms of wall time). */
    public static void tap(RecyclerView list, int textId, String text) throws InterruptedException {
        View row = row(list, textId, text);
        Thread.sleep(600);
        row.performClick();
        Host.idle(0);
    }

    /** Waits until the player service has opened the song: the screens send play requests from worker threads. */
    public static void playing(MediaPlayerService service, String title) {
        Wavs.waitFor(() -> {
            Song s = service.getPlayingSong();
            return s != null && title.equals(s.getSong_name());
        });
    }
}
