/*
 * Sends the model's selected items to the view as a check-list result, or reports a check-list
 * failure when nothing is selected. On the success path, deletePending is reset only when a view
 * is attached.
 */
package app.blinker.model;

import java.util.List;

class CheckListTask implements Runnable {
  final BaseTabModel model;

  CheckListTask(BaseTabModel model) {
    this.model = model;
  }

  @Override
  public void run() {
    List list = model.getItems();
    if (list == null || list.isEmpty()) {
      if (model.hasView()) {
        model.view.onCheckListFail();
      }
      model.deletePending = false;

      return;
    }
    if (model.hasView()) {
      model.view.onCheckListSuccess(list);
      model.deletePending = false;
    }
  }
}
