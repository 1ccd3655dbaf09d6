package com.telrizo.controlmoduel.model.btr5control.fragment;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class LoadResistanceAgiRunnable implements Runnable {
    final Btr5AudioFragment fragment;

    LoadResistanceAgiRunnable(Btr5AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both values come from the "com.telrizo.btr5" store and default to 0 when never saved, so
        // the fields then show "0".
        int resistance = PreferenceStore.getInstance("com.telrizo.btr5").getInt("com.telrizo.btr5_resistance", 0);
        int agi = PreferenceStore.getInstance("com.telrizo.btr5").getInt("com.telrizo.btr5_agi", 0);
        this.fragment.et_load.setText(String.valueOf(resistance));
        this.fragment.et_agi.setText(String.valueOf(agi));
    }
}
