/*
 * Click handler that dismisses the dialog it was built with, closing it without running the
 * dialog's cancel listener.
 */
package com.telrizo.music.fragment;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener
  implements View.OnClickListener
{
  final SettingMenuFragment settingMenu;
  final AlertDialog dialog;

  DismissDialogListener(SettingMenuFragment settingMenuFragment, AlertDialog alertDialog)
  {
    this.settingMenu = settingMenuFragment;
    this.dialog = alertDialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
