/*
 * Forwards a row tap in the my-music list to forSwipeListOnItemClick with the current tab code and
 * the tapped position; the row id is ignored.
 */
package com.telrizo.music.activity;

import android.view.View;
import android.widget.AdapterView;

class MyMusicItemClickListener implements AdapterView.OnItemClickListener {
    final MyMusicActivity activity;

    MyMusicItemClickListener(MyMusicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.forSwipeListOnItemClick(activity.whatTabToLoad, i);
    }
}
