/*
 * Dialog button listener in My Music that cancels the dialog it was built with and makes no other
 * change.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.view.CustomDialog2;

class MyMusicDialogDismissListener
  implements View.OnClickListener
{
  final MyMusicActivity activity;
  final CustomDialog2 dialog;

  MyMusicDialogDismissListener(MyMusicActivity activity, CustomDialog2 dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.cancel();
  }
}
