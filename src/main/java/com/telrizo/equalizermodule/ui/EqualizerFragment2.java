/*
 * Shows five vertical equalizer seek bars for the upper bands (getV1k through getV16k) and mirrors
 * the companion fragment with bars numbered 6 to 10. Updates sent before onCreateView are held
 * back: band values set notInit, the open state sets needToSetOpen, and onResume applies both once
 * the bars exist. Custom mode is applied only when isPrepared is true. onDestroy releases the bars
 * and also resets isPrepared, so calls arriving after it are deferred again instead of reaching
 * released views.
 */
package com.telrizo.equalizermodule.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.equalizer.callback.EqSeekBarCallback;
import app.equalizer.callback.EqualizerCallback;
import app.equalizer.seekbar.EqSeekBarListener;
import com.telrizo.music.R;
import com.telrizo.equalizermodule.views.EqVerticalSeekBar;
import com.telrizo.music.db.bean.EqualizerValue;
import com.telrizo.music.util.LogUtil;

public class EqualizerFragment2 extends Fragment implements EqualizerCallback {
    private static final String TAG = "EqualizerFragment2";

    /**
     * Filled in onCreateView and cleared in onDestroy; setProgress maps indexes 1 to 5 onto bars 6
     * to 10.
     */
    private EqVerticalSeekBar mEqVerticalSeekBar_10, mEqVerticalSeekBar_6,
            mEqVerticalSeekBar_7, mEqVerticalSeekBar_8,
            mEqVerticalSeekBar_9;
    /**
     * One listener instance, built with a reference to this fragment, is shared by all five bars.
     */
    private EqSeekBarListener mEqVerticalSeekBarListener = new EqFragment2Listener(this);
    private EqualizerValue mEqualizerValue;
    private boolean isPrepared = false;
    /**
     * Marks band values that were stored while the bars were not ready; cleared by onResume after
     * replaying them.
     */
    private boolean notInit = false;
    /**
     * Set together with isOpen when the open state arrives early; onResume applies it and resets
     * the flag.
     */
    private boolean needToSetOpen = false;
    private boolean isOpen = false;
    EqSeekBarCallback mFragmentObserser;

    static {
        LogUtil.addLogKey(TAG, true);
    }

    public void setmFragmentObserser(EqSeekBarCallback mFragmentObserser) {
        this.mFragmentObserser = mFragmentObserser;
    }

