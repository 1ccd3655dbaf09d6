/*
 * A ViewPager page transformer that leaves only the page at exactly position 0 opaque and sets
 * every other page's alpha to 0, so neighbours vanish during a swipe instead of fading.
 */
package com.telrizo.music.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyPlayMainScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.80f;
    private static final float MIN_ALPHA = 0.85f;
    @Override
    public void transformPage(View page, float position) {
        if(position<0.0f){
            page.setAlpha(0.0f);
        }else if(position>0.0f){
            page.setAlpha(0.0f);
        }else{
            page.setAlpha(1.0f);
        }
    }
}
