/*
 * Receives, on the main thread, AlbumSongPredicate's membership result from
 * AlbumBrowserModel.handleUpdate. Subscribing calls listener.onStart, and both completion and
 * error end in listener.onStop, so every start gets a stop. A true result in between asks the
 * listener to reload. Listener failures are printed, not rethrown.
 */
package app.browser.model;

class AlbumReloadObserver implements io.reactivex.Observer<Boolean> {
    final AlbumBrowserModel model;

    AlbumReloadObserver(AlbumBrowserModel model) {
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
    public void onNext(Boolean changed) {
        if (changed && model.listener != null) {
            model.listener.needReloadData();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onComplete();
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
