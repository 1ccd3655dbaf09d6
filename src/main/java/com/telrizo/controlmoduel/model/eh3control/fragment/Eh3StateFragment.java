/*
 * Runs the device state tab: it shows battery, decoder, LED and charge settings and a power-off
 * timer slider, and sends each user change to Eh3StateModel. The model answers through the
 * Eh3StateFragmentListener made in getListener, whose runnables write into the package-private
 * view fields below. The checkbox and radio handlers ignore unpressed buttons, so values the
 * runnables set do not echo back to the model. The query runs while the tab is shown and resumed,
 * and afterStart keeps the first onResume from repeating the query the base class has just
 * started.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.btr3.dialog.DecodeSelectDialog;
import com.telrizo.controlmoduel.mvp.eh3.listener.Eh3StateListener;
import com.telrizo.controlmoduel.mvp.eh3.model.Eh3StateModel;
import com.telrizo.controlmoduel.views.CommonDialog;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

public class Eh3StateFragment extends Eh3BaseFragment<Eh3StateModel, Eh3StateListener>
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        DecodeSelectDialog.DecodeDialogListener {

    private static final String TAG = Eh3StateFragment.class.getSimpleName();

    /**
     * Created on the first tap of the decode row; until then Eh3BtSelectDialogRunnable finds it
     * null and shows nothing.
     */
    DecodeSelectDialog btSelectDialog;
    private ImageButton ib_go_select;
    /**
     * Package-private view fields are written by the runnables in this package on behalf of the
     * model's callbacks.
     */
    TextView tv_battery;
    TextView tv_decode;
    ImageView iv_battery;
    ImageView iv_eh3_bitmap;
    CheckBox cb_format_led;
    CheckBox cb_power_led;
    CheckBox cb_charge_control;
    RadioGroup rg_power_led_select;
    private RadioGroup rg_charge_select;
    Q5sPowerOffSlider q5sPowerOffSlider;
    RadioGroup rg_format_led_select;
    private RelativeLayout rl_decode_select;
    protected CommonDialog notificationDialog;
    private ImageButton ib_power_off_notification;
    /**
     * Six images indexed 0 to 5 by Eh3BatteryRunnable; any other index throws.
     */
    final static int[] batteryImage = new int[]{
            R.drawable.icon_battery_0,
            R.drawable.icon_battery_20,
            R.drawable.icon_battery_40,
            R.drawable.icon_battery_60,
            R.drawable.icon_battery_80,
            R.drawable.icon_battery_100
    };
    private TextView tv_power_off_value;
    /**
     * True from view creation until the next onResume, so that first resume does not start a
     * second query.
     */
    private boolean afterStart = false;

    /**
     * Called by the power-off listener while dragging and by Eh3PowerOffRunnable.
     */
    final void setPowerOffText(String format) {
        this.tv_power_off_value.setText(format);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_eh3_state;
    }

    /**
     * The checkboxes, groups, slider, button and row are dereferenced at once, so their ids must
     * exist in the layout.
     */
    @Override
    protected void initViews(View view) {
        this.iv_battery = view.findViewById(R.id.iv_battery);
        this.tv_battery = view.findViewById(R.id.tv_battery);
        this.iv_eh3_bitmap = view.findViewById(R.id.iv_eh3_bitmap);
        this.tv_decode = view.findViewById(R.id.tv_decode);

        this.cb_format_led = view.findViewById(R.id.cb_format_led);
        this.cb_power_led = view.findViewById(R.id.cb_power_led);
        this.cb_charge_control = view.findViewById(R.id.cb_charge_control);
        this.cb_format_led.setOnCheckedChangeListener(this);
        this.cb_power_led.setOnCheckedChangeListener(this);
        this.cb_charge_control.setOnCheckedChangeListener(this);

        this.rg_format_led_select = view.findViewById(R.id.rg_format_led_select);
        this.rg_power_led_select = view.findViewById(R.id.rg_power_led_select);
        this.rg_charge_select = view.findViewById(R.id.rg_charge_select);
        // One listener serves all three groups and tells them apart by the checked id.
        this.rg_format_led_select.setOnCheckedChangeListener(this.radioGroupListener);
        this.rg_power_led_select.setOnCheckedChangeListener(this.radioGroupListener);
        this.rg_charge_select.setOnCheckedChangeListener(this.radioGroupListener);

        this.tv_power_off_value = view.findViewById(R.id.tv_power_off_value);
        this.q5sPowerOffSlider = view.findViewById(R.id.sl_q5s_power_off);
        this.q5sPowerOffSlider.setOnProgressChange(this.sliderListener);
        this.ib_power_off_notification = view.findViewById(R.id.ib_power_off_notification);
        this.ib_power_off_notification.setOnClickListener(new Eh3NotificationClickListener(this));

        this.rl_decode_select = view.findViewById(R.id.rl_decode_select);
        this.ib_go_select = view.findViewById(R.id.ib_go_select);
        this.rl_decode_select.setOnClickListener(this);
        this.ib_go_select.setOnClickListener(this);
    }

    @Override
    public void onCancel() {
        // onCancel and onConfirm come from the decode dialog and leave the choice to the model.
        if (this.eh3Model != null) {
            this.eh3Model.cancelDecodeSelect();
        }
    }

    /**
     * Field initializers run at construction, before initViews registers these listeners.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupListener = new Eh3StateRadioListener(this);

    private Q5sPowerOffSlider.ProgressListener sliderListener = new Eh3PowerOffListener(this);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // only react to changes made by the user
        if (!buttonView.isPressed()) {
            return;
        }
        int id = buttonView.getId();
        if (id == R.id.cb_format_led) {
            this.eh3Model.setFormatLed(isChecked);
        } else if (id == R.id.cb_power_led) {
            this.eh3Model.setPowerLed(isChecked);
        } else if (id == R.id.cb_charge_control) {
            this.eh3Model.setChargeControl(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The notification dialog's confirm button routes here through setOnClickListener.
        if (id == R.id.btn_notification_confirm) {
            if (null != notificationDialog) {
                this.notificationDialog.cancel();
            }
        } else if (id == R.id.rl_decode_select || id == R.id.ib_go_select) {
            // The dialog is only created here; it is shown later, once the model answers
            // requestDecodeList and Eh3BtSelectDialogRunnable passes it the device map.
            if (btSelectDialog == null) {
                btSelectDialog = new DecodeSelectDialog(getActivity());
                btSelectDialog.setListener(this);
            }
            this.eh3Model.requestDecodeList();
        }
    }

    @Override
    public void onConfirm() {
        if (this.eh3Model != null) {
            this.eh3Model.confirmDecodeSelect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call inflates the layout, binds views and starts the first query before
        // afterStart is set.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.afterStart = true;
        return view;
    }

    @Override
    public void onDecodeTypeStateChanged(String mac, boolean isConnect) {
        if (eh3Model != null) {
            this.eh3Model.setDecodeTypeState(mac, isConnect);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the model's query and showing restarts it; the model built in onAttach must
        // exist.
        if (hidden) {
            this.eh3Model.stopQuery();
        } else {
            this.eh3Model.startQuery();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.eh3Model != null) {
            // Stopped while paused; the matching restart happens in onResume.
            this.eh3Model.stopQuery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // the first query after view creation is already done by the base fragment
        if (eh3Model != null && !afterStart) {
            this.eh3Model.startQuery();
        }
        // Cleared so that later resumes, after onPause has stopped the query, start it again.
        afterStart = false;
    }

    protected void showNotificationDialog(String content) {
        // The dialog is built once and reused. Only its text changes per call, and its confirm
        // button leads back to onClick, which cancels it.
        if (notificationDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(getActivity());
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_notification_dialog);
            builder.setCancelable(true);
            builder.setOnClickListener(R.id.btn_notification_confirm, this);
            builder.setGravity(Gravity.CENTER);
            notificationDialog = builder.create();
        }
        TextView tv_notification = (TextView) notificationDialog.findView(R.id.tv_notification);
        tv_notification.setText(content);
        notificationDialog.show();
    }

    @Override
    protected Eh3StateModel createModel(Eh3StateListener listener, CommMsgController messageController) {
        return new Eh3StateModel(listener, messageController);
    }

    @Override
    protected Eh3StateListener getListener() {
        // Each call makes a new listener wrapping this fragment; the base class passes it to
        // createModel in onAttach, so the model's callbacks reach these views.
        return new Eh3StateFragmentListener(this);
    }

    @Override
    public String getTitle(Context context) {
        // The title is empty when no context is given.
        return context != null ? context.getString(R.string.new_btr3_state) : "";
    }

    @Override
    public int getResourceId(boolean isCheck) {
        // isCheck true selects the _n drawable, and false selects the _p one.
        return isCheck ? R.drawable.btn_tab_state_n : R.drawable.btn_tab_state_p;
    }
}
