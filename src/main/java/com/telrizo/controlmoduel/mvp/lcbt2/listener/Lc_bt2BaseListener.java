package com.telrizo.controlmoduel.mvp.lcbt2.listener;

/**
 * Base of the LC-BT2 model callbacks.
 */
public interface Lc_bt2BaseListener {
}
