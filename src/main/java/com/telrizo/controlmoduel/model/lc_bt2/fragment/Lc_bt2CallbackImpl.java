/*
 * Model callback for the state tab that moves each update onto the UI thread. Every method except
 * onVersion wraps its arguments in a Runnable for runOnUiThread, and those Runnables read and
 * write views on the shared fragment field. When the fragment has no activity the update is
 * dropped, not queued. onVersion stores the version string in shared preferences instead of
 * touching any view.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.telrizo.controlmoduel.mvp.lcbt2.listener.Lc_bt2Callback;

class Lc_bt2CallbackImpl implements Lc_bt2Callback {
    /**
     * Read by every posted task to reach the state fragment's views and helpers.
     */
    final Lc_bt2StateFragment fragment;

    Lc_bt2CallbackImpl(Lc_bt2StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowLoading() {
        // A detached fragment returns a null activity, so the loading request is lost rather than
        // deferred.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ShowLoadingTask(this));
        }
    }

    @Override
    public void onCloseLoading() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new CloseLoadingTask(this));
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new PowerOffUpdater(this, progress));
        }
    }

    @Override
    public void onCheckedUpdate(boolean checked) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new DacCheckUpdater(this, checked));
        }
    }

    @Override
    public void onStateVolume(String value) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new StateTextTask(this, value));
        }
    }

    @Override
    public void onValueText(String value) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetDecodeTextTask(this, value));
        }
    }

    @Override
    public void onLogoImage(int imageRes) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new LogoImageTask(this, imageRes));
        }
    }

    @Override
    public void onTimeUpdate(int timeSeconds) {
        if (this.fragment.getActivity() != null) {
            // The time in seconds is handed to CheckRadioButtonTask, which uses it for the
            // fragment's radio selection.
            this.fragment.getActivity().runOnUiThread(new CheckRadioButtonTask(this, timeSeconds));
        }
    }

    @Override
    public void onBattery(int level, int imageIndex) {
        if (this.fragment.getActivity() != null) {
            // Both the level and the icon index are passed through unchanged; BatteryTask indexes
            // the icon array with the index.
            this.fragment.getActivity().runOnUiThread(new BatteryTask(this, level, imageIndex));
        }
    }

    @Override
    public void onLedControl(boolean enabled) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new LedControlTask(this, enabled));
        }
    }

    @Override
    public void onChargeControl(boolean enabled) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ChargeControlTask(this, enabled));
        }
    }

    @Override
    public void onVersion(String version) {
        // A detached fragment gives no context, so the version is not saved.
        if (this.fragment.getActivity() == null) {
            return;
        }
        // The value is stored under key "version" in the "info" preferences file.
        SharedPreferences prefs = this.fragment.getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("version", version);
        // commit writes synchronously on the calling thread and returns once the write has
        // finished.
        editor.commit();
    }

    @Override
    public void onChargeSelect(int index) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ChargeSelectTask(this, index));
        }
    }

    @Override
    public void onAudioInfo(ArrayMap<String, String> audios) {
        if (this.fragment.getActivity() != null) {
            // The audio map is handed as-is to BtSelectDialogTask on the UI thread.
            this.fragment.getActivity().runOnUiThread(new BtSelectDialogTask(this, audios));
        }
    }
}
