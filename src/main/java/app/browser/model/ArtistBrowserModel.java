/*
 * Lists an artist's songs for browsing, either from the local song database or, through
 * BLinkerControlImpl, from a remote requester. queryItems gathers the songs album by album and
 * falls back to all of the artist's songs when no album is found. loadMoreData instead fills
 * dataList on a new thread through BlinkerArtistSongTask and BlinkerArtistSongCallback. Selection
 * lives in each Song's select flag: handleProtectedPath plays only the selected songs, while
 * playAll2 and playAt play the whole list. Each playback path resets operating.
 */
package app.browser.model;

import app.browser.view.SongView;
import app.queue.QueueItem;
import app.util.SortSettings;
import com.telrizo.blinker.impl.BLinkerControlImpl;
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
import java.util.Objects;

public class ArtistBrowserModel extends BaseBrowserModel<Artist,Song, SongView> {
    private static final String TAG = "ArtistBrowserModel";
    /**
     * Fixed at construction from LanguageUtils.isJapanese. It switches the album limit to 9 in
     * queryItems and the per-album song limit from 8 to 16.
     */
    public boolean isLanguageChanged = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
    /**
     * Starts from the artist sort setting. queryItems overwrites it with 9 when isLanguageChanged,
     * and it stays 9 for later calls.
     */
    private int albumLimit = SortSettings.getArtistSort(FiiOApplication.getAppContext());
    protected SongQuery songDbManager;

    static {
        LogUtil.addLogKey(TAG,true);
    }

    {
        // Created in the instance initializer, so checkDatabase fails only if the field is later
        // set to null.
        songDbManager = new SongQuery();
    }

    @Override
    public void playAll2() {

        playFromIndex(-1);
    }

    /**
     * @param itemPosition 列表子项的位置
     */
    @Override
    public void playAt(int itemPosition) {
        playFromIndex(itemPosition);
    }

    /**
     * An index of -1 plays the whole list from its first song, and an index in range plays the
     * whole list starting at that song. For example, with 3 songs and index 1, onPlay gets all 3
     * ids with the second id as the start. Any other index, or -1 on an empty list, sends nothing
     * but still resets operating.
     */
    private void playFromIndex(int index){

        int size = dataList.size();
        Long[] songIdsLong = new Long[size];
        if(index==-1 && size>0)
        {
            for(int i=0;i<size;i++)
            {
                songIdsLong[i] = dataList.get(i).getId();
            }
            listener.onPlay(songIdsLong,songIdsLong[0],2);
        }else if(index >= 0 && index < size){
            for(int i=0;i<size;i++)
            {
                songIdsLong[i] = dataList.get(i).getId();
            }
            listener.onPlay(songIdsLong,songIdsLong[index],2);
        }
        operating=false;
    }

    @Override
    public void loadDataByKey(Artist artist) {
        // Acts only while BLinkerControlImpl reports it is requesting; it then asks the remote
        // requester to play everything for the artist's name, and otherwise does nothing.
        if (BLinkerControlImpl.getInstant().isRequesting())
            BLinkerControlImpl.getInstant().getbLinkerRequester().playAll(2, artist.getName());
    }

    @Override
    public int findPosition(Song song) {
        int size=dataList.size();
        for(int i=0;i<size;i++){
            if (BLinkerControlImpl.getInstant().isRequesting() && Objects.equals(dataList.get(i).getId(),song.getId()))
                return i;
            if (song.getSong_file_path().equalsIgnoreCase(dataList.get(i).getSong_file_path()) && song.getSong_track() == dataList.get(i).getSong_track())
                return i;
        }

        return -1;
    }

    @Override
    public void updateChecked(boolean anim) {
        if (anim) {
            boolean current = true;
            for (Song song : dataList) {
                if(!song.getSong_is_select()){
                    current = false;
                    break;
                }
            }
            listener.onChecked(current);
        } else
            listener.onChecked(anim);
    }

