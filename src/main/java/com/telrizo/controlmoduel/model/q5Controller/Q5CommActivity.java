/*
 * Shows the state of a connected device and sends the user's changes back through the shared
 * CommMsgController. On creation it registers its Handler with the controller, then runs a chain
 * of queries. Each result arrives in handleMessage and is applied to a view by its index, 0 to 5,
 * and while isFirstRequest is set it posts the query for the next index. The charge and wave
 * filter results are also kept in fields so later clicks can send or use them. Seek bar listeners
 * and click handlers post code 327681 with a per-setting arg1, and a receive failure shows a toast
 * and closes the screen two seconds later.
 */
package com.telrizo.controlmoduel.model.q5Controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.q5Controller.view.Q5AutoShutDownSeekBar;
import com.telrizo.controlmoduel.model.q5Controller.view.Q5ChannelBalanceSeekBar;
import com.telrizo.controlmoduel.model.q5Controller.view.WaveFilterDialog;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.controlmoduel.util.LogUtils;

/**
 * Acts as its own Handler.Callback, so controller replies and its own delayed messages are both
 * processed in handleMessage on the thread that created mHandler.
 */
public class Q5CommActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener {

    private static final String TAG = "Q5CommActivity";
    private ImageView iv_q5_comm_charge, iv_q5_comm_change_1, iv_q5_comm_change_2, iv_q5_battery_status;
    private TextView tv_q5_comm_change_1, tv_q5_comm_change_2, tv_q5_comm_wave_status, tv_fiio_bar_first;
    private Button btn_change_usb_interface, btn_q5_comm_wave_selector, btn_fiio_bar_first;

    private WaveFilterDialog waveFilterDialog;

    private Switch sw_q5_comm;

    private Q5ChannelBalanceSeekBar q5ChannelBalanceSeekBar;
    private boolean isHiden;

    /**
     * True only during the startup query chain. It is set in onCreate and cleared when the index 5
     * result arrives, and while it is true each result posts the query for the next index.
     */
    private boolean isFirstRequest = false;

    private Handler mHandler;
    /**
     * Package-private so the seek bar listener classes in this package can post through it.
     */
    CommMsgController msgController;
    private Q5AutoShutDownSeekBar sb_q5_auto_shut;


    /**
     * Last wave filter result, kept for showWaveFilterDialog. It is empty until that result
     * arrives, and while it is empty no dialog is built.
     */
    private String waveFilterFlag = "";
    /**
     * Last USB interface result, sent back unchanged when the USB button is pressed. It is empty
     * until that result arrives.
     */
    private String chargeFlag = "";

    static {
        LogUtils.setTagEnabled(TAG,true);
    }

    /**
     * Parses the level with Integer.valueOf, so "03" becomes 3. The icon mapping is reversed:
     * level 1 shows icon_battery_p5 and level 5 shows icon_battery_p1. Any other number is only
     * logged and leaves the icon as it was.
     */
    private void changeBatteryLevel(String level) {
        int batteryLevel = Integer.valueOf(level);
        LogUtils.logInfo(TAG, "changeBatteryLevel", " level = " + batteryLevel);
        switch (batteryLevel) {
            case 1:
                iv_q5_battery_status.setImageResource(R.drawable.icon_battery_p5);
                break;
            case 2:
                iv_q5_battery_status.setImageResource(R.drawable.icon_battery_p4);
                break;
            case 3:
                iv_q5_battery_status.setImageResource(R.drawable.icon_battery_p3);
                break;
            case 4:
                iv_q5_battery_status.setImageResource(R.drawable.icon_battery_p2);
                break;
            case 5:
                iv_q5_battery_status.setImageResource(R.drawable.icon_battery_p1);
                break;

            default:
                LogUtils.logInfo(TAG, "changeBatteryLevel", " 没有查询到电池状态 ");
                break;
        }
    }

