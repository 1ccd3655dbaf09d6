package com.telrizo.controlmoduel.model.lc_bt2.ui;

import com.telrizo.controlmoduel.mvp.lcbt2.listener.FilterListener;

/**
 * Bridges FilterModel callbacks to the activity. runOnUiThread runs the task at once on the UI
 * thread and posts it otherwise, so the check boxes are only touched on the UI thread.
 */
class FilterListenerAdapter implements FilterListener {
   final Lc_bt2FilterActivity activity;

   FilterListenerAdapter(Lc_bt2FilterActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemSelected(int position) {
      this.activity.runOnUiThread(new UpdateSelectionTask(this, position));
   }
}
