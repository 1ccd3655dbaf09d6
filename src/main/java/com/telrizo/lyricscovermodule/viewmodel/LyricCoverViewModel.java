/*
 * Lyric-and-cover screen model: authority checks and download-file creation go to the repository,
 * whose LiveData it shares, while the network check and the tip colour reset run on RxJava and
 * report through helper classes in this package. Those helpers write straight into
 * isNetWorkAvailable and changeTipColor, which is why both are package-private. Both are created
 * lazily by their getters, so the getter must be called before the matching Rx call finishes, or
 * the helper finds null.
 */
package com.telrizo.lyricscovermodule.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;

import com.telrizo.lyricscovermodule.bean.AuthorityType;
import com.telrizo.lyricscovermodule.repository.LyricCoverRepostity;
import com.telrizo.music.db.bean.Song;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LyricCoverViewModel extends AndroidViewModel {
    private final static String TAG="LyricCoverViewModel";
    private LyricCoverRepostity mRepostity;
    private MutableLiveData<Integer> whatTodo;
    private MutableLiveData<Integer> download;
    MutableLiveData<Integer> changeTipColor;
    private MutableLiveData<AuthorityType> mAuthorityType;
    MutableLiveData<Boolean> isNetWorkAvailable;
    public LyricCoverViewModel(Application application) {
        super(application);
        mRepostity=new LyricCoverRepostity();
        mAuthorityType=mRepostity.getmAuthorityType();
        whatTodo=mRepostity.getWhatTodo();
        download = mRepostity.getDownload();
    }

    public void check(AuthorityType authorityType){
        mRepostity.check(authorityType);
    }

    public void checkAuthorityType(Song song,Context context){
        mRepostity.checkAuthorityType(song, context);
    }

    /**
     * 查看网络是否可用
     */
    public void checkNetWork(){
        // The connectivity lookup runs on an io thread, and the result is delivered on the main
        // thread because LiveData.setValue must be called there.
        Observable.create(new NetWorkStateEmitter(LyricCoverViewModel.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetWorkAvailableObserver(LyricCoverViewModel.this));
    }

    /**
     * 2s后变色
     */
    public void changeTipColor(){
        // The timer emits once after two seconds and then completes on the main thread, where the
        // observer sets the colour value back to 0.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TipColorResetObserver(LyricCoverViewModel.this));
    }

    public MutableLiveData<AuthorityType> getmAuthorityType() {
        return mAuthorityType;
    }

    public MutableLiveData<Integer> getWhatTodo() {
        return whatTodo;
    }


    /**
     * Keeps the repository's LiveData when it gave one and creates a fresh one only if it gave
     * null.
     */
    public MutableLiveData<Integer> getDownload() {
        if (download==null){
            download=new MutableLiveData<>();
        }
        return download;
    }

    public void createDownloadFile(Song song, int whatTodo, int totalSize, Context application){
        mRepostity.createDownloadFile(song, whatTodo, totalSize, application);
    }

    public LiveData<Boolean> getIsNetWorkAvailable() {
        if (isNetWorkAvailable==null){
            isNetWorkAvailable=new MutableLiveData<>();
        }
        return isNetWorkAvailable;
    }

    public MutableLiveData<Integer> getChangeTipColor() {
        if (changeTipColor==null){
            changeTipColor=new MutableLiveData<>();
        }
        return changeTipColor;
    }

    public void onActivityResult(int requestCode, int resultCode, @android.support.annotation.Nullable Intent data) {
    }

}
