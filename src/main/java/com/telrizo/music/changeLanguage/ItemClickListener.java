/*
 * Makes a tapped row the dialog's pending choice and redraws the list so only that row's checkbox
 * is checked; nothing is stored until confirm is pressed.
 */
package com.telrizo.music.changeLanguage;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final LanguageDialog dialog;

    ItemClickListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("zxy--", "onitemclick : " + position);
        dialog.selectedIndex = position;
        dialog.adapter.notifyDataSetChanged();
    }
}
