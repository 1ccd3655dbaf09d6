/*
 * The audio settings tab: initViews binds the volume sliders, the collapsible volume and mic
 * sections, the channel balance bar, the ambient-sound checkbox and two edit fields, and registers
 * this fragment or helper listener objects on them. The base class builds a Btr3kController around
 * the Btr3kUiCallback from getListener and starts it once the activity is created. The
 * package-private setters near the end let other classes in this package write the label texts.
 * Polling stops in onDestroy and whenever the tab is hidden, and start runs again when the tab is
 * shown.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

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
import com.telrizo.controlmoduel.device.protocol.controller.Btr3kController;
import com.telrizo.controlmoduel.device.protocol.view.Btr3kView;
import com.telrizo.controlmoduel.model.btr3kcontrol.ui.Btr3kFilterActivity;
import com.telrizo.controlmoduel.views.NewBTR3ChannelBalanceSeekBar;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

/**
 * The type arguments fix btr3kModel as a Btr3kController and the view callback as a Btr3kView; the
 * fragment itself also handles clicks, checkbox changes and balance drags.
 */
public class Btr3kAudioFragment extends Btr3kBaseFragment<Btr3kController,Btr3kView>implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NewBTR3ChannelBalanceSeekBar.BalanceListener {

    private static final String TAG = "Btr3kAudioFragment";


    private LinearLayout ll_volume_control;
    private TextView tv_btr3k_volume_value;
    private TextView tv_alert_volume_value;
    private TextView tv_call_volume_value;
    private TextView tv_balance_value;
    /**
     * Package-private, unlike most fields here, so other classes in this package can reach these
     * views.
     */
    Q5sPowerOffSlider sl_btr3k_vol;
    Q5sPowerOffSlider sl_btr3k_tone_vol;
    Q5sPowerOffSlider sl_call_vol;
    private ImageButton ib_volume_close;
    private ImageButton ib_distortion_close;
    private ImageButton ib_alarm_test;
    private LinearLayout ll_mic_control;
    private ImageButton ib_mic_close;
    private ImageButton ib_go_select;
    private RelativeLayout rl_filter;
    NewBTR3ChannelBalanceSeekBar btr3k_channel_balance;
    private CheckBox cb_ambient_sound;
    EditText et_load;
    EditText et_agi;
    private TextView tv_power_value,tv_pressure_value,tv_range_value;



    @Override
    public int getResourceId(boolean isSelected) {
        return isSelected?R.drawable.btn_tab_voice_n:R.drawable.btn_tab_voice_p;
    }

    @Override
    public String getTitle(Context context) {
        return context!=null?context.getString(R.string.audio):"";
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_btr3k_audio;
    }

    @Override
    protected Btr3kView getListener() {
        // Each call makes a new callback; the base class calls this once in onAttach and hands the
        // result to createModel.
        return new Btr3kUiCallback(this);
    }

    @Override
    protected Btr3kController createModel(Btr3kView baseView, CommMsgController controller) {
        return new Btr3kController(baseView,controller);
    }

