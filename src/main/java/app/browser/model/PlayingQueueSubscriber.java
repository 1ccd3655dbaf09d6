/*
 * Forwards each Long[] emitted by an RxJava stream to the presenter's listener through
 * onUpdatePlayingQueue. A missing listener, or any exception in the callback, is caught and
 * printed rather than passed back into the stream. Subscription, errors and completion are
 * ignored.
 */
package app.browser.model;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PlayingQueueSubscriber implements Observer<Long[]> {

    /**
     * 代理对象
     */
    final PlayListBrowserModel presenter;

    PlayingQueueSubscriber(PlayListBrowserModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Long[] e) {
        try {
            presenter.checkListener();
            presenter.listener.onUpdatePlayingQueue(e);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
