/*
 * Lists an artist's albums for browsing and turns chosen albums into playback ids, files, paths or
 * song lists. queryItems loads the albums for an artist and records that artist. Every later
 * per-album song query uses currentArtist's name plus the album name, with a limit of 8, or 16
 * when isLanguageChanged is set. Selection lives in each Album's selected flag: getAllItems and
 * updateChecked read it, and setAllChecked and removeItem write it. Playback goes out through
 * listener.onPlay, and handleProtectedPath and playAt reset the base model's operating flag in
 * finally.
 */
package app.browser.model;

import android.util.Log;

import app.browser.view.BlinkerAlbumView;
import app.queue.QueueItem;
import app.util.SortSettings;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArtistAlbumBrowserModel extends BaseBrowserModel<Artist,Album, BlinkerAlbumView> {

    private static final String TAG = "ArtistAlbumBrowserModel";
    /**
     * Read once at construction from the artist sort setting. queryItems uses it only when
     * isLanguageChanged is false; the other methods declare a local albumLimit that shadows it.
     */
    private final int albumLimit = SortSettings.getArtistSort(FiiOApplication.getAppContext());
    /**
     * Fixed at construction from LanguageUtils.isJapanese. It makes queryItems pass 9 as the album
     * limit and the song queries pass 16 instead of 8.
     */
    public boolean isLanguageChanged = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
    protected SongQuery songDbManager;

    /**
     * Null until queryItems runs; playAll2 is the only method that returns early while it is null.
     */
    private Artist currentArtist;

    static {
        LogUtil.addLogKey(TAG,true);
    }

    {
        // Created in the instance initializer, so checkDatabase fails only if the field is later
        // set to null.
        songDbManager = new SongQuery();
    }

    @Override
    public List<Album> queryItems(Artist artist) {
        try {
            checkDatabase();
            // Stored before the query because the play and convert methods read
            // currentArtist.getName() directly, so queryItems must have run first.
            this.currentArtist = artist;
            if(isLanguageChanged) {
                return songDbManager.getAlbumsByArtist(artist.getName(),9);
            }
            return songDbManager.getAlbumsByArtist(artist.getName(),albumLimit);
        }catch (Exception e)
        {
            // The exception is only printed, so callers get null from this method instead of an
            // error.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<Album> getAllItems() {
        List<Album> getItems = new ArrayList<>();
        for (Album album : dataList) {
            if (album.isSelected()) {
                getItems.add(album);
            }
        }
        return getItems.isEmpty() ? null : getItems;
    }

    @Override
    public void playAll2() {
        if(currentArtist==null)
        {
            Log.e(TAG,"playAll: currentKey is null return !");
            return;
        }
        try {
            checkListener();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        List<Long> songIds = new ArrayList<>();
        int albumLimit = 8;

        if(isLanguageChanged)
            albumLimit = 16;

        for(Album album:dataList)
        {
            for(Song song:songDbManager.getSongsByArtistAndAlbum(currentArtist.getName(), album.getName(),albumLimit))
            {
                songIds.add(song.getId());
            }
        }
        // onPlay takes a Long[] array, so the collected boxed ids are copied across one by one.
        Long[] songIdsLong = new Long[songIds.size()];
        for(int i=0;i<songIds.size();i++)
        {
            songIdsLong[i] = songIds.get(i);
        }
        // Skipped when no album yields any song, which also avoids reading songIdsLong[0] on an
        // empty array.
        if(!songIds.isEmpty())listener.onPlay(songIdsLong,songIdsLong[0],2);
    }

    @Override
    public int findPosition(Song song) {
        if (song != null){
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                if(song.getSong_album_name().equals(dataList.get(i).getName())){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void setAllChecked(boolean checked) {
        for (Album album : dataList) {
            album.setSelected(checked);
        }
    }

    /**
     * 将批量的Album选项转换成文件
     *
     * @param albums Album
     * @return 文件
     */
    @Override
    public List<File> toFiles(List<Album> albums) {
        List<File> files = new ArrayList<>();
        int albumLimit = 8;
        if(isLanguageChanged)
            albumLimit = 16;

        for (Album album : albums) {
            // The same artist and album query as the play methods, so files follow album order and
            // then song order.
            List<Song> songs = songDbManager.getSongsByArtistAndAlbum(currentArtist.getName(), album.getName(),albumLimit);
            if (songs != null && songs.size() > 0) {
                for (Song song : songs) {
                    File file = new File(song.getSong_file_path());
                    // Songs whose path does not exist on disk are left out, so the result can be
                    // shorter than the song count, or empty.
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    @Override
    public void removeItem(boolean anim, int position) {
        dataList.get(position).setSelected(anim);
    }

    /**
     * 将批量的Album选项转换成歌曲
     *
     * @param albums Album
     * @return 歌曲列表
     */
    @Override
    public List<Song> toSongList(List<Album> albums) {
        List<Song> songs = new ArrayList<>();
        int albumLimit = 8;
        if(isLanguageChanged)
            albumLimit = 16;

        for (Album album : albums) {
            // Each album's songs are appended in query order, so the albums keep the order of the
            // given list.
            songs.addAll(songDbManager.getSongsByArtistAndAlbum(currentArtist.getName(), album.getName(),albumLimit));
        }
        return songs;
    }
    /**
     * 全选
     *
     */
    @Override
    public void updateChecked(boolean anim) {
        if (anim) {
            boolean current = true;
            for (Album album : dataList) {
                if (!album.isSelected()) {
                    current = false;
                    break;
                }
            }
            listener.onChecked(current);
        } else
            listener.onChecked(anim);
    }

    @Override
    public List<Album> queryItemsByAlbum(Artist key, Album album) {
        return null;
    }

    @Override
    public void loadDataByKey(Artist currentKey) {

    }

    @Override
    public void loadMoreData(Artist currentKey) {

    }

    @Override
    public void handleProtectedPath() {
        try {
            checkListener();
            List<Long> songIds = new ArrayList<>();

            int albumLimit = 8;

            if(isLanguageChanged)
                albumLimit = 16;

            for(Album album:getAllItems())
            {
                for(Song song:songDbManager.getSongsByArtistAndAlbum(currentArtist.getName(), album.getName(),albumLimit))
                {
                    songIds.add(song.getId());
                }
            }
            Long[] songIdsLong = new Long[songIds.size()];
            for(int i=0;i<songIds.size();i++)
            {
                songIdsLong[i] = songIds.get(i);
            }
            if(!songIds.isEmpty())listener.onPlay(songIdsLong,songIdsLong[0],2);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            setAllChecked(false);
            listener.onShowType(false);
            operating=false;
        }
    }

    @Override
    public void playAt(int itemPosition) {
        // Plays only the songs of the album at itemPosition, starting from its first song. Unlike
        // handleProtectedPath, this leaves the selection alone.
        Album album = dataList.get(itemPosition);
        if(album==null)return;
        try {
            checkListener();
            List<Long> songIds = new ArrayList<>();
            int albumLimit = 8;

            if(isLanguageChanged)
                albumLimit = 16;

            for(Song song:songDbManager.getSongsByArtistAndAlbum(currentArtist.getName(), album.getName(),albumLimit))
            {
                songIds.add(song.getId());
            }
            Long[] songIdsLong = new Long[songIds.size()];
            for(int i=0;i<songIds.size();i++)
            {
                songIdsLong[i] = songIds.get(i);
            }
            if(!songIds.isEmpty())listener.onPlay(songIdsLong,songIdsLong[0],2);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reset whatever happens above, so a failed play never leaves operating set.
            operating=false;
        }
    }

    @Override
    public boolean isRemovable(Album album) {
        try {
            checkDatabase();
            int albumLimit = 8;
            if(isLanguageChanged)
                albumLimit = 16;

            List<Song> songs = songDbManager.getSongsByArtistAndAlbum(currentArtist.getName(), album.getName(),albumLimit);
            if (songs != null && !songs.isEmpty()) {
                return songDbManager.hasCueSongs(songs);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取子项的SONG PATH
     *
     * @param album Album
     * @return song path
     */
    @Override
    public List<String> getPaths(Album album) {
        if (album == null) {
            // A null album gives an empty immutable list. Otherwise the result holds one file path
            // per song, in query order.
            return Collections.emptyList();
        }
        int albumLimit = 8;
        if(isLanguageChanged)
            albumLimit = 16;
        List<Song> songs = songDbManager.getSongsByArtistAndAlbum(currentArtist.getName(), album.getName(),albumLimit);
        List<String> songPaths = new ArrayList<>();
        for (Song song : songs) {
            songPaths.add(song.getSong_file_path());
        }
        return songPaths;
    }

    @Override
    public void handleUpdate(QueueItem item) {
        // With a song present, runs it through ArtistAlbumPredicate on an io thread and delivers
        // the result to ArtistAlbumReloadObserver on the Android main thread. A null item or song
        // does nothing.
        if(item!=null&&item.getSong()!=null)
            Observable.just(item.getSong())
                    .map(new ArtistAlbumPredicate(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ArtistAlbumReloadObserver(this));
    }

    public void checkDatabase() throws Exception {
        if(songDbManager==null)
            throw new Exception(TAG+"->checkDB songDBManger is null !");
    }
}
