/*
 * Maps the three resample buttons to model values 0, 1 and 2 and to the labels "1/4", "1/2" and
 * "1".
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.widget.RadioGroup;

import com.telrizo.controlmoduel.R;

class ResampleCheckListener implements RadioGroup.OnCheckedChangeListener{
    final Btr5AudioFragment fragment;

    ResampleCheckListener(Btr5AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // There is no pressed check here, so this runs on every checked change, from a touch or
        // from code. Unlisted ids do nothing.
        if(checkedId == R.id.rb_re_sample_1) {
            fragment.btr5Model.setResample(0);
            fragment.setResampleValueText("1/4");
        } else if(checkedId == R.id.rb_re_sample_2) {
            fragment.btr5Model.setResample(1);
            fragment.setResampleValueText("1/2");
        } else if(checkedId == R.id.rb_re_sample_3) {
            fragment.btr5Model.setResample(2);
            fragment.setResampleValueText("1");
        }

    }
}
