/*
 * Help tab with no device model: createModel and getListener both return null, so the base class
 * never starts a model for it. Four guide topics each have a row and an image button. All eight
 * views share one click handler, which opens Q5sGuildActivity with an integer extra naming the
 * topic.
 */
package com.telrizo.controlmoduel.model.q5sController.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.q5sController.ui.Q5sGuildActivity;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sBaseCallback;
import com.telrizo.controlmoduel.device.q5s.controller.BaseCommandController;

public class Q5sAboutFragment extends Q5sBaseFragment implements View.OnClickListener {
    private static final String TAG = "Q5sAboutFragment";

    @Override
    protected int getLayout() {
        return R.layout.fragment_q5s_about;
    }

    @Override
    protected BaseCommandController createModel(Q5sBaseCallback listener, CommMsgController controller) {
        // Leaving q5sModel null is expected here, because Q5sBaseFragment.initData checks for null
        // before calling start.
        return null;
    }

    @Override
    protected void initViews(View rootView) {
        RelativeLayout rl_app_guild = rootView.findViewById(R.id.rl_app_guild);
        RelativeLayout rl_device_guild = rootView.findViewById(R.id.rl_device_guild);
        RelativeLayout rl_bt_guild = rootView.findViewById(R.id.rl_bt_guild);
        RelativeLayout rl_usb_guild = rootView.findViewById(R.id.rl_usb_guild);
        ImageButton ib_app_guild = rootView.findViewById(R.id.ib_app_guild);
        ImageButton ib_device_guild = rootView.findViewById(R.id.ib_device_guild);
        ImageButton ib_bt_guild = rootView.findViewById(R.id.ib_bt_guild);
        ImageButton ib_usb_guild = rootView.findViewById(R.id.ib_usb_guild);
        rl_app_guild.setOnClickListener(this);
        rl_device_guild.setOnClickListener(this);
        rl_bt_guild.setOnClickListener(this);
        rl_usb_guild.setOnClickListener(this);
        ib_app_guild.setOnClickListener(this);
        ib_device_guild.setOnClickListener(this);
        ib_bt_guild.setOnClickListener(this);
        ib_usb_guild.setOnClickListener(this);
    }

    @Override
    public int getResourceId(boolean checked) {
        // A checked tab uses the _n drawable and an unchecked tab uses the _p drawable.
        return checked? R.drawable.btn_tab_explain_n:R.drawable.btn_tab_explain_p;
    }

    @Override
    public String getTitle(Context context) {
        // A null context gives an empty title instead of a resource lookup.
        return context!=null?context.getString(R.string.new_btr3_explain):"";
    }

    @Override
    protected Q5sBaseCallback getListener() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Without an attached activity there is no context for the Intent, so the click is
        // dropped.
        if(getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), Q5sGuildActivity.class);
        // The row and the button of one topic give the same intent_flag value: app 0, device 1, bt
        // 2, usb 3.
        if(v.getId() == R.id.rl_app_guild || v.getId() == R.id.ib_app_guild){
            intent.putExtra("intent_flag", 0);
        }else if(v.getId() == R.id.rl_device_guild || v.getId() == R.id.ib_device_guild){
            intent.putExtra("intent_flag", 1);
        }else if(v.getId() == R.id.rl_bt_guild || v.getId() == R.id.ib_bt_guild){
            intent.putExtra("intent_flag", 2);
        }else if(v.getId() == R.id.rl_usb_guild || v.getId() == R.id.ib_usb_guild){
            intent.putExtra("intent_flag", 3);
        }
        // An id that matches none of the four pairs still starts the activity, just without an
        // intent_flag extra.
        getActivity().startActivity(intent);
    }
}
