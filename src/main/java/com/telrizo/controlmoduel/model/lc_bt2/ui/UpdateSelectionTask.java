/*
 * Runnable queued by FilterListenerAdapter.setVersion; when run on the UI thread it hands position
 * to the activity's updateSelection, which checks that filter's box and unchecks the others.
 */
package com.telrizo.controlmoduel.model.lc_bt2.ui;

class UpdateSelectionTask implements Runnable {
   final FilterListenerAdapter adapter;
   final int position;

   UpdateSelectionTask(FilterListenerAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void run() {
      this.adapter.activity.updateSelection(this.position);
   }
}
