/*
 * Lyric view model that forwards search and download to a LyricRopository wrapped around the
 * shared base repository and exposes its list of lyric lines.
 */
package com.telrizo.lyricscovermodule.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.repository.BaseNetEasyRepository;
import com.telrizo.lyricscovermodule.repository.LyricRopository;

import java.util.List;

public class LyricVM extends BaseVM<String> {
    /**
     * Assigned during the superclass constructor by initDecorateRepository, before
     * buildObservables reads it; it has no initializer, so the value is kept.
     */
    private LyricRopository mLyricRopository;
    public LyricVM(Application application) {
        super(application);
    }

    @Override
    public MutableLiveData<List<String>> buildObservables() {
        return mLyricRopository.getmLyrics();
    }

    /**
     * Supplies no download-type LiveData, so the base field stays null for this model.
     */
    @Override
    public MutableLiveData<DownloadType> buildDownloadType() {
        return null;
    }

    @Override
    public void search(String key, int searchType) {
        mLyricRopository.search(key, searchType);
    }

    @Override
    public void download(Context context,DownloadType downloadType) {
        mLyricRopository.download(context,downloadType);
    }


    @Override
    public void initDecorateRepository(BaseNetEasyRepository baseNetEasyRepository) {
        mLyricRopository=new LyricRopository(baseNetEasyRepository);
    }
}