    /**
     * Decodes a four-character balance value: two flag characters, then two level characters, with
     * "0A" read as 10. Flag "00" sets progress to 10 plus the level, so 0 to 10 gives 10 to 20.
     * Flag "01" sets 10 minus the level, so 1 to 10 gives 9 to 0, which makes 10 the centre. For
     * example "0003" gives 13 and "0105" gives 5. Null or wrong-length input, any other flag, or a
     * level with no case leaves the bar unchanged, at 10 after initViews.
     */
    public void analysisChannelBalanceCommand(String channelBalanceStatus) {

        if (channelBalanceStatus == null || channelBalanceStatus.length() != 4) {
            LogUtils.logInfo(TAG, "analysisChannelBalanceCommand", "use default");
            return;
        }
        LogUtils.logInfo(TAG, "analysisChannelBalanceCommand", "channelBalanceStatus = " + channelBalanceStatus);
        String lrFlag = channelBalanceStatus.substring(0, 2);
        LogUtils.logInfo(TAG, "analysisChannelBalanceCommand", "lrFlag = " + lrFlag);

        if (lrFlag.equals("00")) {
            //plus
            String rLevel_str = channelBalanceStatus.substring(2, 4);
            LogUtils.logInfo(TAG, "analysisChannelBalanceCommand", "rLevel = " + rLevel_str);
            int rLevel = 10;
            if (rLevel_str.equals("0A")) {
                //0a
                rLevel = 10;
            } else {
                // Any level other than "0A" is read as decimal digits, so "07" gives 7.
                rLevel = Integer.valueOf(rLevel_str);
            }
            LogUtils.logInfo(TAG, "analysisChannelBalanceCommand", "rLevel_1 = " + rLevel);

            switch (rLevel) {

                case 0:
                    q5ChannelBalanceSeekBar.setProgress(10);
                    break;

                case 1:
                    q5ChannelBalanceSeekBar.setProgress(11);
                    break;

                case 2:
                    q5ChannelBalanceSeekBar.setProgress(12);
                    break;

                case 3:
                    q5ChannelBalanceSeekBar.setProgress(13);
                    break;


                case 4:
                    q5ChannelBalanceSeekBar.setProgress(14);
                    break;

                case 5:
                    q5ChannelBalanceSeekBar.setProgress(15);
                    break;

                case 6:
                    q5ChannelBalanceSeekBar.setProgress(16);
                    break;

                case 7:
                    q5ChannelBalanceSeekBar.setProgress(17);
                    break;

                case 8:
                    q5ChannelBalanceSeekBar.setProgress(18);
                    break;

                case 9:
                    q5ChannelBalanceSeekBar.setProgress(19);
                    break;

                case 10:
                    q5ChannelBalanceSeekBar.setProgress(20);
                    break;

            }
        } else if (lrFlag.equals("01")) {
            //left
            String rLevel_str = channelBalanceStatus.substring(2, 4);
            LogUtils.logInfo(TAG, "analysisChannelBalanceCommand", "lLevel = " + rLevel_str);

            int lLevel = 10;
            if (rLevel_str.equals("0A")) {
                lLevel = 10;
            } else {
                lLevel = Integer.valueOf(rLevel_str);
            }
            LogUtils.logInfo(TAG, "analysisChannelBalanceCommand", "lLevel_1 = " + lLevel);
            switch (lLevel) {
                case 1:
                    q5ChannelBalanceSeekBar.setProgress(9);
                    break;
                case 2:
                    q5ChannelBalanceSeekBar.setProgress(8);
                    break;
                case 3:
                    q5ChannelBalanceSeekBar.setProgress(7);
                    break;
                case 4:
                    q5ChannelBalanceSeekBar.setProgress(6);
                    break;
                case 5:
                    q5ChannelBalanceSeekBar.setProgress(5);
                    break;
                case 6:
                    q5ChannelBalanceSeekBar.setProgress(4);
                    break;
                case 7:
                    q5ChannelBalanceSeekBar.setProgress(3);
                    break;
                case 8:
                    q5ChannelBalanceSeekBar.setProgress(2);
                    break;
                case 9:
                    q5ChannelBalanceSeekBar.setProgress(1);
                    break;
                case 10:
                    q5ChannelBalanceSeekBar.setProgress(0);
                    break;
            }
        }
    }

