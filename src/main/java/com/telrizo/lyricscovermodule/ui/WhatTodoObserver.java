/*
 * Decides the next download step from the value the view model emits. A value of -1 opens the
 * system picker for choosing a document tree. Any other value starts creating the download file
 * for the playing song on the current tab.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

class WhatTodoObserver implements Observer<Integer> {
    final LyricCoverActivity activity;

    WhatTodoObserver(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Integer integer) {
        Log.i("LyricCoverActivity", "getWhatTodo onChanged: integer = " + integer);
        // The picker result comes back to the activity under request code 4097. Other values are
        // passed through unchanged, together with the current tab, where -1 becomes 0.
        if (integer == -1) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            activity.startActivityForResult(intent, 4097);
        } else {
            activity.mLyricCoverViewModel.createDownloadFile(activity.playingSong, integer,
                    activity.tabPosition == -1 ? 0 : activity.tabPosition, activity);
        }
    }
}
