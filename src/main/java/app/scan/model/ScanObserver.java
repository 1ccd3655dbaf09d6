/*
 * Observer for the multi-path scan in ScanModelImpl.scanPaths. It forwards the subscription, the
 * result and any error to the scan data callback, and skips each call when that callback is null.
 * On error it also overwrites the saved scan directory preference.
 */
package app.scan.model;

import android.util.ArrayMap;

import app.scan.callback.ScanDataCallback;

import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.entity.ScanFile;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

class ScanObserver implements Observer<ArrayMap<String,List<ScanFile>>> {
    final ScanModelImpl model;
    final ScanDataCallback callback;

    ScanObserver(ScanModelImpl model, ScanDataCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onFail(e.toString());
        }
        // Fall back to the root path when scanning fails
        PreferenceStore.getInstance("com.telrizo.scan").putString("com.telrizo.scan.dir", "com.telrizo.music.rootpath");
    }

    /**
     * There is no completion handling because onNext has already delivered the result.
     */
    @Override
    public void onComplete() {

    }

    /**
     * Receives the map for the last path scanned.
     */
    @Override
    public void onNext(ArrayMap<String,List<ScanFile>> map) {
        if (callback != null) {
            callback.onDataLoaded(map);
        }
    }
}
