/*
 * Clears the controller activity's dialog field when that dialog is cancelled, so the activity no
 * longer keeps a reference to it.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.content.DialogInterface;

 class ControlDialogCancelListener implements DialogInterface.OnCancelListener {
     final Q5sControllerActivity activity;

     ControlDialogCancelListener(Q5sControllerActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onCancel(DialogInterface dialogInterface) {
         this.activity.controlDialog = null;
     }
 }
