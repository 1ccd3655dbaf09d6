/*
 * Connects the view layer to the singleton TimeOffManager: the constructor registers this
 * presenter's listener, replacing any earlier one, and the timer methods delegate to the manager.
 */
package timeoff.presenter;

import com.telrizo.music.util.LogUtil;

import timeoff.callback.TimeOffListener;
import timeoff.model.TimeOffManager;
import timeoff.view.TimeOffBasePresenter;
import timeoff.view.TimeOffView;

public class TimeOffPresenterImpl extends TimeOffBasePresenter {
    static {
        LogUtil.addLogKey("TimeOffPresenterImpl", true);
    }

    private TimeOffListener listener = new TimeOffListenerImpl(this);

    public TimeOffPresenterImpl() {
        TimeOffManager.getInstance().setListener(listener);
    }

    @Override
    public void start(TimeOffView view) {
        LogUtil.i("TimeOffPresenterImpl", "start", "");
    }


    @Override
    public void onViewDetach() {
        if (listener != null)
            listener = null;
        // clearListener removes whatever listener the manager holds, even one registered by a
        // newer presenter; until another presenter is built, countdown events reach no view.
        TimeOffManager.getInstance().clearListener();
    }

    public void startTimer(int countTime, int mType) {
        LogUtil.i("TimeOffPresenterImpl", "start", "countTime = " + countTime + " : mType = " + mType);
        TimeOffManager.getInstance().start(countTime, mType);
    }

    public void stopTimer(boolean shouldCallStopListener) {
        TimeOffManager.getInstance().stop(shouldCallStopListener);
    }

    /**
     * 刷新时间
     */
    public void refreshTime() {
        TimeOffManager.getInstance().notifyRemainingTime();
    }

}
