/*
 * Confirm button listener in My Music that posts the chosen extra-list song to the activity's
 * handler and closes the dialog.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.view.CustomDialog2;

class ExtraListSongConfirmListener
  implements View.OnClickListener
{
  final MyMusicActivity activity;
  final ExtraListSong song;
  final CustomDialog2 dialog;

  ExtraListSongConfirmListener(MyMusicActivity activity, ExtraListSong song, CustomDialog2 dialog)
  {
    this.activity = activity;
    this.song = song;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // The work is deferred as message 16777218 with the song as obj; the dialog is cancelled right
    // after posting, without waiting for it.
    this.activity.mHandler.obtainMessage(16777218, this.song).sendToTarget();
    this.dialog.cancel();
  }
}
