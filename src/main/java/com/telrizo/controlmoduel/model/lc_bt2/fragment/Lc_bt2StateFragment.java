/*
 * Drives the device's state tab. initViews binds the checkboxes, radio groups, sliders and
 * buttons, and user changes on them go to an Lc_bt2Model that createModel builds with the
 * Lc_bt2CallbackImpl from getListener. Device state comes back through that callback, which writes
 * the package-visible fields below. The check and click handlers act only on views reporting
 * isPressed, so values set in code are not echoed to the model. Model updates stop while the
 * fragment is hidden or destroyed and restart when it is shown. Decode-type choices go through a
 * DecodeSelectDialog, whose callbacks are forwarded to the model.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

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
import com.telrizo.controlmoduel.mvp.lcbt2.listener.Lc_bt2Callback;
import com.telrizo.controlmoduel.features.lcbt2.model.Lc_bt2Model;
import com.telrizo.controlmoduel.model.btr3.dialog.DecodeSelectDialog;
import com.telrizo.controlmoduel.model.btr5control.view.Btr5CacheSlider;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

public class Lc_bt2StateFragment extends Lc_bt2BaseFragment<Lc_bt2Model, Lc_bt2Callback> implements
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener,
        DecodeSelectDialog.DecodeDialogListener {
    /**
     * Tag for the debug log lines written in onCheckedChanged.
     */
    private static final String TAG = "Lc_bt2StateFragment";
    /**
     * Six battery icons, ordered by the number in their names from 0 to 100 in steps of 20, so any
     * index from 0 to 5 picks one. The array is package-visible.
     */
    static final int[] batteryImage = new int[]{R.drawable.icon_battery_0,
            R.drawable.icon_battery_20, R.drawable.icon_battery_40,
            R.drawable.icon_battery_60, R.drawable.icon_battery_80,
            R.drawable.icon_battery_100};
    /**
     * Fields without private are package-visible so the callback and Runnable classes in this
     * package can write them, for example rg_charge_select, rb_DAC, rb_DAC_2 and sl_q5s_power_off.
     */
    TextView tv_decode;
    private RelativeLayout rl_decode_select;
    private CheckBox cb_vehicle_control;
    private CheckBox cb_factory_control;
    private CheckBox cb_wire_control;
    private ImageButton ib_vehicle_compensation;
    private ImageButton ib_headphone_compensation;
    private ImageButton ib_power_off_notification;
    ImageView iv_lc_bt2_bitmap;
    TextView tv_battery;
    ImageView iv_battery;
    CheckBox cb_charge_control;
    private CheckBox cb_headphone_decode_control;
    RadioButton rb_DAC;
    RadioButton rb_DAC_2;
    private CheckBox cb_protect;
    CheckBox cb_led_control;
    RadioGroup rg_charge_select;
    private RadioGroup rg_headphone_select;
    private TextView tv_charge_value;
    private TextView tv_factory_value;
    private TextView tv_protect_value;
    private TextView tv_led_value;
    private TextView tv_vehicle_value;
    private TextView tv_wire_value;
    private TextView tv_power_off_value;
    TextView tv_cache_value;
    Q5sPowerOffSlider sl_q5s_power_off;
    private Q5sPowerOffSlider sl_lcd_dismiss;
    private Btr5CacheSlider sl_lc_bt2_cach;
    private RadioGroup rg_menu_option;
    private ImageButton ib_go_select;
    private RadioButton rb_charge_select_1;
    /**
     * Built on the first decode-select click and reused afterwards, with this fragment as its
     * listener.
     */
    DecodeSelectDialog btSelectDialog;
    RadioGroup rg_output_proity;
    TextView tv_statevol;

    @Override
    protected int getLayout() {
        return R.layout.fragment_lc_bt2_state;
    }

    @Override
    protected Lc_bt2Model createModel(Lc_bt2Callback listener, CommMsgController commController) {
        return new Lc_bt2Model(listener, commController);
    }

    @Override
    protected Lc_bt2Callback getListener() {
        return new Lc_bt2CallbackImpl(this);
    }


    @Override
    public int getResourceId(boolean isSelected) {
        return isSelected ? R.drawable.btn_tab_state_n : R.drawable.btn_tab_state_p;
    }

    @Override
    public String getTitle(Context context) {
        if (context != null) {
            return context.getString(R.string.new_btr3_state);
        }
        return "";
    }

    @Override
    protected void initViews(View rootView) {
        tv_decode=rootView.findViewById(R.id.tv_decode);
        rl_decode_select=rootView.findViewById(R.id.rl_decode_select);
        rl_decode_select.setOnClickListener(this);
        iv_lc_bt2_bitmap = rootView.findViewById(R.id.iv_lc_bt2_bitmap);
        tv_battery = rootView.findViewById(R.id.tv_battery);
        iv_battery = rootView.findViewById(R.id.iv_battery);
        cb_charge_control = rootView.findViewById(R.id.cb_charge_control);
        cb_headphone_decode_control = rootView.findViewById(R.id.cb_headphone_decode_control);
        cb_protect = rootView.findViewById(R.id.cb_protect);
        cb_led_control = rootView.findViewById(R.id.cb_led_control);
        cb_charge_control.setOnCheckedChangeListener(this);
        cb_headphone_decode_control.setOnCheckedChangeListener(this);
        cb_protect.setOnCheckedChangeListener(this);
        cb_led_control.setOnCheckedChangeListener(this);
        rb_DAC = rootView.findViewById(R.id.rb_DAC);
        rb_DAC_2 = rootView.findViewById(R.id.rb_DAC_2);
        rg_charge_select = rootView.findViewById(R.id.rg_charge_select);
        // One shared listener serves all three radio groups.
        rg_charge_select.setOnCheckedChangeListener(radioGroupOnCheckListener);
        rg_headphone_select = rootView.findViewById(R.id.rg_headphone_select);
        rg_headphone_select.setOnCheckedChangeListener(radioGroupOnCheckListener);
        rg_output_proity = rootView.findViewById(R.id.rg_output_proity);
        rg_output_proity.setOnCheckedChangeListener(radioGroupOnCheckListener);
        tv_charge_value = rootView.findViewById(R.id.tv_charge_value);
        tv_protect_value = rootView.findViewById(R.id.tv_protect_value);
        tv_led_value = rootView.findViewById(R.id.tv_led_value);
        tv_vehicle_value = rootView.findViewById(R.id.tv_vehicle_value);
        tv_wire_value = rootView.findViewById(R.id.tv_wire_value);
        tv_power_off_value = rootView.findViewById(R.id.tv_power_off_value);
        tv_cache_value = rootView.findViewById(R.id.tv_cache_value);
        sl_q5s_power_off = rootView.findViewById(R.id.sl_q5s_power_off);
        // The power-off and cache sliders each get their own listener; the cache slider is a
        // different type with its own listener interface.
        sl_q5s_power_off.setOnProgressChange(powerOffListener);
        sl_lc_bt2_cach = rootView.findViewById(R.id.sl_lc_bt2_cache);
        sl_lc_bt2_cach.setOnProgressChange(lc_bt2cacheListener);
        ib_go_select = rootView.findViewById(R.id.ib_go_select);
        ib_headphone_compensation = rootView.findViewById(R.id.ib_headphone_compensation);
        ib_power_off_notification = rootView.findViewById(R.id.ib_power_off_notification);
        ib_go_select.setOnClickListener(this);
        ib_headphone_compensation.setOnClickListener(this);
        ib_power_off_notification.setOnClickListener(this);

        // These two views are looked up without attaching listeners.
        rb_charge_select_1 = rootView.findViewById(R.id.rb_charge_select_1);
        tv_statevol=rootView.findViewById(R.id.tv_statevol);
    }

    /**
     * 充电与耳机选择监听
     */
    private RadioGroup.OnCheckedChangeListener radioGroupOnCheckListener = new ChargePriorityListener(this);

    /**
     * cache改变监听
     */
    private Btr5CacheSlider.OnProgressChangeListener lc_bt2cacheListener = new CacheValueListener(this);

    /**
     * 关机计时改变监听
     */
    private Q5sPowerOffSlider.ProgressListener powerOffListener = new PowerOffSliderListener(this);

    /**
     * Package-visible for PowerOffUpdater, which passes "OFF" or a count followed by "min".
     */
    void setPowerOffText(String text) {
        tv_power_off_value.setText(text);
    }

    /**
     * Package-visible label setter; onCheckedChanged passes the open or close string.
     */
    void setChargeValueText(String text) {
        tv_charge_value.setText(text);
    }

    private void setProtectValueText(String text) {
        tv_protect_value.setText(text);
    }

    private void setVehicleValueText(String text) {
        tv_vehicle_value.setText(text);
    }

     private void setWireValueText(String text) {
        tv_wire_value.setText(text);
    }

     void setLedValueText(String text) {
        tv_led_value.setText(text);
    }

    private void setFactoryValueText(String text) {
        tv_factory_value.setText(text);
    }

    @Override
    public void onDecodeTypeStateChanged(String decodetype, boolean checked) {
        if (lc_bt2Model != null) {
            lc_bt2Model.setDecodeTypeState(decodetype, checked);
        }
    }

    @Override
    public void onConfirm() {
        if (lc_bt2Model != null) {
            lc_bt2Model.confirmDecodeTypes();
        }
    }

    @Override
    public void onCancel() {
        if (lc_bt2Model != null) {
            lc_bt2Model.cancelDecodeTypes();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lc_bt2Model.stopUpdates();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null == lc_bt2Model)
            return;
        if (hidden) {
             lc_bt2Model.stopUpdates();
        } else {
            lc_bt2Model.startUpdates();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        int id = buttonView.getId();
        if (id == R.id.cb_charge_control) {
            // Sends the setting and shows open or close. The charge-select choices are then locked
            // while charge control is on and unlocked when it is off.
            lc_bt2Model.setChargeControl(isChecked);
            setChargeValueText(getString(isChecked ? R.string.state_open : R.string.state_close));
            if (cb_charge_control.isChecked()) {
                // runOnUiThread runs the Runnable at once when already on the UI thread;
                // getActivity() must not be null here.
                getActivity().runOnUiThread(new ChargeSelectDisabler(this));
            } else {
                getActivity().runOnUiThread(new ChargeSelectEnabler(this));
            }
        } else if (id == R.id.cb_vehicle_control) {
            // Each remaining branch sends its setting to the model, logs it, and shows the open or
            // close label.
            lc_bt2Model.setVehicleMode(isChecked);
            Log.d(TAG, "vehicle模式");
            setVehicleValueText(getString(isChecked ? R.string.state_open : R.string.state_close));
        } else if (id == R.id.cb_led_control) {
            lc_bt2Model.setLedEnabled(isChecked);
            Log.d(TAG, "led开关");
            setLedValueText(getString(isChecked ? R.string.state_open : R.string.state_close));
        } else if (id == R.id.cb_wire_control) {
            lc_bt2Model.setWireControl(isChecked);
            Log.d(TAG, "线控模式");
            setWireValueText(getString(isChecked ? R.string.state_open : R.string.state_close));
        }
    }

    @Override
    public void onClick(View v) {
        if (!v.isPressed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_decode_select || id == R.id.ib_go_select) {//选择解码
            // The row and the arrow button share one action: make sure the dialog exists, then ask
            // the model for decode types.
            if (btSelectDialog == null) {
                btSelectDialog = new DecodeSelectDialog(getActivity());
                btSelectDialog.setListener(this);
            }
            lc_bt2Model.requestDecodeTypes();
        } else if (id == R.id.ib_vehicle_compensation) {//车载补偿提示
            // Each info button shows its own notification text.
            showNotificationDialog(getString(R.string.btr5_vehicle_notification));
        } else if (id == R.id.ib_headphone_compensation) {//耳机补偿提示
            showNotificationDialog(getString(R.string.btr5_hp_plug_notification));
        } else if (id == R.id.ib_power_off_notification) {//关机提示
            showNotificationDialog(getString(R.string.lc_bt2_power_off_notification));
        } else {
            super.onClick(v);
        }
    }
}
