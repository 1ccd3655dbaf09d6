package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import android.view.View;

/**
 * Back-arrow listener that finishes the filter screen without setting any result or transition.
 */
class FilterActivityBackListener implements View.OnClickListener {
   final Btr3kFilterActivity activity;

   FilterActivityBackListener(Btr3kFilterActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
   }
}
