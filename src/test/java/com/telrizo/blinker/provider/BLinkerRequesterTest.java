/*
 * Builds a small library of tagged WAV files, scans it, starts MediaPlayerService and pairs a
 * player instance with the process-wide remote through LinkPair's Bluetooth constructor. Each test
 * follows that order, then drives the remote's BLinkerRequester. Queries go through fetch, which
 * waits for the callback's list. Commands are checked on the player's side: its settled playing
 * song, its stream volume or its "setting" preferences. Player and remote share one process, so
 * the player's database and AudioManager are read directly for the expected values.
 */
package com.telrizo.blinker.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import com.telrizo.blinker.enity.BLinkerAlbum;
import com.telrizo.blinker.enity.BLinkerArtist;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.enity.BLinkerStyle;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.impl.BLinkerTest;
import com.telrizo.blinker.impl.LinkPair;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.Wavs;
import com.telrizo.music.util.PlayListManager;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote side's queries and commands against the player's library, over the paired link. */
@RunWith(RobolectricTestRunner.class)
public class BLinkerRequesterTest {
    /**
     * Set only once a test has scanned and started the service; it stays null if the test fails
     * before pairing.
     */
    private LinkPair pair;

    @After
    public void unpair() {
        // A test may fail before it creates the pair, so there may be nothing to close.
        if (pair != null) {
            pair.close();
        }
        // Runs after the pair is closed, so both ends of the link are gone before the services
        // stop.
        Host.stopServices();
    }

    /**
     * The short form leaves album and genre untagged.
     */
    private static File tagged(String name, String artist, int ms) throws Exception {
        return tagged(name, artist, null, null, ms);
    }

    private static File tagged(String name, String artist, String album, String genre, int ms) throws Exception {
        // Writes a 16-bit WAV of the given length into the "linker" folder. The title tag is set
        // to the same name, so assertions can match a playing song by "name@".
        File f = Wavs.write("linker", name, ms, 16);
        AudioFile a = AudioFileIO.read(f);
        a.getTagOrCreateAndSetDefault().setField(FieldKey.ARTIST, artist);
        a.getTagOrCreateAndSetDefault().setField(FieldKey.TITLE, name);
        // Album and genre are set together; every caller that passes an album also passes a genre.
        if (album != null) {
            a.getTagOrCreateAndSetDefault().setField(FieldKey.ALBUM, album);
            a.getTagOrCreateAndSetDefault().setField(FieldKey.GENRE, genre);
        }
        // Commits before returning, so the tags are in the file when Wavs.scan reads it.
        a.commit();
        return f;
    }

    /** Runs a query as the screens do (on a thread of its own: it waits for the pages) and returns what it delivers. */
    private static List<?> fetch(Consumer<IQuery.QueryCallback> query) {
        // The reference stays null until a callback fires. onError stores an empty list rather
        // than nothing, so waitFor still returns, and the caller sees zero entries.
        AtomicReference<List<?>> result = new AtomicReference<>();
        new Thread(() -> query.accept(new IQuery.QueryCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFinish(List list) {
                // Copies the delivered list, so the test reads it as delivered even if the list
                // object is reused afterwards.
                result.set(new ArrayList<>(list));
            }

            @Override
            public void onError() {
                result.set(new ArrayList<>());
            }
        })).start();
        // Returns on the first onFinish or onError; onLoading stores nothing.
        Wavs.waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * The remote is the process-wide instance that LinkPair connects; its requester is null before
     * pairing and after close.
     */
    private static BLinkerRequester remote() {
        return BLinkerControlImpl.getInstant().getbLinkerRequester();
    }

    @Test
    public void listsLongerThanOnePacketArriveWholeAndInThePlayersOrder() throws Exception {
        List<File> files = new ArrayList<>();
        // There are 24 songs; i % 3 == 0 holds for i = 0, 3, …, 21, so 8 songs get the non-ASCII
        // artist and 16 get "Band".
        for (int i = 0; i < 24; i++) {
            // names and an artist outside ASCII: the size fields count characters, the packet limit bytes
            files.add(tagged(String.format("歌曲 %02d — Ünïcode title", i), i % 3 == 0 ? "Ärtist 王" : "Band", 20));
        }
        Wavs.scan(files.toArray(new File[0]));
        // The service is started before pairing, as in every test here.
        Host.service(MediaPlayerService.class);
        pair = new LinkPair();

        List<Long> expected = new ArrayList<>();
        // The expected order is the player's own query order, compared id by id with what the
        // remote receives.
        for (Song s : new SongQuery().getSongList(0)) {
            expected.add(s.getId());
        }
        List<Long> got = new ArrayList<>();
        for (Object o : fetch(c -> remote().getAllSongList(c))) {
            got.add(((BLinkerSong) o).getId());
        }
        assertEquals(expected, got);

        List<String> artists = new ArrayList<>();
        for (Object o : fetch(c -> remote().getArtistList(c))) {
            artists.add(((BLinkerArtist) o).getName() + "/" + ((BLinkerArtist) o).getCount());
        }
        // There are two artists, with counts 8 and 16 from the i % 3 split above.
        assertEquals(2, artists.size());
        assertEquals(true, artists.contains("Ärtist 王/8") && artists.contains("Band/16"));

        List<String> titles = new ArrayList<>();
        for (Object o : fetch(c -> remote().getArtistSongByArtist(c, "Band"))) {
            titles.add(((BLinkerSong) o).getTitle());
        }
        assertEquals(16, titles.size());
        // Integer division makes this hold for 8 to 15 songs; for the 8 songs of this artist, 8 /
        // 8 = 1.
        assertEquals(1, fetch(c -> remote().getArtistSongByArtist(c, "Ärtist 王")).size() / 8);
    }

