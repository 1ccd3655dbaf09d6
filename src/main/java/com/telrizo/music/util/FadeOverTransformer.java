/*
 * Animates ViewPager pages so a page is held in place over the screen and fades with its distance
 * from the centre instead of sliding. The setCurrentItem overloads only store a position, context
 * and fragment list, which transformPage does not read.
 */
package com.telrizo.music.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FadeOverTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0f;
    int nowPostion = 0;

    Context context;
    List<Fragment> fragments;

    public FadeOverTransformer() {

    }

    public void setCurrentItem(Context context, int postion, List<Fragment> fragments) {
        this.nowPostion = postion;
        this.context = context;
        this.fragments = fragments;
    }

    public void setCurrentItem(int postion) {
        this.nowPostion = postion;
    }

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1.0f) {  //说明超出左边屏幕
            //右边平移
            page.setTranslationX(pageWidth);
            //alpha显示为1
            page.setAlpha(1);
        } else if (position <= 1.0f) {  //位于可显示范围内
            // Translating by -pageWidth*position cancels the pager's own offset; for example,
            // position -0.5 on a 1080px page gives translationX 540, and the page sits still at
            // alpha 0.5.
            if (position < 0.0f) { //位于当前屏左边
                page.setTranslationX(-pageWidth * position);
            } else { //位于当前屏右边
                // This value is replaced at once by the next call, so only -pageWidth*position
                // takes effect.
                page.setTranslationX(pageWidth);
                page.setTranslationX(-pageWidth * position);
            }
            // Within [-1, 1], 1 - |position| never drops below MIN_ALPHA (0), so alpha falls
            // linearly, e.g. position 0.25 gives 0.75.
            float alpha = Math.max(MIN_ALPHA, 1 - Math.abs(position));
            page.setAlpha(alpha);
        } else {
            page.setTranslationX(pageWidth);
            page.setAlpha(1.0f);
        }
    }
}
