/*
 * Dialog button listener for the About screen that cancels the dialog it was built with and leaves
 * the activity open.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.view.CustomDialog2;

class AboutDialogCancelListener
  implements View.OnClickListener
{
  final AboutActivity activity;
  final CustomDialog2 dialog;

  AboutDialogCancelListener(AboutActivity activity, CustomDialog2 dialog)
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