    /**
     * The two known values only swap the order: "01" puts the charging icon and label first and
     * data second, and "02" does the reverse. Both set the same picture in iv_q5_comm_charge.
     * Other values change nothing, and the value is never null here because dealQueryResult
     * filters null out.
     */
    private void changeUSBInterface(String usbData) {

        Log.e(TAG, "changeUSBInterface: usbData = " + usbData);

        if (usbData.equals("01")) {
            //充电，数据
            iv_q5_comm_charge.setImageResource(R.drawable.img_q5_2);
            iv_q5_comm_change_1.setImageResource(R.drawable.icon_charging);
            iv_q5_comm_change_2.setImageResource(R.drawable.icon_data);

            tv_q5_comm_change_1.setText(getString(R.string.fiio_q5_charging));
            tv_q5_comm_change_2.setText(getString(R.string.fiio_q5_data));
        } else if (usbData.equals("02")) {
            //数据，充电
            iv_q5_comm_charge.setImageResource(R.drawable.img_q5_2);
            iv_q5_comm_change_1.setImageResource(R.drawable.icon_data);
            iv_q5_comm_change_2.setImageResource(R.drawable.icon_charging);

            tv_q5_comm_change_1.setText(getString(R.string.fiio_q5_data));
            tv_q5_comm_change_2.setText(getString(R.string.fiio_q5_charging));

        }


    }

    /**
     * Maps the reported two-character code to a seek bar step, ordered by the values in the inline
     * notes. Code 00 is step 0, then 05, 0A, 0F, 14, 19 and 1E are steps 1 to 6, each five more
     * than the last. An unknown code leaves the bar where it was, though the final log line still
     * runs.
     */
    public void changeAutoShutDown(String autoShutdownData) {
        LogUtils.logInfo(TAG, "changeAutoShutDown", "autoShutdownData = " + autoShutdownData);

        if (autoShutdownData.equals("0A")) {//10
            sb_q5_auto_shut.setProgress(2);
        } else if (autoShutdownData.equals("05")) {//5
            sb_q5_auto_shut.setProgress(1);
        } else if (autoShutdownData.equals("0F")) {//15
            sb_q5_auto_shut.setProgress(3);
        } else if (autoShutdownData.equals("19")) {//25
            sb_q5_auto_shut.setProgress(5);
        } else if (autoShutdownData.equals("1E")) {//30
            sb_q5_auto_shut.setProgress(6);
        } else if (autoShutdownData.equals("00")) {//0.0     //关闭
            sb_q5_auto_shut.setProgress(0);
        } else if (autoShutdownData.equals("14")) {//20
            sb_q5_auto_shut.setProgress(4);
        }


        LogUtils.logInfo(TAG, "changeAutoShutDown", "初始化自动关机事件 ");
    }

    /**
     * Stores the result for the USB button; null and empty input both become the empty string.
     */
    private void recordChargeFlag(String chargeFlag) {
        if (null == chargeFlag || chargeFlag.isEmpty()) {
            this.chargeFlag = "";
        } else {
            this.chargeFlag = chargeFlag;
        }

    }

    /**
     * Stores the result for showWaveFilterDialog; null and empty input both become the empty
     * string.
     */
    private void recordWaveFilter(String waveFilterFlag) {
        if (null == waveFilterFlag || waveFilterFlag.isEmpty()) {
            this.waveFilterFlag = "";
        } else {
            this.waveFilterFlag = waveFilterFlag;
        }

        LogUtils.logError(TAG, "recordWaveFilter", "waveFilterFlag = "+this.waveFilterFlag);
    }

    /**
     * Only "00" and "01" move the switch; any other value leaves it as it is. setChecked does not
     * fire the switch's click listener, so applying a result here sends nothing back.
     */
    public void changeRGBLamp(String rgbLampData) {
        LogUtils.logInfo(TAG, "changeRGBLamp", "rgbLampData = " + rgbLampData);
        if (rgbLampData.equals("00")) {

            sw_q5_comm.setChecked(false);

        } else if (rgbLampData.equals("01")) {

            sw_q5_comm.setChecked(true);
        }

    }