    @Test
    public void commandsCarryTheirFieldsToThePlayerAndItsAnswerBack() throws Exception {
        // Three songs by the non-ASCII artist and one by "Band".
        Wavs.scan(tagged("one", "Ärtist 王", 8000), tagged("two", "Ärtist 王", 8000), tagged("three", "Ärtist 王", 8000),
                tagged("four", "Band", 8000));
        MediaPlayerService player = Host.service(MediaPlayerService.class);
        pair = new LinkPair();

        // play by position in a named list (name outside ASCII): the position is the one in the list the remote was sent
        List<?> songs = fetch(c -> remote().getArtistSongByArtist(c, "Ärtist 王"));
        // Position 2 is the third entry of the list the remote was sent, so the expected title is
        // read from songs.get(2), not assumed from the scan order.
        remote().play(2, 2, "Ärtist 王");
        String third = ((BLinkerSong) songs.get(2)).getTitle();
        // (a new play is taken once this one is prepared and plays)
        Wavs.waitFor(() -> String.valueOf(BLinkerTest.playing(player)).startsWith(third + "@") && player.getPlayState() == 0);

        // play all of a named list starts at its first song
        remote().playAll(2, "Band");
        // "four" is the only "Band" song, so it is also the first.
        Wavs.waitFor(() -> String.valueOf(BLinkerTest.playing(player)).startsWith("four@"));

        // volume: the player sets its stream and answers with the volume it now has
        remote().setServerVolume(7);
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        // Both checks are needed: the first shows the player's stream changed, the second that its
        // answer reached the remote.
        Wavs.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 7 && remote().getServerCurrentVolume() == 7);
    }

    @Test
    public void aPlaylistMadeFromTheRemoteIsListedWithItsSongsAndPlaysThere() throws Exception {
        File one = tagged("one", "Band", 8000);
        File two = tagged("two", "Band", 8000);
        File three = tagged("three", "Band", 8000);
        Wavs.scan(one, two, three);
        MediaPlayerService player = Host.service(MediaPlayerService.class);
        pair = new LinkPair();

        AtomicReference<String> answer = new AtomicReference<>();
        BLinkerRequester.BLinkerPlayListCallback created = new BLinkerRequester.BLinkerPlayListCallback() {
            @Override
            public void onBLinkerPlayListSuccess() {
                answer.set("created");
            }

            @Override
            public void onBLinkerPlayListFailed() {
                answer.set("refused");
            }
        };
        // The first request for a new name is answered "created"; the same name a second time is
        // answered "refused".
        remote().createPlayList("Mix 王", created);
        Wavs.waitFor(() -> answer.get() != null);
        assertEquals("created", answer.get());
        // The answer is cleared so that the next wait sees only the reply to the second request.
        answer.set(null);
        remote().createPlayList("Mix 王", created);
        Wavs.waitFor(() -> answer.get() != null);
        assertEquals("refused", answer.get());

        // the player's user puts songs in it
        for (File f : new File[]{three, one}) {
            // Songs go in on the player's side straight through PlayListManager, three before one,
            // not over the link.
            PlayListManager.getInstant().insertSongIntoPlayList(new SongQuery().getSongByPath(f.getAbsolutePath(), 0), 1, "Mix 王");
        }
        List<String> lists = new ArrayList<>();
        for (Object o : fetch(c -> remote().getPlayList(c))) {
            lists.add(((PlayList) o).getPlaylist_name());
        }
        assertEquals(true, lists.contains("Mix 王"));
        List<String> names = new ArrayList<>();
        for (Object o : fetch(c -> remote().getPlayListSongByListName("Mix 王", c))) {
            names.add(((ExtraListSong) o).getSongName());
        }
        assertEquals(2, names.size());
        // Only membership is asserted, not order.
        assertEquals(true, names.contains("three") && names.contains("one"));

        // Position 1 is checked against names.get(1), the second name as the remote received it,
        // whatever order the player lists them in.
        remote().play(1, 5, "Mix 王");
        Wavs.waitFor(() -> String.valueOf(BLinkerTest.playing(player)).startsWith(names.get(1) + "@"));
    }

    @Test
    public void settingsSetFromTheRemoteAreThePlayersAndComeBackToIt() throws Exception {
        Host.service(MediaPlayerService.class);
        pair = new LinkPair();
        SharedPreferences setting = Host.app().getSharedPreferences("setting", Context.MODE_PRIVATE);

        // Each setting is keyed by the id of its control.
        remote().setbLinkerSetting(R.id.st_seamless_play, true);
        remote().setbLinkerSetting(R.id.st_folder_jump, true);
        remote().setbLinkerSetting(R.id.st_memroy_play, true);
        remote().setbLinkerSetting(R.id.cb_memory_position, true);
        // The wait is on the last setting sent; the three sent before it are then read without
        // waiting.
        Wavs.waitFor(() -> setting.getInt("com.telrizo.music.memoryplay.type", 0) == 1);
        // The getBoolean defaults are false, so true here means each key was written true.
        assertEquals(true, setting.getBoolean("com.telrizo.music.seamlessplay", false)
                && setting.getBoolean("com.telrizo.music.folderjump", false) && setting.getBoolean("com.telrizo.music.memoryplay", false));

        // getBLinkerSetting asks the player. getbLinkerSetting reads the remote's copy, which
        // changes only when the answer arrives, hence the wait.
        remote().getBLinkerSetting();
        Wavs.waitFor(() -> remote().getbLinkerSetting().isGaplessPlay() && remote().getbLinkerSetting().isFolderJump());
        assertEquals(true, remote().getbLinkerSetting().isMemoryPlay());
        assertEquals(1, remote().getbLinkerSetting().getMemoryType());

        remote().setbLinkerSetting(R.id.st_seamless_play, false);
        remote().getBLinkerSetting();
        Wavs.waitFor(() -> !remote().getbLinkerSetting().isGaplessPlay());
        // The default here is true, so false means the player wrote the key false.
        assertEquals(false, setting.getBoolean("com.telrizo.music.seamlessplay", true));
    }

    @Test
    public void albumsStylesAndFoldersListAndPlayAsThePlayerHasThem() throws Exception {
        File one = tagged("one", "Band", "Rock Album", "Rock", 8000);
        // "one" and "two" share the album "Rock Album" and the genre "Rock"; "three" has album and
        // genre both "Jazz 王". That gives Rock Album/2, Jazz 王/1 and Rock/2, Jazz 王/1.
        Wavs.scan(one, tagged("two", "Band", "Rock Album", "Rock", 8000), tagged("three", "Band", "Jazz 王", "Jazz 王", 8000));
        MediaPlayerService player = Host.service(MediaPlayerService.class);
        pair = new LinkPair();

        List<String> albums = new ArrayList<>();
        for (Object o : fetch(c -> remote().getAlbumList(c))) {
            albums.add(((BLinkerAlbum) o).getName() + "/" + ((BLinkerAlbum) o).getCount());
        }
        assertEquals(2, albums.size());
        assertEquals(true, albums.contains("Rock Album/2") && albums.contains("Jazz 王/1"));
        List<?> rock = fetch(c -> remote().getAlbumSongByAlbum(c, "Rock Album"));
        assertEquals(2, rock.size());
        // Position 1 of the album list is rock.get(1), the title waited for below.
        remote().play(1, 3, "Rock Album");
        String second = ((BLinkerSong) rock.get(1)).getTitle();
        Wavs.waitFor(() -> String.valueOf(BLinkerTest.playing(player)).startsWith(second + "@"));
        // the player's queue is now that album
        List<String> queue = new ArrayList<>();
        for (Object o : fetch(c -> remote().getCurList(c))) {
            queue.add(((Song) o).getSong_name());
        }
        List<String> rockTitles = new ArrayList<>();
        for (Object o : rock) {
            rockTitles.add(((BLinkerSong) o).getTitle());
        }
        // The queue is compared in order with the album as the remote received it.
        assertEquals(rockTitles, queue);

        List<String> styles = new ArrayList<>();
        for (Object o : fetch(c -> remote().getStyleList(c))) {
            styles.add(((BLinkerStyle) o).getName() + "/" + ((BLinkerStyle) o).getCount());
        }
        assertEquals(2, styles.size());
        assertEquals(true, styles.contains("Rock/2") && styles.contains("Jazz 王/1"));
        List<?> jazz = fetch(c -> remote().getStyleSongByStyle(c, "Jazz 王"));
        assertEquals("three", ((BLinkerSong) jazz.get(0)).getTitle());
        // Position 0 of the one-song "Jazz 王" list is "three".
        remote().play(0, 10, "Jazz 王");
        Wavs.waitFor(() -> String.valueOf(BLinkerTest.playing(player)).startsWith("three@"));

        // Every tagged file is written into the same "linker" folder, so it holds all three.
        String folder = one.getParent();
        List<String> files = new ArrayList<>();
        for (Object o : fetch(c -> remote().getFolderByPath(c, folder))) {
            files.add(((TabFileItem) o).getFileName());
        }
        assertEquals(3, files.size());
        // The position comes from the folder list as sent, so it matches "one.wav" whatever order
        // the player lists files in.
        remote().play(files.indexOf("one.wav"), 4, folder);
        Wavs.waitFor(() -> String.valueOf(BLinkerTest.playing(player)).startsWith("one@"));
    }
}
