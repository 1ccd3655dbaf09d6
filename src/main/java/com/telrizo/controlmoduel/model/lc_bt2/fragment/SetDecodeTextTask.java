/*
 * Runnable that writes the given rate string into the fragment's tv_decode text view when run,
 * reaching the fragment through the callback object's fragment field.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class SetDecodeTextTask implements Runnable {
   final Lc_bt2CallbackImpl listener;
   final String rate;

   SetDecodeTextTask(Lc_bt2CallbackImpl listener, String rate) {
      this.listener = listener;
      this.rate = rate;
   }

   @Override
   public void run() {
      this.listener.fragment.tv_decode.setText(this.rate);
   }
}
