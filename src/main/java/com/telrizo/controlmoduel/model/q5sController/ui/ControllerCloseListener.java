/*
 * Click handler that ends the controller activity by calling finish on it whenever the bound view
 * is tapped.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.view.View;

 class ControllerCloseListener implements View.OnClickListener {
     final Q5sControllerActivity activity;

     ControllerCloseListener(Q5sControllerActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onClick(View view) {
         this.activity.finish();
     }
 }
