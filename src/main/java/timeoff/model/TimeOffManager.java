/*
 * Runs one app-wide countdown. start builds a Timer and a CountdownTask, whose constructor sets
 * the state, converts the count to seconds, calls onStarted and broadcasts a start message. After
 * a 500 ms delay the timer thread ticks every second, decrementing under the manager's lock and
 * posting each tick, or the completion, to the handler. The handler's callback updates the
 * listener on its own thread and calls reset after the finish. stop and reset cancel the timer and
 * restore the idle defaults.
 */
package timeoff.model;

import android.os.Handler;

import com.telrizo.music.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

import app.message.MessageController;
import timeoff.callback.TimeOffListener;

public class TimeOffManager {
    private static final int TIME_OFF_STATE_NONE = 0x200001;
    /**
     * COUNTING holds from task creation until the first tick, COUNTING_SECS while ticks decrement,
     * and COUNTED once zero is reached; reset returns the state to NONE.
     */
    private static final int TIME_OFF_STATE_COUNTING = 0x200002;
    private static final int TIME_OFF_STATE_COUNTING_SECS = 0x200003;
    private static final int TIME_OFF_STATE_COUNTED = 0x200004;
    private static final int TIME_OFF_TYPE_DEFAULT = 0x20000B;

    private static TimeOffManager instance;
    //定时状态
    private int state = TIME_OFF_STATE_NONE;
    //定时的工作类型
    private int type = TIME_OFF_TYPE_DEFAULT;
    //走字的定时器
    private Timer timer;
    //定时任务
    private CountdownTask countdownTask;
    //定时回调
    TimeOffListener listener;
    //定时剩余秒数
    int remainingSeconds = -1;
    //发送定时时间改变消息
    final static int HANDLER_MSG_COUNT_SECS = 0x20000C;
    final static int HANDLER_MSG_COUNT_COMPLETED = 0x20000D;

    /**
     * The Handler binds to the looper of the thread that first calls getInstance, so that thread
     * must have a looper, and it receives every tick.
     */
    private Handler handler = new Handler(new TickHandlerCallback(this));

    private TimeOffManager() {
    }

    public boolean isCounting() {
        // True only from the first tick until the count reaches zero; during the initial 500 ms
        // and after completion it is false.
        return state == TIME_OFF_STATE_COUNTING_SECS;
    }

    public synchronized void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        state = TIME_OFF_STATE_NONE;
        remainingSeconds = -1;
        type = TIME_OFF_TYPE_DEFAULT;
    }

    public static TimeOffManager getInstance() {
        if (instance == null) instance = new TimeOffManager();
        return instance;
    }

    public void stop(boolean shouldCallStopListener) {
        reset();
        if (shouldCallStopListener && listener != null) {
            listener.onCancelled();
        }
    }

    public void notifyRemainingTime() {
        if (listener != null) {
            // An idle manager, with remainingSeconds at -1, reports 0 seconds instead of a
            // negative time.
            String remaining = CommonUtil.secFormatSecondTime(remainingSeconds == -1 ? 0 : remainingSeconds);
            listener.showTypeAndTime(type, remaining);
        }
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    private class CountdownTask extends TimerTask {
        public CountdownTask(int countSeconds, int type) {
            state = TIME_OFF_STATE_COUNTING;
            // The argument is multiplied by 60: start(1, t) gives 60 seconds, the ticks at 0.5 s
            // through 59.5 s count down to 0, and the tick at 60.5 s reports completion.
            remainingSeconds = countSeconds * 60;
            TimeOffManager.this.type = type;
            if (listener != null) {
                listener.onStarted(countSeconds);
            }
            //通知定时开始
            MessageController.getInstance().sendMessage(0x10000);
        }

        @Override
        public void run() {
            synchronized (TimeOffManager.this) {
                // A task that is no longer the current one has been cancelled and does nothing.
                if (countdownTask != this) {
                    return;
                }
                if (remainingSeconds > 0) {
                    remainingSeconds--;
                    state = TIME_OFF_STATE_COUNTING_SECS;
                    handler.obtainMessage(HANDLER_MSG_COUNT_SECS).sendToTarget();
                } else {
                    state = TIME_OFF_STATE_COUNTED;
                    handler.obtainMessage(HANDLER_MSG_COUNT_COMPLETED).sendToTarget();
                    //通知定时结束
                    MessageController.getInstance().sendMessage(0x10001);
                }
            }
        }
    }

    public void start(int countSeconds, int type) {
        timer = new Timer();
        countdownTask = new CountdownTask(countSeconds, type);
        timer.schedule(countdownTask, 500, 1000);
    }

    public void setListener(TimeOffListener listener) {
        this.listener = listener;
    }


}
