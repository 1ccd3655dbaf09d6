/*
 * State tab that shows device settings held by a SettingsController and lets the user change them.
 * Each control sends one command through q5sModel: the cb_charge and cb_led toggles, the two pairs
 * of index boxes, the power-off slider, the decode selector and the shut-down button. Reported
 * values return through StateFragmentListener, which writes into the package-private views. A
 * shut-down confirm dialog and a notification dialog are built lazily and reused. On detach the
 * decode dialog is dismissed, the version callback is cleared and model polling stops.
 */
package com.telrizo.controlmoduel.model.q5sController.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.btr3.dialog.DecodeSelectDialog;
import com.telrizo.controlmoduel.model.q5sController.ui.Q5sControllerActivity;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sSettingsCallback;
import com.telrizo.controlmoduel.device.q5s.controller.SettingsController;
import com.telrizo.controlmoduel.views.CommonDialog;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

public class Q5sStateFragment extends Q5sBaseFragment<SettingsController, Q5sSettingsCallback>
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, Q5sPowerOffSlider.ProgressListener, DecodeSelectDialog.DecodeDialogListener {
    private static final String TAG = "Q5sStateFragment";

    /**
     * The checkboxes, labels, slider and battery views are package-private so
     * StateFragmentListener can update them from device data.
     */
    CheckBox cb_charge;
    CheckBox cb_charge_index1;
    CheckBox cb_charge_index2;
    CheckBox cb_led;
    CheckBox cb_led_index1;
    CheckBox cb_led_index2;
    TextView tv_decode;
    TextView tv_charge_value;
    TextView tv_led_value;
    private TextView tv_power_off_value;
    Q5sPowerOffSlider q5sPowerOffSlider;
    ImageView iv_battery;
    TextView tv_battery;
    private Button btn_shut_down;
    private RelativeLayout rl_decode_select;
    /**
     * Created in initViews and dismissed in onDetach; StateFragmentListener.setStatusMap shows it.
     */
    DecodeSelectDialog btr3Dialog;
    /**
     * Set through setVersionInterface and cleared on detach; StateFragmentListener.showTime
     * forwards to it only when it is non-null.
     */
    Q5sControllerActivity.VersionCallback versionInterface;
    private CommonDialog commandSelectDialog;
    private CommonDialog notificationDialog;
    private ImageButton ib_led_notification;
    private ImageButton ib_bt_notification;
    private ImageButton ib_power_off_notification;

    /**
     * Indexed by the level argument of StateFragmentListener.setLevel, so valid levels run from 0
     * to 5, one per drawable.
     */
    static final int[] batteryImage = new int[]{R.drawable.icon_battery_0,
            R.drawable.icon_battery_20, R.drawable.icon_battery_40,
            R.drawable.icon_battery_60, R.drawable.icon_battery_80,
            R.drawable.icon_battery_100};

    @Override
    public int getResourceId(boolean checked) {
        return checked? R.drawable.btn_tab_state_n:R.drawable.btn_tab_state_p;
    }

    @Override
    public String getTitle(Context context) {
        return context!=null?context.getString(R.string.new_btr3_state):"";
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_q5s_state;
    }

    @Override
    protected SettingsController createModel(Q5sSettingsCallback listener, CommMsgController controller) {
        return new SettingsController(listener, controller);
    }

    @Override
    protected void initViews(View rootView) {
        tv_decode = rootView.findViewById(R.id.tv_decode);
        tv_charge_value = rootView.findViewById(R.id.tv_charge_value);
        tv_led_value = rootView.findViewById(R.id.tv_led_value);
        cb_charge = rootView.findViewById(R.id.cb_charge);
        cb_charge.setOnCheckedChangeListener(this);
        ib_power_off_notification = rootView.findViewById(R.id.ib_power_off_notification);
        ib_power_off_notification.setOnClickListener(this);
        cb_charge_index1 = rootView.findViewById(R.id.cb_charge_index1);
        cb_charge_index2 = rootView.findViewById(R.id.cb_charge_index2);
        cb_charge_index1.setOnCheckedChangeListener(this);
        cb_charge_index2.setOnCheckedChangeListener(this);
        cb_led = rootView.findViewById(R.id.cb_led);
        cb_led.setOnCheckedChangeListener(this);
        cb_led_index1 = rootView.findViewById(R.id.cb_led_index1);
        cb_led_index2 = rootView.findViewById(R.id.cb_led_index2);
        cb_led_index1.setOnCheckedChangeListener(this);
        cb_led_index2.setOnCheckedChangeListener(this);
        ib_led_notification = rootView.findViewById(R.id.ib_led_notification);
        ib_led_notification.setOnClickListener(this);
        tv_power_off_value = rootView.findViewById(R.id.tv_power_off_value);
        q5sPowerOffSlider = rootView.findViewById(R.id.sl_q5s_power_off);
        q5sPowerOffSlider.setOnProgressChange(this);
        iv_battery = rootView.findViewById(R.id.iv_battery);
        tv_battery = rootView.findViewById(R.id.tv_battery);
        btn_shut_down = rootView.findViewById(R.id.btn_shut_down);
        btn_shut_down.setOnClickListener(this);
        ImageButton ib_go_select = rootView.findViewById(R.id.ib_go_select);
        ib_go_select.setOnClickListener(this);
        rl_decode_select = rootView.findViewById(R.id.rl_decode_select);
        rl_decode_select.setOnClickListener(this);
        ib_bt_notification = rootView.findViewById(R.id.ib_bt_notification);
        ib_bt_notification.setOnClickListener(this);
        // getActivity is available here because initViews runs from onCreateView, after onAttach.
        btr3Dialog = new DecodeSelectDialog(getActivity());
        btr3Dialog.setListener(this);
    }

    @Override
    protected Q5sSettingsCallback getListener() {
        return new StateFragmentListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked calls from StateFragmentListener or from the partner box below also fire this
        // listener. Because those boxes are not pressed, the call returns here and nothing is
        // echoed to the device.
        if (!buttonView.isPressed()) return;
        int id = buttonView.getId();
        if (id == R.id.cb_charge) {
            q5sModel.sendPowerToggle(isChecked);
            // The label is updated locally right after sending, without waiting for the device to
            // report back through setMute.
            tv_charge_value.setText(isChecked ? getActivity().getString(R.string.state_open) : getActivity().getString(R.string.state_close));
        } else if (id == R.id.cb_led) {
            q5sModel.sendModeToggle(isChecked);
            tv_led_value.setText(isChecked ? getActivity().getString(R.string.state_open) : getActivity().getString(R.string.state_close));
        }else if (id == R.id.cb_charge_index1) {
            // The index boxes work in pairs like radio buttons: a checked box cannot be unchecked directly
            if (!isChecked) buttonView.setChecked(true);
            else {
                // Checking index1 sends 1 and checking index2 sends 0; the partner is then cleared
                // so the pair acts as a single choice.
                q5sModel.sendOffset(1);
                cb_charge_index2.setChecked(false);
            }
        } else if (id == R.id.cb_charge_index2) {
            if (!isChecked) buttonView.setChecked(true);
            else {
                q5sModel.sendOffset(0);
                cb_charge_index1.setChecked(false);
            }
        } else if (id == R.id.cb_led_index1) {
            if (!isChecked) buttonView.setChecked(true);
            else {
                // The LED pair follows the same scheme through sendLevel: index1 sends 1 and
                // index2 sends 0.
                q5sModel.sendLevel(1);
                cb_led_index2.setChecked(false);
            }
        } else if (id == R.id.cb_led_index2) {
            if (!isChecked) buttonView.setChecked(true);
            else {
                q5sModel.sendLevel(0);
                cb_led_index1.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only asks the model for settings; the decode dialog itself is opened later from
        // StateFragmentListener.setStatusMap.
        if(id == R.id.ib_go_select || id == R.id.rl_decode_select){
            if(q5sModel != null)
                q5sModel.requestSettings();
        }else if(id == R.id.btn_shut_down){
            showSelectDialog();
        }else if(id == R.id.btn_cancel){
            commandSelectDialog.cancel();
        }else if(id == R.id.btn_confirm){
            // The shut-down command is sent before the dialog closes.
            shutDownDevice();
            commandSelectDialog.cancel();
        }else if(id == R.id.ib_power_off_notification){
            // All three info buttons reuse one notification dialog, each passing its own string.
            showNotificationDialog(getContext().getString(R.string.q5s_power_off_notification));
        } else if (id == R.id.ib_led_notification) {
            showNotificationDialog(getContext().getString(R.string.q5s_led_notification));
        } else if (id == R.id.ib_bt_notification) {
            showNotificationDialog(getContext().getString(R.string.q5s_bt_decode_notification));
        }else if(id == R.id.btn_notification_confirm){
            if(notificationDialog != null){
                notificationDialog.cancel();
            }
        }
    }

    @Override
    public void onConfirm() {
        // Confirm in the decode dialog sends the selection. Each box change was already passed to
        // the model through onDecodeTypeStateChanged and storeSetting.
        if (q5sModel != null)
            q5sModel.sendBitmask();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDecodeTypeStateChanged(String data, boolean isChecked) {
        if (q5sModel != null)
            q5sModel.storeSetting(data, isChecked);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // btr3Dialog was created in initViews; dismissing it here keeps it from outliving the
        // host.
        btr3Dialog.dismiss();
        versionInterface = null;
        if (q5sModel != null)
            q5sModel.stopPolling();
    }

    @Override
    public void onPowerOffChange(int state, int index, float ratio) {
        // Only index 1 sends the volume to the device; every change, whatever its index, refreshes
        // the minutes label from the ratio.
        if (index == 1) {
            q5sModel.sendVolume(ratio);
        }
        setPowerOffValueText(q5sModel.ratioToIndex(ratio));
    }

    final void setPowerOffValueText(int index) {
        // Shows the index followed by min, so 30 displays as 30min.
        tv_power_off_value.setText(index + "min");
    }

    public void setVersionInterface(Q5sControllerActivity.VersionCallback versionInterface) {
        this.versionInterface = versionInterface;
    }

    public void shutDownDevice() {
        if(q5sModel != null)
            ((SettingsController)q5sModel).sendInit();
    }

    private void showNotificationDialog(String content){
        // Built on first use and kept; only the text changes between calls.
        if(notificationDialog == null){
            CommonDialog.CommonDialogBuilder builder=new CommonDialog.CommonDialogBuilder(getActivity()) ;
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_notification_dialog);
            builder.setCancelable(true);
            builder.setOnClickListener(R.id.btn_notification_confirm,this);
            builder.setGravity(Gravity.CENTER);
            notificationDialog = builder.create();
        }
        // The content view is looked up on every call, because the same dialog shows different
        // messages.
        TextView tv_notification = (TextView)notificationDialog.findView(R.id.tv_notification);
        tv_notification.setText(content);
        notificationDialog.show();
    }

    private void showSelectDialog(){
        // Built once, and the title is set from a fixed literal only at creation.
        if(commandSelectDialog == null){
            CommonDialog.CommonDialogBuilder builder=new CommonDialog.CommonDialogBuilder(getActivity()) ;
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_default_layout);
            builder.setCancelable(true);
            builder.setOnClickListener(R.id.btn_cancel,this);
            builder.setOnClickListener(R.id.btn_confirm,this);
            builder.setGravity(Gravity.CENTER);
            commandSelectDialog = builder.create();
            TextView tv_title = (TextView)commandSelectDialog.findView(R.id.tv_title);
            tv_title.setText("是否关闭设备");
        }
        commandSelectDialog.show();
    }
}
