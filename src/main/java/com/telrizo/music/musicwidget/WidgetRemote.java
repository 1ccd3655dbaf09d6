/*
 * Small widget provider: uses layout widget_music_1 and a 67 dp cover side converted to pixels.
 */
package com.telrizo.music.musicwidget;

import android.content.Context;

import com.telrizo.music.R;
import com.telrizo.music.util.CommonUtil;

public class WidgetRemote extends IAppWidgetProvider {
    @Override
    public Class getProviderClass() {
        return WidgetRemote.class;
    }

    @Override
    public int getWidgetHeight(Context context) {
        return CommonUtil.dip2px(context, 67);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_music_1;
    }
}
