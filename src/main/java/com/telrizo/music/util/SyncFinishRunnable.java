/*
 * Ends a playlist sync. It sets DONE under sync_xseries_playlist so needSyncPlayList returns false
 * afterwards, closes the progress dialog through the starter's owner, and toasts the count it was
 * given.
 */
package com.telrizo.music.util;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;

class SyncFinishRunnable implements Runnable {
    final SyncPlayListStarter owner;
    final int syncedCount;

    SyncFinishRunnable(SyncPlayListStarter owner,int syncedCount) {
        this.owner=owner;
        this.syncedCount=syncedCount;
    }

    @Override
    public void run() {
        PreferenceStore ph=PreferenceStore.getInstance("sync_xseries_playlist");
        ph.putBoolean("DONE", true);
        owner.owner.closeProccessDialog();
        // The flag is already stored, so a failure while formatting or showing the toast is only
        // printed.
        try {
            ToastHelper.getInstance().showToast(String.format(FiiOApplication.getAppContext().getString(R.string.play_lisy_synced),syncedCount));
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
