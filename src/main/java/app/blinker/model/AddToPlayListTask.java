/*
 * Hands the model's selected items to its view as songs to add to a playlist, or reports a failure
 * message when nothing is selected; both paths end by clearing checkPending.
 */
package app.blinker.model;

import java.util.List;

class AddToPlayListTask implements Runnable {
  final BaseTabModel model;

  AddToPlayListTask(BaseTabModel model) {
    this.model = model;
  }

  @Override
  public void run() {
    List list = model.getItems();
    if (list == null || list.isEmpty()) {
      if (model.hasView()) model.view.onFail("没有选中的选项!");
      model.checkPending = false;

      return;
    }
    if (model.hasView()) {
      model.view.onAddToPlayList(model.convertToSongs(list));
    }
    model.checkPending = false;
  }
}
