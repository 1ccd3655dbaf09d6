/*
 * Shows four check boxes that act as one exclusive filter choice and keeps them in step with the
 * device through CommMsgController. onCreateView takes the controller from the host activity,
 * wires the boxes in init and schedules FilterQueryRunnable 200 ms later on a Handler.
 * handlerMessageFromService then checks the box the device reports under hex command 0x411. A
 * click posts command 0x01 with a one-based index (1 to 4) and checks the box locally, so reports
 * and requests use the same numbering.
 */
package com.telrizo.controlmoduel.model.btr3.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.btr3.BTR3NewActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 新BTR3--切换速度界面
 */
public class FilterFragment extends Fragment implements View.OnClickListener {

    private CheckBox cb_sharp, cb_slow, cb_sdsharp, cb_sdslow;
    BTR3NewActivity mActivity;
    private CommMsgController mController;
    private Handler mHandler;
    /**
     * The order sharp, slow, sdsharp, sdslow fixes each box's index in ChooseCheckBox and onClick,
     * and in the device payload minus one.
     */
    private List<CheckBox> checkBoxList;

    /**
     * Checks only the box at index value and clears the rest; a value outside 0 to 3 clears all
     * four.
     */
    private void ChooseCheckBox(int value) {
        Log.i("dbg---", "ChooseCheckBox : checkBoxList :" + checkBoxList.size() + " - value : " + value);
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (value == i) {
                checkBoxList.get(i).setChecked(true);
            } else {
                checkBoxList.get(i).setChecked(false);
            }
        }

    }

    private void init(View v) {
        checkBoxList = new LinkedList<>();
        cb_sharp = v.findViewById(R.id.cb_sharp);
        cb_sharp.setOnClickListener(this);
        cb_slow = v.findViewById(R.id.cb_slow);
        cb_slow.setOnClickListener(this);
        cb_sdsharp = v.findViewById(R.id.cb_sdsharp);
        cb_sdsharp.setOnClickListener(this);
        cb_sdslow = v.findViewById(R.id.cb_sdslow);
        cb_sdslow.setOnClickListener(this);
        checkBoxList.add(cb_sharp);
        checkBoxList.add(cb_slow);
        checkBoxList.add(cb_sdsharp);
        checkBoxList.add(cb_sdslow);
    }

    /**
     * Command 0 with empty data; any exception from posting is printed and swallowed.
     */
    final void queryCommand() {
        try {
            mController.postMessage(327681, 0, -1, new byte[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlerMessageFromService(String msg) {
        String command = msg.substring(13, 16);
        String playload = msg.substring(18);
        int cmd;
        try {
            // The command field is parsed as hex, so "411" becomes 0x411; a non-hex field or
            // payload throws NumberFormatException, which is caught below.
            cmd = Integer.valueOf(command, 16);
            if (cmd == 0x411) {
                int dataInt = Integer.valueOf(playload);
                // Payload 0 is treated as 1, so both select the first box; e.g. payload "3"
                // selects index 2, cb_sdsharp.
                if (dataInt == 0) {
                    playload = "1";
                }
                ChooseCheckBox(Integer.valueOf(playload) - 1);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        mActivity = (BTR3NewActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        int control;
        int id = v.getId();
        if (id == R.id.cb_sharp) {
            control = 0;
        } else if (id == R.id.cb_slow) {
            control = 1;
        } else if (id == R.id.cb_sdsharp) {
            control = 2;
        } else if (id == R.id.cb_sdslow) {
            control = 3;
        } else {
            control = 0;
        }
        try {
            // control + 1 turns the 0-based index into the 1-based number the 0x411 report uses;
            // e.g. cb_slow sends 2.
            mController.postMessage(327681, 0x01, -1, new byte[]{(byte) (control + 1)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clicking a CheckBox toggles it first, so reapplying the choice keeps a re-clicked box
        // checked and unchecks the others.
        ChooseCheckBox(control);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("dbg---", " onCreateView filter ");
        View view = inflater.inflate(R.layout.fragment_newbtr3_filter, null);
        mController = mActivity.getController();
        // The Handler binds to the looper of the thread running onCreateView, so the delayed
        // runnable runs on that thread.
        mHandler = new Handler();
        init(view);

        mHandler.postDelayed(new FilterQueryRunnable(this), 200);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (checkBoxList != null && checkBoxList.size() > 0) {
            checkBoxList.clear();
        }
        // The list and activity reference are dropped here; the next onAttach and init rebuild
        // them.
        checkBoxList = null;
        mActivity = null;
    }
}
