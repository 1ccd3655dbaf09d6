package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.util.ArrayMap;

/**
 * Runnable that passes the rates to the select dialog, and does nothing while that dialog does not
 * exist.
 */
class BtSelectDialogTask implements Runnable {
   final Lc_bt2FragmentListener listener;
   final ArrayMap rates;

   BtSelectDialogTask(Lc_bt2FragmentListener listener, ArrayMap rates) {
      this.listener = listener;
      this.rates = rates;
   }

   @Override
   public void run() {
      if(this.listener.fragment.btSelectDialog != null) {
         this.listener.fragment.btSelectDialog.updateRates(this.rates, 6);
      }

   }
}
