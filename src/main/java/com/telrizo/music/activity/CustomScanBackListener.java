/*
 * Click listener that sends the custom scan screen back through the activity's own back().
 */
package com.telrizo.music.activity;

import android.view.View;

class CustomScanBackListener
  implements View.OnClickListener
{
  final CustomScanActivity activity;

  CustomScanBackListener(CustomScanActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.back();
  }
}
