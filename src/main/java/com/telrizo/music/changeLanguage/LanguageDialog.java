/*
 * Shows a cancelable dialog listing the app's languages with a checkbox per row. show builds the
 * dialog, wires the cancel, confirm and row listeners, seeds selectedIndex from the stored
 * preference and attaches the adapter. The listeners share state through the package-private
 * fields: row taps change selectedIndex and refresh adapter, confirm persists selectedIndex and
 * restarts, and both buttons dismiss dialog.
 */
package com.telrizo.music.changeLanguage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import com.telrizo.controlmoduel.views.CommonDialog;

public class LanguageDialog {
    public void show(Context context){
        CommonDialog.CommonDialogBuilder<?> builder = new CommonDialog.CommonDialogBuilder<>(context);
        builder.setTheme(R.style.default_dialog_theme);
        builder.inflateContent(R.layout.dialog_change_language);
        builder.setCancelable(true);
        // Assigned before the listeners are built because they reach the dialog through this field
        // when clicked.
        dialog = builder.create();
        dialog.findView(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        dialog.findView(R.id.btn_confirm).setOnClickListener(new ConfirmClickListener(this, context));

        // Starts from the saved index so the current language is pre-checked; with nothing saved
        // it is 0, the follow-system row.
        selectedIndex = PreferenceStore.getInstance("setting").getInt("locate_languge_index", 0);


        ListView listView = dialog.findView(R.id.lv_items);
        adapter = new LanguageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        dialog.show();

    }

    int selectedIndex = 0;
    CommonDialog dialog;
    LanguageAdapter adapter;


    /**
     * Row position is the stored index: row 3 (English) saves 3, which LanguageUtils maps to
     * SUPPORTED_LOCALES[3], Locale.US. Entry 0 is read from the app context once, when the class
     * is initialized.
     */
    private static final String[] LANGUAGE_NAMES = {
            FiiOApplication.getAppContext().getString(R.string.follow_system),
            "简体中文",
            "繁體中文",
            "English",
            "Deutsch",
            "Français",
            "Español",
            "русский",
            "한국어",
            "日本語",
            "ภาษาไทย",  // 泰语
            "Italiano", // 意大利语
            "Česky",    // 捷克语
            "Polski"    // 波兰语
    };

    class LanguageAdapter extends BaseAdapter {
        private LanguageAdapter() {}

        @Override
        public int getCount() {
            return LANGUAGE_NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return LANGUAGE_NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // Inflates and caches the child views only for a fresh row; recycled rows reuse the
            // holder kept in the tag.
            if(convertView == null){
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(FiiOApplication.getAppContext()).inflate(R.layout.item_locate_language, null);
                viewholder.title = convertView.findViewById(R.id.tv_item);
                viewholder.checkBox = convertView.findViewById(R.id.cb_select);
                convertView.setTag(viewholder);
            }else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            viewholder.title.setText(LANGUAGE_NAMES[position]);
            // Set on every bind, recycled rows included, so a checkbox left over from another
            // position is cleared.
            if (selectedIndex == position) {
                viewholder.checkBox.setChecked(true);
            } else {
                viewholder.checkBox.setChecked(false);
            }
            return convertView;
        }

        class ViewHolder {
            TextView title;
            CheckBox checkBox;
        }
    }
}
