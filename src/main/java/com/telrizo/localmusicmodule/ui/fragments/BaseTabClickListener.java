/*
 * Handles taps for a tab's delete-confirmation dialog, its empty-list button and the per-song
 * popup menu, all through one switch on the view id. The popup's delete entry and the dialog share
 * fragment.songListToDelete. The entry replaces the list's contents with the popup's song and
 * opens the dialog; confirm passes the list to delete with the saved delete-file flag; cancel
 * empties the list and sets it to null. The dialog's checkbox writes that flag under
 * "com.telrizo.deletefile", and confirm reads it back.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.activity.ScanActivity;
import com.telrizo.music.activity.SongInfoActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.wifitransfer.ui.WifiTransferDialog;
import com.telrizo.playlistmodule.ui.AddToPlayListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class BaseTabClickListener implements View.OnClickListener{
    final BaseTabFm fragment;
    BaseTabClickListener(BaseTabFm fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The dialog closes first in both branches, so it goes away whether or not
                // anything is deleted.
                fragment.closeDeleteDialog();
                if (fragment.songListToDelete != null) {
                    // Clearing empties the list object itself, not just this reference.
                    fragment.songListToDelete.clear();
                    fragment.songListToDelete = null;
                }
                break;
            case R.id.btn_confirm:
                fragment.closeDeleteDialog();
                // A null or empty list skips deletion. The flag defaults to false when nothing has
                // been saved yet.
                if ((fragment.songListToDelete != null) && (!fragment.songListToDelete.isEmpty())) {
                    boolean isDeleteFile = (Boolean) fragment.mSharedPreferences.getValue("com.telrizo.deletefile", false);
                    fragment.delete(fragment.songListToDelete, isDeleteFile);
                }
                break;
            case R.id.btn_no_data:
                fragment.startActivity(new Intent(fragment.getActivity(), ScanActivity.class));
                break;
            case R.id.cb_delete:
                if (fragment.mDeleteDialog != null) {
                    // The checkbox is looked up inside the dialog. Its state is saved on every
                    // tap, so the choice carries over to later deletions.
                    CheckBox checkBox = fragment.mDeleteDialog.findViewById(R.id.cb_delete);
                    if (checkBox != null) {
                        fragment.mSharedPreferences.putValue("com.telrizo.deletefile", checkBox.isChecked());
                    }
                }
                break;
            case R.id.tv_fiio_pop_delete:
                if (fragment.popDialog != null) {
                    Song item = (Song) fragment.popDialog.getData();
                    // An existing list is reused but cleared, so a popup delete always targets
                    // exactly one song.
                    if (fragment.songListToDelete == null) {
                        fragment.songListToDelete = new ArrayList<>();
                    } else {
                        fragment.songListToDelete.clear();
                    }
                    fragment.songListToDelete.add(item);
                    // The song has already been read, so cancelling the popup here loses nothing
                    // before the dialog opens.
                    fragment.popDialog.cancel();
                    fragment.createDeleteDialog();
                }
                break;
            case R.id.tv_fiio_pop_playlist:
                if (fragment.popDialog == null) return;
                // A null popup or null song returns early. Popup data that is not a Song throws
                // ClassCastException, which is printed and ignored.
                try {
                    Song item = (Song) fragment.popDialog.getData();
                    if (item == null) return;
                    Intent intent = new Intent(fragment.getActivity(), AddToPlayListActivity.class);
                    intent.putExtra("com.telrizo.addislist", 0);
                    intent.putExtra("com.telrizo.addtoplaylistsong", item);
                    fragment.startActivity(intent);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_fiio_pop_songinfo:
                try{
                    // Besides the song, the info screen receives the media player service's
                    // current info.
                    Song item = (Song) fragment.popDialog.getData();
                    if (item == null) return;
                    Intent intent = new Intent(fragment.getActivity(), SongInfoActivity.class);
                    intent.putExtra("song", item);

                    intent.putExtra("fiio_a_info", FiiOApplication.getMediaPlayerService().getFiiOAInfo());
                    fragment.startActivity(intent);
                }catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_pop_cancel:
                if (fragment.popDialog != null) {
                    fragment.popDialog.cancel();
                }
                break;
            case R.id.tv_pop_wifitransfer:
                try{
                    Song item = (Song) fragment.popDialog.getData();
                    if (item == null) return;
                    List<File> l=new ArrayList<>();
                    // The song's file path is wrapped in a one-element list, the form
                    // WifiTransferDialog.start takes.
                    l.add(new File(item.getSong_file_path()));
                    WifiTransferDialog.getInstance(fragment.getActivity()).start(l);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
