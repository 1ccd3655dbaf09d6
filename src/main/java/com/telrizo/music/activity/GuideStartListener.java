/*
 * Start button listener on the guide pages: clears the isFirstIn flag in the FiiOMusic preference
 * store, then sends the guide activity home through the pager adapter.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class GuideStartListener
  implements View.OnClickListener
{
  final GuideActivity.GuidePagerAdapter adapter;

  GuideStartListener(GuideActivity.GuidePagerAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
    this.adapter.activity.goHome();
  }
}
