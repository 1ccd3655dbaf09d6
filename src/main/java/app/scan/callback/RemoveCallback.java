/*
 * Callback reporting the paths that remain after a removal, plus start and failure.
 */
package app.scan.callback;

public interface RemoveCallback extends ScanCallback {
    void onRemoveSuccess(String[] paths);
}
