/*
 * Click handler for a row's pop button that reads the stored checked id from private preferences,
 * or -1 if none is saved, and hands it, the adapter's display code and the captured position to
 * the adapter's pop listener when one is set.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 用于点击Pop按钮的逻辑
 */
class PopButtonClickListener implements View.OnClickListener {
    final FiiOAdpater adapter;
    final int position;
    PopButtonClickListener(FiiOAdpater adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = adapter.context.getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE);
        int checkedid = sp.getInt("checkedid", -1);
        if (adapter.onPopButtonClick != null) {
            adapter.onPopButtonClick.onPop(checkedid, adapter.displayCode, position);
        }
    }
}
