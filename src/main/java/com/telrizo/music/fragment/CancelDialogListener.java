/*
 * Click handler that cancels the dialog it was built with; unlike dismiss, cancel also runs any
 * cancel listener set on that dialog.
 */
package com.telrizo.music.fragment;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener
  implements View.OnClickListener
{
  final SettingMenuFragment settingMenu;
  final AlertDialog dialog;

  CancelDialogListener(SettingMenuFragment settingMenuFragment, AlertDialog alertDialog)
  {
    this.settingMenu = settingMenuFragment;
    this.dialog = alertDialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.cancel();
  }
}
