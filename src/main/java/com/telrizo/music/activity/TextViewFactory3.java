package com.telrizo.music.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TextViewFactory3 implements ViewSwitcher.ViewFactory {

    final ScreenOffActivity activity;

    TextViewFactory3(ScreenOffActivity aVar) {
        this.activity = aVar;
    }

    /**
     * Builds each child view of the switcher: centred, grey, 12sp, a single line.
     */
    @Override
    public View makeView() {
        TextView textView = new TextView(this.activity);
        // 17 is Gravity.CENTER, which is horizontal centre 1 plus vertical centre 16.
        textView.setGravity(17);
        textView.setTextColor(Color.parseColor("#ACACAC"));
        textView.setTextSize(12.0f);
        textView.setMaxLines(1);
        return textView;
    }
}
