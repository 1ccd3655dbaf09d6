/*
 * Forwards every item click in the lyric list to the LyricView's click listener and logs it. Which
 * item was clicked is not passed on, and without a listener only the log line runs.
 */
package com.telrizo.music.view;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class LyricItemClickListener implements AdapterView.OnItemClickListener {
    final LyricView lyricView;

    LyricItemClickListener(LyricView view) {
        lyricView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(LyricView.TAG, "onItemClick:");
        if (lyricView.clickListener != null)
            lyricView.clickListener.onItemClick();
    }
}
