/*
 * Album tab model: it keeps the album list in items, where each Album carries its own selected
 * flag, and expands albums into songs, song ids or files through a SongQuery looked up by album
 * name. The list is filled asynchronously: showLoading starts a thread running AlbumLoadTask, and
 * its AlbumQueryCallback clears and refills items and then reports to the view. Selection calls
 * (setChecked, setAllChecked, getItems) work on the same items list that the callback rewrites.
 * After release the data source is null, so the song-expanding methods return null or empty
 * results.
 */
package app.blinker.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.util.LogUtil;
import app.list.callback.AlbumListCallback;
import app.queue.QueueItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumModel extends BaseTabModel<Album, AlbumListCallback> {
  static {
    LogUtil.addLogKey("AlbumModel", true);
  }

  /**
   * Null after release(); every method except findPosition checks it before use.
   */
  private SongQuery dataSource;

  public AlbumModel() {
    dataSource = new SongQuery();
    items = new ArrayList<>();
  }

  private boolean hasDataSource() {
    return dataSource != null;
  }

  /**
   * The loading state is shown on the calling thread, and the fetch then runs on a new thread; its
   * result reaches items only through AlbumQueryCallback.
   */
  private void startLoad() {
    if (hasView()) {
      view.onShowLoading();
    }
    new Thread(new AlbumLoadTask(this)).start();
  }

  @Override
  public void setAllChecked(boolean checked) {
    for (Album album : items) {
      album.setSelected(checked);
    }
  }

  @Override
  protected List<Album> loadList(int blurRadius) {
    return hasDataSource() ? dataSource.getAlbums(blurRadius) : null;
  }

  /**
   * Songs are concatenated per album in input order. Null or empty input gives null, and albums
   * without songs add nothing, so the result can be an empty list.
   */
  @Override
  protected List<Song> getSongs(List<Album> list) {
    if (list != null && !list.isEmpty()) {
      List<Song> songList = new ArrayList<>();
      for (Album album : list) {
        if (hasDataSource()) {
          List<Song> temp = dataSource.getSongsByAlbumSorted(album.getName(),8);
          if (temp != null && !temp.isEmpty()) songList.addAll(temp);
        }
      }
      return songList;
    }
    return null;
  }

  @Override
  public void release() {
    super.release();
    dataSource = null;
  }

  /**
   * Returns only the selected albums in list order: an empty list when none is selected, and null
   * when hasItems() is false.
   */
  @Override
  public List<Album> getItems() {
    if (hasItems()) {
      List<Album> list = new ArrayList<>();
      for (Album album : items) {
        if (album.isSelected()) list.add(album);
      }
      return list;
    }
    return null;
  }

  /**
   * Unlike the other expanders, this walks every album in items, selected or not. Example: two
   * albums with 3 and 2 songs give five ids, starting with the first album's songs. No songs at
   * all gives an empty array, never null.
   */
  @Override
  public Long[] getIds() {
    List<Song> songList = new ArrayList<>();
    for (Album album : items) {
      if (hasDataSource()) {
        List<Song> temp = dataSource.getSongsByAlbumSorted(album.getName(),8);
        if (temp != null && !temp.isEmpty()) songList.addAll(temp);
      }
    }
    if (!songList.isEmpty()) {
      Long[] ids = new Long[songList.size()];
      for (int i = 0; i < ids.length; i++) {
        ids[i] = songList.get(i).getId();
      }
      return ids;
    }
    return new Long[0];
  }

  /**
   * A null or empty key, or a released source, returns null without querying.
   */
  @Override
  protected List<Album> loadItems(int blurRadius, String key) {
    return dataSource != null && key != null && !key.isEmpty() ? dataSource.getAlbumsLike(blurRadius, key) : null;
  }

  /**
   * position must index into items, otherwise get throws IndexOutOfBoundsException.
   */
  @Override
  public void setChecked(boolean b, int position) {
    items.get(position).setSelected(b);
  }


  /**
   * Plays the given albums' songs: ids are gathered in album order and playback starts at the
   * first one. Null or empty input, or albums without songs, lead to no call to the view.
   */
  @Override
  public void setItems(List<Album> selectedItems) {
    if (selectedItems != null && !selectedItems.isEmpty()) {
      List<Song> songList = new ArrayList<>();
      for (Album album : selectedItems) {
        if (hasDataSource()) {
          List<Song> temp = dataSource.getSongsByAlbumSorted(album.getName(),8);
          if (temp != null && !temp.isEmpty()) songList.addAll(temp);
        }
      }
      if (!songList.isEmpty()) {
        Long[] ids = new Long[songList.size()];
        for (int i = 0; i < ids.length; i++) {
          ids[i] = songList.get(i).getId();
        }
        if (hasView()) {
          // 3 is the same value getType() returns for this model.
          view.onPlay(ids, ids[0], 3);
        }
      }
    }
  }

  /**
   * Looks for the first album whose name equals the song's album name exactly (case-sensitive).
   * While a BLinker request is active, the name match alone is enough. Otherwise the data source
   * must also contain the song, or the loop moves on to later albums.
   */
  @Override
  public int indexOf(Song song) {
    if (!hasItems()) return -1;
    String album_name = song.getSong_album_name();
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getName().equals(album_name)) {
        if (BLinkerControlImpl.getInstant().isRequesting()) return i;
        if (hasDataSource() && dataSource.hasSong(song)) return i;
      }
    }
    return -1;
  }

  /**
   * Only paths that exist on disk are kept, so the list can be empty even when songs were found.
   * Null comes back for null or empty input or when no album has songs.
   */
  @Override
  public List<File> getFiles(List<Album> selectedItems) {
    if (selectedItems != null && !selectedItems.isEmpty()) {
      List<Song> songList = new ArrayList<>();
      for (Album album : selectedItems) {
        if (hasDataSource()) {
          List<Song> temp = dataSource.getSongsByAlbumSorted(album.getName(),8);
          if (temp != null && !temp.isEmpty()) songList.addAll(temp);
        }
      }
      if (!songList.isEmpty()) {
        List<File> files = new ArrayList<>();
        for (Song song : songList) {
          File file = new File(song.getSong_file_path());
          if (file.exists()) files.add(file);
        }
        return files;
      }
    }
    return null;
  }

  /**
   * With true, the view is told whether every album is selected (true for an empty list); with
   * false, it is told false. No album's flag is changed here.
   */
  @Override
  public void selectAllItems(boolean isChecked) {
    if (isChecked) {
      boolean isAllItemsChecked = true;
      for (Album album : items) {
        if (!album.isSelected()) {
          isAllItemsChecked = false;
          break;
        }
      }
      if (hasView()) view.onChecked(isAllItemsChecked);
    } else {
      if (hasView()) view.onChecked(false);
    }
  }

  @Override
  public List<Song> convertToSongs(List<Album> list) {
    if (list != null && !list.isEmpty()) {
      List<Song> songList = new ArrayList<>();
      for (Album album : list) {
        if (hasDataSource()) {
          List<Song> temp = dataSource.getSongsByAlbumSorted(album.getName(),8);
          if (temp != null && !temp.isEmpty()) songList.addAll(temp);
        }
      }
      return songList;
    }
    return null;
  }

  /**
   * Acts only while a BLinker request is active, asking the requester to play all with this
   * model's type value 3.
   */
  @Override
  public void onDataChanged() {
    if (BLinkerControlImpl.getInstant().isRequesting()) {
      BLinkerControlImpl.getInstant().getbLinkerRequester().playAll(3, null);
    }
  }

  @Override
  public boolean removeFromDb(Song song) {
    return hasDataSource() ? dataSource.hasCueSong(song) : false;
  }

  /**
   * Single-album form of the same lookup; it returns an empty array rather than null when nothing
   * is found or the source is released.
   */
  @Override
  public Long[] getIdsOf(Album album) {
    if (hasDataSource()) {
      List<Song> songList = dataSource.getSongsByAlbumSorted(album.getName(),8);
      if (songList != null && !songList.isEmpty()) {
        Long[] ids = new Long[songList.size()];
        for (int i = 0; i < ids.length; i++) {
          ids[i] = songList.get(i).getId();
        }
        return ids;
      }
    }
    return new Long[0];
  }

  @Override
  public void showLoading() {
    startLoad();
  }

  /**
   * The letter becomes a row count from findPosition, which the view uses as the quick-search
   * position.
   */
  @Override
  public void showMessage(String letter) {
    int position = findPosition("album", letter);
    if (hasView()) {
      view.onQuickSearch(position);
    }
  }

  @Override
  public void setQueueItem(QueueItem selectedQueueItem) {
    if (selectedQueueItem != null
            && selectedQueueItem.getSong() != null
            && isSupportedType(selectedQueueItem.getIndex())
            && hasView()) {
      view.needReloadData();
    }
  }

  /**
   * Counts the rows that come before the key: a spelling key when the app language is not
   * Japanese, a numeric collation key when it is. dataSource is used without a null check, so this
   * must run before release().
   */
  protected int findPosition(String alertType, String name) {
    int position;
    if (!LanguageUtils.isJapanese(FiiOApplication.getAppContext())) {
      String key = MusicScanner.toSpellingKey(name, false);
      position = dataSource.countBeforeQuickSearchKey(alertType, key);
    }
    else {
      long collationKey = MusicScanner.collationKey(name);
      position = dataSource.countBeforeJpQuickSearchKey(alertType, collationKey);
    }
    return position;
  }

  @Override
  public int getType() {
    return 3;
  }

}
