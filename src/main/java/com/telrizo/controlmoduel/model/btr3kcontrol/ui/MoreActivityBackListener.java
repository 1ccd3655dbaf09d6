package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import android.view.View;

import com.telrizo.controlmoduel.R;

/**
 * The back arrow finishes the settings screen and then replaces the default exit animation with
 * push_right_out. The 0 enter animation means the screen underneath appears without animating.
 */
class MoreActivityBackListener implements View.OnClickListener {
   final Btr3kMoreActivity activity;

   MoreActivityBackListener(Btr3kMoreActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
      activity.overridePendingTransition(0,R.anim.push_right_out);
   }
}
