/*
 * On click, closes the list activity with no enter animation and push_bottom_out as the exit
 * animation; the override must follow finish() to apply to this exit.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.R;

// 退出按钮点击监听
class FinishClickListener implements View.OnClickListener {
    final ListActivity activity;

    FinishClickListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
