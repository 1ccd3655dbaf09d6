/*
 * Applies wave-filter controller callbacks to the audio tab's views by reaching into its
 * package-private fields. When a query finishes, it posts a model retry to the UI thread.
 */
package com.telrizo.controlmoduel.model.q5sController.fragment;

import com.telrizo.controlmoduel.device.q5s.callback.WaveFilterCallback;

class AudioFragmentListener implements WaveFilterCallback {
    final Q5sAudioFragment fragment;

    AudioFragmentListener(Q5sAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setGain(int response) {
        this.fragment.setBalanceValueText(this.fragment.q5sModel.formatSigned(response));
        // The same reported value sets both the signed label and the bar position.
        this.fragment.btr3_channel_balance.setProgress(response);
    }

    @Override
    public void showStatus(String status) {
        this.fragment.tv_filter_value.setText(status);
    }

    @Override
    public void onQueryFinished() {
        // Skipped when the fragment is detached, since runOnUiThread needs the activity.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ModelRefreshRunnable(this));
        }
    }
}