    /**
     * Parses the status as an integer, so "03" gives 3, and shows one of five fixed labels for 1
     * to 5. Other numbers are only logged.
     */
    public void changeWaveFilter(String waveFileterStauts) {

        int waveFilterStatus = Integer.valueOf(waveFileterStauts);

        LogUtils.logInfo(TAG, "changeWaveFilter", "waveFilterStatus = " + waveFilterStatus);

        switch (waveFilterStatus) {
            case 1:
                tv_q5_comm_wave_status.setText(getString(R.string.fiio_q5_wave_filter_status_1));
                break;
            case 2:
                tv_q5_comm_wave_status.setText(getString(R.string.fiio_q5_wave_filter_status_2));
                break;
            case 3:
                tv_q5_comm_wave_status.setText(getString(R.string.fiio_q5_wave_filter_status_3));
                break;
            case 4:
                tv_q5_comm_wave_status.setText(getString(R.string.fiio_q5_wave_filter_status_4));
                break;
            case 5:
                tv_q5_comm_wave_status.setText(getString(R.string.fiio_q5_wave_filter_status_5));
                break;

            default:
                LogUtils.logInfo(TAG, "changeWaveFilter", "没有查询到滤波器状态");
                break;

        }

    }

    /**
     * The bar's first button is routed to onClick, where it closes the activity.
     */
    private void initBar() {
        btn_fiio_bar_first = findViewById(R.id.btn_fiio_bar_first);
        btn_fiio_bar_first.setBackground(getDrawable(R.drawable.btn_bar_first_bg));
        btn_fiio_bar_first.setOnClickListener(this);

        tv_fiio_bar_first = findViewById(R.id.tv_fiio_bar_first);
        tv_fiio_bar_first.setText(getString(R.string.fiio_q5));
    }

    /**
     * Must run after setContentView, because every findViewById here reads from that layout.
     */
    private void initViews() {


        iv_q5_comm_charge = findViewById(R.id.iv_q5_comm_charge);
        iv_q5_comm_change_1 = findViewById(R.id.iv_q5_comm_change_1);
        iv_q5_comm_change_2 = findViewById(R.id.iv_q5_comm_change_2);

        tv_q5_comm_change_1 = findViewById(R.id.tv_q5_comm_change_1);
        tv_q5_comm_change_2 = findViewById(R.id.tv_q5_comm_change_2);

        btn_change_usb_interface = findViewById(R.id.btn_change_usb_interface);
        btn_change_usb_interface.setOnClickListener(this);

        iv_q5_battery_status = findViewById(R.id.iv_q5_battery_status);

        tv_q5_comm_wave_status = findViewById(R.id.tv_q5_comm_wave_status);
        tv_q5_comm_wave_status.setOnClickListener(this);

        btn_q5_comm_wave_selector = findViewById(R.id.btn_q5_comm_wave_selector);
        btn_q5_comm_wave_selector.setOnClickListener(this);

        sw_q5_comm = findViewById(R.id.sw_q5_comm);
        sw_q5_comm.setOnClickListener(this);


        sb_q5_auto_shut = findViewById(R.id.sb_q5_auto_shut);
        // The listener posts through msgController, which onCreate assigns right after this method
        // returns and before any touch can be delivered.
        sb_q5_auto_shut.setResponseOnTouch(new AutoShutDownTouchListener(this));

        q5ChannelBalanceSeekBar = findViewById(R.id.q5_channel_balance);
        q5ChannelBalanceSeekBar.setResponseTouch(new ChannelBalanceTouchListener(this));

        // Starts the balance bar at 10, the centre of the mapping in
        // analysisChannelBalanceCommand, until a balance result arrives.
        q5ChannelBalanceSeekBar.setProgress(10);

    }

    /**
     * Applies one query result: msg is the query index taken from arg1, and result is the value
     * string. Index -1 or a null result is ignored. During the first round, index 1 also posts
     * code 327683, and index 5 ends the round. Trace: onCreate asks for 0, the result for 0 asks
     * for 1, and so on until the result for 5 clears isFirstRequest, so the closing check posts
     * nothing more.
     */
    private void dealQueryResult(int msg, String result) {
        LogUtils.logError(TAG, "dealQueryResult", "arg1 = " + msg + " : result = " + result);
        if (msg != -1 && result != null) {
            switch (msg) {
                case 0:
                    changeUSBInterface(result);
                    recordChargeFlag(result);
                    break;
                case 1:
                    changeBatteryLevel(result);
                    if (isFirstRequest) {
                        //first request
                        sendInBoxMessage(327683);
                    }
                    break;
                case 2:
                    changeWaveFilter(result);
                    recordWaveFilter(result);
                    break;
                case 3:
                    analysisChannelBalanceCommand(result);
                    break;
                case 4:
                    changeAutoShutDown(result);
                    break;
                case 5:
                    changeRGBLamp(result);
                    if (isFirstRequest) {
                        isFirstRequest = false;
                    }
                    break;

                default:
                    LogUtils.logError(TAG, "dealQueryResult", " Error Result");
                    break;
            }

            // during the first round, query the next item
            if (isFirstRequest) {
                // Asks for the next index with the same code 327681 that onCreate used for index
                // 0.
                sendInBoxMessage(327681, msg + 1);
            }


        }
    }

