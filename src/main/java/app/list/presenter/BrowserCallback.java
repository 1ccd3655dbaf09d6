/*
 * Forwards each BrowserView<V> event to the presenter's current view, most to a method of the same
 * name and a few to renamed ones. Every forwarder has its own try block, so one failing event
 * leaves the others unaffected and the model's call returns normally.
 */
package app.list.presenter;

import app.browser.presenter.BrowserPresenter;
import app.browser.presenter.BrowserPresenterView;
import app.browser.view.BrowserView;

import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.util.List;

/**
 * Relays a browser model's events to its presenter's view, in the check-then-forward form of
 * StyleCallback: the view is checked first, and any exception is caught and printed so it never
 * reaches the model. The album, artist, artist-album, style-album and playlist presenters each
 * bind a subclass of it that also implements their model's listener type.
 */
class BrowserCallback<V> implements BrowserView<V> {

    /**
     * Typed so the view it reaches is a BrowserPresenterView over the same item type V, letting
     * each forwarder pass V and List<V> on without casts.
     */
    final BrowserPresenter<?, V, ?, ?, ? extends BrowserPresenterView<?, V>> presenter;

    BrowserCallback(BrowserPresenter<?, V, ?, ?, ? extends BrowserPresenterView<?, V>> presenter) {
        this.presenter = presenter;
    }

    /**
     * Checks and then fetches on every call and keeps no view reference of its own, so each event
     * goes to whatever view the presenter holds at that moment.
     */
    BrowserPresenterView<?, V> view() {
        presenter.checkView();
        return presenter.getView();
    }

    @Override
    public void onSuccess(List<V> data) {
        // The try covers view() as well, so a failed checkView is printed here just like an error
        // thrown by the view.
        try {
            view().onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The models send their BLinker load errors here.
     */
    @Override
    public void showMessage(String msg) {
        try {
            view().onBLinkerLoadError(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String msg) {
        try {
            view().onFail(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startDocument() {
        try {
            view().startDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemRemove(V v) {
        try {
            view().onItemRemove(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The select-all flag lands on the view's onCheck(boolean).
     */
    @Override
    public void onChecked(boolean isChecked) {
        try {
            view().onCheck(isChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteSuccess() {
        try {
            view().onDeleteSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheck() {
        try {
            // The no-argument onCheck is a separate view method from the onCheck(boolean) that
            // onChecked uses; the two must not be swapped.
            view().onCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowType(boolean bool) {
        try {
            view().onShowType(bool);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStart and onStop map to showLoading and closeLoading.
     */
    @Override
    public void onStop() {
        try {
            view().closeLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            view().showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        try {
            // reset reaches the view as showToast; nothing is reset in this callback.
            view().showToast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBLinkerLoadSuccess(List<V> v) {
        try {
            // BLinker results go to their own view method rather than to onSuccess.
            view().onBLinkerLoadSuccess(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void needReloadData() {
        try {
            view().needReloadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlay(Long[] ids, Long id, int type) {
        // ids, id and type go to the view unchanged; the array is neither checked nor copied here.
        try {
            view().onPlay(ids, id, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckListSuccess(List<V> data) {
        try {
            view().onCheckListSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view method is spelled onChecklistFail.
     */
    @Override
    public void onCheckListFail() {
        try {
            view().onChecklistFail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddToPlayList(List<Song> songs) {
        try {
            // The list is typed List<Song> whatever V is, so the playlist callback passes Song
            // lists here too.
            view().onAddToPlayList(songs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWifiTransfer(List<File> files) {
        try {
            view().onWifiTransfer(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCaculetPos(int runCount, int count) {
        try {
            // Both counts are passed on as given, with no range check.
            view().onCaculetPos(runCount, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
