/*
 * Runs cover searches and forwards downloads to a shared BaseNetEasyRepository. A search starts an
 * RxJava chain that expands one query into a stream of covers on an IO thread, then delivers them
 * on the main thread to an observer that fills the covers LiveData. Download state is read from
 * the shared repository's LiveData.
 */
package com.telrizo.lyricscovermodule.repository;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.telrizo.lyricscovermodule.adapters.Cover;
import com.telrizo.lyricscovermodule.bean.DownloadType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CoverRepository {
    private final static String TAG = "CoverRepository";
    /**
     * It is package-private so that CoverObserver can publish into it.
     */
    MutableLiveData<List<Cover>> covers;
    BaseNetEasyRepository baseNetEasyRepository;

    public CoverRepository(BaseNetEasyRepository baseNetEasyRepository) {
        this.baseNetEasyRepository = baseNetEasyRepository;
        covers = new MutableLiveData<>();
    }

    /**
     * Only type 100 (artist) and type 10 (album) start a search; any other type does nothing and
     * leaves covers unchanged.
     */
    public void search(String query, int type) {
        switch (type) {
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
                .flatMap(new ArtistSearchCoverFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CoverListObserver(this, coverList));
    }

    private void searchAlbum(final String singer) {
        final List coverList = new ArrayList<>();

        Observable.just(singer)
                .flatMap(new AlbumSearchCoverFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CoverObserver(this, coverList));
    }

    /**
     * Runs on the shared repository, so its downloadType and progress LiveData carry the result.
     */
    public void download(Context context, DownloadType o) {
        baseNetEasyRepository.download(context, o);
    }

    public MutableLiveData<List<Cover>> getCovers() {
        return covers;
    }

    public MutableLiveData<DownloadType> getDownloadType() {
        return baseNetEasyRepository.getDownloadType();
    }

    private MutableLiveData<Boolean> getShowProgress() {
        return baseNetEasyRepository.getShowProgress();
    }
}
