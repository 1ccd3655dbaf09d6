/*
 * Callback that receives a scan result mapping string keys to lists of scanned files.
 */
package app.scan.callback;

import android.util.ArrayMap;

import com.telrizo.music.entity.ScanFile;

import java.util.List;

public interface ScanDataCallback extends ScanCallback {
    void onDataLoaded(ArrayMap<String,List<ScanFile>> result);
}
