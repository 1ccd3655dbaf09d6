package com.telrizo.controlmoduel.model.q5Controller.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioGroup;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.LogUtils;

/**
 * Filter chooser, shown as soon as it is built. The entry of the current filter is checked;
 * picking another one posts the set-filter command (type 7, a value 1 to 5 as text) and
 * closes the dialog. The device's acknowledgement makes the controller query the filter again,
 * which refreshes the screen.
 */
public class WaveFilterDialog implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "WaveFilterDialog";
    private final int[] filterIds = {R.id.rb_sharp_1, R.id.rb_sharp_2, R.id.rb_sharp_3, R.id.rb_sharp_4, R.id.rb_sharp_5};
    /**
     * The value to post for each entry: SendCommandBuilder turns values 1 to 5 into the filter
     * bytes 02, 01, 04, 03, 05, and the device then reports that byte, so entry k posts the value
     * whose byte is k.
     */
    private static final String[] FILTER_VALUES = {"2", "1", "4", "3", "5"};
    private final Dialog dialog;

    public WaveFilterDialog(Context context, String currentFlag) {
        dialog = new Dialog(context, R.style.XfDialog);
        dialog.setContentView(R.layout.dialog_q5_wave_filter);
        dialog.setCanceledOnTouchOutside(true);
        RadioGroup group = dialog.findViewById(R.id.rg_q5_wave_filter_set);
        // The flag is the filter byte of the last query reply, e.g. "03"; it is read as a decimal
        // number, as Q5CommActivity.changeWaveFilter does.
        try {
            int current = Integer.valueOf(currentFlag);
            if (current >= 1 && current <= filterIds.length) {
                group.check(filterIds[current - 1]);
            }
        } catch (NumberFormatException e) {
            LogUtils.logError(TAG, "WaveFilterDialog", "flag = " + currentFlag);
        }
        // Set after the initial check, so showing the current filter sends nothing.
        group.setOnCheckedChangeListener(this);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < filterIds.length; i++) {
            if (filterIds[i] == checkedId) {
                CommMsgController.getInstance().postMessage(327681, 7, -1, FILTER_VALUES[i]);
                break;
            }
        }
        dialog.dismiss();
    }
}
