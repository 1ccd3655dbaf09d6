/*
 * Saves the scan settings checkbox state under filter60s in a named preference store on every
 * toggle. This includes toggles made from code, so the stored value follows the last change.
 */
package com.telrizo.music.fragment;

import android.widget.CompoundButton;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScanSettingFragment fragment;

    FilterCheckListener(ScanSettingFragment scanSettingFragment) {
        this.fragment = scanSettingFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferenceStore.getInstance("FiiOMusic").putBoolean("filter60s", isChecked);
    }
}
