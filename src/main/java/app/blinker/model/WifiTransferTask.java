/*
 * With a non-empty selection, it gathers the existing files for the selected items, clears all
 * selections and gives the file list to the view. clearPending is reset on both paths.
 */
package app.blinker.model;

import java.util.List;

class WifiTransferTask implements Runnable {
  final BaseTabModel model;

  WifiTransferTask(BaseTabModel model) {
    this.model = model;
  }

  @Override
  public void run() {
    List list = model.getItems();
    if (list == null || list.isEmpty()) {
      model.clearPending = false;

      return;
    }
    // Files are collected before setAllChecked(false) clears the flags that produced list.
    List fileList = model.getFiles(list);
    model.setAllChecked(false);
    if (model.hasView()) {
      model.view.onChangedShowType(false);
      model.view.onWifiTransfer(fileList);
    }
    model.clearPending = false;
  }
}
