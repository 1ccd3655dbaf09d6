/*
 * Holds the LiveData for a song's storage authority and the next action. It runs two background
 * jobs through RxJava, an authority check mapped by AuthorityTypeMapper and a download-file setup
 * mapped by DownloadFileCreator. Each job runs on an IO thread and its result is observed on the
 * main thread. check turns an AuthorityType into the action code placed in whatTodo.
 */
package com.telrizo.lyricscovermodule.repository;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.telrizo.lyricscovermodule.bean.AuthorityType;
import com.telrizo.music.db.bean.Song;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LyricCoverRepostity {
    private MutableLiveData<Integer> whatTodo;
    /**
     * These fields are package-private, and the mappers and observers receive this repository, so
     * classes in this package can set them.
     */
    MutableLiveData<Integer> download;
    MutableLiveData<AuthorityType> mAuthorityType;

    private static final String TAG = "LyricCoverRepostity";

    public LyricCoverRepostity(){
        mAuthorityType = new MutableLiveData<>();
        whatTodo = new MutableLiveData<>();
        download = new MutableLiveData<>();
    }

    public MutableLiveData<Integer> getWhatTodo(){
        return whatTodo;
    }

    public MutableLiveData<Integer> getDownload() {
        return download;
    }

    public MutableLiveData<AuthorityType> getmAuthorityType(){
        return mAuthorityType;
    }

    public void checkAuthorityType(Song item, Context mContext){
        Observable.just(item)
                .map(new AuthorityTypeMapper(this, item, mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthorityTypeObserver(this));
    }

    /**
     * Model 2 or 3 forwards the type's own code, and any other model posts 3; for example, model 2
     * with type 1 posts 1. It uses setValue, so call it on the main thread.
     */
    public void check(AuthorityType type){
        if (type.getModel() == 2) {
            whatTodo.setValue(type.getType());
        } else if (type.getModel() == 3) {
            whatTodo.setValue(type.getType());
        }else {
            whatTodo.setValue(3);
        }
    }

    /**
     * The type code is the value fed into the chain, while the song, position and context go to
     * DownloadFileCreator.
     */
    public void createDownloadFile(Song item, int type, int position, Context context){
        Observable.just(type)
                .map(new DownloadFileCreator(this, item, position, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadFileObserver(this));
    }
}
