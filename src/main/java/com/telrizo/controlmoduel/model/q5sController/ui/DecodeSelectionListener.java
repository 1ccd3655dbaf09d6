/*
 * Answers the decode-changed callback by logging and then giving the decode activity's adapter the
 * model's current items. The list on screen is rebuilt from the model each time this is called.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.util.Log;

import com.telrizo.controlmoduel.device.q5s.callback.Q5sActionCallback;

 class DecodeSelectionListener implements Q5sActionCallback {
     final Q5sDecodeActivity activity;

     DecodeSelectionListener(Q5sDecodeActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onDecodeChanged() {
         Log.i(Q5sDecodeActivity.TAG, "onUpdateDecodeSelection: >>>");
         this.activity.decodeAdapter.setItems(this.activity.model.getItems());
     }
 }
