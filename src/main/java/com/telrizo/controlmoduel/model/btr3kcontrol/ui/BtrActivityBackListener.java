package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import android.view.View;

/**
 * Toolbar back arrow for Btr3kActivity. It finishes the screen with no result.
 */
class BtrActivityBackListener implements View.OnClickListener {
   final Btr3kActivity activity;

   BtrActivityBackListener(Btr3kActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
   }
}
