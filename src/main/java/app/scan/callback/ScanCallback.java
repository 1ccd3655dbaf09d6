/*
 * Base callback for scan work that signals start and failure with a message.
 */
package app.scan.callback;

public interface ScanCallback {
    void onStart();

    void onFail(String msg);
}
