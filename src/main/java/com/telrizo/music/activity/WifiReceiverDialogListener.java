/*
 * Click listener on the Wi-Fi receiving screen that opens the keep-path dialog held by its
 * activity.
 */
package com.telrizo.music.activity;

import android.view.View;

class WifiReceiverDialogListener
  implements View.OnClickListener
{
  final WifiReceiverActivity activity;

  WifiReceiverDialogListener(WifiReceiverActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.dialog.showKeepPathDialog();
  }
}
