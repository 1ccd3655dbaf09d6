/*
 * Click listener for the filter screen's toolbar navigation icon; any click simply finishes the
 * Lc_bt2FilterActivity it was built with.
 */
package com.telrizo.controlmoduel.model.lc_bt2.ui;

import android.view.View;

class FilterBackListener implements View.OnClickListener {
   final Lc_bt2FilterActivity activity;

   FilterBackListener(Lc_bt2FilterActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
