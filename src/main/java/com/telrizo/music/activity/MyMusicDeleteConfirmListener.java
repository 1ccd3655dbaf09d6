/*
 * Confirm button listener that starts deletion of the selected My Music items through the
 * activity, then cancels the confirmation dialog.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.view.CustomDialog2;

class MyMusicDeleteConfirmListener
  implements View.OnClickListener
{
  final MyMusicActivity activity;
  final CustomDialog2 dialog;

  MyMusicDeleteConfirmListener(MyMusicActivity activity, CustomDialog2 dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.deleteSelectedItem();
    this.dialog.cancel();
  }
}
