/*
 * Builds the BTR3K status screen and connects it both ways with a ProbeController held in
 * btr3kModel. initViews binds the widgets and registers the fragment and three helper listeners
 * for check boxes, clicks, radio groups and sliders. Each user change is forwarded to the model as
 * a command. Device reports come back through the FragmentModelListener made by getListener, and
 * its tasks write straight into the package-private views. Polling follows visibility:
 * onHiddenChanged stops and restarts it, and onDestroy stops it. The check-box, click and radio
 * handlers ignore events on views that are not pressed, so values set from device reports are not
 * sent back to the device.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.protocol.controller.ProbeController;
import com.telrizo.controlmoduel.device.protocol.view.StatusView;
import com.telrizo.controlmoduel.model.btr3.dialog.DecodeSelectDialog;
import com.telrizo.controlmoduel.model.btr5control.view.Btr5CacheSlider;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

/**
 * Status tab for the BTR3K. It shows the battery, decode, volume and switch states reported
 * through ProbeController, and sends user changes back to it. Device updates come through
 * FragmentModelListener and are applied by the small Runnable classes in this package, so many
 * fields are package-private.
 */
public class Btr3kStateFragment extends Btr3kBaseFragment<ProbeController, StatusView>
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, DecodeSelectDialog.DecodeDialogListener {
    private static final String TAG = Btr3kStateFragment.class.getSimpleName();
    TextView tv_statevol;
    TextView tv_decode;
    private RelativeLayout rl_decode_select;
    ImageView iv_btr3k_bitmap;
    ImageView iv_battery;
    TextView tv_battery;
    CheckBox cb_charge_control;
    private CheckBox cb_headphone_decode_control;
    private CheckBox cb_protect;
    CheckBox cb_led_control;
    CheckBox cb_vehicle_control;
    CheckBox cb_wire_control;
    private CheckBox cb_factory_control;
    RadioGroup rg_charge_select;
    private RadioButton rb_charge_select_1;
    private RadioGroup rg_headphone_select;
    RadioGroup rg_output_proity;
    private RadioGroup rg_dac;
    RadioButton rb_DAC;
    RadioButton rb_DAC_2;
    private TextView tv_charge_value;
    private TextView tv_protect_value;
    private TextView tv_led_value;
    private TextView tv_vehicle_value;
    private TextView tv_wire_value;
    private TextView tv_factory_value;
    private TextView tv_power_off_value;
    TextView tv_cache_value;
    private ImageButton ib_go_select;
    private ImageButton ib_vehicle_compensation;
    private ImageButton ib_headphone_compensation;
    private ImageButton ib_power_off_notification;

    Q5sPowerOffSlider sl_q5s_power_off;
    private Q5sPowerOffSlider sl_lcd_dismiss;
    private Btr5CacheSlider sl_btr3k_cach;

    /**
     * Holds the last isChecked passed to onCheckedChanged. It is stored before the pressed test,
     * so it also tracks changes made by code.
     */
    boolean iChecked;
    /**
     * One instance serves all four radio groups and tells the buttons apart by checked id; it is
     * built at field init with this fragment.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupOnCheckListener = new RadioCheckListener(this);
    /**
     * Also receives LCD dismiss events by view id, but only the power-off slider is registered
     * with it here.
     */
    private Q5sPowerOffSlider.ProgressListener powerOffListener = new PowerOffChangeListener(this);
    /**
     * Turns cache slider progress into the tv_cache_value text; see CacheChangeListener.
     */
    private Btr5CacheSlider.OnProgressChangeListener btr5cacheListener = new CacheChangeListener(this);
    /**
     * Created on the first tap of the decode row or its arrow, then kept and reused. It is
     * package-private so helper tasks in this package can reach it.
     */
    DecodeSelectDialog btSelectDialog;

    /**
     * Six drawables from empty to full in 20 percent steps, indexed by the level that
     * BatteryRunnable receives.
     */
    static final int[] batteryImage = new int[]{R.drawable.icon_battery_0, R.drawable.icon_battery_20, R.drawable.icon_battery_40, R.drawable.icon_battery_60, R.drawable.icon_battery_80, R.drawable.icon_battery_100};

    @Override
    protected int getLayout() {
        return R.layout.fragment_btr3k_state;
    }

    @Override
    public int getResourceId(boolean isChecked) {
        // Tab icon choice: checked returns btn_tab_state_n and unchecked returns btr_tab_state_p.
        return isChecked ? R.drawable.btn_tab_state_n : R.drawable.btn_tab_state_p;
    }

    @Override
    public String getTitle(Context context) {
        // Without a context the title is empty rather than a looked-up string.
        return context != null ? context.getString( R.string.new_btr3_state ) : "";
    }

    @Override
    protected void initViews(View mRootView) {
        tv_decode = mRootView.findViewById(R.id.tv_decode);
        rl_decode_select = mRootView.findViewById(R.id.rl_decode_select);
        rl_decode_select.setOnClickListener(this);
        iv_btr3k_bitmap = mRootView.findViewById(R.id.iv_btr5_bitmap);
        iv_battery = mRootView.findViewById(R.id.iv_battery);
        tv_battery = mRootView.findViewById(R.id.tv_battery);
        cb_charge_control = mRootView.findViewById(R.id.cb_charge_control);
        cb_headphone_decode_control = mRootView.findViewById(R.id.cb_headphone_decode_control);
        cb_protect = mRootView.findViewById(R.id.cb_protect);
        cb_led_control = mRootView.findViewById(R.id.cb_led_control);
        cb_vehicle_control = mRootView.findViewById(R.id.cb_vehicle_control);
        cb_wire_control = mRootView.findViewById(R.id.cb_wire_control);
        // The fragment itself handles these check boxes; onCheckedChanged tells them apart by id.
        cb_charge_control.setOnCheckedChangeListener(this);
        cb_headphone_decode_control.setOnCheckedChangeListener(this);
        cb_protect.setOnCheckedChangeListener(this);
        cb_led_control.setOnCheckedChangeListener(this);
        cb_vehicle_control.setOnCheckedChangeListener(this);
        cb_wire_control.setOnCheckedChangeListener(this);
        rg_charge_select = mRootView.findViewById(R.id.rg_charge_select);
        // All four groups share radioGroupOnCheckListener, which switches on the checked button id
        // rather than the group.
        rg_charge_select.setOnCheckedChangeListener(radioGroupOnCheckListener);
        rg_headphone_select = mRootView.findViewById(R.id.rg_headphone_select);
        rg_headphone_select.setOnCheckedChangeListener(radioGroupOnCheckListener);
        rg_output_proity = mRootView.findViewById(R.id.rg_output_proity);
        rg_output_proity.setOnCheckedChangeListener(radioGroupOnCheckListener);
        rg_dac = mRootView.findViewById(R.id.rg_DAC);
        rg_dac.setOnCheckedChangeListener(radioGroupOnCheckListener);
        tv_charge_value = mRootView.findViewById(R.id.tv_charge_value);
        tv_protect_value = mRootView.findViewById(R.id.tv_protect_value);
        tv_led_value = mRootView.findViewById(R.id.tv_led_value);
        tv_vehicle_value = mRootView.findViewById(R.id.tv_vehicle_value);
        tv_wire_value = mRootView.findViewById(R.id.tv_wire_value);
        tv_power_off_value = mRootView.findViewById(R.id.tv_power_off_value);
        tv_cache_value = mRootView.findViewById(R.id.tv_cache_value);
        sl_q5s_power_off = mRootView.findViewById(R.id.sl_q5s_power_off);
        // Dragging updates the power-off label, and only event value 1 sends the time; see
        // PowerOffChangeListener.
        sl_q5s_power_off.setOnProgressChange(powerOffListener);
        sl_btr3k_cach = mRootView.findViewById(R.id.sl_btr5_cache);
        // Cache changes only update tv_cache_value here; no command is sent from this listener.
        sl_btr3k_cach.setOnProgressChange(btr5cacheListener);
        rb_DAC = mRootView.findViewById(R.id.rb_DAC);
        rb_DAC_2 = mRootView.findViewById(R.id.rb_DAC_2);
        ib_go_select = mRootView.findViewById(R.id.ib_go_select);
        ib_vehicle_compensation = mRootView.findViewById(R.id.ib_vehicle_compensation);
        ib_headphone_compensation = mRootView.findViewById(R.id.ib_headphone_compensation);
        ib_power_off_notification = mRootView.findViewById(R.id.ib_power_off_notification);
        // These taps go to onClick. ib_go_select and rl_decode_select both start decode selection,
        // and the other three show help text.
        ib_go_select.setOnClickListener(this);
        ib_vehicle_compensation.setOnClickListener(this);
        ib_headphone_compensation.setOnClickListener(this);
        ib_power_off_notification.setOnClickListener(this);
        rb_charge_select_1 = mRootView.findViewById(R.id.rb_charge_select_1);
        tv_statevol = mRootView.findViewById(R.id.tv_statevol);
    }

    @Override
    protected StatusView getListener() {
        // Each call returns a new listener bound to this fragment, so its posted tasks can reach
        // the fields above.
        return new FragmentModelListener(this);
    }

    @Override
    protected ProbeController createModel(StatusView listener, CommMsgController commController) {
        // The model sends commands through commController and reports results to listener.
        return new ProbeController(listener, commController);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged( hidden );
        // The model can still be null when visibility changes, and then nothing is started or
        // stopped.
        if (btr3kModel == null) {
            return;
        }
        // Polling runs only while the tab is shown, so hidden tabs do not keep querying the
        // device.
        if (hidden) {
            btr3kModel.stopQuery();
        } else {
            btr3kModel.startQuery();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        iChecked = isChecked;
        // setChecked from a device report (for example ChargeCheckRunnable) leaves the box
        // unpressed. Returning here keeps those updates from being sent back to the device.
        if (!buttonView.isPressed()) {
            return;
        }
        int id = buttonView.getId();
        if (id == R.id.cb_charge_control) {
            btr3kModel.setChargeControl(isChecked);
            // The label follows the user's choice at once instead of waiting for a report.
            setChargeValueText(getString(isChecked ? R.string.state_open : R.string.state_close));
            // Posts one of two tasks depending on the box's new state, the same on/off split that
            // ChargeCheckRunnable makes for reported states.
            if (cb_charge_control.isChecked()) {
                getActivity().runOnUiThread(new DisableChargeSelectTask( this ) );
            } else {
                getActivity().runOnUiThread(new EnableChargeSelectTask( this ) );
            }
        } else if (id == R.id.cb_vehicle_control) {
            btr3kModel.setVehicleControl(isChecked);
            // The vehicle and wire branches follow the same pattern: send, log, then set the
            // label.
            Log.d(TAG, "vehicle模式");
            setVehicleValueText(getString(isChecked ? R.string.state_open : R.string.state_close));
        } else if (id == R.id.cb_led_control) {
            btr3kModel.setLedControl(isChecked);
            Log.d(TAG, "led开关");
            //修改文本
            setLedValueText(getString(isChecked ? R.string.state_open : R.string.state_close));
        } else if (id == R.id.cb_wire_control) {
            btr3kModel.setWireControl(isChecked);
            Log.d(TAG, "线控模式");
            setWireValueText(getString(isChecked ? R.string.state_open : R.string.state_close));
        }
    }

    @Override
    public void onClick(View v) {
        // Only touch-driven clicks count; a click without press state is ignored.
        if (!v.isPressed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_decode_select || id == R.id.ib_go_select) {
            // The decode list arrives later through FragmentModelListener.onDecodeListReceived.
            // Here the dialog is only created, once, with this fragment as its listener, so
            // onConfirm, onCancel and onDecodeTypeStateChanged receive its results.
            btr3kModel.queryDecodeList();
            if (btSelectDialog == null) {
                btSelectDialog = new DecodeSelectDialog( getActivity() );
                btSelectDialog.setListener( this );
            }
        } else if (id == R.id.ib_vehicle_compensation) {
            // Each info button shows its own help text through the inherited
            // showNotificationDialog.
            showNotificationDialog(getString( R.string.btr5_vehicle_notification));
        } else if (id == R.id.ib_headphone_compensation) {
            showNotificationDialog(getString( R.string.btr5_hp_plug_notification));
        } else if (id == R.id.ib_power_off_notification) {
            showNotificationDialog(getString( R.string.btr3k_power_off_notification ));
        } else {
            // Ids not handled here go to the base class click handler.
            super.onClick( v );
        }
    }

    /**
     * Dialog results go straight to the model: confirm, cancel, and each decode type toggle. Each
     * one is skipped if the model is null.
     */
    @Override
    public void onConfirm() {
        if (btr3kModel != null) {
            btr3kModel.confirmDecodeSelect();
        }
    }

    @Override
    public void onCancel() {
        if (btr3kModel != null) {
            btr3kModel.cancelDecodeSelect();
        }
    }

    @Override
    public void onDecodeTypeStateChanged(String type, boolean state) {
        if (btr3kModel != null) {
            btr3kModel.setDecodeTypeState(type, state);
        }
    }

    /**
     * These setters are package-private so the runnables in this package can update the value
     * labels.
     */
    void setChargeValueText(String txt) {
        tv_charge_value.setText( txt );
    }

    private void setProtectValueText(String txt) {
        tv_protect_value.setText( txt );
    }

    private void setFactoryValueText(String txt) {
        tv_factory_value.setText( txt );
    }

    void setLedValueText(String txt) {
        tv_led_value.setText( txt );
    }

    void setVehicleValueText(String txt) {
        tv_vehicle_value.setText( txt );

    }

    void setWireValueText(String txt) {
        tv_wire_value.setText( txt );
    }

    /**
     * PowerOffChangeListener calls this on every slider change with text from
     * btr3kModel.getPowerOffText.
     */
    void setPowerOffText(String txt) {
        tv_power_off_value.setText( txt );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling when the fragment is destroyed. Unlike onHiddenChanged there is no null
        // test here, so the model must exist by this point.
        btr3kModel.stopQuery();
    }
}
