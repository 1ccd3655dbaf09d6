/*
 * Shows ten equalizer sliders and five preset buttons, keeps them in step with the device through
 * CommMsgController, and sends the user's preset choice back. onAttach stores the host activity.
 * onCreateView takes the controller from it, posts a query and wires the views in init. Replies
 * arrive as strings in handlerMessageFromService, which either loads a preset's gains into the
 * sliders through changeVSeekBar or switches the isOFF flag that gates onClick. A preset click
 * redraws the sliders and highlight locally, then posts command 3 with the preset code, using the
 * same numbers the device reports back (rock 2, jazz 3, folk 4, pop 5, classic 6).
 */
package com.telrizo.controlmoduel.model.btr3.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.btr3.BTR3NewActivity;
import com.telrizo.controlmoduel.views.VerticalSeekBar;

import java.util.LinkedList;
import java.util.List;

/**
 * 新BTR3--切换均衡界面
 */
public class EQFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private Button button_pop;
    private Button button_rock;
    private Button button_folk;
    private Button button_classic;
    private Button button_jazz;
    private Button button_custom1;
    private Button button_custom2;
    Button button_openorclose;
    private VerticalSeekBar vseekbar_315;
    private VerticalSeekBar vseekbar_630;
    private VerticalSeekBar vseekbar_1250;
    private VerticalSeekBar vseekbar_2500;
    private VerticalSeekBar vseekbar_5000;
    private VerticalSeekBar vseekbar_10k;
    private VerticalSeekBar vseekbar_20k;
    private VerticalSeekBar vseekbar_40k;
    private VerticalSeekBar vseekbar_80k;
    private VerticalSeekBar vseekbar_160k;
    /**
     * Bars in the order init adds them; index i receives element i of a preset array, so the
     * preset arrays below follow the same band order.
     */
    private List<VerticalSeekBar> vseekbarLists;
    BTR3NewActivity mActivity;
    private CommMsgController mController;
    /**
     * Selection ids for UpdateUI; any other value, such as the -1 used when the equalizer turns
     * off, leaves every preset button unhighlighted.
     */
    private int DRAWABLE_POP = 1, DRAWABLE_FOLK = 2, DRAWABLE_ROCK = 3, DRAWABLE_CLASSIC = 4, DRAWABLE_JAZZ = 5;

    float[] defaultValues = {0, 0, 0, 0, 0, 0, 0, 0, 0,0};
    /**
     * One gain per slider in vseekbarLists order; each array holds ten values to match the ten
     * bars.
     */
    private float[] rockValues = {-4,0,4,8,-4,-4,0,0,8,8};
    private float[] jazzValues = {0,0,0,8,8,8,0,4,6,8};
    private float[] folkValues = {4,6,2,-6,0,0,-6,4,8,4};
    private float[] popValues = {6,2,0,-4,-8,-8,-4,0,2,4};
    private float[] classicValues = {0,12,12,8,0,0,0,0,4,4};

    /**
     * Starts true, so preset clicks are ignored until a "2A0" message with payload 1 clears it.
     */
    boolean isOFF = true; //控制均衡是否禁止
    /**
     * Set true when a "2A0" message arrives, and back to false on a "294" message or when the
     * equalizer is reported off.
     */
    boolean isReceive = false;
    /**
     * Resets all five preset buttons to the normal background and gives only the one matching
     * windowerDrawable the pressed background; e.g. DRAWABLE_JAZZ (5) presses just button_jazz.
     */
    private void UpdateUI(int windowerDrawable) {
        int pop = R.drawable.btn_new_btr3_eq_bg_n, folk = R.drawable.btn_new_btr3_eq_bg_n, rock = R.drawable.btn_new_btr3_eq_bg_n, classic = R.drawable.btn_new_btr3_eq_bg_n, jazz = R.drawable.btn_new_btr3_eq_bg_n;
        if (windowerDrawable == DRAWABLE_POP) {
            pop = R.drawable.btn_new_btr3_eq_bg_p;
        } else if (windowerDrawable == DRAWABLE_FOLK) {
            folk = R.drawable.btn_new_btr3_eq_bg_p;
        } else if (windowerDrawable == DRAWABLE_ROCK) {
            rock = R.drawable.btn_new_btr3_eq_bg_p;
        } else if (windowerDrawable == DRAWABLE_CLASSIC) {
            classic = R.drawable.btn_new_btr3_eq_bg_p;
        } else if (windowerDrawable == DRAWABLE_JAZZ) {
            jazz = R.drawable.btn_new_btr3_eq_bg_p;
        }
        button_pop.setBackgroundResource(pop);
        button_folk.setBackgroundResource(folk);
        button_rock.setBackgroundResource(rock);
        button_classic.setBackgroundResource(classic);
        button_jazz.setBackgroundResource(jazz);
    }

    //改变滑竿的参数和UI状态
    final void changeVSeekBar(float[] values, int windowerDrawable) {
        // Copies values[i] onto the i-th bar; an empty array, as onClick uses for an unknown view,
        // moves no slider but still updates the highlight.
        for (int i = 0; i < values.length; i++) {
            vseekbarLists.get(i).setProgress(values[i]);
        }
        UpdateUI(windowerDrawable);
    }

    private void init(View v) {
        vseekbarLists = new LinkedList<>();
        vseekbar_315 = v.findViewById(R.id.vs_315);
        vseekbarLists.add(vseekbar_315);
        vseekbar_630 = v.findViewById(R.id.vs_630);
        vseekbarLists.add(vseekbar_630);
        vseekbar_1250 = v.findViewById(R.id.vs_1250);
        vseekbarLists.add(vseekbar_1250);
        vseekbar_2500 = v.findViewById(R.id.vs_2500);
        vseekbarLists.add(vseekbar_2500);
        vseekbar_5000 = v.findViewById(R.id.vs_5000);
        vseekbarLists.add(vseekbar_5000);
        vseekbar_10k = v.findViewById(R.id.vs_10k);
        vseekbarLists.add(vseekbar_10k);
        vseekbar_20k = v.findViewById(R.id.vs_20k);
        vseekbarLists.add(vseekbar_20k);
        vseekbar_40k = v.findViewById(R.id.vs_40k);
        vseekbarLists.add(vseekbar_40k);
        vseekbar_80k = v.findViewById(R.id.vs_80k);
        vseekbarLists.add(vseekbar_80k);
        vseekbar_160k = v.findViewById(R.id.vs_160k);
        vseekbarLists.add(vseekbar_160k);

        // Routes every slider touch to onTouch below.
        for (VerticalSeekBar seekBar : vseekbarLists) {
            seekBar.setOnTouchListener(this);
        }
        button_openorclose = v.findViewById(R.id.button_openorclose);
        // The on/off button gets its own listener object holding this fragment, not onClick.
        button_openorclose.setOnClickListener(new EqToggleListener(this));
        button_pop = v.findViewById(R.id.button_pop);
        button_pop.setOnClickListener(this);
        button_rock = v.findViewById(R.id.button_rock);
        button_rock.setOnClickListener(this);
        button_folk = v.findViewById(R.id.button_folk);
        button_folk.setOnClickListener(this);
        button_classic = v.findViewById(R.id.button_classic);
        button_classic.setOnClickListener(this);
        button_jazz = v.findViewById(R.id.button_jazz);
        button_jazz.setOnClickListener(this);
        // The two custom buttons are looked up but get no listener here.
        button_custom1 = v.findViewById(R.id.button_custom1);
        button_custom2 = v.findViewById(R.id.button_custom2);
    }

    // 获取均衡配置
    private void queryCommand(){
        sendCommand(2, new byte[]{});
    }

    /**
     * Every request from this fragment uses the same first argument 327681 and -1 as the third,
     * varying only cmd and the data bytes; FilterFragment posts with the same first argument.
     */
    final void sendCommand(int cmd, byte[] data) {
        mController.postMessage(327681, cmd, -1, data);
    }


    //接收服务发过来的消息
    public void handlerMessageFromService(String msg) {
        Log.i("dbg---", "msg :  "+msg );
        // Characters 13 to 15 hold a three-character command code and the payload starts at 18;
        // callers must pass at least 18 characters, because both substring calls run before the
        // length check below.
        final String command = msg.substring(13, 16);
        final String playload = msg.substring(18);
        // Exactly 18 characters means an empty payload, which is ignored.
        if(msg.length()==18)return;
        Log.i("dbg---", "playload :  "+playload +" --- command : "+command);
        // "294" carries the active preset number; the payload must be decimal, since
        // Integer.valueOf throws on anything else and nothing here catches it.
        if(command.equals("294")){
            isReceive = false;
            switch (Integer.valueOf(playload)) {
                // Payloads 0 and 1 both show pop and also send command 532 with byte 0x05, the
                // same code a pop click sends.
                case 0:
                case 1:
                    changeVSeekBar(popValues, DRAWABLE_POP);
                    sendCommand(532,new byte[]{0x05});
                    break;

                case 2:
                    changeVSeekBar(rockValues, DRAWABLE_ROCK);
                    break;
                case 3:
                    changeVSeekBar(jazzValues, DRAWABLE_JAZZ);
                    break;
                case 4:
                    changeVSeekBar(folkValues, DRAWABLE_FOLK);
                    break;
                case 5:
                    changeVSeekBar(popValues, DRAWABLE_POP);
                    break;
                case 6:
                    changeVSeekBar(classicValues, DRAWABLE_CLASSIC);
                    break;
                // Any other number leaves sliders and highlights unchanged.
                default:
                    break;
            }
        }else if(command.equals("2A0")){
            isReceive = true;
            if(Integer.valueOf(playload)==1){
                isOFF = false;
                button_openorclose.setBackgroundResource(R.drawable.btn_new_btr3_eq_bg_n);
                // 660 is 294 in hex, the same code the branch above parses.
                sendCommand(660,new byte[]{});
            }else{
                isOFF = true;
                button_openorclose.setBackgroundResource(R.drawable.btn_new_btr3_eq_bg_p);
                // -1 matches no DRAWABLE constant, so every preset button returns to the normal
                // background.
                UpdateUI(-1);
                isReceive = false;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host is not a BTR3NewActivity; onCreateView needs this
        // reference to get the controller.
        mActivity = (BTR3NewActivity) context;
        Log.i("dbg--"," onAttach : ");
        super.onAttach(context);
    }

        @Override
    public void onClick(View v) {
        // While off, the sliders and highlight stay as the device last reported.
        if(isOFF)return;
        float[] values = new float[0];
        int innerControl = 0, windowerDrawable = DRAWABLE_POP;
        int id = v.getId();
        if (id == R.id.button_pop) {
            values = popValues;
            innerControl = 0x05;
            windowerDrawable = DRAWABLE_POP;
        } else if (id == R.id.button_folk) {
            values = folkValues;
            innerControl = 0x04;
            windowerDrawable = DRAWABLE_FOLK;
        } else if (id == R.id.button_rock) {
            values = rockValues;
            innerControl = 0x02;
            windowerDrawable = DRAWABLE_ROCK;
        } else if (id == R.id.button_classic) {
            values = classicValues;
            innerControl = 0x06;
            windowerDrawable = DRAWABLE_CLASSIC;
        } else if (id == R.id.button_jazz) {
            values = jazzValues;
            innerControl = 0x03;
            windowerDrawable = DRAWABLE_JAZZ;
        } else {
            innerControl = 0x00;
        }
        // The UI changes before the command is posted, without waiting for any reply from the
        // device.
        changeVSeekBar(values, windowerDrawable);
        sendCommand(3, new byte[]{(byte) innerControl});
    }




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newbtr3_eq, null);
        // mActivity is set in onAttach, which runs before onCreateView; the controller must be set
        // before queryCommand posts through it.
        mController = mActivity.getController();
        queryCommand();
        // init must run before any message reaches handlerMessageFromService, which uses these
        // views.
        init(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("dbg--"," onDetach : ");
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the bar's own touch handling never runs and the
        // user cannot drag it; positions change only through setProgress.
        return true;
    }
}
