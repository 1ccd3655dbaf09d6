/*
 * Setting dialog that chooses between artist and album artist for the artist list. Its two check
 * boxes act as a pair: stored value 0 means artist and 1 means album artist, under the
 * "artist_list_display" key. A user change saves the choice, updates SongQuery.useArtistName and
 * may flag a folder jump on the media player service.
 */
package com.telrizo.music.view.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.util.FoldersongUtils;

public class ArtistListDialog extends BaseDialog{

    private CheckBox cbArtist;
    private CheckBox cbAlbumArtist;

    @Override
    public void initContent(AlertDialog dialog) {
        cbArtist = dialog.findViewById(R.id.cb_artist);
        cbAlbumArtist = dialog.findViewById(R.id.cb_album_artist);
        // Listeners are attached only after the initial checks, and a missing setting reads as 0,
        // so artist starts checked.
        int type = PreferenceStore.getInstance("setting").getInt("artist_list_display", 0);
        cbArtist.setChecked(type == 0);
        cbAlbumArtist.setChecked(type == 1);
        cbArtist.setOnCheckedChangeListener(this);
        cbAlbumArtist.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_artist_list_dialog;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only presses by the user count. This also ignores the setChecked on the partner box
        // below, which would otherwise re-enter this method.
        if (!buttonView.isPressed()){
            return;
        }
        if (buttonView.getId() == R.id.cb_artist){
            // Unchecking artist checks album artist and stores 1, and the reverse, so exactly one
            // box stays checked.
            cbAlbumArtist.setChecked(!isChecked);
            PreferenceStore.getInstance("setting").putInt("artist_list_display",isChecked ? 0 : 1);
            SongQuery.useArtistName = isChecked;
        }else if (buttonView.getId() == R.id.cb_album_artist){
            cbArtist.setChecked(!isChecked);
            PreferenceStore.getInstance("setting").putInt("artist_list_display",isChecked ? 1 : 0);
            SongQuery.useArtistName = !isChecked;
        }
        // Folder jump is requested only while FoldersongUtils reports true and the media player
        // service exists.
        if((FoldersongUtils.getInstance().getBooleanWhile()) && FiiOApplication.getMediaPlayerService() != null) {
            FiiOApplication.getMediaPlayerService().setFolderJump(true);
        }
    }
}
