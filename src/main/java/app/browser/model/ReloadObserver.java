/*
 * Receives the Boolean from SelectedSongFilter in ArtistBrowserModel.handleUpdate and brackets the
 * work with listener.onStart and listener.onStop. A true value asks the listener to reload its
 * data. onError prints the error and then runs onComplete, so onStop is still sent after a
 * failure. A failing checkListener is only printed.
 */
package app.browser.model;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ReloadObserver implements Observer<Boolean> {
    final ArtistBrowserModel model;

    ReloadObserver(ArtistBrowserModel model) {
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
    public void onNext(Boolean needReload) {
        if (needReload && model.listener != null) {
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
