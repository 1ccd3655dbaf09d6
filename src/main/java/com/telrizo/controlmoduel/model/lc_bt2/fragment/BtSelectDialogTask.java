/*
 * Runnable that, once run, shows the callback's fragment's btSelectDialog with the given rates map
 * and the fixed value 6, doing nothing while that dialog is null.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.util.ArrayMap;

class BtSelectDialogTask implements Runnable {
   final Lc_bt2CallbackImpl listener;
   final ArrayMap rates;

   BtSelectDialogTask(Lc_bt2CallbackImpl listener, ArrayMap rates) {
      this.listener = listener;
      this.rates = rates;
   }

   @Override
   public void run() {
      if(this.listener.fragment.btSelectDialog != null) {
         this.listener.fragment.btSelectDialog.show(this.rates, 6);
      }

   }
}
