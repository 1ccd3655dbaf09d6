/*
 * Callback run by the countdown after each step and on close.
 */
package com.telrizo.music.counttimer;

/**
 * 倒计时事件监听
 */

public interface TickListener {

	void onTick();
}
