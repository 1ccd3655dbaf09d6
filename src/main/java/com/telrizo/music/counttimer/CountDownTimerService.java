/*
 * Runs a countdown in 500 ms steps and notifies a TickListener after each step. The timer, total,
 * remaining time and listener are static, so every instance shares them; create caches one
 * instance and sets the listener and total. resumeTimer starts ticking, stopTimer pauses while
 * keeping the remaining time, and closeTimer cancels, resets to the total and calls the listener
 * once. The tick task and the reset both lock on the class object, so a reset never lands between
 * a decrement and its callback.
 */
package com.telrizo.music.counttimer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerService extends Service {
    private static Timer timer;
    private static long totalTime;
    private static volatile long remainingTime;
    private static TickListener listener;
    private CountDownTask task;
    private boolean timerStopped = true;
    /** 计时器状态：0：未开始；1：计时中；2：暂停计时 */
    private int state = 0;
    public static CountDownTimerService instance;

    /**
     * 恢复计数器
     */
    private void resetTimer() {
        remainingTime = totalTime;
        state = 0;
    }

    /**
     * 启动计数器
     */
    private void startTimer() {
        Log.w("xyz","startTimer timer_couting="+remainingTime);
		// The Timer is rebuilt only after a stop or when missing, since a cancelled
		// java.util.Timer cannot schedule new tasks.
		if (timerStopped || timer == null) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timerStopped = false;
		}
		// An earlier task is cancelled so only one task decrements remainingTime.
		if (task != null) {
			task.cancel();
		}
		task = new CountDownTask();
		// Delay 0 runs the first step at once: resuming with 60000 ms shows 59500 immediately and
		// reaches 0 after 119 more steps, about 59.5 s later.
		timer.scheduleAtFixedRate(task, 0, 500);
	}

    /**
     * 获取当前剩余时间
     */
    public long getRemainingTime() {
        return remainingTime;
    }

    /**
     * 获取当前计时器状态
     */
    public int getState() {
        return state;
    }

    /**
     * 暂停计时器
     */
    public void stopTimer() {
        synchronized(this) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }
        // Paused, not reset: remainingTime keeps its value, so resumeTimer continues from it.
        timerStopped = true;
        state = 2;
    }

    /**
     * 恢复计时器
     */
    public void resumeTimer() {
        synchronized (this) {
            startTimer();
        }
        state = 1;
    }

    /**
     * 关闭计时器
     */
    public void closeTimer() {
        Log.v("xyz", "关闭计时器，timer="+timer);
        synchronized(this) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
                timerStopped = true;
            }
        }
        
        synchronized (CountDownTimerService.class) {
            resetTimer();
        }
        listener.onTick();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void initTimer(long totalTime) {
        this.totalTime = totalTime;
        timer = new Timer();
        timerStopped = false;
        remainingTime = CountDownTimerService.totalTime;
    }

    public static CountDownTimerService create(TickListener tickListener, long Time) {
        if(instance == null){
            instance = new CountDownTimerService();
        }
        setListener(tickListener);
        totalTime = Time ;
        // Only an exhausted or never-set countdown takes the new total; with 30000 left, calling
        // create with 60000 keeps 30000.
        if(remainingTime == 0){
            remainingTime = totalTime;
        }
        return instance;
    }

    public static void setListener(TickListener tickListener) {
        listener = tickListener;
    }

    /**
     * 倒计时
     */
    private class CountDownTask extends TimerTask {
        public void run() {
            synchronized (CountDownTimerService.class) {
                // Skips a step that runs after the countdown was stopped or closed.
                if (timerStopped) {
                    return;
                }
                remainingTime -= 500;
                listener.onTick();
                if (remainingTime == 0) {
                    // Cancels only this task. The Timer thread lives on until stopTimer, closeTimer
                    // or the next startTimer cancels it.
                    this.cancel();
                    timerStopped = true;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
