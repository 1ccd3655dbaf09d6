/*
 * Click handler that ends the filter activity by calling finish on it when the bound view is
 * tapped.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.view.View;

 class FilterCloseListener implements View.OnClickListener {
     final Q5sFilterActivity activity;

     FilterCloseListener(Q5sFilterActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onClick(View view) {
         this.activity.finish();
     }
 }
