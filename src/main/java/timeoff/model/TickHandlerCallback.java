/*
 * Runs on the looper thread of TimeOffManager's handler, turning messages posted from the timer
 * thread into listener calls; it reads the manager's package-visible fields directly.
 */
package timeoff.model;

import android.os.Handler;
import android.os.Message;

import com.telrizo.music.util.CommonUtil;

class TickHandlerCallback implements Handler.Callback {
    final TimeOffManager manager;

    TickHandlerCallback(TimeOffManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TimeOffManager.HANDLER_MSG_COUNT_SECS:
                if (manager.listener != null) {
                    String remaining = CommonUtil.secFormatSecondTime(manager.remainingSeconds);
                    manager.listener.showRemainingTime(remaining);
                }
                break;
            case TimeOffManager.HANDLER_MSG_COUNT_COMPLETED:
                if (manager.listener != null) {
                    manager.listener.onFinished();
                }
                // The listener sees onFinished before reset cancels the timer and sets
                // remainingSeconds back to -1.
                manager.reset();
                break;
        }
        return false;
    }
}
