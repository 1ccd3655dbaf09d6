/*
 * Copies the reset box state into the static ModifyCoverDialog.resetDefault, which the confirm
 * button reads.
 */
package com.telrizo.music.view.dialog;

import android.widget.CompoundButton;

final class ModifyCoverResetListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ModifyCoverDialog.resetDefault = isChecked;
    }
}
