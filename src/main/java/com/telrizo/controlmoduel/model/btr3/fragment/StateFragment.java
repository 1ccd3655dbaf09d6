/*
 * Shows and controls the device state screen: decode type and icon, channel balance, RGB light,
 * charging, input mode, decode selection, firmware version and vehicle mode. When the view is
 * created it takes the activity's controller, builds a Handler, wires the views and sends startup
 * queries. Each reply string goes through handlerMessageFromService, which splits it into a
 * three-digit command and a payload, updates the matching views and often sends the next query, so
 * the reads chain one after another. User actions send commands through sendCommand, which posts
 * to the shared controller under group 0x050001.
 */
package com.telrizo.controlmoduel.model.btr3.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.btr3.BTR3NewActivity;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.model.btr3.dialog.BtrErrorDialog;
import com.telrizo.controlmoduel.model.btr3.dialog.DecodeSelectDialog;
import com.telrizo.controlmoduel.util.Btr3Utils;
import com.telrizo.controlmoduel.views.NewBTR3ChannelBalanceSeekBar;

/**
 * 显示当前设备的状态
 */

public class StateFragment extends Fragment implements DecodeSelectDialog.DecodeDialogListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, NewBTR3ChannelBalanceSeekBar.BalanceListener {
    private ImageView iv_btr3_bitmap;
    private TextView tv_decode_type;
    private CheckBox cb_rgb, cb_charging,cb_vehicle_mode;
    private TextView tv_rgb_checkbox_name, tv_charging_checkbox_name, tv_input_checkbox_name, tv_balance_name,tv_vehicle_mode;
    private ImageView iv_hand, iv_automatic;
    private ImageButton ib_go_select;
    private RelativeLayout rl_decodeselect,rl_vehicle;
    private TextView tv_version;

    private CommMsgController mController;
    /**
     * isClicked tracks which input-mode button is drawn as selected, so clicking the one already
     * selected sends nothing.
     */
    private int CLICK_HAND = 1;
    private int CLICK_AUTOMATIC = 2;
    private int isClicked = CLICK_HAND;//选择哪一个按钮
    /**
     * Created in onCreateView; queryCommand and the reply handler post to it, so neither may run
     * before the view exists.
     */
    private Handler mHandler;
    private NewBTR3ChannelBalanceSeekBar btr3_channel_balance;

    /**
     * Set in onAttach by casting the host context, and needed by init and onCreateView.
     */
    BTR3NewActivity mActivity;
    private QueryDecodeTypeRunnable queryDecodeTypeRunnable;
    private DecodeSelectDialog btr3Dialog;

    /**
     * Holds one flag string per decode entry; reply 417 and the dialog callbacks write it, and
     * onConfirm joins it back into a byte.
     */
    ArrayMap<String, String> resultMaps;
    ArrayMap<String, Integer> DecodeMaps;
    String[] decodeSelecteds;
    /**
     * Reused by onConfirm, which replaces it with a new builder when it is not empty, so every
     * confirm starts from an empty string.
     */
    StringBuilder builder = new StringBuilder();

