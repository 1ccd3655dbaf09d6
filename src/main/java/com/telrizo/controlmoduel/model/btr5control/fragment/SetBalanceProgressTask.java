/*
 * Runnable that applies one balance value to the audio fragment, setting the label from
 * btr5Model.getBalanceText and the btr5_channel_balance progress from that same integer.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class SetBalanceProgressTask implements Runnable {
    final AudioFragmentUiCallback callback;

    SetBalanceProgressTask(AudioFragmentUiCallback audioFragmentUiCallback, int i) {
        this.callback = audioFragmentUiCallback;
        this.balance = i;
    }

    final int balance;

    @Override
    public void run() {
        this.callback.fragment.setBalanceValueText(this.callback.fragment.btr5Model.getBalanceText(this.balance));
        this.callback.fragment.btr5_channel_balance.setProgress(this.balance);
    }
}
