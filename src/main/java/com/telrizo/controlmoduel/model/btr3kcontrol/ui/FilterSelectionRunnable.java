package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

/**
 * Runs on the UI thread and checks the box whose index matches the reported profile, through
 * updateSelection.
 */
class FilterSelectionRunnable implements Runnable {
   final FilterListenerAdapter listener;
   final int position;

   FilterSelectionRunnable(FilterListenerAdapter listener, int position) {
      this.listener = listener;
      this.position = position;
   }

   @Override
   public void run() {
      listener.activity.updateSelection(position);
   }
}
