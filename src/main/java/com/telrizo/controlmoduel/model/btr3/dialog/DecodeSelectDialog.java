/*
 * Shows a list of codec names with checkboxes, seeded from a map of name to state, and reports
 * each later user toggle through DecodeDialogListener. show builds the dialog and adapter;
 * DecodeAdapter binds rows and gives each a DecodeTypeCheckListener; the cancel and confirm
 * listeners notify and then close. The loadingStates flag, shared by the adapter and the check
 * listener, keeps the initial seeding from being reported as user changes. The codec names serve
 * both as map keys and as the string passed back to the listener.
 */
package com.telrizo.controlmoduel.model.btr3.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;

public class DecodeSelectDialog {
    /**
     * Order fixes the rows: position 0 is the row hidden for device types 3 to 6, and each name
     * must be a key in the map given to show.
     */
    public static String[] codecNames = {"HWA", "LDAC", "aptX-HD", "aptX-LL", "aptX", "AAC"};
    public static String[] eqNames;
    private int selectedIndex = 0;
    public static String[] filterStatusNames;
    private Context context;
    private TextView titleView;
    private ListView listView;
    Dialog dialog;
    private ArrayMap<String, String> checkStates;
    DecodeDialogListener listener;
    // true while the initial check states are applied, so no change callbacks are sent
    boolean loadingStates = false;
    /**
     * Device type from show; -1 until show runs, which matches none of the type branches.
     */
    private int codecType = -1;

    public DecodeSelectDialog(Context context) {
        // Each construction refills the static name arrays from the given context's resources.
        this.eqNames = new String[]{context.getString(R.string.eq_default), context.getString(R.string.eq_rock), context.getString(R.string.eq_jazz), context.getString(R.string.eq_folk), context.getString(R.string.eq_pop), context.getString(R.string.eq_classic)};
        this.filterStatusNames = new String[]{context.getString(R.string.fiio_q5_wave_filter_status_1), context.getString(R.string.fiio_q5_wave_filter_status_2), context.getString(R.string.fiio_q5_wave_filter_status_3), context.getString(R.string.fiio_q5_wave_filter_status_4)};
        this.context = context;
    }

