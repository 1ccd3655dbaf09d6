/*
 * Handles picks from the playlist popup menu. Each of the four sort rows gets a sort value from
 * SortSettings using the application context and passes it to the presenter's sort. The export and
 * import rows open createExportOrImportDialog with true or false.
 */
package com.telrizo.playlistmodule.ui;

import android.util.Log;
import android.view.View;

import common.app.popup.LinkerPopupWindow;
import app.util.SortSettings;
import com.telrizo.music.R;

class PlayListPopUpClickListener implements LinkerPopupWindow.OnPopupItemClickListener {
    final PlayListActivity activity;

    PlayListPopUpClickListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void popUpOnClick(View view) {
        // Every click is logged with its view before the id is checked.
        Log.i("PlayListActivity", "popUpOnClick: view : " + view);
        switch (view.getId()) {
            case R.id.rl_add_time:
                int addTime = SortSettings.cycleAlbumSortTwoFromPlaylist(activity.getApplicationContext());
                activity.playlistPresenter.sort(addTime);
                break;
            case R.id.rl_name:
                int name = SortSettings.cycleAlbumSortFive(activity.getApplicationContext());
                activity.playlistPresenter.sort(name);
                break;
            case R.id.rl_az:
                int az = SortSettings.cycleAlbumSortSeven(activity.getApplicationContext());
                activity.playlistPresenter.sort(az);
                break;
            case R.id.rl_japan_name:
                // Unlike the other three sort rows, which call cycle methods, this row calls a set
                // method.
                int japanName = SortSettings.setAlbumSortNine(activity.getApplicationContext());
                activity.playlistPresenter.sort(japanName);
                break;
            case R.id.rl_export:
                activity.createExportOrImportDialog(true);
                break;
            case R.id.rl_import:
                activity.createExportOrImportDialog(false);
                break;
            // Ids not listed are ignored.
            default:
                break;
        }
    }
}