    @Override
    protected void initViews(View view) {
        ll_volume_control= view.findViewById(R.id.ll_volume_control);
        tv_btr3k_volume_value= view.findViewById(R.id.tv_btr3k_volume_value);
        tv_alert_volume_value= view.findViewById(R.id.tv_alert_volume_value);
        tv_call_volume_value= view.findViewById(R.id.tv_call_volume_value);
        sl_btr3k_vol= view.findViewById(R.id.sl_btr3k_vol);
        sl_btr3k_tone_vol= view.findViewById(R.id.sl_btr3k_tone_vol);
        sl_call_vol= view.findViewById(R.id.sl_call_vol);
        ll_mic_control= view.findViewById(R.id.ll_mic_control);

        ib_volume_close= view.findViewById(R.id.ib_volume_close);
        ib_distortion_close= view.findViewById(R.id.ib_distortion_close);
        ib_alarm_test= view.findViewById(R.id.ib_alarm_test);
        ib_mic_close= view.findViewById(R.id.ib_mic_close);
        ib_go_select= view.findViewById(R.id.ib_go_select);
        // All three sliders share one listener object, which already exists here because field
        // initializers run in the constructor, before initViews.
        sl_btr3k_vol.setOnProgressChange(sliderProgressChange);
        sl_btr3k_tone_vol.setOnProgressChange(sliderProgressChange);
        sl_call_vol.setOnProgressChange(sliderProgressChange);
        ib_alarm_test.setOnClickListener(this);
        ib_volume_close.setOnClickListener(this);
        ib_distortion_close.setOnClickListener(this);
        ib_mic_close.setOnClickListener(this);
        ib_go_select.setOnClickListener(this);
        rl_filter= view.findViewById(R.id.rl_filter);
        rl_filter.setOnClickListener(this);

        // The volume section starts expanded and the mic section collapsed; onClick toggles each
        // one from its current visibility.
        setVolumeControlVisible(true);
        setMicControlVisible(false);
        tv_balance_value= view.findViewById(R.id.tv_balance_value);
        btr3k_channel_balance= view.findViewById(R.id.btr3k_channel_balance);
        // Registers this fragment, so drags on the balance bar arrive in response.
        btr3k_channel_balance.setResponseTouch(this);
        cb_ambient_sound= view.findViewById(R.id.cb_ambient_sound);
        cb_ambient_sound.setOnCheckedChangeListener(this);

        et_load= view.findViewById(R.id.et_load);
        et_load.setOnEditorActionListener(actionListener);
        et_agi= view.findViewById(R.id.et_agi);
        et_agi.setOnEditorActionListener(actionListener);
        // Posted, so LoadAudioValuesRunnable runs later on the UI thread, after initViews has
        // returned.
        et_load.post(new LoadAudioValuesRunnable(this));

        tv_power_value= view.findViewById(R.id.tv_power_value);
        tv_pressure_value= view.findViewById(R.id.tv_pressure_value);
        tv_range_value= view.findViewById(R.id.tv_range_value);


    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // isPressed is true only for a user touch, so setChecked calls made from code are filtered
        // out here.
        if (compoundButton.isPressed()) {
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id== R.id.ib_volume_close){
            // isOpen is true when the section is currently GONE, so each click flips the section
            // between shown and hidden.
            boolean isOpen=ll_volume_control.getVisibility()==View.GONE;
            setVolumeControlVisible(isOpen);
        }else if(id==R.id.ib_mic_close){
            boolean isOpen = ll_mic_control.getVisibility() == View.GONE;
            setMicControlVisible(isOpen);
        }else if(id==R.id.rl_filter||id==R.id.ib_go_select){
            startActivity(new Intent(getActivity(), Btr3kFilterActivity.class));
        }else if(id==R.id.ib_alarm_test){
            btr3kModel.requestInfo();
        }else {
            // Every other id, including the notification dialog's confirm button, goes to the base
            // class handler.
            super.onClick(view);
        }
    }

    private void enableDistortionScroll(boolean enable){
        if(getActivity()!=null){
            getActivity().runOnUiThread(new EmptyRunnable(this));
        }

    }

    private void setVolumeControlVisible(boolean isShow){
        ll_volume_control.setVisibility(isShow?View.VISIBLE:View.GONE);
        ib_volume_close.setBackgroundResource((isShow?R.drawable.btn_btr5_collapse:R.drawable.btn_btr5_expand));
    }

    private void setMicControlVisible(boolean isShow){
        ll_mic_control.setVisibility(isShow?View.VISIBLE:View.GONE);
        ib_mic_close.setBackgroundResource((isShow?R.drawable.btn_btr5_collapse:R.drawable.btn_btr5_expand));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // btr3kModel is assigned in onAttach, and the check avoids calling stopPolling on a null
        // model.
        if(btr3kModel!=null){
            btr3kModel.stopPolling();
        }
    }

    private Q5sPowerOffSlider.ProgressListener sliderProgressChange= new PowerOffSliderListener(this);
    private TextView.OnEditorActionListener actionListener=new EditorActionListener(this);


    @Override
    public void response(int progress) {
        // The label is set from formatResistance before applyBalance sends the same progress value
        // to the device.
        setBalanceValueText(btr3kModel.formatResistance(progress));
        //调整左右声道大小
        btr3kModel.applyBalance(progress);
    }

    void setBalanceValueText(String s) {
        tv_balance_value.setText(s);
    }
    void setHpPowerValueText(String s) {
        tv_power_value.setText(s);
    }
    void setHpPressureValueText(String s){
        tv_pressure_value.setText(s);
    }
    void setHpRangeValueText(String s){
        tv_range_value.setText(s);
    }
    void setBtr5VolText(String s){
        tv_btr3k_volume_value.setText(s);
    }
    void setToneVolText(String s){
        tv_alert_volume_value.setText(s);
    }
    void setCallVolText(String s){
        tv_call_volume_value.setText(s);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden state can change while no model is set; return early in that case.
        if(btr3kModel==null){
            return;
        }
        // Hiding stops polling; showing calls start, the same call initData makes on first
        // creation.
        if(hidden){
            btr3kModel.stopPolling();
        }else{
            btr3kModel.start();
        }
    }
}
