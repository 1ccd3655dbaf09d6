/*
 * Scans each '@'-split path in turn for scanPaths. It pushes every result onto the shared
 * ScanFileManager stack, records each path in the model's scannedPaths, and returns the last
 * result.
 */
package app.scan.model;

import android.util.ArrayMap;

import app.util.FileScanner;

import com.telrizo.music.entity.ScanFile;
import app.scan.manager.ScanFileManager;

import io.reactivex.functions.Function;

import java.util.List;

class ScanPathMapper implements Function<String[], ArrayMap<String,List<ScanFile>>> {
    final ScanModelImpl model;

    ScanPathMapper(ScanModelImpl model) {
        this.model = model;
    }

    @Override
    public ArrayMap<String,List<ScanFile>> apply(String[] paths) throws Exception {
        ArrayMap<String, List<ScanFile>> map = null;
        for (String path : paths) {
            if (path == null || path.isEmpty()) {
                return null;
            }
            map = FileScanner.scanDirectory(path);
            if (map == null) {
                return null;
            }
            ScanFileManager.getInstance().pushResult(map);
            model.scannedPaths.add(path);
        }
        return map;
    }
}
