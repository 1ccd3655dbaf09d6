/*
 * Standalone search repository for lyrics, artists and albums that does not use
 * BaseNetEasyRepository. Each search wraps the query in an RxJava chain whose lookup functions
 * receive this repository and run on an IO thread. Results are handed on the main thread to an
 * observer that holds a new list. covers and mLyrics are the package-private LiveData for those
 * results.
 */
package com.telrizo.lyricscovermodule.repository;

import android.arch.lifecycle.MutableLiveData;

import com.telrizo.lyricscovermodule.adapters.Cover;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class NetEasyRepository {
  private final static String TAG = "NetEasyRepository";

  MutableLiveData<List<Cover>> covers;
  MutableLiveData<List<String>> mLyrics;
  /**
   * Each header array holds a header name followed by its value.
   */
  public static final String[] HEADER_1 = new String[]{"Cookie","os=android"};
  public static final String[] HEADER_2 = new String[]{"User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1941.0 Safari/537.36"};
  public static final String[] HEADER_3 = new String[]{"Host","music.163.com"};

  public NetEasyRepository() {
    covers = new MutableLiveData<>();
    mLyrics = new MutableLiveData<>();
  }

  public MutableLiveData<List<Cover>> getCovers() {
    return covers;
  }

  /**
   * A new client for each call, so nothing is shared between requests.
   */
  final OkHttpClient buildClient() {
    return new OkHttpClient();
  }

  /**
   * The builders differ only in the type field (100 artist, 10 album, 1 song) and the result limit
   * (12, 6 and 5), and all start at offset 0.
   */
  final RequestBody buildArtistBody(String artistId) {
    return new FormBody.Builder()
        .add("s", artistId)
        .add("limit", "12")
        .add("type", "100")
        .add("offset", "0")
        .build();
  }

  final RequestBody buildAlbumBody(String singer) {
    return new FormBody.Builder()
        .add("s", singer)
        .add("limit", "6")
        .add("type", "10")
        .add("offset", "0")
        .build();
  }

  final RequestBody buildSongBody(String pictureName) {
    return new FormBody.Builder()
        .add("s", pictureName)
        .add("limit", "5")
        .add("type", "1")
        .add("offset", "0")
        .build();
  }

  public MutableLiveData<List<String>> getmLyrics() {
    return mLyrics;
  }

  /**
   * Codes 1, 100 and 10 pick lyric, artist and album search; any other code does nothing.
   */
  public void search(String query, int type) {
    switch (type) {
      case 1:
        searchLyric(query);
        break;
      case 100:
        searchArtist(query);
        break;
      case 10:
        searchAlbum(query);
        break;
    }
  }

  private void searchArtist(final String artistId) {
    // A new list per search keeps the results of separate searches apart.
    final List coverList = new ArrayList<>();

    Observable.just(artistId)
        .flatMap(new NetEasyArtistSearchFunction(this))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new NetEasyCoverLoggingObserver(this, coverList));
  }

  private void searchAlbum(final String jsonString) {
    final List coverList = new ArrayList<>();

    Observable.just(jsonString)
        .flatMap(new NetEasyAlbumSearchFunction(this))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new NetEasyCoverObserver(this, coverList));
  }

  private void searchLyric(String keyWord) {
    final List coverList = new ArrayList<String>();

    // flatMap may emit several items per keyword, and map passes each one through
    // NetEasyLyricFetchFunction before NetEasyLyricListObserver receives it on the main thread.
    Observable.just(keyWord)
            .flatMap(new NetEasySongSearchFunction(this))
            .map(new NetEasyLyricFetchFunction(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new NetEasyLyricListObserver(this, coverList));
  }
}
