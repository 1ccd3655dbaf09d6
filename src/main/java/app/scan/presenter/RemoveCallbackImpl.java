/*
 * Routes removal callbacks to the presenter's current view. It shows loading on start, then closes
 * it before showing either an error or the remaining paths.
 */
package app.scan.presenter;

import app.scan.callback.RemoveCallback;
import app.scan.view.ScanView;

class RemoveCallbackImpl implements RemoveCallback {
    final ScanPresenterImpl presenter;

    RemoveCallbackImpl(ScanPresenterImpl presenter) {
        this.presenter = presenter;
    }

    /**
     * Each method reads the view at call time and does nothing if no view is attached.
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

    @Override
    public void onRemoveSuccess(String[] paths) {
        ScanView view = presenter.getView();
        if (view == null) {
            return;
        }
        view.closeLoading();
        view.onRemoveSuccess(paths);
    }
}
