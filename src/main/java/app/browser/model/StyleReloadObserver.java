/*
 * Receives, on the main thread, StyleSongPredicate's result from StyleBrowserModel.handleUpdate.
 * Subscribing calls listener.onStart, and completion and error both end in listener.onStop, since
 * onError forwards to onComplete. A true result asks the listener to reload its data. Exceptions
 * from checkListener or the listener are printed, not rethrown.
 */
package app.browser.model;

import io.reactivex.Observer;

class StyleReloadObserver implements Observer<Boolean> {
    final StyleBrowserModel model;

    StyleReloadObserver(StyleBrowserModel model) {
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
