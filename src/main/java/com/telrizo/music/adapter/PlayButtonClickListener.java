/*
 * Click handler for a row's play button: each click reads the stored checked id from private
 * preferences, with -1 when none is saved, and passes it with the adapter's display code and this
 * row's captured position to the adapter's play listener, if one is set.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 用于FiiOAdapter中的PlayButton的点击事件处理
 */
class PlayButtonClickListener implements View.OnClickListener {
    final FiiOAdpater adapter;
    final int position;
    PlayButtonClickListener(FiiOAdpater adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = adapter.context.getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE);
        int checkedid = sp.getInt("checkedid", -1);
        if (adapter.onPlayButtonClick != null) {
            adapter.onPlayButtonClick.onPress(checkedid, adapter.displayCode, position);
        }
    }
}
