/*
 * Audio tab: shows the current filter status and a channel-balance seek bar, both backed by a
 * WaveFilterController. When the user drags the bar, response updates the label and sends the
 * gain. Device-reported values come back through AudioFragmentListener, which writes into
 * tv_filter_value and btr3_channel_balance. Tapping the filter row opens Q5sFilterActivity for a
 * result, and on return q5sModel.start() is called again.
 */
package com.telrizo.controlmoduel.model.q5sController.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.q5sController.ui.Q5sFilterActivity;
import com.telrizo.controlmoduel.device.q5s.callback.WaveFilterCallback;
import com.telrizo.controlmoduel.device.q5s.controller.WaveFilterController;
import com.telrizo.controlmoduel.views.NewBTR3ChannelBalanceSeekBar;

public class Q5sAudioFragment extends Q5sBaseFragment<WaveFilterController, WaveFilterCallback> implements NewBTR3ChannelBalanceSeekBar.BalanceListener, View.OnClickListener {
    private static final String TAG = "Q5sAudioFragment";
    /**
     * Request code for the filter picker; onActivityResult matches it before restarting the model.
     */
    private static final int RETURN_CODE = 1;

    private RelativeLayout rl_filter;
    /**
     * Package-private so AudioFragmentListener can write the filter status text.
     */
    TextView tv_filter_value;
    private TextView tv_balance_value;
    /**
     * Package-private so AudioFragmentListener can move the bar to the reported gain.
     */
    NewBTR3ChannelBalanceSeekBar btr3_channel_balance;

    @Override
    protected int getLayout() {
        return R.layout.fragment_q5s_audio;
    }

    @Override
    protected WaveFilterController createModel(WaveFilterCallback listener, CommMsgController controller) {
        return new WaveFilterController(listener, controller);
    }

    @Override
    protected void initViews(View rootView) {
        rl_filter = rootView.findViewById(R.id.rl_filter);
        rl_filter.setOnClickListener(this);
        tv_filter_value = rootView.findViewById(R.id.tv_filter_value);
        ImageButton ib_go_select = rootView.findViewById(R.id.ib_go_select);
        ib_go_select.setOnClickListener(this);
        tv_balance_value = rootView.findViewById(R.id.tv_balance_value);
        btr3_channel_balance = rootView.findViewById(R.id.btr3_channel_balance);
        // Registers this fragment as the BalanceListener, so user drags arrive in response.
        btr3_channel_balance.setResponseTouch(this);
    }

    @Override
    public int getResourceId(boolean checked) {
        return checked? R.drawable.btn_tab_voice_n:R.drawable.btn_tab_voice_p;
    }

    @Override
    public String getTitle(Context context) {
        return context!=null?context.getString(R.string.audio):"";
    }

    @Override
    protected WaveFilterCallback getListener() {
        // The base class calls this from onAttach, so the listener exists before initViews has
        // bound any views.
        return new AudioFragmentListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, cancel included, restarts the model as long as the request code
        // matches.
        if(requestCode == RETURN_CODE){
            q5sModel.start();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ib_go_select || v.getId() == R.id.rl_filter){
            Intent intent = new Intent(getActivity(), Q5sFilterActivity.class);
            startActivityForResult(intent, RETURN_CODE);
        }
    }

    @Override
    public void response(int response) {
        // The label uses the same formatSigned text as AudioFragmentListener.setGain, so user and
        // device changes display alike.
        setBalanceValueText(q5sModel.formatSigned(response));
        q5sModel.sendGain(response);
    }

    /**
     * Final and package-private so the listener and response share one label update.
     */
    final void setBalanceValueText(String newValue) {
        tv_balance_value.setText(newValue);
    }
}
