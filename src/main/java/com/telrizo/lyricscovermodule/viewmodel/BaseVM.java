/*
 * Base view model that owns one shared repository, lets each subclass wrap it in its own
 * repository, and exposes the LiveData the subclass builds from that wrapper.
 */
package com.telrizo.lyricscovermodule.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.repository.BaseNetEasyRepository;

import java.util.List;

public abstract class BaseVM<T>  extends AndroidViewModel {
    private BaseNetEasyRepository mBaseNetEasyRepository;
    private MutableLiveData<List<T>> objectToObservers;
    private MutableLiveData<DownloadType> downloadType;
    /**
     * Order matters: the subclass wraps the repository before buildObservables and
     * buildDownloadType run, since those read from the wrapper. These calls happen inside this
     * constructor, so subclass fields they set must have no initializers, or the initializer would
     * overwrite them afterward.
     */
    public BaseVM(Application application) {
        super(application);
        mBaseNetEasyRepository=new BaseNetEasyRepository();
        initDecorateRepository(mBaseNetEasyRepository);
        objectToObservers=buildObservables();
        downloadType=buildDownloadType();
    }

    public abstract void initDecorateRepository(BaseNetEasyRepository baseNetEasyRepository);

    /**
     * 由于不知道子类中的泛型具体是什么，所以需要子类自己build
     */
    public abstract MutableLiveData<List<T>> buildObservables();

    public  abstract MutableLiveData<DownloadType> buildDownloadType();

    public abstract void search(String key,int searchType);

    public abstract void download(Context context,DownloadType where);

    public MutableLiveData<List<T>> getObjectToObservers() {
        return objectToObservers;
    }

    /**
     * Returns the base repository's LiveData, not the one stored from buildDownloadType.
     */
    public MutableLiveData<DownloadType> getDownloadType() {
        return mBaseNetEasyRepository.getDownloadType();
    }
}
