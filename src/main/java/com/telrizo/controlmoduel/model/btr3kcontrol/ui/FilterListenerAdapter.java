package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import com.telrizo.controlmoduel.device.protocol.view.ProfileView;

/**
 * Receives the model's profile report, passes it to the UI thread and applies it to the filter
 * checkboxes. Send start and send end are ignored.
 */
class FilterListenerAdapter implements ProfileView {
   final Btr3kFilterActivity activity;

   FilterListenerAdapter(Btr3kFilterActivity activity) {
      this.activity = activity;
   }

   @Override
   public void setVersion(final int profile) {
      // Checkbox updates must run on the UI thread.
      activity.runOnUiThread(new FilterSelectionRunnable(this, profile));
   }

   @Override
   public void onSendStart() {
   }

   @Override
   public void onSendEnd() {
   }
}
