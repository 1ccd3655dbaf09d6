/*
 * Inflates the guide screen and, unless the default locale's country is "CN", swaps its three
 * guide images for English drawables; otherwise the layout's own images stay.
 */
package com.telrizo.controlmoduel.model.btr3.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrizo.controlmoduel.R;

import java.util.Locale;

/**
 * 新BTR3--指引式界面
 */
public class ExplainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_newbtr3_explain, null);
        //更换语言的时候同时换图
        String language = Locale.getDefault().getCountry();
        Log.i("dbg--"," language : "+language);

        // Country, not language, is compared: zh_TW gives "TW" and gets English images, and so
        // does a locale with no country, which gives "".
        if (!language.equals("CN")) {
            v.findViewById(R.id.iv_first).setBackgroundResource(R.drawable.img_new_btr3_explain1_en);
            v.findViewById(R.id.iv_second).setBackgroundResource(R.drawable.img_new_btr3_explain2_en);
            v.findViewById(R.id.iv_third).setBackgroundResource(R.drawable.img_new_btr3_explain3_en);
        }
        return v;
    }
}
