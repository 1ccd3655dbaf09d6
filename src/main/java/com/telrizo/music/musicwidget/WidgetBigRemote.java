/*
 * Large widget provider: uses layout widget_music_2 and a 322 dp cover side converted to pixels.
 */
package com.telrizo.music.musicwidget;

import android.content.Context;

import com.telrizo.music.R;
import com.telrizo.music.util.CommonUtil;

public class WidgetBigRemote extends IAppWidgetProvider {
    @Override
    public Class getProviderClass() {
        return WidgetBigRemote.class;
    }

    @Override
    public int getWidgetHeight(Context context) {
        return CommonUtil.dip2px(context, 322);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_music_2;
    }

}
