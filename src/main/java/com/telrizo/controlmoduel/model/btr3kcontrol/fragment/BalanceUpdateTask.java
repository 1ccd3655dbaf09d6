/*
 * Applies a balance value to the audio fragment on the UI thread, posted by
 * Btr3kUiCallback.setBalance; the same integer feeds both the model-formatted label and the
 * balance bar's progress.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class BalanceUpdateTask implements Runnable {
    final Btr3kUiCallback callback;
    final int balance;

    BalanceUpdateTask(Btr3kUiCallback btr3kUiCallback, int i) {
        this.callback = btr3kUiCallback;
        this.balance = i;
    }

    @Override
    public void run() {
        this.callback.fragment.setBalanceValueText(this.callback.fragment.btr3kModel.formatResistance(this.balance));
        this.callback.fragment.btr3k_channel_balance.setProgress(this.balance);
    }
}
