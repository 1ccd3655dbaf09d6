/*
 * Supplies child views for a ViewSwitcher on the play screen; each call creates a new centred
 * TextView with white text.
 */
package com.telrizo.music.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TextViewFactory implements ViewSwitcher.ViewFactory {
    final MainPlayActivity activity;

    TextViewFactory(MainPlayActivity mainPlayActivity) {
        this.activity = mainPlayActivity;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(this.activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#ffffff"));
        // The float overload takes scaled pixels, so 14 follows the user's font size setting.
        textView.setTextSize(14.0f);
        return textView;
    }
}