    /**
     * Builds the decode dialog and its maps before looking up views, then registers this fragment
     * as listener for the checkboxes, input-mode buttons, select controls and balance bar;
     * rl_vehicle only gets its visibility changed later.
     */
    private void init(View view) {
        btr3Dialog = new DecodeSelectDialog(mActivity);
        // Six entries, one per decode flag; the 417 reply and onConfirm both rely on this count
        // and order.
        decodeSelecteds = new String[]{"", "", "", "", "", ""};
        resultMaps = new ArrayMap<>();
        DecodeMaps = new ArrayMap<>();
        for (int i = 0; i < decodeSelecteds.length; i++) {
            DecodeMaps.put(decodeSelecteds[i], i);
        }
        btr3Dialog.setListener(this);

        iv_btr3_bitmap = view.findViewById(R.id.iv_btr3_bitmap);
        tv_decode_type = view.findViewById(R.id.tv_decode_type);
        cb_rgb = view.findViewById(R.id.cb_rgb);
        cb_rgb.setOnCheckedChangeListener(this);
        cb_charging = view.findViewById(R.id.cb_charging);
        cb_charging.setOnCheckedChangeListener(this);
        iv_hand = view.findViewById(R.id.iv_hand);
        iv_hand.setOnClickListener(this);
        ib_go_select = view.findViewById(R.id.ib_go_select);
        ib_go_select.setOnClickListener(this);
        iv_automatic = view.findViewById(R.id.iv_automatic);
        iv_automatic.setOnClickListener(this);
        tv_rgb_checkbox_name = view.findViewById(R.id.tv_rgb_checkbox_name);
        tv_charging_checkbox_name = view.findViewById(R.id.tv_charging_checkbox_name);
        tv_input_checkbox_name = view.findViewById(R.id.tv_input_checkbox_name);
        tv_balance_name = view.findViewById(R.id.tv_balance_name);
        btr3_channel_balance = view.findViewById(R.id.btr3_channel_balance);
        btr3_channel_balance.setResponseTouch(StateFragment.this);
        rl_decodeselect = view.findViewById(R.id.rl_decodeselect);
        rl_decodeselect.setOnClickListener(this);
        tv_version = view.findViewById(R.id.tv_version);
        tv_vehicle_mode = view.findViewById(R.id.tv_vehicle_mode);
        cb_vehicle_mode = view.findViewById(R.id.cb_vehicle_mode);
        cb_vehicle_mode.setOnCheckedChangeListener(this);
        rl_vehicle = view.findViewById(R.id.rl_vehicle);
    }

    /**
     * Sends query 4 at once, then 17 after 300 ms and 12 after 500 ms, so the three requests go
     * out spaced apart instead of together.
     */
    private void queryCommand() {
        sendCommand(0x04, new byte[0]);
        mHandler.postDelayed(new DelayedCommand17Runnable(this), 300L);
        mHandler.postDelayed(new DelayedCommand12Runnable(this), 500L);
    }

    /**
     * Every outgoing command passes through here: byte3 is the command number, -1 is fixed as the
     * third argument, and mController must already be set by onCreateView.
     */
    final void sendCommand(int byte3, byte[] playload) {
        Log.i("", " sendCommand ");
        mController.postMessage(0x050001, byte3, -1, playload);
    }

    /**
     * Reports whether the shared error dialog is showing; BtrErrorDialog is used only through
     * static calls.
     */
    public boolean dialogisShowing() {
        return BtrErrorDialog.isShowing();
    }

