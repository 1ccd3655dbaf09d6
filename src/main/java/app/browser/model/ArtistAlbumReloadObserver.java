/*
 * Turns ArtistAlbumPredicate's result into listener calls for ArtistAlbumBrowserModel: onStart on
 * subscription, needReloadData when the result is true, and onStop on completion or, through
 * onComplete, on error. Each listener call runs checkListener first. Any exception from it or from
 * the call is printed instead of propagated.
 */
package app.browser.model;

class ArtistAlbumReloadObserver implements io.reactivex.Observer<Boolean> {
    final ArtistAlbumBrowserModel model;

    ArtistAlbumReloadObserver(ArtistAlbumBrowserModel model) {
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
        if (changed) {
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
