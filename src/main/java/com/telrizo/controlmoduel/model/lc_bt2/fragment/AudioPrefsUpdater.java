/*
 * Fills the fragment's load and sensitivity edit fields with the integers saved in one named
 * preference store.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class AudioPrefsUpdater implements Runnable {
    final Lc_bt2AudioFragment audioFragment;

    AudioPrefsUpdater(Lc_bt2AudioFragment fragment) {
        audioFragment = fragment;
    }

    @Override
    public void run() {
        // Both reads use the same store name, and a missing key yields 0, so the field then shows
        // "0" rather than staying empty.
        int resistance = PreferenceStore.getInstance("com.telrizo.lc_bt2").getInt("com.telrizo.lc_bt2_resistance", 0);
        int agi = PreferenceStore.getInstance("com.telrizo.lc_bt2").getInt("com.telrizo.lc_bt2_agi", 0);
        audioFragment.et_load.setText(String.valueOf(resistance));
        audioFragment.et_agi.setText(String.valueOf(agi));
    }
}
