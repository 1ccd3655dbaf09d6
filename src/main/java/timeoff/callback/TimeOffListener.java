/*
 * Callbacks that TimeOffManager sends to its single listener when a countdown starts, ticks,
 * finishes, is cancelled or is queried.
 */
package timeoff.callback;

public interface TimeOffListener {
    /**
     * 定时开始，通知各视图控件做出相应动作
     */
    void onStarted(int minute);

    /**
     * 通知定时类型和剩余时间
     */
    void showTypeAndTime(int type, String countTime);

    /**
     * 定时时间到，通知各视图控件做出相应动作
     */
    void onFinished();

    /**
     * 定时取消
     */
    void onCancelled();

    /**
     * 刷新倒计时剩余的时间
     */
    void showRemainingTime(String remaining);

}
