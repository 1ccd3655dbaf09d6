package com.telrizo.controlmoduel.model.lc_bt2.ui;

import com.telrizo.controlmoduel.device.protocol.view.ProfileView;

/**
 * Bridges VolumeController callbacks to the activity. runOnUiThread runs the task at once on the UI
 * thread and posts it otherwise, so the check boxes are only touched on the UI thread.
 */
class FilterListenerAdapter implements ProfileView {
   final Lc_bt2FilterActivity activity;

   FilterListenerAdapter(Lc_bt2FilterActivity activity) {
      this.activity = activity;
   }

   @Override
   public void setVersion(int position) {
      this.activity.runOnUiThread(new UpdateSelectionTask(this, position));
   }

   @Override
   public void onSendStart() {
   }

   @Override
   public void onSendEnd() {
   }
}
