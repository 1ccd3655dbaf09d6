/*
 * Artist tab model: it keeps the artist list in items, where each Artist carries a selected flag,
 * and expands artists into songs, song ids or files through a SongQuery keyed by artist name.
 * showLoading fills items asynchronously: a new thread runs ArtistLoadTask, whose
 * ArtistQueryCallback rewrites items and notifies the view. Selection methods read and write that
 * same list. Once release() nulls the data source, the expanding methods return null or empty
 * results, and findPosition must not be called.
 */
package app.blinker.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.util.LogUtil;
import app.list.callback.ArtistListCallback;
import app.queue.QueueItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArtistModel extends BaseTabModel<Artist, ArtistListCallback> {
  static {
    LogUtil.addLogKey("ArtistModel", true);
  }

  /**
   * Cleared by release(); findPosition is the only user that does not check it first.
   */
  private SongQuery dataSource;

  public ArtistModel() {
    dataSource = new SongQuery();
    items = new ArrayList<>();
  }

  private boolean hasDataSource() {
    return dataSource != null;
  }

  /**
   * Loading UI is shown on the caller's thread before the background fetch starts; the fetched
   * list reaches items only via ArtistQueryCallback.
   */
  private void startLoad() {
    if (hasView()) {
      view.onShowLoading();
    }
    new Thread(new ArtistLoadTask(this)).start();
  }

  @Override
  public void setAllChecked(boolean checked) {
    for (Artist artist : items) {
      artist.setSelected(checked);
    }
  }

  @Override
  protected List<Artist> loadList(int type) {
    return hasDataSource() ? dataSource.getArtists(type) : null;
  }

  /**
   * Songs are concatenated per artist in input order. Null or empty input gives null, while
   * artists without songs simply add nothing, so the result may be an empty list.
   */
  @Override
  protected List<Song> getSongs(List<Artist> list) {
    if (list != null && !list.isEmpty()) {
      List<Song> songList = new ArrayList<>();
      for (Artist artist : list) {
        if (hasDataSource()) {
          // Every artist-to-song lookup here goes through getSongsByArtist with the artist name, so
          // change them together.
          List<Song> temp = dataSource.getSongsByArtist(artist.getName());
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
   * Selected artists only, in list order: an empty list when none is selected, and null when
   * hasItems() is false.
   */
  @Override
  public List<Artist> getItems() {
    if (hasItems()) {
      List<Artist> list = new ArrayList<>();
      for (Artist artist : items) {
        if (artist.isSelected()) list.add(artist);
      }
      return list;
    }
    return null;
  }

  /**
   * Walks every artist in items, not just the selected ones. Example: artists with 4 and 1 songs
   * yield five ids with the first artist's songs first. With no songs, an empty array is returned
   * instead of null.
   */
  @Override
  public Long[] getIds() {
    List<Song> songList = new ArrayList<>();
    for (Artist artist : items) {

      if (hasDataSource()) {
        List<Song> temp = dataSource.getSongsByArtist(artist.getName());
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
   * Returns null rather than querying when the key is null or empty or the source was released.
   */
  @Override
  protected List<Artist> loadItems(int type, String key) {
    return dataSource != null && key != null && !key.isEmpty() ? dataSource.getArtistsLike(type, key) : null;
  }

  /**
   * position must be a valid index into items, otherwise get throws IndexOutOfBoundsException.
   */
  @Override
  public void setChecked(boolean b, int position) {
    items.get(position).setSelected(b);
  }

  /**
   * Plays the songs of the given artists, starting at the first gathered id. Nothing reaches the
   * view for null or empty input or when no song is found.
   */
  @Override
  public void setItems(List<Artist> selectedItems) {
    if (selectedItems != null && !selectedItems.isEmpty()) {
      List<Song> songList = new ArrayList<>();
      for (Artist artist : selectedItems) {
        if (hasDataSource()) {
          List<Song> temp = dataSource.getSongsByArtist(artist.getName());
          if (temp != null && !temp.isEmpty()) songList.addAll(temp);
        }
      }
      if (!songList.isEmpty()) {
        Long[] ids = new Long[songList.size()];
        for (int i = 0; i < ids.length; i++) {
          ids[i] = songList.get(i).getId();
        }
        if (hasView()) {
          // 2 is the same value getType() returns for this model.
          view.onPlay(ids, ids[0], 2);
        }
      }
    }
  }

  /**
   * Null entries in items are skipped, and names are compared ignoring case, so "abc" matches
   * "ABC". During an active BLinker request the name match is enough. Otherwise the song must also
   * exist in the data source before the index is returned; if not, the search continues.
   */
  @Override
  public int indexOf(Song song) {
    if (!hasItems()) return -1;
    String artist_name = song.getSong_artist_name();
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) == null) continue;
      if (items.get(i).getName().equalsIgnoreCase(artist_name)) {
        if (BLinkerControlImpl.getInstant().isRequesting()) return i;
        if (hasDataSource() && dataSource.hasSong(song)) return i;
      }
    }
    return -1;
  }

  /**
   * Returns only files that exist on disk, so the list may be empty even when songs were found.
   * Null comes back for null or empty input or when no artist has songs.
   */
  @Override
  public List<File> getFiles(List<Artist> selectedItems) {
    if (selectedItems != null && !selectedItems.isEmpty()) {
      List<Song> songList = new ArrayList<>();
      for (Artist artist : selectedItems) {
        if (hasDataSource()) {
          List<Song> temp = dataSource.getSongsByArtist(artist.getName());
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
   * With true, the view is told whether all artists are selected (true when items is empty); with
   * false, it is told false. Selection flags stay unchanged.
   */
  @Override
  public void selectAllItems(boolean isChecked) {
    if (isChecked) {
      boolean isAllItemsChecked = true;
      for (Artist artist : items) {
        if (!artist.isSelected()) {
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
  public List<Song> convertToSongs(List<Artist> list) {
    if (list != null && !list.isEmpty()) {
      List<Song> songList = new ArrayList<>();
      for (Artist artist : list) {
        if (hasDataSource()) {
          List<Song> temp = dataSource.getSongsByArtist(artist.getName());
          if (temp != null && !temp.isEmpty()) songList.addAll(temp);
        }
      }
      return songList;
    }
    return null;
  }

  /**
   * Only while a BLinker request is active: the requester is asked to play all with this model's
   * type value 2.
   */
  @Override
  public void onDataChanged() {
    if (BLinkerControlImpl.getInstant().isRequesting()) {
      BLinkerControlImpl.getInstant().getbLinkerRequester().playAll(2, null);
    }
  }

  @Override
  public boolean removeFromDb(Song song) {
    return hasDataSource() ? dataSource.hasCueSong(song) : false;
  }

  /**
   * One-artist form of the lookup; it returns an empty array, never null, when no songs are found
   * or the source is gone.
   */
  @Override
  public Long[] getIdsOf(Artist artist) {
    if (hasDataSource()) {
      List<Song> songList = dataSource.getSongsByArtist(artist.getName());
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
   * The letter is converted by findPosition into a count of earlier rows, which the view uses as
   * the quick-search position.
   */
  @Override
  public void showMessage(String letter) {
    int position = findPosition("artist", letter);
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
   * Counts the rows before the key, using a spelling key for non-Japanese app languages and a
   * numeric collation key for Japanese. dataSource is dereferenced directly, so this requires a
   * model that has not been released.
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
    return 2;
  }
}
