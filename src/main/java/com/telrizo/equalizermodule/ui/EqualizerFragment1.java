/*
 * Shows five vertical equalizer seek bars for the lower bands (getV31 through getV500 of an
 * EqualizerValue) and keeps them in step with values, custom mode and open state pushed in from
 * outside. The isPrepared flag, set at the end of onCreateView, splits every incoming call in two:
 * once the bars exist they are updated at once; before that, the band values and the open state
 * are stored and the notInit and needToSetOpen flags are raised, so onResume can apply them later.
 * One listener object is shared by all five bars, and onDestroy releases the bars and drops the
 * observer and listener.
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

public class EqualizerFragment1 extends Fragment implements EqualizerCallback {
    private static final String TAG = "EqualizerFragment1";

    /**
     * The five bars follow the band order of setProgress indexes 1 to 5; they are null until
     * onCreateView and again after onDestroy.
     */
    private EqVerticalSeekBar mEqVerticalSeekBar_1, mEqVerticalSeekBar_2,
            mEqVerticalSeekBar_3, mEqVerticalSeekBar_4,
            mEqVerticalSeekBar_5;
    /**
     * Created when the fragment is constructed, so the same instance is handed to all five bars in
     * onCreateView.
     */
    private EqSeekBarListener mEqVerticalSeekBarListener = new EqFragment1Listener(this);
    private EqualizerValue mEqualizerValue;
    private boolean isPrepared = false;
    /**
     * True when band values arrived while the bars did not exist yet; onResume consumes it.
     */
    private boolean notInit = false;
    /**
     * Paired with isOpen: records that the open state came in before the views were ready and
     * still has to be applied in onResume.
     */
    private boolean needToSetOpen = false;
    private boolean isOpen = false;
    /**
     * Supplied through setmFragmentObserser and read in onActivityCreated; if it is still null
     * there, the initial custom state and preset call are skipped.
     */
    EqSeekBarCallback mFragmentObserser;

    static {
        // Runs once when the class loads, before any instance logs under TAG.
        LogUtil.addLogKey(TAG, true);
    }

    /**
     * The value is always stored, so onResume can fall back on it when the bars are not prepared
     * yet; the pushed values are read from band getters getV31 through getV500.
     */
    public void setmEqualizerValue(EqualizerValue mEqualizerValue) {
        LogUtil.e(TAG, "setmEqualizerValue -- > start", "\n *********************************************************");
        this.mEqualizerValue = mEqualizerValue;
        if (isPrepared) {
            // A null band getter throws a NullPointerException here, which is caught; the bars
            // after the failing one keep their previous position.
            try {
                mEqVerticalSeekBar_1.calculateYByProgress(mEqualizerValue.getV31().floatValue());
                mEqVerticalSeekBar_2.calculateYByProgress(mEqualizerValue.getV62().floatValue());
                mEqVerticalSeekBar_3.calculateYByProgress(mEqualizerValue.getV125().floatValue());
                mEqVerticalSeekBar_4.calculateYByProgress(mEqualizerValue.getV250().floatValue());
                mEqVerticalSeekBar_5.calculateYByProgress(mEqualizerValue.getV500().floatValue());
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            notInit = true;
        }
    }

    public void setmFragmentObserser(EqSeekBarCallback mFragmentObserser) {
        this.mFragmentObserser = mFragmentObserser;
    }

    /**
     * Wraps setProgress so that a call arriving while the bars are null only prints a stack trace
     * instead of throwing to the caller.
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
        // Delegates to setmEqualizerValue, so the same deferral to onResume applies.
        LogUtil.i(TAG, "notifyPostionChange -- > start", "\n *********************************************************");
        setmEqualizerValue(position);
    }

    /**
     * 是否正在操作
     *
     * @param isCustome
     */
    @Override
    public void notifyIsCustome(boolean isCustome) {
        LogUtil.i(TAG, "notifyIsCustome", " isPrepared = "+isPrepared +" : isCustome = "+isCustome);
        // Unlike the open state, custom mode is not remembered when the views are missing; a call
        // before onCreateView is simply lost.
        if (isPrepared) {
            mEqVerticalSeekBar_1.setCustome(isCustome);
            mEqVerticalSeekBar_2.setCustome(isCustome);
            mEqVerticalSeekBar_3.setCustome(isCustome);
            mEqVerticalSeekBar_4.setCustome(isCustome);
            mEqVerticalSeekBar_5.setCustome(isCustome);
        }
    }

    @Override
    public void notifyisOpen(boolean isOpen) {
        if (isPrepared) {
            try {
                this.isOpen = isOpen;
                mEqVerticalSeekBar_1.setOpen(isOpen);
                mEqVerticalSeekBar_2.setOpen(isOpen);
                mEqVerticalSeekBar_3.setOpen(isOpen);
                mEqVerticalSeekBar_4.setOpen(isOpen);
                mEqVerticalSeekBar_5.setOpen(isOpen);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // The requested state is kept even when it cannot be shown yet, so onResume can apply
            // it.
            this.isOpen = isOpen;
            needToSetOpen = true;
        }
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the fragment lifecycle this runs after onCreateView, so isPrepared is already true
        // and setCustom reaches the bars; the observer is then told about preset index 0.
        if (mFragmentObserser != null) {
            setCustom(mFragmentObserser.isCustom());
            mFragmentObserser.onPresetSelected(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout parameters from container are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_eq1_layout, null);
        mEqVerticalSeekBar_1 = view.findViewById(R.id.mEqVerticalSeekBar_1);
        mEqVerticalSeekBar_2 = view.findViewById(R.id.mEqVerticalSeekBar_2);
        mEqVerticalSeekBar_3 = view.findViewById(R.id.mEqVerticalSeekBar_3);
        mEqVerticalSeekBar_4 = view.findViewById(R.id.mEqVerticalSeekBar_4);
        mEqVerticalSeekBar_5 = view.findViewById(R.id.mEqVerticalSeekBar_5);

        // All five bars report to one listener, which was built with a reference back to this
        // fragment.
        mEqVerticalSeekBar_1.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_2.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_3.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_4.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_5.setSeekBarListener(mEqVerticalSeekBarListener);
        // Set only after every bar is found and wired, so no other method touches a bar before it
        // has its listener.
        isPrepared = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each bar is released and its reference cleared; the null checks cover a fragment
        // destroyed before onCreateView ever ran.
        if (mEqVerticalSeekBar_1 != null) {
            mEqVerticalSeekBar_1.release();
            mEqVerticalSeekBar_1 = null;
        }
        if (mEqVerticalSeekBar_2 != null) {
            mEqVerticalSeekBar_2.release();
            mEqVerticalSeekBar_2 = null;
        }
        if (mEqVerticalSeekBar_3 != null) {
            mEqVerticalSeekBar_3.release();
            mEqVerticalSeekBar_3 = null;
        }
        if (mEqVerticalSeekBar_4 != null) {
            mEqVerticalSeekBar_4.release();
            mEqVerticalSeekBar_4 = null;
        }
        if (mEqVerticalSeekBar_5 != null) {
            mEqVerticalSeekBar_5.release();
            mEqVerticalSeekBar_5 = null;
        }

        mFragmentObserser = null;
        mEqVerticalSeekBarListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the bars exist when the deferred open state is
        // applied; the flag is then cleared so it is applied only once.
        if (needToSetOpen) {
            mEqVerticalSeekBar_1.setOpen(isOpen);
            mEqVerticalSeekBar_2.setOpen(isOpen);
            mEqVerticalSeekBar_3.setOpen(isOpen);
            mEqVerticalSeekBar_4.setOpen(isOpen);
            mEqVerticalSeekBar_5.setOpen(isOpen);
            needToSetOpen = false;
        }
        // Replays the band values stored by setmEqualizerValue while the views were missing.
        if (notInit && mEqualizerValue != null) {
            try{
                mEqVerticalSeekBar_1.calculateYByProgress(mEqualizerValue.getV31().floatValue());
                mEqVerticalSeekBar_2.calculateYByProgress(mEqualizerValue.getV62().floatValue());
                mEqVerticalSeekBar_3.calculateYByProgress(mEqualizerValue.getV125().floatValue());
                mEqVerticalSeekBar_4.calculateYByProgress(mEqualizerValue.getV250().floatValue());
                mEqVerticalSeekBar_5.calculateYByProgress(mEqualizerValue.getV500().floatValue());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Cleared even when the replay threw, so a bad value is not retried on every resume.
            notInit = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Same effect as notifyIsCustome; used by onActivityCreated to apply the observer's initial
     * custom state.
     */
    public void setCustom(boolean isCustome) {
        LogUtil.i(TAG, "setCustom", " isPrepared = "+isPrepared +" : isCustome = "+isCustome);
        if (isPrepared) {
            mEqVerticalSeekBar_1.setCustome(isCustome);
            mEqVerticalSeekBar_2.setCustome(isCustome);
            mEqVerticalSeekBar_3.setCustome(isCustome);
            mEqVerticalSeekBar_4.setCustome(isCustome);
            mEqVerticalSeekBar_5.setCustome(isCustome);
        }
    }

    /**
     * Maps a 1-based index to one bar: index 3 moves mEqVerticalSeekBar_3, the bar fed by getV125.
     * Any index outside 1 to 5 does nothing, and a null bar throws, which notifyProgressChange
     * catches.
     */
    public void setProgress(int index, float percent) {
        switch (index) {
            case 1:
                mEqVerticalSeekBar_1.calculateYByProgress(percent);
                break;
            case 2:
                mEqVerticalSeekBar_2.calculateYByProgress(percent);
                break;
            case 3:
                mEqVerticalSeekBar_3.calculateYByProgress(percent);
                break;
            case 4:
                mEqVerticalSeekBar_4.calculateYByProgress(percent);
                break;
            case 5:
                mEqVerticalSeekBar_5.calculateYByProgress(percent);
                break;
        }
    }

}
