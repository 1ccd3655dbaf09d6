/*
 * Click handler for a scan list check box: it copies the box's new checked state into the ScanFile
 * at the captured position, then notifies the adapter's scan listener, if any, with the item and
 * that state.
 */
package com.telrizo.music.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.telrizo.music.entity.ScanFile;

/**
 * 用于扫描文件界面点击checkBox时的逻辑
 */
class ScanCheckBoxListener implements View.OnClickListener {
    final CustomScanListAdapter adapter;
    final int position;
    final CheckBox checkBox;
    ScanCheckBoxListener(CustomScanListAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        ScanFile item = adapter.mScanFiles.get(position);
        // The box has already toggled when onClick runs, so this is the new state.
        boolean isChecked = checkBox.isChecked();
        if (isChecked) {
            item.setToScan(true);
        } else {
            item.setToScan(false);
        }
        if (adapter.mCustomScanListener != null) {
            adapter.mCustomScanListener.clickCheckBox(item, isChecked);
        }
    }
}
