/*
 * Watches vertical drags and turns them into two callbacks. A drag counts when it covers more than
 * the distance CommonUtil.dip2px returns for 70. A downward drag may start anywhere; an upward one
 * must start between 15% and 79% of the layout's height. onInterceptTouchEvent records mDownY and
 * mMoveY and takes over the gesture once a drag counts. onTouchEvent keeps mMoveY current and, on
 * release, calls onSlideBack for a downward drag or onSlideUp for an upward one.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telrizo.music.util.CommonUtil;

public class SlideBackLayout extends PercentRelativeLayout {
     private static final String TAG = "SlideBackLayout";
     private static final boolean DEBUG = true;
     private SlideBackListener mSlideBackLayoutListener;
     /**
      * Threshold in pixels that a vertical drag must exceed; it is set once by each constructor
      * through initDistance.
      */
     private int mSlideBackDistance = -1;//距离
     /**
      * -1 marks "not recorded yet"; the mMoveY > 0 tests below rely on this, so a gesture with no
      * move never triggers.
      */
     private float mDownY = -1;
     private float mMoveY = -1;

     public SlideBackLayout(Context context) {
          super(context);
          this.initDistance();
     }

     public SlideBackLayout(Context context, AttributeSet attrs) {
          super(context, attrs);
          this.initDistance();
     }

     public SlideBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
          super(context, attrs, defStyleAttr);
          this.initDistance();
     }

     private void initDistance() {
          this.mSlideBackDistance = CommonUtil.dip2px(this.getContext(), 70.0F);
     }

     //事件拦截器
     @Override
     public boolean onInterceptTouchEvent(MotionEvent ev) {
          // Raw action codes: 0 is ACTION_DOWN, 2 is ACTION_MOVE, 1 is ACTION_UP; any other action
          // goes to the superclass.
          switch(ev.getAction()) {
               case 0://按下的操作
                    // Both positions are cleared so a stale mMoveY from the previous gesture
                    // cannot satisfy the tests below.
                    this.mDownY = -1.0F;//按下的Y坐标初始化
                    this.mMoveY = -1.0F;
                    this.mDownY = ev.getY();
                     return super.onInterceptTouchEvent(ev);
               case 2://移动
                    this.mMoveY = ev.getY();
                    // Downward case, e.g. with a 210 px threshold, a press at y=100 moved to y=320
                    // gives 220 > 210, so the layout takes the gesture.
                    if (this.mMoveY > 0.0F && this.mDownY < this.mMoveY && Math.abs(this.mMoveY - this.mDownY) > (float)this.mSlideBackDistance) {
                         return true;
                    }
                    // Upward case. With height 1000 the press must lie in (150, 790]; a press at
                    // 600 moved to 300 travels 300 > 210, so the layout intercepts. A press at 100
                    // never qualifies.
                    if (this.mMoveY > 0.0F &&this.mDownY > getHeight() * 0.15f && this.mDownY <= getHeight() * 0.79f && this.mDownY >= this.mMoveY && Math.abs(this.mDownY - this.mMoveY)>(float)this.mSlideBackDistance){
                         return true;
                    }
                    return false;
               case 1://松开的操作
                    // Same two tests at release, using the last mMoveY recorded on a move.
                    if (this.mMoveY > 0.0F && this.mDownY < this.mMoveY && Math.abs(this.mMoveY - this.mDownY) > (float)this.mSlideBackDistance) {
                         return true;
                    }
                    if (this.mMoveY > 0.0F &&this.mDownY > getHeight()*0.15f && this.mDownY <= getHeight()*0.79f &&this.mDownY >= this.mMoveY && Math.abs(this.mDownY - this.mMoveY)>(float)this.mSlideBackDistance){
                         return true;
                    }
                    return false;
          }

          return super.onInterceptTouchEvent(ev);
     }

     @Override
     public boolean onTouchEvent(MotionEvent event) {
          switch(event.getAction()) {
               case 1://松开
                    // Release decides the callback: a downward drag past the threshold calls
                    // onSlideBack, and an upward drag from the middle band calls onSlideUp. The
                    // listener may be null, in which case the event is still consumed.
                    if (this.mMoveY > 0.0F && this.mDownY < this.mMoveY && Math.abs(this.mMoveY - this.mDownY) > (float)this.mSlideBackDistance) {
                         if (this.mSlideBackLayoutListener != null) {
                              this.mSlideBackLayoutListener.onSlideBack();
                         }
                         return true;
                    }else if (this.mMoveY > 0.0F &&this.mDownY > getHeight()*0.15f && this.mDownY <= getHeight()*0.79f &&this.mDownY >= this.mMoveY && Math.abs(this.mDownY - this.mMoveY)>(float)this.mSlideBackDistance){
                         if (this.mSlideBackLayoutListener != null) {
                              this.mSlideBackLayoutListener.onSlideUp();
                         }
                         return true;
                    }else {
                         return false;
                    }
               case 2:
                    // Keeps mMoveY current while this layout owns the gesture; it then falls
                    // through to return true.
                    this.mMoveY = event.getY();
          }

          // Returning true for down and move keeps this layout as the target of the rest of the
          // gesture.
          return true;
     }



     public void setmSlideBackLayoutListener(SlideBackListener mSlideBackLayoutListener) {
          this.mSlideBackLayoutListener = mSlideBackLayoutListener;
     }


     public interface SlideBackListener {
          void onSlideBack();
          void onSlideUp();
     }
}
