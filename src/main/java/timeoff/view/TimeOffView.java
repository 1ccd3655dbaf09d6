/*
 * Receives the countdown events that TimeOffListenerImpl forwards, plus whatever LoadingView
 * declares.
 */
package timeoff.view;

import com.telrizo.base.LoadingView;

public interface TimeOffView extends LoadingView {
    void onCancelled();

    void onStarted(int minute);

    void showTypeAndTime(int type, String countTime);

    void onFinished();

    void showRemainingTime(String remainingTime);
}
