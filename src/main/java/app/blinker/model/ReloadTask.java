/*
 * Passes the selected items to setItems, clears every selection, tells any attached view
 * onChangedShowType(false), and finally resets selectAllPending.
 */
package app.blinker.model;

import java.util.List;

class ReloadTask implements Runnable {
  final BaseTabModel model;

  ReloadTask(BaseTabModel model) {
    this.model = model;
  }

  @Override
  public void run() {
    List list = model.getItems();
    // getItems must run before setAllChecked(false), because clearing the flags first would make
    // the selection list empty.
    model.setItems(list);
    model.setAllChecked(false);
    if (model.hasView()) {
      model.view.onChangedShowType(false);
    }
    model.selectAllPending = false;
  }
}
