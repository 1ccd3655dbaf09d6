/*
 * Builds the audio tab by binding sliders, checkboxes, a radio group, two edit fields and three
 * collapsible sections, then forwarding user changes to a Btr5AudioModel. The base class creates
 * that model in onAttach with the AudioFragmentUiCallback returned by getListener. Balance changes
 * arrive through response and the distortion checkbox through onCheckedChanged. The sliders, radio
 * group and edit fields go through separate handler objects that are given this fragment. The
 * package-private setters let other classes in this package write values into the labels. Model
 * queries stop when the tab is hidden or destroyed and restart when it is shown again.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.btr5.model.Btr5AudioModel;
import com.telrizo.controlmoduel.device.btr5.listener.Btr5AudioListener;
import com.telrizo.controlmoduel.model.btr5control.ui.Btr5FilterActivity;
import com.telrizo.controlmoduel.views.NewBTR3ChannelBalanceSeekBar;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

public class Btr5AudioFragment extends Btr5BaseFragment<Btr5AudioModel, Btr5AudioListener> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NewBTR3ChannelBalanceSeekBar.BalanceListener {
    private static final String TAG = "Btr5AudioFragment";
    NewBTR3ChannelBalanceSeekBar btr5_channel_balance;
    private CheckBox cb_ambient_sound;
    CheckBox cb_distortion;
    EditText et_agi;
    EditText et_load;
    private ImageButton ib_alarm_test;
    private ImageButton ib_distortion_close;
    private ImageButton ib_distortion_compensation;
    private ImageButton ib_go_select;
    private ImageButton ib_mic_close;
    private ImageButton ib_re_sample_compensation;
    private ImageButton ib_volume_close;
    private LinearLayout ll_distortion_control;
    private LinearLayout ll_mic_control;
    private LinearLayout ll_volume_control;
    /**
     * Created at field initialisation, so the listener already exists when initViews registers it
     * on rg_re_sample.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupOnCheckListener = new ResampleCheckListener(this);
    RadioGroup rg_re_sample;
    private RelativeLayout rl_filter;
    Q5sPowerOffSlider sl_btr5_tone_vol;
    Q5sPowerOffSlider sl_btr5_vol;
    Q5sPowerOffSlider sl_call_vol;
    Q5sPowerOffSlider sl_distortion_2;
    Q5sPowerOffSlider sl_distortion_3;
    /**
     * A single listener instance is shared by all five sliders registered in initViews: the three
     * volume sliders and the two distortion sliders.
     */
    private Q5sPowerOffSlider.ProgressListener sliderProgressChange = new PowerOffChangeHandler(this);
    /**
     * Shared by both et_load and et_agi.
     */
    private TextView.OnEditorActionListener actionListener = new AudioEditorActionListener(this);
    private TextView tv_alert_volume_value;
    private TextView tv_balance_value;
    private TextView tv_btr5_volume_value;
    private TextView tv_call_volume_value;
    private TextView tv_distortion_2_value;
    private TextView tv_distortion_3_value;
    private TextView tv_power_value;
    private TextView tv_pressure_value;
    private TextView tv_range_value;
    private TextView tv_re_sample_value;

    /**
     * Like the other plain setters, this writes the label directly on the caller's thread, so it
     * must be called on the UI thread.
     */
    final void setBtr5VolText(String str) {
        this.tv_btr5_volume_value.setText(str);
    }

    /**
     * Unlike the plain setters, this posts its work to the UI thread, so it can be called from any
     * thread. If the fragment has no activity, the change is dropped.
     */
    final void enableDistortionScroll(boolean enabled) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new SetDistortionScrollTask(this, enabled));
        }
    }

    final void setHpPowerValueText(String str) {
        this.tv_power_value.setText(str);
    }

    final void setHpPressureValueText(String str) {
        this.tv_pressure_value.setText(str);
    }

    final void setHpRangeValueText(String str) {
        this.tv_range_value.setText(str);
    }

    final void setDistortionSText(String str) {
        this.tv_distortion_2_value.setText(str);
    }

    final void setDistortionTText(String str) {
        this.tv_distortion_3_value.setText(str);
    }

    final void setCallVolText(String str) {
        this.tv_call_volume_value.setText(str);
    }

    final void setBalanceValueText(String str) {
        this.tv_balance_value.setText(str);
    }

    final void setToneVolText(String str) {
        this.tv_alert_volume_value.setText(str);
    }

    final void setResampleValueText(String str) {
        this.tv_re_sample_value.setText(str);
    }

    private void setVolumeControlVisible(boolean visible) {
        // The button shows collapse while the section is open and expand while it is closed.
        this.ll_volume_control.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.ib_volume_close.setBackgroundResource(visible ? R.drawable.btn_btr5_collapse : R.drawable.btn_btr5_expand);
    }

    /**
     * Follows the same pattern as setVolumeControlVisible: the section's visibility and its button
     * icon always change together.
     */
    private void setDistortionControlVisible(boolean visible) {
        this.ll_distortion_control.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.ib_distortion_close.setBackgroundResource(visible ? R.drawable.btn_btr5_collapse : R.drawable.btn_btr5_expand);
    }

    private void setMicControlVisible(boolean visible) {
        this.ll_mic_control.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.ib_mic_close.setBackgroundResource(visible ? R.drawable.btn_btr5_collapse : R.drawable.btn_btr5_expand);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_btr5_audio;
    }

    @Override 
    public int getResourceId(boolean isSelected) {
        return isSelected ? R.drawable.btn_tab_voice_n : R.drawable.btn_tab_voice_p;
    }

    @Override 
    public String getTitle(Context context) {
        return context != null ? context.getString(R.string.audio) : "";
    }

    @Override
    protected void initViews(View view) {
        this.ll_volume_control = view.findViewById(R.id.ll_volume_control);
        this.tv_btr5_volume_value = view.findViewById(R.id.tv_btr5_volume_value);
        this.tv_alert_volume_value = view.findViewById(R.id.tv_alert_volume_value);
        this.tv_call_volume_value = view.findViewById(R.id.tv_call_volume_value);
        this.sl_btr5_vol = view.findViewById(R.id.sl_btr5_vol);
        this.sl_btr5_tone_vol = view.findViewById(R.id.sl_btr5_tone_vol);
        this.sl_call_vol = view.findViewById(R.id.sl_call_vol);
        this.ll_distortion_control = view.findViewById(R.id.ll_distortion_control);
        this.ll_mic_control = view.findViewById(R.id.ll_mic_control);
        this.ib_volume_close = view.findViewById(R.id.ib_volume_close);
        this.ib_distortion_close = view.findViewById(R.id.ib_distortion_close);
        this.ib_alarm_test = view.findViewById(R.id.ib_alarm_test);
        this.ib_mic_close = view.findViewById(R.id.ib_mic_close);
        this.ib_go_select = view.findViewById(R.id.ib_go_select);
        this.sl_btr5_vol.setOnProgressChange(this.sliderProgressChange);
        this.sl_btr5_tone_vol.setOnProgressChange(this.sliderProgressChange);
        this.sl_call_vol.setOnProgressChange(this.sliderProgressChange);
        this.ib_alarm_test.setOnClickListener(this);
        this.ib_volume_close.setOnClickListener(this);
        this.ib_distortion_close.setOnClickListener(this);
        this.ib_mic_close.setOnClickListener(this);
        this.ib_go_select.setOnClickListener(this);
        this.rl_filter = view.findViewById(R.id.rl_filter);
        this.rl_filter.setOnClickListener(this);
        // Sets the starting layout, with the volume and distortion sections open and the mic
        // section collapsed. This must run after the three toggle buttons are found, because the
        // setters change their backgrounds.
        setVolumeControlVisible(true);
        setDistortionControlVisible(true);
        setMicControlVisible(false);
        this.tv_balance_value = view.findViewById(R.id.tv_balance_value);
        this.btr5_channel_balance = view.findViewById(R.id.btr5_channel_balance);
        // The balance bar reports each touch back to response(int).
        this.btr5_channel_balance.setResponseTouch(this);
        this.cb_distortion = view.findViewById(R.id.cb_distortion);
        this.cb_ambient_sound = view.findViewById(R.id.cb_ambient_sound);
        // Both checkboxes share this fragment as their listener; onCheckedChanged tells them apart
        // by id.
        this.cb_distortion.setOnCheckedChangeListener(this);
        this.cb_ambient_sound.setOnCheckedChangeListener(this);
        this.tv_distortion_2_value = view.findViewById(R.id.tv_distortion_2_value);
        this.tv_distortion_3_value = view.findViewById(R.id.tv_distortion_3_value);
        this.sl_distortion_2 = view.findViewById(R.id.sl_distortion_2);
        this.sl_distortion_3 = view.findViewById(R.id.sl_distortion_3);
        this.sl_distortion_2.setOnProgressChange(this.sliderProgressChange);
        this.sl_distortion_3.setOnProgressChange(this.sliderProgressChange);
        this.ib_distortion_compensation = view.findViewById(R.id.ib_distortion_compensation);
        this.ib_distortion_compensation.setOnClickListener(this);
        this.tv_re_sample_value = view.findViewById(R.id.tv_re_sample_value);
        this.rg_re_sample = view.findViewById(R.id.rg_re_sample);
        this.rg_re_sample.setOnCheckedChangeListener(this.radioGroupOnCheckListener);
        this.ib_re_sample_compensation = view.findViewById(R.id.ib_re_sample_compensation);
        this.ib_re_sample_compensation.setOnClickListener(this);
        this.et_load = view.findViewById(R.id.et_load);
        this.et_load.setOnEditorActionListener(this.actionListener);
        this.et_agi = view.findViewById(R.id.et_agi);
        this.et_agi.setOnEditorActionListener(this.actionListener);
        // post queues the runnable on the UI thread, so it runs after initViews has returned,
        // including after the three label lookups below.
        this.et_load.post(new LoadResistanceAgiRunnable(this));
        this.tv_power_value = view.findViewById(R.id.tv_power_value);
        this.tv_pressure_value = view.findViewById(R.id.tv_pressure_value);
        this.tv_range_value = view.findViewById(R.id.tv_range_value);
    }

    @Override 
    public void response(int i) {
        // The label is updated from the model's text for i before the value goes to the model, so
        // the display follows every touch report.
        setBalanceValueText(this.btr5Model.getBalanceText(i));
        this.btr5Model.setBalance(i);
    }

    @Override 
    public void onClick(View view) {
        // visible starts true and becomes false when the section is anything but GONE, so each
        // button toggles its section. For example, an INVISIBLE section counts as open and collapses.
        boolean visible = true;
        if (view.getId() == R.id.ib_volume_close) {
            if (this.ll_volume_control.getVisibility() != View.GONE) {
                visible = false;
            }
            setVolumeControlVisible(visible);
        } else if (view.getId() == R.id.ib_distortion_close) {
            if (this.ll_distortion_control.getVisibility() != View.GONE) {
                visible = false;
            }
            setDistortionControlVisible(visible);
        } else if (view.getId() == R.id.ib_mic_close) {
            if (this.ll_mic_control.getVisibility() != View.GONE) {
                visible = false;
            }
            setMicControlVisible(visible);
        } else if (view.getId() == R.id.rl_filter || view.getId() == R.id.ib_go_select) {
            startActivity(new Intent(getActivity(), Btr5FilterActivity.class));
        } else if (view.getId() == R.id.ib_alarm_test) {
            this.btr5Model.playAlarmTest();
        } else if (view.getId() == R.id.ib_distortion_compensation) {
            // Both info buttons reuse the base class's single notification dialog, changing only
            // its text.
            showNotificationDialog(getString(R.string.btr5_distortion_notification));
        } else if (view.getId() == R.id.ib_re_sample_compensation) {
            showNotificationDialog(getString(R.string.btr5_dac_clock_notification));
        } else {
            // Everything else falls through here, including the notification dialog's confirm
            // button, which the base class registered with this fragment as the listener.
            super.onClick(view);
        }
    }

    @Override 
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isPressed is true only while the user is touching the button, so checked changes made by
        // code do not echo back to the model.
        if (compoundButton.isPressed()) {
            if (compoundButton.getId() == R.id.cb_distortion) {
                this.btr5Model.setDistortionEnabled(isChecked);
                // The distortion sliders are enabled or disabled to match the checkbox.
                enableDistortionScroll(isChecked);
            }
        }
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        if (this.btr5Model != null) {
            this.btr5Model.stopQuery();
        }
    }

    @Override 
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.btr5Model != null) {
            // A hidden tab keeps its fragment alive, so queries are stopped here rather than only
            // in onDestroy. When the tab is shown again, requestData reloads its values.
            if (hidden) {
                this.btr5Model.stopQuery();
            } else {
                this.btr5Model.requestData();
            }
        }
    }

    @Override
    protected Btr5AudioModel createModel(Btr5AudioListener btr5AudioListener, CommMsgController commMsgController) {
        // The base class calls this from onAttach, so a new model and a new callback are built on
        // every attach.
        return new Btr5AudioModel(btr5AudioListener, commMsgController);
    }

    @Override
    protected Btr5AudioListener getListener() {
        return new AudioFragmentUiCallback(this);
    }
}
