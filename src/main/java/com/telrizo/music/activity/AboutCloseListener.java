/*
 * Click listener that closes the About screen by finishing the activity it was built with.
 */
package com.telrizo.music.activity;

import android.view.View;

class AboutCloseListener
  implements View.OnClickListener
{
  final AboutActivity activity;

  AboutCloseListener(AboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
