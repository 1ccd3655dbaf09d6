/*
 * Base for pages that search online and download a chosen result for the playing song.
 * onCreateView runs the subclass hooks in a fixed order (initAdapter, initViews, observer,
 * doComObserver, initData), so observer must assign mViewModel before doComObserver uses it, and
 * setPlayingSong must come before the view is built. onDownload needs a non-null getOnLinePath,
 * then buildDownloadType fills a DownloadType from the song and the subclass's setType and
 * getOnLinePath for the view model.
 */
package com.telrizo.lyricscovermodule.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.observer.Observer;
import com.telrizo.lyricscovermodule.viewmodel.BaseVM;
import com.telrizo.music.db.bean.Song;

public abstract class BaseFm<V, T extends BaseVM<V>> extends Fragment implements Observer{

    protected T mViewModel;
    protected Song playingSong;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), null);
        initAdapter();
        initViews(view);
        observer();
        doComObserver();
        initData();
        return view;
    }

    abstract int layoutId();

    abstract void initAdapter();

    abstract void initViews(View view);

    abstract void observer();

    abstract void initData();

    public void doComObserver(){
        mViewModel.getDownloadType().observe(this, new DownloadTypeObserver(this));
    }

    @Override
    public void onDownload() {
        String url = getOnLinePath();
        if(url == null) {
            return;
        }
        mViewModel.download(getContext(), buildDownloadType());
    }

    @Override
    public void onSearch(int what, String text) {
        // Argument order flips here: onSearch gets (what, text) but search takes (text, what).
        mViewModel.search(text, what);
    }

    protected DownloadType buildDownloadType(){
        if(playingSong == null){
            return null;
        }
        DownloadType downloadType = new DownloadType();
        downloadType.setFilePath(playingSong.getSong_file_path());
        downloadType.setFinish(false);
        downloadType.setSongName(playingSong.getSong_file_name());
        // Track is kept only for cue or SACD songs; e.g. a cue song on track 3 gives 3, a plain
        // file gives -1.
        int track = playingSong.getIs_cue() || playingSong.getIs_sacd() ? playingSong.getSong_track() : -1;
        downloadType.setTrack(track);
        setType(downloadType);
        downloadType.setOnLinePath(getOnLinePath());
        return downloadType;
    }

    public void setPlayingSong(Song playingSong) {
        this.playingSong = playingSong;
    }

    abstract void setType(DownloadType downloadType);

    abstract  String getOnLinePath();
}
