/*
 * Runnable that clears the selection of every item in the given model by calling
 * setAllChecked(false).
 */
package app.blinker.model;

class CheckAllTask implements Runnable {
  final BaseTabModel model;

  CheckAllTask(BaseTabModel model) {
    this.model = model;
  }

  @Override
  public void run() {
    model.setAllChecked(false);
  }
}
