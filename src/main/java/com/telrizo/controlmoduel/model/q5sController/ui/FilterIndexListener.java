/*
 * Receives a selected filter index from the selection callback, logs it, and passes it unchanged
 * to the filter activity's updateSelection.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.util.Log;

import com.telrizo.controlmoduel.device.q5s.callback.Q5sSelectCallback;

 class FilterIndexListener implements Q5sSelectCallback {
     final Q5sFilterActivity activity;

     FilterIndexListener(Q5sFilterActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onSelected(int i) {
         Log.i(Q5sFilterActivity.TAG, "onUpdateFilterIndex: " + i);
         this.activity.updateSelection(i);
     }
 }
