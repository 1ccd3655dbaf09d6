/*
 * Fills the audio fragment's two edit fields with the saved resistance and agi integers from the
 * com.telrizo.btr5 preference store.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class LoadAudioValuesRunnable implements Runnable {

    final Btr3kAudioFragment fragment;

    LoadAudioValuesRunnable(Btr3kAudioFragment btr3kAudioFragment) {
        this.fragment = btr3kAudioFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both values default to 0 when nothing is saved, so the fields then read 0.
        int resistance = PreferenceStore.getInstance("com.telrizo.btr5").getInt("com.telrizo.btr5_resistance", 0);
        int agi = PreferenceStore.getInstance("com.telrizo.btr5").getInt("com.telrizo.btr5_agi", 0);
        this.fragment.et_load.setText(String.valueOf(resistance));
        this.fragment.et_agi.setText(String.valueOf(agi));
    }
}