    /**
     * Any exception from setProgress is printed rather than passed on, including a null bar hit
     * before the views exist.
     */
    public void notifyProgressChange(int index, float progress) {
        try {
            setProgress(index, progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前position数值
     *
     * @param position
     */
    @Override
    public void notifyPostionChange(EqualizerValue position) {
        // Goes through setmEqualizerValue, which either updates the bars right away or defers to
        // onResume.
        setmEqualizerValue(position);
    }

    /**
     * 是否正在操作
     *
     * @param isCustome
     */
    @Override
    public void notifyIsCustome(boolean isCustome) {
        // A call made while not prepared is dropped, with no flag to replay it later.
        if (isPrepared) {
            mEqVerticalSeekBar_6.setCustome(isCustome);
            mEqVerticalSeekBar_7.setCustome(isCustome);
            mEqVerticalSeekBar_8.setCustome(isCustome);
            mEqVerticalSeekBar_9.setCustome(isCustome);
            mEqVerticalSeekBar_10.setCustome(isCustome);
        }
    }

    @Override
    public void notifyisOpen(boolean isOpen) {
        if (isPrepared) {
            try {
                this.isOpen = isOpen;
                mEqVerticalSeekBar_6.setOpen(isOpen);
                mEqVerticalSeekBar_7.setOpen(isOpen);
                mEqVerticalSeekBar_8.setOpen(isOpen);
                mEqVerticalSeekBar_9.setOpen(isOpen);
                mEqVerticalSeekBar_10.setOpen(isOpen);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // Stored so that onResume can push the state once the bars are inflated.
            this.isOpen = isOpen;
            needToSetOpen = true;
        }
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so setCustom reaches the bars; the observer then gets preset
        // index 1, where the companion fragment passes 0.
        if (mFragmentObserser != null) {
            setCustom(mFragmentObserser.isCustom());
            mFragmentObserser.onPresetSelected(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container for layout parameters but not attached, as the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_eq2_layout, container, false);
        mEqVerticalSeekBar_6 = view.findViewById(R.id.mEqVerticalSeekBar_6);
        mEqVerticalSeekBar_7 = view.findViewById(R.id.mEqVerticalSeekBar_7);
        mEqVerticalSeekBar_8 = view.findViewById(R.id.mEqVerticalSeekBar_8);
        mEqVerticalSeekBar_9 = view.findViewById(R.id.mEqVerticalSeekBar_9);
        mEqVerticalSeekBar_10 = view.findViewById(R.id.mEqVerticalSeekBar_10);

        mEqVerticalSeekBar_6.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_7.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_8.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_9.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_10.setSeekBarListener(mEqVerticalSeekBarListener);
        // Raised last, after every bar has its listener, so no caller updates a half-wired bar.
        isPrepared = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks let onDestroy run safely even when onCreateView never created the bars.
        if (mEqVerticalSeekBar_6 != null) {
            mEqVerticalSeekBar_6.release();
            mEqVerticalSeekBar_6 = null;
        }
        if (mEqVerticalSeekBar_7 != null) {
            mEqVerticalSeekBar_7.release();
            mEqVerticalSeekBar_7 = null;
        }
        if (mEqVerticalSeekBar_8 != null) {
            mEqVerticalSeekBar_8.release();
            mEqVerticalSeekBar_8 = null;
        }
        if (mEqVerticalSeekBar_9 != null) {
            mEqVerticalSeekBar_9.release();
            mEqVerticalSeekBar_9 = null;
        }
        if (mEqVerticalSeekBar_10 != null) {
            mEqVerticalSeekBar_10.release();
            mEqVerticalSeekBar_10 = null;
        }

        // Sends later notifications down the deferred path instead of to the released bars.
        isPrepared = false;
        mFragmentObserser = null;
        mEqVerticalSeekBarListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the open state that arrived before the views existed, once, then clears the
        // flag.
        if (needToSetOpen) {
            mEqVerticalSeekBar_6.setOpen(isOpen);
            mEqVerticalSeekBar_7.setOpen(isOpen);
            mEqVerticalSeekBar_8.setOpen(isOpen);
            mEqVerticalSeekBar_9.setOpen(isOpen);
            mEqVerticalSeekBar_10.setOpen(isOpen);
            needToSetOpen = false;
        }
        // Both conditions must hold: values were deferred and a value object was actually stored.
        if (notInit && mEqualizerValue != null) {
            try{
                mEqVerticalSeekBar_6.calculateYByProgress(mEqualizerValue.getV1k().floatValue());
                mEqVerticalSeekBar_7.calculateYByProgress(mEqualizerValue.getV2k().floatValue());
                mEqVerticalSeekBar_8.calculateYByProgress(mEqualizerValue.getV4k().floatValue());
                mEqVerticalSeekBar_9.calculateYByProgress(mEqualizerValue.getV8k().floatValue());
                mEqVerticalSeekBar_10.calculateYByProgress(mEqualizerValue.getV16k().floatValue());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Reset even after an exception, so a failing value is replayed only once.
            notInit = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCustom(boolean isCustome) {
        if (isPrepared) {
            mEqVerticalSeekBar_6.setCustome(isCustome);
            mEqVerticalSeekBar_7.setCustome(isCustome);
            mEqVerticalSeekBar_8.setCustome(isCustome);
            mEqVerticalSeekBar_9.setCustome(isCustome);
            mEqVerticalSeekBar_10.setCustome(isCustome);
        }
    }

    /**
     * Index 1 moves mEqVerticalSeekBar_6 and index 5 moves mEqVerticalSeekBar_10; for example,
     * index 3 reaches mEqVerticalSeekBar_8, the bar fed by getV4k. Other indexes are ignored.
     */
    public void setProgress(int index, float percent) {
        switch (index) {
            case 1:
                mEqVerticalSeekBar_6.calculateYByProgress(percent);
                break;
            case 2:
                mEqVerticalSeekBar_7.calculateYByProgress(percent);
                break;
            case 3:
                mEqVerticalSeekBar_8.calculateYByProgress(percent);
                break;
            case 4:
                mEqVerticalSeekBar_9.calculateYByProgress(percent);
                break;
            case 5:
                mEqVerticalSeekBar_10.calculateYByProgress(percent);
                break;
        }
    }

    /**
     * The value is stored on every call; with bars present, the five upper-band getters feed them
     * in order, otherwise notInit defers the update to onResume.
     */
    public void setmEqualizerValue(EqualizerValue mEqualizerValue) {
        this.mEqualizerValue = mEqualizerValue;
        if (isPrepared) {
            // A null band getter stops the sequence at that bar; the exception is printed and the
            // later bars keep their old positions.
            try{
                mEqVerticalSeekBar_6.calculateYByProgress(mEqualizerValue.getV1k().floatValue());
                mEqVerticalSeekBar_7.calculateYByProgress(mEqualizerValue.getV2k().floatValue());
                mEqVerticalSeekBar_8.calculateYByProgress(mEqualizerValue.getV4k().floatValue());
                mEqVerticalSeekBar_9.calculateYByProgress(mEqualizerValue.getV8k().floatValue());
                mEqVerticalSeekBar_10.calculateYByProgress(mEqualizerValue.getV16k().floatValue());
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            notInit = true;
        }
    }

}
