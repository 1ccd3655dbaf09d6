/*
 * Routes scan callbacks to the presenter's current view. It shows loading on start, then closes it
 * before showing either an error or the new result.
 */
package app.scan.presenter;

import android.util.ArrayMap;

import app.scan.callback.ScanDataCallback;
import app.scan.view.ScanView;

import com.telrizo.music.entity.ScanFile;

import java.util.List;

class ScanDataCallbackImpl implements ScanDataCallback {
    final ScanPresenterImpl presenter;

    ScanDataCallbackImpl(ScanPresenterImpl presenter) {
        this.presenter = presenter;
    }

    /**
     * The view is fetched on every call, so results that arrive after detach are dropped instead
     * of touching a null view.
     */
    @Override
    public void onStart() {
        ScanView view = presenter.getView();
        if (view == null) {
            return;
        }
        view.showLoading();
    }

    @Override
    public void onFail(String msg) {
        ScanView view = presenter.getView();
        if (view == null) {
            return;
        }
        view.closeLoading();
        view.showError(msg);
    }

    /**
     * result may be null after going back past the first level, and it is passed on unchanged.
     */
    @Override
    public void onDataLoaded(ArrayMap<String,List<ScanFile>> result) {
        ScanView view = presenter.getView();
        if (view == null) {
            return;
        }
        view.closeLoading();
        view.onDataSetChange(result);
    }
}
