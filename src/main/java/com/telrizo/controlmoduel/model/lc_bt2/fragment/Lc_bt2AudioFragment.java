/*
 * Audio tab for the device. Slider changes go to AudioPowerOffListener, editor actions on the load
 * and agi fields go to EditorActionHandler, and button taps go to onClick. The model is built by
 * the base class in onAttach from the AudioViewListener returned here. Polling starts in the base
 * onActivityCreated, stops when the tab is hidden or destroyed, and restarts when the tab is shown
 * again. Balance changes reported through response are shown and then sent to the model.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.lc_bt2.ui.Lc_bt2FilterActivity;
import com.telrizo.controlmoduel.mvp.lcbt2.listener.Lc_bt2AudioListener;
import com.telrizo.controlmoduel.mvp.lcbt2.model.Lc_bt2AudioModel;
import com.telrizo.controlmoduel.views.NewBTR3ChannelBalanceSeekBar;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

public class Lc_bt2AudioFragment extends Lc_bt2BaseFragment<Lc_bt2AudioModel, Lc_bt2AudioListener> implements NewBTR3ChannelBalanceSeekBar.BalanceListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "Lc_bt2AudioFragment";
    private CheckBox cb_ambient_sound;
    EditText et_agi;
    EditText et_load;
    private ImageButton ib_alarm_test;
    private ImageButton ib_distortion_close;
    private ImageButton ib_go_select;
    private ImageButton ib_mic_close;
    private ImageButton ib_volume_close;
    private LinearLayout ll_mic_control;
    private LinearLayout ll_volume_control;
    private RelativeLayout rl_filter;
    Q5sPowerOffSlider sl_call_vol;
    Q5sPowerOffSlider sl_lc_bt2_tone_vol;
    Q5sPowerOffSlider sl_lc_bt2_vol;
    private TextView tv_alert_volume_value;
    private TextView tv_balance_value;
    private TextView tv_call_volume_value;
    private TextView tv_lc_bt2_volume_value;
    private TextView tv_power_value;
    private TextView tv_pressure_value;
    private TextView tv_range_value;
    /**
     * A single instance is shared by all three volume sliders, so it receives the events of each
     * one.
     */
    private Q5sPowerOffSlider.ProgressListener sliderProgressChange = new AudioPowerOffListener(this);
    /**
     * A single instance is shared by the et_load and et_agi fields.
     */
    private TextView.OnEditorActionListener actionListener = new EditorActionHandler(this);
    private NewBTR3ChannelBalanceSeekBar lc_bt2_channel_balance;

    private void enableDistortionScroll(boolean enable) {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new EmptyRunnable(this));
        }

    }

    private void setBalanceValueText(String balance) {
        this.tv_balance_value.setText(balance);
    }

    /**
     * These setters are package-private, so other classes in this package can call them; they
     * write straight to views and must run on the UI thread.
     */
    final void setCallVolText(String vol) {
        this.tv_call_volume_value.setText(vol);
    }

    final void setHpPowerValueText(String value) {
        this.tv_power_value.setText(value);
    }

    final void setHpPressureValueText(String value) {
        this.tv_pressure_value.setText(value);
    }

    final void setHpRangeValueText(String value) {
        this.tv_range_value.setText(value);
    }

    final void setLc_bt2VolText(String vol) {
        this.tv_lc_bt2_volume_value.setText(vol);
    }

    /**
     * The toggle icon shows collapse while the panel is visible and expand while it is gone.
     */
    private void setMicControlVisible(boolean visible) {
        this.ll_mic_control.setVisibility(visible ? View.VISIBLE: View.GONE);
        this.ib_mic_close.setBackgroundResource(visible ? R.drawable.btn_btr5_collapse : R.drawable.btn_btr5_expand);
    }

    final void setToneVolText(String vol) {
        this.tv_alert_volume_value.setText(vol);
    }

    /**
     * Uses the same visibility and icon rule as the mic panel.
     */
    private void setVolumeControlVisible(boolean visible) {
        this.ll_volume_control.setVisibility(visible ? View.VISIBLE: View.GONE);
        this.ib_volume_close.setBackgroundResource(visible ? R.drawable.btn_btr5_collapse : R.drawable.btn_btr5_expand);
    }

    @Override
    protected Lc_bt2AudioListener getListener() {
        return new AudioViewListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_lc_bt2_audio;
    }

    @Override
    public int getResourceId(boolean selected) {
        return selected ? R.drawable.btn_tab_voice_n : R.drawable.btn_tab_voice_p;
    }

    @Override
    public String getTitle(Context context) {
        return context != null ? context.getString(R.string.audio) : "";
    }

    @Override
    protected void initViews(View view) {
        this.ll_volume_control = view.findViewById(R.id.ll_volume_control);
        this.tv_lc_bt2_volume_value = view.findViewById(R.id.tv_lc_bt2_volume_value);
        this.tv_alert_volume_value = view.findViewById(R.id.tv_alert_volume_value);
        this.tv_call_volume_value = view.findViewById(R.id.tv_call_volume_value);
        this.sl_lc_bt2_vol = view.findViewById(R.id.sl_lc_bt2_vol);
        this.sl_lc_bt2_tone_vol = view.findViewById(R.id.sl_lc_bt2_tone_vol);
        this.sl_call_vol = view.findViewById(R.id.sl_call_vol);
        this.ll_mic_control = view.findViewById(R.id.ll_mic_control);
        this.ib_volume_close = view.findViewById(R.id.ib_volume_close);
        this.ib_distortion_close = view.findViewById(R.id.ib_distortion_close);
        this.ib_alarm_test = view.findViewById(R.id.ib_alarm_test);
        this.ib_mic_close = view.findViewById(R.id.ib_mic_close);
        this.ib_go_select = view.findViewById(R.id.ib_go_select);
        // Registering the shared listener on each slider means it must tell them apart by the id
        // it receives.
        this.sl_lc_bt2_vol.setOnProgressChange(this.sliderProgressChange);
        this.sl_lc_bt2_tone_vol.setOnProgressChange(this.sliderProgressChange);
        this.sl_call_vol.setOnProgressChange(this.sliderProgressChange);
        this.ib_alarm_test.setOnClickListener(this);
        this.ib_volume_close.setOnClickListener(this);
        this.ib_distortion_close.setOnClickListener(this);
        this.ib_mic_close.setOnClickListener(this);
        this.ib_go_select.setOnClickListener(this);
        this.rl_filter = view.findViewById(R.id.rl_filter);
        this.rl_filter.setOnClickListener(this);
        // The volume panel starts expanded and the mic panel starts collapsed.
        this.setVolumeControlVisible(true);
        this.setMicControlVisible(false);
        this.cb_ambient_sound = view.findViewById(R.id.cb_ambient_sound);
        this.cb_ambient_sound.setOnCheckedChangeListener(this);
        this.et_load = view.findViewById(R.id.et_load);
        this.et_load.setOnEditorActionListener(this.actionListener);
        this.et_agi = view.findViewById(R.id.et_agi);
        this.et_agi.setOnEditorActionListener(this.actionListener);
        // post defers the updater to a later turn of the UI message loop, which runs after the
        // rest of initViews has assigned the power, pressure and range views.
        this.et_load.post(new AudioPrefsUpdater(this));
        this.tv_power_value = view.findViewById(R.id.tv_power_value);
        this.tv_pressure_value = view.findViewById(R.id.tv_pressure_value);
        this.tv_range_value = view.findViewById(R.id.tv_range_value);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) return;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_volume_close) {
            // Visibility is read back from the view, so each tap flips the panel: gone becomes
            // visible, and visible becomes gone.
            boolean flag = this.ll_volume_control.getVisibility() == View.GONE;
            this.setVolumeControlVisible(flag);
        } else if (id == R.id.ib_mic_close) {
            boolean flag = this.ll_mic_control.getVisibility() == View.GONE;
            this.setMicControlVisible(flag);
        } else if (id != R.id.rl_filter && id != R.id.ib_go_select) {
            if (id == R.id.ib_alarm_test) {
                // Asks the model to play a test alarm on the device.
                this.lc_bt2Model.testAlarm();
            } else {
                super.onClick(view);
            }
        } else {
            this.startActivity(new Intent(this.getActivity(), Lc_bt2FilterActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model can be absent if onAttach never ran.
        if (this.lc_bt2Model != null) {
            this.lc_bt2Model.stopQuery();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.lc_bt2Model == null) return;
        // Hiding the tab pauses polling and showing it resumes polling, so only the visible tab
        // keeps querying.
        if (hidden) {
            this.lc_bt2Model.stopQuery();
        } else {
            this.lc_bt2Model.queryData();
        }

    }

    @Override
    public void response(int id) {
        // The label is updated from the model's text for this balance id before the value is sent.
        this.setBalanceValueText(this.lc_bt2Model.getBalanceText(id));
        this.lc_bt2Model.setBalance(id);
    }

    @Override
    protected Lc_bt2AudioModel createModel(Lc_bt2AudioListener listener, CommMsgController messageController) {
        return new Lc_bt2AudioModel(listener, messageController);
    }
}
