/*
 * Applies FileIndexFinder's index to TabFileBrowserModel. Any index other than -1 removes that
 * item from dataList and sends the list to onSuccess, between listener onStart and onStop calls.
 */
package app.browser.model;

class RemoveItemObserver implements io.reactivex.Observer<Integer> {
    final TabFileBrowserModel model;

    RemoveItemObserver(TabFileBrowserModel model) {
        this.model = model;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        try {
            model.checkListener();
            model.listener.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(Integer integer) {
        try {
            model.checkListener();
            if (integer != -1) {
                // The int cast selects List.remove(int index). Passing the Integer itself would
                // call remove(Object), which searches for an equal element instead.
                model.dataList.remove((int) integer);
                model.listener.onSuccess(model.dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        //Not implemented
    }

    @Override
    public void onComplete() {
        try {
            model.checkListener();
            model.listener.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
