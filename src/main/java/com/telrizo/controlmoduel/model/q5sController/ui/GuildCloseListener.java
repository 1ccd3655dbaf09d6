/*
 * Click handler that ends the guide activity by calling finish on it when the bound view is
 * tapped.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.view.View;

 class GuildCloseListener implements View.OnClickListener {
     final Q5sGuildActivity activity;

     GuildCloseListener(Q5sGuildActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onClick(View view) {
         this.activity.finish();
     }
 }
