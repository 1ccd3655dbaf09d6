/*
 * Builds each view for a ViewSwitcher in ScreenOffActivity: a centred, single-line grey TextView
 * sized 12, in sp, the unit setTextSize(float) uses.
 */
package com.telrizo.music.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TextViewFactory3 implements ViewSwitcher.ViewFactory {

    final ScreenOffActivity activity;

    TextViewFactory3(ScreenOffActivity screenOffActivity) {
        this.activity = screenOffActivity;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(this.activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#ACACAC"));
        textView.setTextSize(12.0f);
        // A single line stops long text from wrapping and changing the view's height.
        textView.setMaxLines(1);
        return textView;
    }
}
