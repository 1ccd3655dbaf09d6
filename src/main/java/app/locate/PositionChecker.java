/*
 * Logs its inputs on each call. A negative current position never shows the button. Otherwise the
 * range check is inclusive at both ends: with visible rows 3 to 10, position 12 gives true and
 * position 10 gives false.
 */
package app.locate;

import android.util.Log;

/* Tells whether the current position lies outside the visible range. */
public class PositionChecker {
  private static final String TAG = "PositionChecker";

  public static boolean needDisplayLocateButton(int curPos, int firstVisiblePosition, int lastVisiblePosition) {
    Log.i(TAG, "needDisplayLocateButton: currentPos : "+curPos+" minPos : "+firstVisiblePosition+" maxPos : "+lastVisiblePosition);
    if (curPos < 0) {
      return false;
    } else {
      return curPos < firstVisiblePosition || curPos > lastVisiblePosition;
    }
  }
}