    /**
     * Expects states to map each codec name to "1" for checked and any other value for unchecked;
     * with a null map it returns before building anything, leaving any earlier dialog in place.
     */
    public void show(ArrayMap states, int type) {
        codecType = type;
        checkStates = states;
        if (this.checkStates == null) {
            return;
        }
        // Set before the adapter is attached so the setChecked calls made while rows are first
        // bound are not reported.
        loadingStates = true;
        dialog = new Dialog(context, R.style.XfDialog);
        dialog.show();
        // The content is set on the window after show, and every findViewById lookup below depends
        // on this layout being in place.
        dialog.getWindow().setContentView(R.layout.dialog_eq);
        dialog.setCanceledOnTouchOutside(true);

        titleView = dialog.findViewById(R.id.tv_eq);
        titleView.setText(context.getString(R.string.bluetooth_title));
        listView = dialog.findViewById(R.id.lv_dialog_eq);
        DecodeAdapter decodeAdapter = new DecodeAdapter(codecNames);
        listView.setAdapter(decodeAdapter);
        Button cancel = dialog.findViewById(R.id.button_cancel);
        Button confirm = dialog.findViewById(R.id.button_confirm);
        // Types 2 to 6 rewrite the two hint lines; any other type keeps the layout's own text.
        if (type == 2) {//Q5s设备
            TextView tv_point_1 = dialog.findViewById(R.id.tv_bluetooth_codec_point1);
            TextView tv_point_2 = dialog.findViewById(R.id.tv_bluetooth_codec_point2);
            tv_point_1.setText(context.getString(R.string.bluetooth_q5s_codec_point1));
            tv_point_2.setText(context.getString(R.string.bluetooth_q5s_codec_point2));
        } else if (type == 4) {//BTR5设备
            TextView tv_point_1 = dialog.findViewById(R.id.tv_bluetooth_codec_point1);
            TextView tv_point_2 = dialog.findViewById(R.id.tv_bluetooth_codec_point2);
            // Reuses the type-2 hint text, swapping its model name for this type's.
            String point1 = context.getString(R.string.bluetooth_q5s_codec_point1).replace("Q5s", "BTR5");
            String point2 = context.getString(R.string.btr5_codec_point_2);
            tv_point_1.setText(point1);
            tv_point_2.setText(point2);
        } else if (type == 3) {//EH3设备
            TextView tv_point_1 = dialog.findViewById(R.id.tv_bluetooth_codec_point1);
            TextView tv_point_2 = dialog.findViewById(R.id.tv_bluetooth_codec_point2);
            String point1 = context.getString(R.string.bluetooth_q5s_codec_point1).replace("Q5s", "EH3 NC");
            String point2 = context.getString(R.string.eh3_codec_point_2);
            tv_point_1.setText(point1);
            tv_point_2.setText(point2);
        } else if (type == 5) {//BTR3K设备
            TextView tv_point_1 = dialog.findViewById(R.id.tv_bluetooth_codec_point1);
            TextView tv_point_2 = dialog.findViewById(R.id.tv_bluetooth_codec_point2);
            String point1 = context.getString(R.string.bluetooth_q5s_codec_point1).replace("Q5s", "BTR3K");
            String point2 = context.getString(R.string.codec_point);
            tv_point_1.setText(point1);
            tv_point_2.setText(point2);
        } else if (type == 6) {//LC-BT2设备
            TextView tv_point_1 = dialog.findViewById(R.id.tv_bluetooth_codec_point1);
            TextView tv_point_2 = dialog.findViewById(R.id.tv_bluetooth_codec_point2);
            String point1 = context.getString(R.string.bluetooth_q5s_codec_point1).replace("Q5s", "LC-BT2");
            String point2 = context.getString(R.string.codec_point);
            tv_point_1.setText(point1);
            tv_point_2.setText(point2);
        }
        cancel.setOnClickListener(new CancelClickListener(this));
        confirm.setOnClickListener(new ConfirmClickListener(this));
    }

    class DecodeAdapter extends BaseAdapter {
        String[] items;
        final DecodeSelectDialog owner;

        public DecodeAdapter(String[] items) {
            this.items = items;
            owner = DecodeSelectDialog.this;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A blank placeholder row carries no tag, so when it comes back as convertView a full
            // row is inflated instead of cast.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_decode_select, null);
                holder.checkBox = convertView.findViewById(R.id.cb_decode_select);
                holder.nameView = convertView.findViewById(R.id.tv_decod_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A fresh listener is attached before setChecked on every bind, so a recycled checkbox
            // reports its current position rather than the one it last showed.
            holder.checkBox.setOnCheckedChangeListener(new DecodeTypeCheckListener(this, position));
            holder.nameView.setText(items[position]);
            if (loadingStates) {
                // Example: with states {"LDAC":"1", "AAC":"0"}, the LDAC row is checked and the
                // AAC row unchecked.
                if (checkStates.get(items[position]).equals("1")) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // Seeding ends when the last row, position 5, is bound; from then on toggles reach
                // the listener.
                if (position == items.length - 1) {
                    loadingStates = false;
                }
            }

            // these device types hide the first (HWA) row
            if (codecType == 4 || codecType == 3 || codecType == 5 || codecType == 6) {
                // Position 0 still had its checkbox seeded above, but a blank View is returned so
                // the row is not shown.
                if (position == 0) {
                    View view = new View(context);
                    return view;
                }
            }
            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView nameView;
        }
    }

    public void setListener(DecodeDialogListener listener) {
        this.listener = listener;
    }


    /**
     * Cancel and confirm fire just before the dialog closes, and onDecodeTypeStateChanged gets the
     * codec name and new state for each user toggle after seeding.
     */
    public interface DecodeDialogListener {

        void onCancel();

        void onConfirm();

        void onDecodeTypeStateChanged(String type, boolean isChecked);

    }

    /**
     * Does nothing if show has never built a dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
