/*
 * Searches lyrics and forwards downloads to the shared BaseNetEasyRepository. A search expands the
 * keyword into a stream through LyricSongSearchFunction and maps each emitted item through
 * LyricFetchFunction, both on an IO thread. The results go on the main thread to
 * LyricListObserver, which receives this repository and a new list.
 */
package com.telrizo.lyricscovermodule.repository;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.telrizo.lyricscovermodule.bean.DownloadType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LyricRopository {
    private static final String TAG = "LyricRopository";
    MutableLiveData<List<String>> mLyrics;
    BaseNetEasyRepository baseNetEasyRepository;
    /**
     * Each header array holds a header name followed by its value.
     */
    final static String[] HEADER_1 = new String[]{"Cookie","os=android"};
    final static String[] HEADER_2 = new String[]{"User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1941.0 Safari/537.36"};
    final static String[] HEADER_3 = new String[]{"Host","music.163.com"};

    public LyricRopository(BaseNetEasyRepository baseNetEasyRepository) {
        this.baseNetEasyRepository = baseNetEasyRepository;
        mLyrics = new MutableLiveData<>();
    }

    /**
     * type is ignored, so every search is a lyric search.
     */
    public void search(String query, int type) {
        searchLyric(query);
    }

    private void searchLyric(String keyWord) {
        // A new list per search keeps the results of separate searches apart.
        final List coverList = new ArrayList<String>();

        Observable.just(keyWord)
                .flatMap(new LyricSongSearchFunction(this))
                .map(new LyricFetchFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LyricListObserver(this, coverList));
    }

    public void download(Context context, DownloadType o) {
        baseNetEasyRepository.download(context, o);
    }

    public MutableLiveData<List<String>> getmLyrics() {
        return mLyrics;
    }

    private MutableLiveData<Boolean> getShowProgress() {
        return baseNetEasyRepository.getShowProgress();
    }
}
