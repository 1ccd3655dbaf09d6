/*
 * Receives ProbeController's status reports for Btr3kStateFragment and moves each one onto the UI
 * thread by posting a small task through the fragment's activity. Each posted task holds this
 * listener and reaches the views through its fragment field, so this class only dispatches and
 * keeps no state of its own. Reports that arrive while getActivity returns null are dropped, not
 * queued. onVersionReceived is the only callback that posts no task; it writes to shared
 * preferences on the calling thread.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.telrizo.controlmoduel.device.protocol.view.StatusView;

class FragmentModelListener implements StatusView {

    /**
     * The fragment whose views the posted tasks update. It is package-private so those tasks can
     * read it.
     */
    final Btr3kStateFragment fragment;

    FragmentModelListener(Btr3kStateFragment btr3kStateFragment) {
        this.fragment = btr3kStateFragment;
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onSendStart() {
        // getActivity is null once the fragment is detached; the report is then discarded.
        if (this.fragment.getActivity() != null) {
            // The loading indicator spans one send; onSendEnd posts the task that closes it.
            this.fragment.getActivity().runOnUiThread(new ShowLoadingTask(this));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onSendEnd() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new CloseLoadingTask(this));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onVehicleControlChanged(boolean isChecked) {
        if (this.fragment.getActivity() != null) {
            // Device-reported vehicle state goes into a task; the fragment sends vehicle changes
            // only when the box is pressed.
            this.fragment.getActivity().runOnUiThread(new VehicleControlTask(this, isChecked));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onDacChanged(boolean isFirstDac) {
        if (this.fragment.getActivity() != null) {
            // The boolean is passed unchanged. RadioCheckListener uses the same split when
            // sending: rb_DAC is true and rb_DAC_2 is false.
            this.fragment.getActivity().runOnUiThread(new DacSelectTask(this, isFirstDac));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onWireControlChanged(boolean isChecked) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new WireControlTask(this, isChecked));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onStateVolChanged(String str) {
        if (this.fragment.getActivity() != null) {
            // The string is shown as given in tv_statevol.
            this.fragment.getActivity().runOnUiThread(new StateVolTextRunnable(this, str));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onDecodeChanged(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new DecodeTextRunnable(this, str));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onBitmapChanged(int i) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new BitmapRunnable(this, i));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onOutputPriorityChanged(int i) {
        if (this.fragment.getActivity() != null) {
            // The raw int goes to OutputPriorityTask, while RadioCheckListener sends 0 or 1 for
            // the two output buttons.
            this.fragment.getActivity().runOnUiThread(new OutputPriorityTask(this, i));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onPowerOffChanged(int i) {
        if (this.fragment.getActivity() != null) {
            // The raw int is handed to PowerOffTextTask for display.
            this.fragment.getActivity().runOnUiThread(new PowerOffTextTask(this, i));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onBatteryChanged(int i, int i2) {
        if (this.fragment.getActivity() != null) {
            // The first argument becomes the percent text and the second the batteryImage index,
            // which must be 0 to 5.
            this.fragment.getActivity().runOnUiThread(new BatteryRunnable(this, i, i2));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onLedChanged(boolean isChecked) {
        if (this.fragment.getActivity() != null) {
            // The task sets cb_led_control without a press, so the fragment does not send it back.
            this.fragment.getActivity().runOnUiThread(new LedCheckRunnable(this, isChecked));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onChargeChanged(boolean isChecked) {
        if (this.fragment.getActivity() != null) {
            // Besides the box and its label, ChargeCheckRunnable enables or disables the charge
            // source buttons.
            this.fragment.getActivity().runOnUiThread(new ChargeCheckRunnable(this, isChecked));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onVersionReceived(String str) {
        // Saves the version under key version in the private info preferences. commit writes
        // synchronously and returns a success flag, which is not read here.
        SharedPreferences.Editor edit = this.fragment.getActivity().getSharedPreferences("info", Context.MODE_PRIVATE).edit();
        edit.putString("version", str);
        edit.commit();
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onChargeSelectChanged(int i) {
        if (this.fragment.getActivity() != null) {
            // The index picks a child of rg_charge_select; ChargeSelectRunnable ignores indexes
            // with no child.
            this.fragment.getActivity().runOnUiThread(new ChargeSelectRunnable(this, i));
        }
    }

    @Override // com.telrizo.controlmoduel.device.protocol.view.StatusView
    public void onDecodeListReceived(ArrayMap<String, String> arrayMap) {
        if (this.fragment.getActivity() != null) {
            // Answers the queryDecodeList request that the fragment sends when the decode row or
            // its arrow is tapped.
            this.fragment.getActivity().runOnUiThread(new ShowBtSelectTask(this, arrayMap));
        }
    }
}
