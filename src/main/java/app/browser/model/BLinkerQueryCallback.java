/*
 * Takes the result of a BLinker playlist query and hands it to the presenter that it reaches
 * through the runnable, casting that presenter's listener to ExtraListView for the callbacks.
 */
package app.browser.model;

import app.browser.view.ExtraListView;

import com.telrizo.blinker.query.IQuery;

import java.util.ArrayList;
import java.util.List;

class BLinkerQueryCallback implements IQuery.QueryCallback {

    final BLinkerPlaylistRunnable runnable;

    BLinkerQueryCallback(BLinkerPlaylistRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {
        // An error only produces a fixed message, and only while a listener is set; with no
        // listener it is dropped.
        if (runnable.presenter.listener != null) {
            String text = "blinker load error";
            ((ExtraListView) runnable.presenter.listener).showMessage(text);
        }
    }

    @Override
    public void onFinish(List list) {
        // The existing dataList object is reused when there is one, so anyone already holding that
        // list sees the new songs. A missing listener drops the result before the list is touched.
        if (runnable.presenter.listener == null) return;
        if (runnable.presenter.dataList != null) {
            runnable.presenter.dataList.clear();
        } else {
            runnable.presenter.dataList = new ArrayList<>();
        }
        runnable.presenter.dataList.addAll(list);
        ((ExtraListView) runnable.presenter.listener).onBLinkerLoadSuccess(runnable.presenter.dataList);
    }
}
