/*
 * Receives the model's reports for the state page and wraps each one in a small Runnable for
 * runOnUiThread, so the views are touched only on the UI thread whichever thread reports. Each
 * method first checks getActivity(), and when the fragment has no activity the report is dropped,
 * not queued. The Runnables reach the views through the fragment field.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.util.ArrayMap;

import com.telrizo.controlmoduel.device.btr5.listener.Btr5Listener;

class StateListener implements Btr5Listener {
    final Btr5StateFragment fragment;

    StateListener(Btr5StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLoading() {
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts it
        // to that thread.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ShowLoadingRunnable(this));
        }

    }

    @Override
    public void closeLoading() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new CloseLoadingRunnable(this));
        }

    }

    @Override
    public void setVehicleChecked(boolean checked) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new VehicleCheckRunnable(this, checked));
        }

    }

    /**
     * The index setters below do no range check and pass the index to their task as received.
     */
    @Override
    public void setMenuOptionIndex(int index) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new UpdatePowerOffTask(this, index));
        }

    }

    @Override
    public void setOutputPriorityIndex(int index) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new LcdProgressRunnable(this, index));
        }

    }

    @Override
    public void setVehicleIndex(int index) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new MenuCheckRunnable(this, index));
        }

    }

    @Override
    public void setHeadphoneIndex(int index) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new HeadphoneIndexRunnable(this, index));
        }

    }

    @Override
    public void setDecodeText(String text) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new DecodeTextRunnable(this, text));
        }

    }

    /**
     * The resource id goes to iv_btr5_bitmap through BitmapRunnable. The battery icon and
     * percentage are set by setBatteryLevel.
     */
    @Override
    public void setBatteryIcon(int resId) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new BitmapRunnable(this, resId));
        }

    }

    @Override
    public void setPowerOffIndex(int index) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new CheckOutputRadioTask(this, index));
        }

    }

    /**
     * imageIndex must fit the six-entry batteryImage table, because BatteryRunnable indexes it
     * directly.
     */
    @Override
    public void setBatteryLevel(int percent, int imageIndex) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new BatteryRunnable(this, percent, imageIndex));
        }

    }

    @Override
    public void setLcdDismissText(String text) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new LcdDismissTextRunnable(this, text));
        }

    }

    @Override
    public void setChargeChecked(boolean checked) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ChargeCheckRunnable(this, checked));
        }

    }

    @Override
    public void setChargeIndex(int index) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ChargeIndexRunnable(this, index));
        }

    }

    /**
     * The map goes to the task as is and is not read here.
     */
    @Override
    public void applyState(ArrayMap<String, String> map) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ShowBtSelectDialogTask(this, map));
        }

    }
}