    /**
     * Builds a WaveFilterDialog from the last recorded wave filter value. If no value has arrived
     * yet, nothing happens, and each call creates a new dialog object.
     */
    private void showWaveFilterDialog() {
        if (null != waveFilterFlag && !waveFilterFlag.isEmpty()) {
            waveFilterDialog = new WaveFilterDialog(this, waveFilterFlag);
        }
    }

    //---------------------------------------------- 监听事件

    @Override
    public boolean handleMessage(Message msg) {

        // Three codes are handled. 262144 carries a query result, with the index in arg1 and the
        // value string in obj. 262146 reports a receive failure. 1 is this activity's own delayed
        // close.
        switch (msg.what) {
            case 262144:

                LogUtils.logInfo(TAG, "Q5CommActivity handleMessage", "C_TO_V_QUERY_RESULT " +
                        "msg.arg1 = " + msg.arg1 + " : msg.arg2" + msg.arg2 + " : msg.obj = " + msg.obj);
                dealQueryResult(msg.arg1, (String) msg.obj);
                return true;

            case 262146:
                LogUtils.logInfo(TAG, "Q5CommActivity handleMessage", "C_TO_V_RECEIVE_FAIL ");
                ToastHelper.getInstance().showToast(getString(R.string.fiio_q5_disconnect));

                // Posts what 1 back to this same callback after 2000 ms, where it sends 327684 and
                // finishes, so the toast appears before the screen closes.
                mHandler.sendEmptyMessageDelayed(1,2000);
                return true;
            case 1:
                LogUtils.logInfo(TAG, "Q5CommActivity handleMessage", "0x1 ");
                sendInBoxMessage(327684);

                finish();
                return false;
        }

        return false;
    }



    /**
     * One handler serves the bar button, the USB button, the lamp switch and both wave filter
     * views.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_fiio_bar_first) {
            finish();

        } else if (id == R.id.btn_change_usb_interface) {

            // Sends back the last USB result with arg1 6; chargeFlag is empty if no result has
            // arrived yet.
            sendInBoxMessage(327681, 6, -1, chargeFlag);

        } else if (id == R.id.sw_q5_comm) {
            // isChecked already reflects the toggle made by this click, so the new state goes out
            // as a Boolean with arg1 10.
            sendInBoxMessage(327681, 10, -1, sw_q5_comm.isChecked());
        } else if (id == R.id.btn_q5_comm_wave_selector || id == R.id.tv_q5_comm_wave_status) {
            showWaveFilterDialog();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, which otherwise throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);


        // Paired with removeActivity in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_q5);

        initBar();
        initViews();

        // The handler is registered with the controller before any query is posted, so the first
        // result can reach handleMessage.
        mHandler = new Handler(this);
        msgController = CommMsgController.getInstance();
        msgController.addHandler(mHandler);

        msgController.sendMessage(327682, 0);

        // Setting the flag before the first query starts the chain traced in dealQueryResult;
        // without it, only the index 0 result would be applied.
        isFirstRequest = true;
        sendInBoxMessage(327681,0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Undoes the addHandler call from onCreate, so this activity's handler is no longer
        // registered with the controller.
        msgController.removeHandler(mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The shorter overloads fill missing int arguments with -1 and the object with null.
     */
    private void sendInBoxMessage(int what) {
        sendInBoxMessage(what, -1);
    }

    private void sendInBoxMessage(int what, int arg1) {
        sendInBoxMessage(what, arg1, -1);
    }

    private void sendInBoxMessage(int what, int arg1, int arg2) {
        sendInBoxMessage(what, arg1, arg2, null);
    }

    private void sendInBoxMessage(int what, int arg1, int arg2, Object object) {
        // msgController is null until onCreate assigns it, so posts made before then are dropped.
        if (null != msgController) {
            msgController.postMessage(what, arg1, arg2, object);
        }
    }

}
