/*
 * Writes tagged WAV files under external storage, feeds them through MusicScanner, and reads them
 * back through SongQuery and the playlist, hidden-file and memory-play managers. The helpers at
 * the bottom do three things: they create the folders and files, run a scan the same way each
 * time, and turn query results into strings or booleans so whole lists compare with assertEquals.
 * The Favourites list is expected as playlist 0 without this code inserting it.
 */
package com.telrizo.music.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.telrizo.music.Host;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.HideFile;
import com.telrizo.music.db.bean.MemoryPlay;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.NamedItem;
import com.telrizo.music.entity.PathItem;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.PlayListManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library database as the Application opens it: songs go in through the scanner and come back
 * through the queries the tabs, search, playlists, hidden files and memory play use.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryQueryTest {

    @Test
    public void scannedSongsComeBackThroughTheTabQueries() throws Exception {
        SongQuery query = new SongQuery();
        // The database has no songs before any scan.
        assertEquals(0, query.countSongs());
        File rock = folder("Rock");
        File pop = folder("Pop");
        File alpha = tagged(new File(rock, "a.wav"), "Alpha", "Ann", "First", "Rock");
        tagged(new File(rock, "b.wav"), "Bravo", "Ann", "Second", "Jazz");
        tagged(new File(pop, "c.wav"), "Charlie", "Bob", "First", "Rock");
        // scan returns only the songs new to the database, so three files give 3.
        assertEquals(3, scan(rock, pop));

        assertEquals(3, query.countSongs());
        // Artists come A–Z with song counts: Ann has Alpha and Bravo, and Bob has Charlie.
        assertEquals(Arrays.asList("Ann:2", "Bob:1"), counts(query.getArtists(0)));
        assertEquals(Arrays.asList("First:2", "Second:1"), counts(query.getAlbums(0)));
        assertEquals(Arrays.asList("Jazz:1", "Rock:2"), counts(query.getStyles(0)));
        // Filtering by artist counts only that artist's songs. First holds one Ann song here,
        // though it holds two in total.
        assertEquals(Arrays.asList("First:1", "Second:1"), counts(query.getAlbumsByArtist("Ann", 0)));
        // Both Rock songs, Alpha and Charlie, are on First, so there is one album with a count of
        // 2.
        assertEquals(Arrays.asList("First:2"), counts(query.getAlbumsByStyle("Rock", 0)));
        assertEquals(Arrays.asList("Alpha", "Bravo"), names(query.getSongsByArtist("Ann", 0)));
        assertEquals(Arrays.asList("Alpha", "Charlie"), names(query.getSongsByAlbum("First", 0)));
        assertEquals(Arrays.asList("Alpha"), names(query.getSongsByArtistAndAlbum("Ann", "First", 0)));
        assertEquals(Arrays.asList("Alpha", "Charlie"), names(query.getSongsByStyle("Rock")));
        // An empty artist name returns null, not an empty list.
        assertNull(query.getSongsByArtist("", 0));
        List<String> folders = new ArrayList<>();
        // There is one path item per scanned folder. The names are sorted because the query's
        // order is not checked.
        for (PathItem p : query.getFolderPathList(0)) folders.add(p.getPathName());
        Collections.sort(folders);
        assertEquals(Arrays.asList("Pop", "Rock"), folders);

        // search
        assertEquals(Arrays.asList("Bravo"), names(query.getSongsLikePlayListName(0, "rav")));
        assertEquals(Arrays.asList("Ann:2"), counts(query.getArtistsLike(0, "nn")));
        assertEquals(Arrays.asList("Second:1"), counts(query.getAlbumsLike(0, "eco")));
        assertEquals(Arrays.asList("Jazz:1"), counts(query.getStylesLike(0, "az")));
        // An empty search term gives an empty list, not every song.
        assertTrue(query.getSongsLikePlayListName(0, "").isEmpty());

        // a new scan adds nothing twice and drops what left the storage
        assertEquals(0, scan(rock, pop));
        assertEquals(3, query.countSongs());
        // Once a.wav is gone from storage, the next scan removes its song, leaving Bravo and
        // Charlie.
        assertTrue(alpha.delete());
        scan(rock, pop);
        assertEquals(Arrays.asList("Bravo", "Charlie"), names(query.queryAll()));
    }

    @Test
    public void favouritesAndPlaylistsKeepTheirOwnSongs() throws Exception {
        File rock = folder("Rock");
        tagged(new File(rock, "a.wav"), "Alpha", "Ann", "First", "Rock");
        tagged(new File(rock, "b.wav"), "Bravo", "Ann", "Second", "Jazz");
        scan(rock);
        Song alpha = new SongQuery().getSongsLikePlayListName(0, "Alpha").get(0);
        Song bravo = new SongQuery().getSongsLikePlayListName(0, "Bravo").get(0);
        PlayListDbManager lists = new PlayListDbManager();
        PlayList favourites = lists.load(0L);
        assertEquals("Favourites", favourites.getPlaylist_name());
        PlayListManager manager = PlayListManager.getInstant();
        ExtraListSongDbManager songs = new ExtraListSongDbManager();

        // favourites: toggled by the heart, added once
        assertTrue(manager.updateMyLove(alpha, 1, true));
        assertTrue(manager.isLove(alpha));
        // The results follow the favourites count. Alpha is already loved, so it is not added
        // again (1). Bravo makes 2, and null adds nothing and returns 0.
        assertEquals(1, manager.addToMyLove(alpha));
        assertEquals(2, manager.addToMyLove(bravo));
        assertEquals(0, manager.addToMyLove(null));
        assertTrue(manager.updateMyLove(alpha, 1, true));
        assertFalse(manager.isLove(alpha));
        // With the flag false the call returns false, and Bravo stays among the favourites, as the
        // ordered query below shows.
        assertFalse(manager.updateMyLove(bravo, 1, false));

        // playlists: a song once per list, in any number of lists
        PlayList road = new PlayList(null, "Road", 0, false);
        assertTrue(lists.insert2(road));
        assertTrue(lists.isPlayListExist("Road"));
        assertTrue(manager.insertSongIntoPlayList(alpha, 1, "Road"));
        // A second insert of the same song into Road is refused.
        assertFalse(manager.insertSongIntoPlayList(alpha, 1, "Road"));
        // Jazz was never inserted as a playlist here, yet both songs are added to it.
        assertEquals(2, manager.insertSongListIntoPlayList(Arrays.asList(alpha, bravo), 1, "Jazz"));
        assertTrue(manager.isExistInPlayList(alpha, "Road"));
        assertFalse(manager.isExistInPlayList(bravo, "Road"));
        // Adding Alpha to playlists leaves its favourite flag off.
        assertFalse(manager.isLove(alpha));
        assertEquals(Arrays.asList("Bravo"), extraNames(songs.queryFavouriteOrdered(0)));
        // Road holds Alpha's id, Favourites holds Bravo's, and an unknown playlist id gives null.
        assertEquals(1, songs.listSongIdsForPlayList(road).length);
        assertEquals(1, songs.listSongIdsForPlayList(favourites).length);
        assertNull(songs.listSongIdsForPlayList(new PlayList(9L, "None", 0, false)));

        // order after a drag, then the list emptied on delete
        List<ExtraListSong> jazz = songs.queryByPlayListNameOrdered("Jazz", 0);
        // Reversing the rows and passing them to reSortAfterMove stores the new order, as a drag
        // would.
        Collections.reverse(jazz);
        assertTrue(manager.reSortAfterMove(jazz));
        assertEquals(Arrays.asList("Bravo", "Alpha"), extraNames(songs.queryByPlayListNameOrdered("Jazz", 0)));
        assertTrue(songs.hasSongsInPlayList(road));
        assertTrue(songs.isPlayListEmpty(road));
        assertFalse(songs.isPlayListEmpty(favourites));
        assertEquals(2, songs.queryByPlayListNameOrdered("Jazz", 0).size());
    }

    @Test
    public void hiddenFilesAndMemoryPlay() throws Exception {
        HideFileDbManager hidden = new HideFileDbManager();
        // Hidden entries are keyed by path and track. Track 2 of a.cue is hidden and track 1 is
        // not, while existsByPath ignores the track.
        assertTrue(hidden.insert2(new HideFile(null, "/m/a.cue", 2)));
        assertTrue(hidden.existsByPathAndTrack("/m/a.cue", 2));
        assertFalse(hidden.existsByPathAndTrack("/m/a.cue", 1));
        assertTrue(hidden.existsByPath("/m/a.cue"));
        assertFalse(hidden.existsByPath("/m/b.cue"));

        // the last queue, from the library: the playing song keeps its position
        MemoryPlayDbManager memory = new MemoryPlayDbManager();
        Song current = new Song();
        current.setId(12L);
        // A library queue is a list of song ids. Only the current song, id 12, is marked playing
        // and keeps the position 4321; the other rows get 0.
        assertTrue(memory.updateMemoryList(true, new Long[]{11L, 12L, 13L}, null, current, 4321));
        List<MemoryPlay> rows = memory.getMemoryPlays();
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).getIsLocal());
        assertEquals(Arrays.asList(false, true, false), playing(rows));
        assertEquals(4321, (int) rows.get(1).getPosition());
        assertEquals(0, (int) rows.get(0).getPosition());

        // from a folder: a cue file's tracks share one path, the track tells them apart
        current.setSong_file_path("/m/a.cue");
        current.setIs_cue(true);
        current.setIs_sacd(false);
        current.setSong_track(3);
        // A folder queue is a list of file items. Both items share /m/a.cue, so the current song
        // is matched by its track, 3, and only the second row is marked playing.
        assertTrue(memory.updateMemoryList(false, null, Arrays.asList(item("/m/a.cue", 2), item("/m/a.cue", 3)), current, 77));
        rows = memory.getMemoryPlays();
        assertEquals(Arrays.asList(false, true), playing(rows));
        assertEquals("/m/a.cue", rows.get(1).getFilePath());
        // An empty queue returns false and leaves no rows, so the earlier queue is cleared, not
        // kept.
        assertFalse(memory.updateMemoryList(true, new Long[0], null, current, 0));
        assertTrue(memory.getMemoryPlays().isEmpty());
    }

    /**
     * Creates a folder under Music in external storage. The result of mkdirs is not checked, so an
     * existing folder is reused.
     */
    static File folder(String name) {
        File f = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        f.mkdirs();
        return f;
    }

    /** Scans the folders' files the way the scan service does; returns the number of new songs. */
    static int scan(File... folders) {
        MusicScanner scanner = new MusicScanner(Host.app());
        // startScan must come before the scanFile calls and flushSongs after them. The returned
        // count comes from flushSongs.
        scanner.startScan();
        for (File folder : folders) {
            for (File f : folder.listFiles()) {
                scanner.scanFile(f);
            }
        }
        return scanner.flushSongs();
    }

    /** A short mono 16-bit PCM WAV file with title, artist, album and genre tags. */
    static File tagged(File f, String title, String artist, String album, String genre) throws Exception {
        // 8000 samples of 2 bytes each make one second of mono 16-bit audio at 8000 Hz, which is
        // 16000 data bytes.
        int data = 8000 * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the 44-byte little-endian header. The RIFF size is 36 + 16000. The fmt chunk is
        // 16 bytes: PCM format 1, 1 channel, 8000 Hz, byte rate 16000 (8000 × 2), block align 2
        // and 16 bits. Then comes the data length. The samples are left as the buffer's zeros,
        // which is silence.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        // jaudiotagger reads the file back and creates a tag if there is none, and commit writes
        // the four fields into the file.
        AudioFile audio = AudioFileIO.read(f);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.GENRE, genre);
        audio.commit();
        return f;
    }

    static List<String> counts(List<? extends NamedItem> items) {
        List<String> l = new ArrayList<>();
        for (NamedItem i : items) {
            // Picks the count getter by runtime type. Any NamedItem that is neither an Artist nor
            // an Album is cast to Style.
            int count = i instanceof Artist ? ((Artist) i).getCount() : i instanceof Album ? ((Album) i).getCount() : ((Style) i).getCount();
            l.add(i.getName() + ":" + count);
        }
        return l;
    }

    static List<String> names(List<Song> songs) {
        List<String> l = new ArrayList<>();
        for (Song s : songs) l.add(s.getSong_name());
        return l;
    }

    static List<String> extraNames(List<ExtraListSong> songs) {
        List<String> l = new ArrayList<>();
        for (ExtraListSong s : songs) l.add(s.getSongName());
        return l;
    }

    static List<Boolean> playing(List<MemoryPlay> rows) {
        List<Boolean> l = new ArrayList<>();
        for (MemoryPlay m : rows) l.add(m.getIsPlaying());
        return l;
    }

    /**
     * Builds a cue track entry for a folder queue from a path, its file name, a track number and
     * the cue flag.
     */
    static TabFileItem item(String path, int track) {
        TabFileItem item = new TabFileItem();
        item.setFilePath(path);
        item.setFileName(new File(path).getName());
        item.setTrack(track);
        item.setCue(true);
        item.setSacd(false);
        return item;
    }
}
