/*
 * Shows the lcd-dismiss text reported by the model in tv_lcd_dismiss_value, on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class LcdDismissTextRunnable implements Runnable {
    final StateListener listener;
    final String text;

    LcdDismissTextRunnable(StateListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        this.listener.fragment.tv_lcd_dismiss_value.setText(this.text);
    }
}
