/*
 * Click handler for a list row's check box that passes the stored checked id, the box's state, the
 * adapter's display code and this row's position to the adapter's check listener, if one is set.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

/**
 * 用于FiiOAdapter中点击CheckBox时的逻辑
 */
class CheckBoxClickListener implements View.OnClickListener {
    final FiiOAdpater adapter;
    final CheckBox checkBox;
    final int position;
    CheckBoxClickListener(FiiOAdpater adapter, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = adapter.context.getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE);
        // -1 is passed on when no id has been stored in the private preferences yet.
        int checkedid = sp.getInt("checkedid", -1);
        if (adapter.onChecdBoxClick != null) {
            // The box has already toggled when onClick runs, so isChecked reports the new state.
            adapter.onChecdBoxClick.onCheck(checkedid, checkBox.isChecked(),adapter.displayCode, position);
        }
    }
}
