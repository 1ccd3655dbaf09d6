/*
 * Saves every version string delivered by the controller's version callback into the activity's
 * versionString field, replacing any earlier value.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

 class VersionListener implements Q5sControllerActivity.VersionCallback {
     final Q5sControllerActivity activity;

     VersionListener(Q5sControllerActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onVersionChanged(String str) {
         this.activity.versionString = str;
     }
 }
