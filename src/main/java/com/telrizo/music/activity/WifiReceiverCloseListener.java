/*
 * Click listener that closes the Wi-Fi receiving screen by finishing its activity.
 */
package com.telrizo.music.activity;

import android.view.View;

class WifiReceiverCloseListener
  implements View.OnClickListener
{
  final WifiReceiverActivity activity;

  WifiReceiverCloseListener(WifiReceiverActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
