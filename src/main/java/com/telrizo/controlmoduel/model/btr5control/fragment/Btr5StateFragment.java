/*
 * Drives the device state tab. It binds the views, sends touch edits on checkboxes, radio groups,
 * sliders and buttons to btr5Model, and shows model reports that arrive through StateListener,
 * which hands small Runnables to runOnUiThread to write the views. Touch edits are filtered with
 * isPressed, so values set from code are not sent back to the model. Queries start when the tab is
 * shown and stop when it is hidden or destroyed. The decode choice goes through
 * DecodeSelectDialog, whose confirm, cancel and per-type callbacks are forwarded to the model.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.btr5.listener.Btr5Listener;
import com.telrizo.controlmoduel.device.btr5.model.Btr5Model;
import com.telrizo.controlmoduel.model.btr3.dialog.DecodeSelectDialog;
import com.telrizo.controlmoduel.model.btr5control.view.Btr5CacheSlider;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

public class Btr5StateFragment extends Btr5BaseFragment<Btr5Model, Btr5Listener> implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, DecodeSelectDialog.DecodeDialogListener {
    private static final String TAG = "Btr5StateFragment";
    //显示信息
    TextView tv_decode;
    /**
     * Views left package-private are written directly by this package's Runnables and listeners,
     * so initViews must have bound them before any model report is applied.
     */
    ImageView iv_btr5_bitmap;
    ImageView iv_battery;
    TextView tv_battery;
    CheckBox cb_charge_control;
    private CheckBox cb_headphone_decode_control;
    private CheckBox cb_protect;
    CheckBox cb_vehicle_control;
    RadioGroup rg_charge_select;
    RadioGroup rg_headphone_select;
    RadioGroup rg_output_proity;
    RadioGroup rg_menu_option;
    private TextView tv_charge_value;

    private TextView tv_protect_value;
    private TextView tv_vehicle_value;
    Q5sPowerOffSlider sl_q5s_power_off;
    Q5sPowerOffSlider sl_lcd_dismiss;
    private TextView tv_power_off_value;
    TextView tv_lcd_dismiss_value;
    TextView tv_cache_value;
    private Btr5CacheSlider sl_btr5_cache;
    private ImageButton ib_go_select;
    private ImageButton ib_vehicle_compensation;
    private ImageButton ib_headphone_compensation;
    private ImageButton ib_power_off_notification;
    private RelativeLayout rl_decode_select;

    /**
     * Null until the first decode-select click, then created once and reused.
     */
    DecodeSelectDialog btSelectDialog;

    /**
     * One instance serves all four radio groups and tells them apart by the checked button id.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupOnCheckListener = new HeadphoneRadioListener(this);
    /**
     * Shared by sl_q5s_power_off and sl_lcd_dismiss; PowerOffListener branches on the view id.
     */
    private Q5sPowerOffSlider.ProgressListener powerOffListener = new PowerOffListener(this);
    private Btr5CacheSlider.OnProgressChangeListener btr5cacheListener = new CacheListener(this);


    // Battery icons from empty to full
    final static int[] batteryImage={
            R.drawable.icon_battery_0,
            R.drawable.icon_battery_20,
            R.drawable.icon_battery_40,
            R.drawable.icon_battery_60,
            R.drawable.icon_battery_80,
            R.drawable.icon_battery_100
    };
    /**
     * These setters are package-private so listeners and Runnables can call them, and they assume
     * initViews has already bound the text views.
     */
    final void setPowerOffText(String value) {
        tv_power_off_value.setText(value);
    }

    final void setLcdDismissValueText(String str) {
        tv_lcd_dismiss_value.setText(str);
    }

    final void setChargeValueText(String value) {
        tv_charge_value.setText(value);
    }

    private void setProtectValueText(String value) {
        tv_protect_value.setText(value);
    }

    final void setVehicleValueText(String value) {
        tv_vehicle_value.setText(value);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_btr5_state;
    }

    @Override
    public int getResourceId(boolean isSelected) {
        return isSelected ? R.drawable.btn_tab_state_n : R.drawable.btn_tab_state_p;
    }

    @Override
    public String getTitle(Context context) {
        // A null context gives an empty title instead of a string lookup.
        return context != null ? context.getString(R.string.new_btr3_state) : "";
    }


    @Override
    protected void initViews(View view) {
        // Every id looked up here must be in the layout: a missing one leaves a null field, and
        // the following setOnClickListener or setOnCheckedChangeListener call on it throws.
        tv_decode = view.findViewById(R.id.tv_decode);
        rl_decode_select = view.findViewById(R.id.rl_decode_select);
        rl_decode_select.setOnClickListener(this);

        iv_btr5_bitmap = view.findViewById(R.id.iv_btr5_bitmap);
        iv_battery = view.findViewById(R.id.iv_battery);
        tv_battery = view.findViewById(R.id.tv_battery);

        cb_charge_control = view.findViewById(R.id.cb_charge_control);
        cb_headphone_decode_control = view.findViewById(R.id.cb_headphone_decode_control);
        cb_protect = view.findViewById(R.id.cb_protect);
        cb_vehicle_control = view.findViewById(R.id.cb_vehicle_control);
        // All four boxes share this fragment as their listener, and onCheckedChanged acts on them
        // by view id.
        cb_charge_control.setOnCheckedChangeListener(this);
        cb_headphone_decode_control.setOnCheckedChangeListener(this);
        cb_protect.setOnCheckedChangeListener(this);
        cb_vehicle_control.setOnCheckedChangeListener(this);

        rg_charge_select = view.findViewById(R.id.rg_charge_select);
        // The same listener goes on each group, so ids for a new group must also be handled in
        // HeadphoneRadioListener.
        rg_charge_select.setOnCheckedChangeListener(radioGroupOnCheckListener);
        rg_headphone_select = view.findViewById(R.id.rg_headphone_select);
        rg_headphone_select.setOnCheckedChangeListener(radioGroupOnCheckListener);
        rg_output_proity = view.findViewById(R.id.rg_output_proity);
        rg_output_proity.setOnCheckedChangeListener(radioGroupOnCheckListener);
        rg_menu_option = view.findViewById(R.id.rg_menu_option);
        rg_menu_option.setOnCheckedChangeListener(radioGroupOnCheckListener);

        tv_charge_value = view.findViewById(R.id.tv_charge_value);
        tv_protect_value = view.findViewById(R.id.tv_protect_value);
        tv_vehicle_value = view.findViewById(R.id.tv_vehicle_value);
        tv_power_off_value = view.findViewById(R.id.tv_power_off_value);
        tv_cache_value = view.findViewById(R.id.tv_cache_value);
        tv_lcd_dismiss_value = view.findViewById(R.id.tv_lcd_dismiss_value);
        sl_q5s_power_off = view.findViewById(R.id.sl_q5s_power_off);
        sl_q5s_power_off.setOnProgressChange(powerOffListener);
        sl_btr5_cache = view.findViewById(R.id.sl_btr5_cache);
        sl_btr5_cache.setOnProgressChange(btr5cacheListener);
        sl_lcd_dismiss = view.findViewById(R.id.sl_lcd_dismiss);
        // Reuses powerOffListener, and the id check inside it routes this slider to the
        // lcd-dismiss setter.
        sl_lcd_dismiss.setOnProgressChange(powerOffListener);

        ib_go_select = view.findViewById(R.id.ib_go_select);
        ib_vehicle_compensation = view.findViewById(R.id.ib_vehicle_compensation);
        ib_headphone_compensation = view.findViewById(R.id.ib_headphone_compensation);
        ib_power_off_notification = view.findViewById(R.id.ib_power_off_notification);

        // These four buttons, together with rl_decode_select, are handled in onClick below.
        ib_go_select.setOnClickListener(this);
        ib_vehicle_compensation.setOnClickListener(this);
        ib_headphone_compensation.setOnClickListener(this);
        ib_power_off_notification.setOnClickListener(this);

    }


    @Override
    public void onCancel() {
        // Dialog callbacks are dropped while btr5Model is null.
        if (btr5Model != null) {
            btr5Model.cancelDecodeSelect();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only while a finger presses the view. So setChecked calls from
        // ChargeCheckRunnable or VehicleCheckRunnable return here and are not sent back to the
        // model.
        if (!buttonView.isPressed()) {
            return;
        }
        int id = buttonView.getId();
        if (id == R.id.cb_charge_control) {
            btr5Model.setChargeControl(isChecked);
            // The label is set at once from the new state, without waiting for the model to report
            // it back.
            setChargeValueText(isChecked ? getString(R.string.state_open) : getString(R.string.state_close));
        } else if (id == R.id.cb_vehicle_control) {
            btr5Model.setVehicleControl(isChecked);
            setVehicleValueText(getString(isChecked ? R.string.state_open : R.string.state_close));
        }

    }

    @Override
    public void onClick(View v) {
        // Same touch filter as for the checkboxes: clicks made from code are ignored.
        if (!v.isPressed()) return;
        int id = v.getId();
        if (id == R.id.rl_decode_select || id == R.id.ib_go_select) {
            // The dialog and its listener are set up only once, and later clicks reuse them.
            if (btSelectDialog == null) {
                btSelectDialog = new DecodeSelectDialog(getActivity());
                btSelectDialog.setListener(this);
            }
            // Each click sends a new decode-list query to the model; the dialog itself is not
            // shown here.
            btr5Model.queryDecodeList();
        }else if (id == R.id.ib_vehicle_compensation){
            showNotificationDialog(getString(R.string.btr5_vehicle_notification));
        }else if (id == R.id.ib_headphone_compensation){
            showNotificationDialog(getString(R.string.btr5_hp_plug_notification));
        }else if (id == R.id.ib_power_off_notification){
            showNotificationDialog(getString(R.string.btr5_power_off_notification));
        }else {
            // Any other id goes to the base class's click handling.
            super.onClick(v);
        }
    }

    @Override
    public void onConfirm() {
        if (btr5Model != null) {
            btr5Model.confirmDecodeSelect();
        }

    }

    @Override
    public void onDecodeTypeStateChanged(String name, boolean isChecked) {
        if (btr5Model != null) {
            // Each type toggle in the dialog is forwarded as it happens, before the user confirms
            // or cancels.
            btr5Model.setDecodeTypeState(name, isChecked);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the model's query together with the page.
        super.onDestroy();
        btr5Model.stopQuery();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With no model there is nothing to start or stop.
        if (btr5Model == null) {
            return;
        }
        // A hidden tab stops querying and a shown tab starts it again.
        if (hidden) {
            btr5Model.stopQuery();
        } else {
            btr5Model.startQuery();
        }
    }

    @Override
    protected Btr5Model createModel(Btr5Listener listener, CommMsgController msgController) {
        return new Btr5Model(listener, msgController);
    }

    @Override
    protected Btr5Listener getListener() {
        return new StateListener(this);
    }

}
