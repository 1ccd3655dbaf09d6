/*
 * Keeps the custom scan screen's two selection lists and its select-all bar in step with each item
 * checkbox. A check adds the file to mSelectFiles and mCurrentSelected without duplicates, and a
 * clear removes it from both. The bar shows deselect-all, checked, only when every scanned file is
 * currently selected.
 */
package com.telrizo.music.activity;

import com.telrizo.music.R;
import com.telrizo.music.adapter.CustomScanListAdapter;
import com.telrizo.music.entity.ScanFile;

class CustomScanCheckBoxListener
  implements CustomScanListAdapter.CustomScanListener
{
  final CustomScanActivity activity;

  CustomScanCheckBoxListener(CustomScanActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void clickCheckBox(Object item, boolean checked)
  {
    // The adapter item is cast to ScanFile; an item of any other type throws ClassCastException.
    ScanFile scanFile = (ScanFile)item;
    if (checked)
    {
      if (!this.activity.mSelectFiles.contains(scanFile)) {
        this.activity.mSelectFiles.add(scanFile);
      }
      if (!this.activity.mCurrentSelected.contains(scanFile)) {
        this.activity.mCurrentSelected.add(scanFile);
      }
      // Counts are compared, not contents: with 5 scanned files and 5 current selections the bar
      // switches to deselect-all and is checked.
      if (this.activity.mCurrentSelected.size() != this.activity.mScanFiles.size())
      {
        this.activity.tv_fiio_bar_second.setText(this.activity.getString(R.string.check_all));
        this.activity.cb_fiio_bar.setChecked(false);
      }
      else
      {
        this.activity.tv_fiio_bar_second.setText(this.activity.getString(R.string.deselect_all));
        this.activity.cb_fiio_bar.setChecked(true);
      }
    }
    else
    {
      if (this.activity.mSelectFiles.contains(scanFile)) {
        this.activity.mSelectFiles.remove(scanFile);
      }
      if (this.activity.mCurrentSelected.contains(scanFile)) {
        this.activity.mCurrentSelected.remove(scanFile);
      }
      // After any uncheck not everything is selected, so the bar always returns to check-all,
      // unchecked.
      this.activity.tv_fiio_bar_second.setText(this.activity.getString(R.string.check_all));
      this.activity.cb_fiio_bar.setChecked(false);
    }
  }
}
