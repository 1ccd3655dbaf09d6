/*
 * Closes the language dialog's underlying CommonDialog when cancel is clicked, so the saved
 * language stays unchanged.
 */
package com.telrizo.music.changeLanguage;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final LanguageDialog dialog;

    CancelClickListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
