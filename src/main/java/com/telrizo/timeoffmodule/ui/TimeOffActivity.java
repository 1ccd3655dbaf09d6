/*
 * Screen for a countdown in minutes. initViews wires the back, start and cancel buttons and fills
 * a minute picker with 1 to 120, and initData asks the presenter to refresh. The presenter answers
 * through the TimeOffView callbacks, each of which only writes tv_remaining_time. The picked value
 * waits in selectedMinutes until Start; the activity keeps no timer state of its own, so every
 * change goes through mPresenter.
 */
package com.telrizo.timeoffmodule.ui;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrizo.base.BaseActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.R;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.view.DatePickerView;

import java.util.ArrayList;
import java.util.List;

import timeoff.presenter.TimeOffPresenterImpl;
import timeoff.view.TimeOffView;

/**
 * Sleep timer, opened from the settings screen. The chosen minutes go to TimeOffManager through
 * the presenter; when they run out the player service stops playback (or, with "stop after the
 * song" on, at the end of the song).
 */
public class TimeOffActivity extends BaseActivity<TimeOffView, TimeOffPresenterImpl> implements TimeOffView,
        View.OnClickListener, DatePickerView.OnSelectListener {
    private static final int TIME_OFF_TYPE_DEFAULT = 0x20000B;

    private TextView tv_remaining_time;
    private DatePickerView dpv_minute;
    private CheckBox cb_end_to_stop;
    private View btn_start, btn_cancel;
    /**
     * Also the picker's first selection, so Start without scrolling uses 30, which lies within the
     * picker's 1 to 120.
     */
    private int selectedMinutes = 30;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_time_off;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_remaining_time = findViewById(R.id.tv_remaining_time);
        dpv_minute = findViewById(R.id.dpv_minute);
        cb_end_to_stop = findViewById(R.id.cb_end_to_stop);
        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        List<String> minutes = new ArrayList<>();
        for (int i = 1; i <= 120; i++) {
            minutes.add(String.valueOf(i));
        }
        dpv_minute.setData(minutes);
        dpv_minute.setSelected(String.valueOf(selectedMinutes));
        dpv_minute.setOnSelectListener(this);
        // Restores the box from the same setting key that Start writes, defaulting to unchecked.
        cb_end_to_stop.setChecked(PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.entostop", false));
    }

    @Override
    protected void initData() {
        // A running countdown reports its remaining time through showTypeAndTime.
        mPresenter.refreshTime();
    }

    @Override
    protected TimeOffPresenterImpl createPresenter() {
        return new TimeOffPresenterImpl();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onSelect(String text) {
        // The picker holds only the strings "1" to "120" set above, so these parse as whole
        // minutes.
        selectedMinutes = Integer.parseInt(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_start:
                // Saved only when a timer starts, not when the box is toggled, so leaving without
                // Start keeps the old setting.
                PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.entostop", cb_end_to_stop.isChecked());
                // Any running timer is stopped first; then a new one starts with the picked
                // minutes and the fixed type. Cancel instead calls stopTimer with true.
                mPresenter.stopTimer(false);
                mPresenter.startTimer(selectedMinutes, TIME_OFF_TYPE_DEFAULT);
                break;
            case R.id.btn_cancel:
                mPresenter.stopTimer(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStarted(int minute) {
        tv_remaining_time.setText(getString(R.string.time_off_minutes, minute));
    }

    @Override
    public void showTypeAndTime(int type, String countTime) {
        // The type argument is ignored; only the countdown text is shown.
        tv_remaining_time.setText(countTime);
    }

    @Override
    public void onFinished() {
        tv_remaining_time.setText(getString(R.string.time_off_none));
    }

    @Override
    public void onCancelled() {
        // Finishing and cancelling reset the label to the same text.
        tv_remaining_time.setText(getString(R.string.time_off_none));
    }

    @Override
    public void showRemainingTime(String remainingTime) {
        tv_remaining_time.setText(remainingTime);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void closeLoading() {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showToast() {
    }
}
