/*
 * Listener told when the check state of the item at a given position changes.
 */
package app.scan.callback;

public interface ScanCheckListener {
    void onCheckChanged(boolean checked,int position);
}
