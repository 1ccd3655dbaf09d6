/*
 * Runnable that checks the radio button at position index in the fragment's rg_output_proity
 * group; getChildAt returns null for an index out of range, and then nothing is checked.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.widget.RadioButton;

class CheckRadioButtonTask implements Runnable {
   final Lc_bt2CallbackImpl listener;
   final int index;

   CheckRadioButtonTask(Lc_bt2CallbackImpl listener, int index) {
      this.listener = listener;
      this.index = index;
   }

   @Override
   public void run() {
      RadioButton button = (RadioButton)this.listener.fragment.rg_output_proity.getChildAt(this.index);
      if(button != null) {
         button.setChecked(true);
      }

   }
}
