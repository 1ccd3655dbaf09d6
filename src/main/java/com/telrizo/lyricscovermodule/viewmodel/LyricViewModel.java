/*
 * Lyric view model with its own repository: it searches by key and reads back single lines from
 * the repository's lyric list.
 */
package com.telrizo.lyricscovermodule.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.telrizo.lyricscovermodule.repository.NetEasyRepository;

import java.util.List;

public class LyricViewModel extends AndroidViewModel  {
    private final static  String TAG="LyricViewModel";
    private NetEasyRepository mEasyRepository;
    private MutableLiveData<List<String>> sentences;

    public LyricViewModel(Application application) {
        super(application);
        mEasyRepository=new NetEasyRepository();
        sentences=mEasyRepository.getmLyrics();
    }
    public void searchSong(String key){
        mEasyRepository.search(key,1);
    }

    public String getSelectLyric(int position){
        // Needs the list to have been set and position to lie within it; otherwise the call
        // throws.
        return sentences.getValue().get(position);
    }

    public MutableLiveData<List<String>> getSentences() {
        return sentences;
    }
}
