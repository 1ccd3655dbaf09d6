/*
 * Builds a settings screen with a toolbar whose navigation button is handled by BackClickListener.
 * It also holds a filter60s checkbox, initialised from the saved preference and watched by
 * FilterCheckListener.
 */
package com.telrizo.music.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.R;

public class ScanSettingFragment extends Fragment {

    private Toolbar tb_toolbar;
    private CheckBox cb_filter_60s;

    private void initToolbar(View view) {
        tb_toolbar = view.findViewById(R.id.tb_toolbar);
        tb_toolbar.setTitle("");
        tb_toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        tb_toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    private void initView(View view){
        cb_filter_60s = view.findViewById(R.id.cb_filter_60s);
        boolean filterFlag = PreferenceStore.getInstance("FiiOMusic").getBoolean("filter60s",false);
        // The saved value is applied before the listener is attached, so restoring it does not
        // fire FilterCheckListener.
        cb_filter_60s.setChecked(filterFlag);
        cb_filter_60s.setOnCheckedChangeListener(new FilterCheckListener(this));
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated without a parent, so layout attributes on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_scansetting, null);
        initToolbar(view);
        initView(view);
        return view;
    }
}
