/*
 * Click handler that ends the decode activity by calling finish on it when the bound view is
 * tapped.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.view.View;

 class DecodeCloseListener implements View.OnClickListener {
     final Q5sDecodeActivity activity;

     DecodeCloseListener(Q5sDecodeActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onClick(View view) {
         this.activity.finish();
     }
 }
