/*
 * Receives the result of AlbumSongFilter and drives the model's listener around it: onStart on
 * subscribe, needReloadData only for true, and onStop on completion. Each listener call first goes
 * through checkListener; if that throws, the exception is printed and that call is skipped.
 */
package app.browser.model;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AlbumSubscriber implements Observer<Boolean> {
    final StyleAlbumBrowserModel model;

    AlbumSubscriber(StyleAlbumBrowserModel model) {
        this.model = model;
    }

    @Override
    public void onSubscribe(Disposable d) {
        try {
            model.checkListener();
            model.listener.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNext(Boolean success) {
        // A false value leaves the list as it is; with the single-value Observable from
        // handleUpdate the order is onStart, then possibly needReloadData, then onStop.
        if (success) {
            try {
                model.checkListener();
                model.listener.needReloadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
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
