package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar back arrow for Btr3kActivity and Btr5Activity. It finishes the screen with no result.
 */
public class BtrActivityBackListener implements View.OnClickListener {
   final Activity activity;

   public BtrActivityBackListener(Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
   }
}
