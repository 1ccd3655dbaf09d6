/*
 * Cover view model that creates its own repository, shares that repository's cover LiveData and
 * passes search requests straight to it.
 */
package com.telrizo.lyricscovermodule.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.telrizo.lyricscovermodule.adapters.Cover;
import com.telrizo.lyricscovermodule.repository.NetEasyRepository;

import java.util.List;

public class CoverViewModel extends AndroidViewModel  {
    private final static  String TAG="CoverViewModel";
    private NetEasyRepository mRepository;
    private MutableLiveData<List<Cover>> covers;

    public CoverViewModel(Application application) {
        super(application);
        mRepository=new NetEasyRepository();
        covers=mRepository.getCovers();
    }

    /**
     * Falls back to a new LiveData of its own when the repository supplied none, so callers never
     * get null.
     */
    public MutableLiveData<List<Cover>> getCovers() {
        if (covers==null) {
            covers = new MutableLiveData<>();
        }
        return covers;
    }
    public void search(String songId,int searchType){
        if (mRepository!=null){
            mRepository.search(songId,searchType);
        }
    }
}
