/*
 * Looks up the presenter's view on every callback rather than holding it, so events that arrive
 * after the view is gone are dropped. onStarted arrives on the thread that calls start; the tick
 * and finish callbacks arrive on the handler's thread.
 */
package timeoff.presenter;

import timeoff.callback.TimeOffListener;
import timeoff.view.TimeOffView;

/**
 * 将 TimeOffManager 的回调转发给视图
 */
class TimeOffListenerImpl implements TimeOffListener {
    final TimeOffPresenterImpl presenter;

    TimeOffListenerImpl(TimeOffPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTypeAndTime(int type, String countTime) {
        TimeOffView view_ = presenter.getView();
        if (view_ != null) view_.showTypeAndTime(type, countTime);
    }

    @Override
    public void onFinished() {
        TimeOffView view_ = presenter.getView();
        if (view_ != null) view_.onFinished();
    }

    @Override
    public void showRemainingTime(String remaining) {
        TimeOffView view_ = presenter.getView();
        if (view_ != null) view_.showRemainingTime(remaining);
    }

    @Override
    public void onCancelled() {
        TimeOffView view_ = presenter.getView();
        if (view_ != null) view_.onCancelled();
    }

    @Override
    public void onStarted(int countSeconds) {
        TimeOffView view_ = presenter.getView();
        // The value passed on is start's raw argument, which TimeOffManager multiplies by 60.
        if (view_ != null) view_.onStarted(countSeconds);
    }

}
