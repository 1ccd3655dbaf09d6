/*
 * Supplies the TextViews that a ViewSwitcher on ScreenOffActivity switches between: centred,
 * opaque white, single-line, 14sp text.
 */
package com.telrizo.music.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TextViewFactory2 implements ViewSwitcher.ViewFactory {
    final ScreenOffActivity activity;

    TextViewFactory2(ScreenOffActivity screenOffActivity) {
        this.activity = screenOffActivity;
    }

    @Override
    public View makeView() {
        TextView textview = new TextView(this.activity);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(Color.parseColor("#FFFFFFFF"));
        textview.setMaxLines(1);
        // setTextSize with only a float uses scaled pixels, so the system font scale still
        // applies.
        textview.setTextSize(14.0f);
        return textview;
    }
}