    @Override
    public void handleUpdate(QueueItem item) {
        if (item != null && item.getSong() != null) {
            // Only goes on when isSpecialType accepts item.getIndex().
            if (isSpecialType(item.getIndex()))
                Observable.just(item.getSong())
                        .map(new SelectedSongFilter(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ReloadObserver(this));
        }
    }

    @Override
    public void removeItem(boolean checked,int position) {
        dataList.get(position).setSong_is_select(checked);
    }

    /**
     * 加载该艺人的歌曲
     */
    @Override
    public List<Song> queryItems(Artist currentKey) {
        try {
            checkDatabase();
            if(isLanguageChanged) {
                albumLimit = 9;
            }
            // When albums are found, the result joins each album's songs in album order. When none
            // are found, or the list is null, it falls back to getSongsByArtist.
            List<Album> albums = songDbManager.getAlbumsByArtist(currentKey.getName(),albumLimit);
            if(albums!=null&&albums.size()>0)
            {
                List<Song> songs = new ArrayList<>();
                // This local albumLimit shadows the field and is the song limit per album, not the
                // album limit used above.
                int albumLimit = 8;
                if(isLanguageChanged)
                    albumLimit = 16;

                for(Album album:albums)
                {
                    List<Song> songsBig = songDbManager.getSongsByArtistAndAlbum(currentKey.getName(), album.getName(),albumLimit);
                    if(songsBig!=null&&songsBig.size()>0)
                        songs.addAll(songsBig);
                }
                return songs;
            }
            return songDbManager.getSongsByArtist(currentKey.getName());
        }catch (Exception e)
        {
            // Any failure is printed and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    public void checkDatabase() throws Exception {
        if(songDbManager==null)
            throw new Exception(TAG+"->checkDB songDBManger is null !");
    }

    @Override
    public boolean isRemovable(Song value) {
        try {
            checkDatabase();
            return songDbManager.hasCueSong(value);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void loadMoreData(Artist currentKey) {
        // The query runs on a new thread, and its results arrive through BlinkerArtistSongCallback.
        new Thread(new BlinkerArtistSongTask(this, currentKey)).start();
    }

    @Override
    public List<Song> queryItemsByAlbum(Artist currentKey, Album album) {
        try {
            checkDatabase();
            int limit = 8;
            if(isLanguageChanged)
                limit = 16;
            return songDbManager.getSongsByArtistAndAlbum(currentKey.getName(), album.getName(),limit);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setAllChecked(boolean allChecked) {
        for(Song song:dataList)
        {
            song.setSong_is_select(allChecked);
        }
    }

    @Override
    public List<Song> getAllItems() {
        List<Song> getItems = new ArrayList<>();
        for (Song song : dataList) {
            if (song.getSong_is_select()) {
                getItems.add(song);
            }
        }
        return getItems.isEmpty()?null:getItems;
    }

    /**
     * 将批量的Song选项转换成文件
     *
     * @param songs Song
     * @return 文件
     */
    @Override
    public List<File> toFiles(List<Song> songs) {
        // Songs whose path does not exist on disk are left out of the result.
        List<File> files = new ArrayList<>();
        for (Song song : songs) {
            File file = new File(song.getSong_file_path());
            if (file.exists()) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * 将批量的Song选项转换成歌曲
     *
     * @param songs Song
     * @return 歌曲列表
     */
    @Override
    public List<Song> toSongList(List<Song> songs) {
        // Returns the given list itself, since the items are already songs.
        return songs;
    }

    @Override
    public List<String> getPaths(Song song) {
        return Collections.singletonList(song.getSong_file_path());
    }

    @Override
    public void handleProtectedPath() {
        List<Song> songs = getAllItems();
        if(songs==null){
            operating=false;
            listener.onPlay(null,null,-1);
            return;
        }
        int size = songs.size();
        Long[] ids = new Long[size];
        for (int i = 0; i < size; i++) {
            ids[i] = songs.get(i).getId();
        }
        setAllChecked(false);
        listener.onShowType(false);
        listener.onPlay(ids,ids[0],2);
        operating=false;
    }
}