    /**
     * Two marker checks run first: replies matching the first carry a hex value that sets vehicle
     * mode, and the second kind is ignored. Any other reply has its command at characters 13 to 15
     * and its payload from index 18.
     */
    public void handlerMessageFromService(String deliveryString) {
        if (deliveryString != null && deliveryString.contains("")) {
            String s = deliveryString.substring(deliveryString.indexOf("") + 1);
            int result;
            try {
                // A value that is not valid hex is logged and dropped, leaving the views as they
                // were.
                result = Integer.parseInt(s, 16);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            Log.i("test", "handlerMessageFromService: s = "+s+" : result = "+result);
            // Only the value 1 turns vehicle mode on; for example 0 or 2 turns it off. Setting the
            // box from code does not send anything, because onCheckedChanged ignores boxes that
            // are not pressed.
            if (result != 1){
                tv_vehicle_mode.setText(getString(R.string.state_close));
                cb_vehicle_mode.setChecked(false);
            }else {
                tv_vehicle_mode.setText(getString(R.string.state_open));
                cb_vehicle_mode.setChecked(true);
            }
            return;
        } else if (deliveryString != null && deliveryString.contains("")) {
            return;
        }
        String command;
        String playload;
        try {
            // Fixed offsets, with indexes 16 and 17 skipped; a string shorter than 18 characters
            // throws here and the reply is dropped.
            command = deliveryString.substring(13, 16);
            playload = deliveryString.substring(18);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Log.i("", "handlerMessageFromService  stateFragment : command " + command + " - playload : " + playload);
        // A command that is not decimal digits makes Integer.valueOf throw NumberFormatException
        // out of this method.
        switch (Integer.valueOf(command)) {
            case 413:
                // Balance reply: the first two characters choose the channel (1 means left,
                // anything else right), and the hex offset starts at index 3.
                String playload1 = playload.substring(0, 2);
                String channelName = getString(Integer.valueOf(playload1) == 1 ? R.string.state_left_L
                        : R.string.state_right_R);
                String playload2 = playload.substring(3);
                if (playload2.equals(""))
                    playload2 = "";
                Log.i("", " playload1 : " + playload1 + " -playload2 :  " + playload2);
                // The seek-bar position is looked up through Btr3Utils.bytes, the same table that
                // response() indexes when sending a balance change.
                int indexOfBytes = Btr3Utils.indexOfByte(Btr3Utils.bytes, Integer.valueOf(playload1)
                        , Btr3Utils.parseHexDigit(playload2));
                int offset = Btr3Utils.parseHexDigit(playload2);
                // An offset of 0 shows a plain "0"; otherwise the channel label is followed by the
                // offset, for example channel 01 with offset 3 shows the left label and 3.
                tv_balance_name.setText(offset == 0 ? "0" : channelName + offset);
                btr3_channel_balance.setProgress(indexOfBytes);
                break;
            case 414:
                   try {
                       // Decode-type reply: a type of 0 is treated as 1 before the lookup.
                       if (Integer.valueOf(playload) == 0) {
                           playload = "1";
                       }
                       int pTnum =  Integer.valueOf(playload);
                       // The type becomes one index into the parallel codecNames and codecIcons
                       // arrays, so the name and the icon always match.
                       int index = Btr3Utils.codecTypeToIndex(pTnum);
                       String decodeName = Btr3Utils.codecNames[index];
                       int iconRes = Btr3Utils.codecIcons[index];
                       tv_decode_type.setText(decodeName);
                       iv_btr3_bitmap.setImageResource(iconRes);
                       // Posting the query again keeps the decode type polled every 5 s while 414
                       // replies arrive; a non-numeric payload skips this line and the polling
                       // stops.
                       mHandler.postDelayed(queryDecodeTypeRunnable, 5000);
                       } catch(NumberFormatException e) {
                           e.printStackTrace();
                       }
                break;
            case 287:
                // A blank payload counts as 0, meaning off. The replies 287, 415 and 416 each
                // update their control and then send the next query (13, 14, 15), which chains the
                // startup reads.
                playload = playload.trim().isEmpty() ? "0" : playload;
                boolean b = Integer.valueOf(playload) != 0;
                cb_rgb.setChecked(b);
                String open = getString(b ? R.string.state_open : R.string.state_close);
                tv_rgb_checkbox_name.setText(open);
                sendCommand(13, new byte[0]);
                break;
            case 415:
                playload= playload.trim().isEmpty()?"0":playload;
                boolean b1 = Integer.valueOf(playload)!=0;
                cb_charging.setChecked(b1);
                String open1 =getString( b1 ? R.string.state_open : R.string.state_close);
                tv_charging_checkbox_name.setText(open1);
                sendCommand(14, new byte[0]);
                break;
            case 416://input mode
                playload= playload.trim().isEmpty()?"0":playload;
                boolean b3 = Integer.valueOf(playload)!=0;
                // A nonzero value means hand mode; isClicked is kept in step so that a later click
                // on the mode already shown sends nothing.
                if(b3){
                    iv_hand.setBackgroundResource(R.drawable.btn_new_btr3_hand_p);
                    iv_automatic.setBackgroundResource(R.drawable.btn_new_btr3_auto_n);
                    isClicked = CLICK_HAND;
                }else {
                    iv_hand.setBackgroundResource(R.drawable.btn_new_btr3_hand_n);
                    iv_automatic.setBackgroundResource(R.drawable.btn_new_btr3_auto_p);
                    isClicked = CLICK_AUTOMATIC;
                }
                String automatic =getString( b3 ? R.string.state_hand : R.string.state_automic);
                tv_input_checkbox_name.setText(automatic);
                sendCommand(15, new byte[0]);
                break;
            case 417:
                try {
                    // Decode-selection reply: the hex payload is turned into a bit string and its
                    // first two bits dropped, then each remaining bit is stored under the matching
                    // decodeSelecteds key and the dialog opens with the map.
                    String values = Btr3Utils.bytesToBinary(Btr3Utils.hexStringToBytes(playload));
                    String value1 = values.substring(2);
                    Log.i("", " value : " + values + " -value1 :  " + value1);
                    char[] charArray = value1.toCharArray();
                    if (charArray != null && charArray.length > 0) {
                        // More than six remaining bits would run past decodeSelecteds; the
                        // exception is caught below and the dialog is not shown.
                        for (int i = 0; i < charArray.length; i++) {
                            resultMaps.put(decodeSelecteds[i], String.valueOf(charArray[i]));
                        }
                    }
                    btr3Dialog.show(resultMaps, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 418:
                try {
                    if (!playload.trim().isEmpty()) {
                        // Version reply: the first two characters are the major part and the rest
                        // the minor part, both parsed as decimal and put into the btr3_version
                        // format.
                        String version1 = playload.substring(0, 2);
                        String version2 = playload.substring(2);
                        Log.i("", " 418  version1 :"+version1+" -version2 : "+version2 );
                        if (version1.trim().length() > 0 && version2.trim().length() > 0) {
                            String formatString = getString(R.string.btr3_version);
                            String versionString = String.format(formatString, (Integer.valueOf(version1)), (Integer.valueOf(version2)));
                            // The number is read back from the formatted text after its first
                            // colon; if that text is not a float, the exception is caught and
                            // neither the row nor the version label changes.
                            String substring = versionString.substring(versionString.indexOf(":")+1);
                            float version = Float.valueOf(substring);
                            // Below 1.2 the vehicle-mode row is hidden; from 1.2 on it is shown,
                            // the version goes to the host, which must be a ServiceActivity, and
                            // command 1052 follows 700 ms later.
                            if (version < 1.2){
                                rl_vehicle.setVisibility(View.GONE);
                            }else {
                                rl_vehicle.setVisibility(View.VISIBLE);
                                ((ServiceActivity)getActivity()).setVersion(version);
                                mHandler.postDelayed(new DelayedCommand1052Runnable(this), 700L);
                            }
                            Log.i("", " 418  version :"+ versionString );
                            tv_version.setText(versionString);
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
                break;
            default:
                break;
        }
    }

    public void showErrorDialog() {
        BtrErrorDialog.show(mActivity);
    }

    @Override
    public void onAttach(Context context) {
        // Casting makes attaching to any host other than BTR3NewActivity throw ClassCastException.
        mActivity = (BTR3NewActivity) context;
        Log.i("", " onAttach : ");
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Closes the decode dialog so it does not stay on screen after the fragment leaves its
        // activity.
        btr3Dialog.dismiss();
        super.onDetach();
        Log.i("", " onDetach : ");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The device's replies set the boxes from code; only a pressed box sends its toggle.
        if (!buttonView.isPressed()) {
            return;
        }
        // Each box sends its own command with an empty payload (10 for RGB, 9 for charging, 1035
        // for vehicle mode); the new checked state is not part of the message, and only the label
        // changes here.
        int id = buttonView.getId();
        if (id == R.id.cb_rgb) {
            cb_rgb.setChecked(isChecked);
            String open = getString(isChecked ? R.string.state_open : R.string.state_close);
            tv_rgb_checkbox_name.setText(open);
            sendCommand(10, new byte[]{});
        } else if (id == R.id.cb_charging) {
            cb_charging.setChecked(isChecked);
            String open1 = getString(isChecked ? R.string.state_open : R.string.state_close);
            tv_charging_checkbox_name.setText(open1);
            Log.i("", " sendCommand inner send success ");
            sendCommand(9, new byte[]{});
        } else if (id == R.id.cb_vehicle_mode) {
            String vehiclestring =getString( isChecked ? R.string.state_open : R.string.state_close);
            tv_vehicle_mode.setText(vehiclestring);
            sendCommand(1035, new byte[]{});
        }
    }

    /**
     * The input-mode buttons send command 8 with 1 for hand or 0 for automatic, and only when
     * switching away from the current mode; both select controls send command 7.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hand) {
            if (isClicked != CLICK_HAND) {
                iv_hand.setBackgroundResource(R.drawable.btn_new_btr3_hand_p);
                iv_automatic.setBackgroundResource(R.drawable.btn_new_btr3_auto_n);
                tv_input_checkbox_name.setText(R.string.state_hand);
                sendCommand(8, new byte[]{0x01});
                isClicked = CLICK_HAND;
            }
        } else if (id == R.id.iv_automatic) {
            if (isClicked != CLICK_AUTOMATIC) {
                iv_hand.setBackgroundResource(R.drawable.btn_new_btr3_hand_n);
                iv_automatic.setBackgroundResource(R.drawable.btn_new_btr3_auto_p);
                tv_input_checkbox_name.setText(R.string.state_automic);
                sendCommand(8, new byte[]{0x00});
                isClicked = CLICK_AUTOMATIC;
            }
        } else if (id == R.id.ib_go_select) {
            sendCommand(7, new byte[0]);
        } else if (id == R.id.rl_decodeselect) {
            sendCommand(7, new byte[0]);
        }
    }

    /**
     * mActivity from onAttach must be set before this runs; the controller and handler are created
     * before init and queryCommand because those send commands and post delayed tasks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not applied from a
        // container.
        View view = inflater.inflate(R.layout.fragment_newbtr3_state, null);
        mController = mActivity.getController();
        mHandler = new Handler();
        queryDecodeTypeRunnable = new QueryDecodeTypeRunnable();
        init(view);
        queryCommand();
        return view;
    }

    /**
     * Builds the selection byte from two leading zero bits followed by the six flags in order,
     * read as binary; for example flags 1,0,1,1,0,0 give 00101100, which is 44 or 0x2C, sent as
     * the single payload byte of command 5. A missing or non-binary flag makes parseInt throw.
     */
    @Override
    public void onConfirm() {
        if (builder.length()>0){
            builder = new StringBuilder();
        }
        builder.append(0).append(0);
        String[] decodeSelecteds = {"","","","","",""};
        for (int i =0 ;i< decodeSelecteds.length ; i ++){
              builder.append(resultMaps.get(decodeSelecteds[i]));
        }
        // Converting to hex and back gives the same value as ke, and the byte cast keeps its low
        // eight bits.
        int ke = Integer.parseInt(builder.toString(), 2);
        String strHex = Integer.toHexString(ke);
        byte temp = (byte) Integer.parseInt(strHex, 16);
        Log.i("", "onConfirm: ke : " + ke+" - builder : "+builder.toString()+" - strHex : "+strHex+" byte hex : "+temp);
        sendCommand(5, new byte[]{(byte) temp});

    }

    /**
     * Cancelling sends nothing and leaves resultMaps as it is, so the dialog's changes still count
     * at a later confirm.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Records one dialog toggle in resultMaps: two decode types update a pair of entries and
     * return early, and every other type stores its own flag, with "0" when unchecked.
     */
    @Override
    public void onDecodeTypeStateChanged(String decodeType, boolean isChecked) {

        if (decodeType.equals("") && isChecked){
            resultMaps.put("",isChecked?"":"");
            resultMaps.put("",isChecked?"":"");
            return;
        }else if (decodeType.equals("") && !isChecked){
            resultMaps.put("",isChecked?"":"");
            resultMaps.put("",isChecked?"":"");
            return;

        }
        String checked = isChecked ? "" : "0";
        resultMaps.put(decodeType,checked);
    }

    /**
     * Called by the balance bar with a signed position. A positive value means right with channel
     * byte 0, a negative value means left with channel byte 1 and the sign removed, and zero uses
     * byte 0. The size of the value indexes Btr3Utils.bytes, so it must stay inside that table;
     * for example -3 sends {1, bytes[3]}.
     */
    @Override
    public void response(int offset) {
        String info ;
        int x = 0;
        if (offset > 0) {
            info = getResources().getString(R.string.state_right_R);
            x = 0;
        } else if (offset < 0) {
            info = getResources().getString(R.string.state_left_L);
            x = 1;
            offset *= -1;
        } else {
            info = getResources().getString(R.string.state_left_L);
            x = 0;
        }
        byte temp = Btr3Utils.bytes[offset];
        // A table value of 0 shows "0" without a channel name, the same way the 413 reply displays
        // it.
        if (temp ==0){
            tv_balance_name.setText("0");
        }else {
            tv_balance_name.setText(info + String.valueOf(temp));
        }
        sendCommand(6, new byte[]{(byte) x, Btr3Utils.bytes[offset]});
    }

    //循环查询解码格式
    private class QueryDecodeTypeRunnable implements Runnable {
        /**
         * Sends query 4 again; the 414 branch posts this task every time, which is what repeats
         * the query.
         */
        @Override
        public void run() {
            Log.i("", "QueryDecodeTypeRunnable");
            sendCommand(4, new byte[0]);
        }
    }
}
