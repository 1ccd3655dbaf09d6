/*
 * Cover view model: every call is forwarded to a CoverRepository built around the shared base
 * repository, whose cover list and download type become the LiveData this model exposes.
 */
package com.telrizo.lyricscovermodule.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.telrizo.lyricscovermodule.adapters.Cover;
import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.repository.BaseNetEasyRepository;
import com.telrizo.lyricscovermodule.repository.CoverRepository;

import java.util.List;

public class CoverVM extends BaseVM<Cover> {

    /**
     * Set from the superclass constructor through initDecorateRepository; it has no initializer,
     * so that value is kept.
     */
    private CoverRepository mCoverRepository;

    public CoverVM(Application application) {
        super(application);
    }

    @Override
    public MutableLiveData<List<Cover>> buildObservables() {
        return mCoverRepository.getCovers();
    }

    @Override
    public MutableLiveData<DownloadType> buildDownloadType() {
        return mCoverRepository.getDownloadType();
    }

    @Override
    public void search(String key, int searchType) {
        mCoverRepository.search(key, searchType);
    }

    @Override
    public void download(Context context, DownloadType downloadType) {
        mCoverRepository.download(context,downloadType);
    }

    /**
     * Runs before buildObservables and buildDownloadType, which both read mCoverRepository.
     */
    @Override
    public void initDecorateRepository(BaseNetEasyRepository baseNetEasyRepository) {
        mCoverRepository=new CoverRepository(baseNetEasyRepository);
    }
}
