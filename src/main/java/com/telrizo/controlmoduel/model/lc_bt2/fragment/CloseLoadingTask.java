/*
 * Runnable that calls closeLoading on the fragment reached through the callback object's fragment
 * field, so the call can be queued as a task.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class CloseLoadingTask implements Runnable {
   final Lc_bt2CallbackImpl listener;

   CloseLoadingTask(Lc_bt2CallbackImpl listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.fragment.closeLoading();
   }
}
