/*
 * Shrinks and restores a header view as the user drags vertically. The constructor reads header
 * and content id names from styled attributes. initViews resolves them on first window focus or on
 * the first setHeaderHeight call. onInterceptTouchEvent takes over vertical drags when the
 * registered listeners agree. onTouchEvent changes the header height by each move delta, and on
 * release a StickyLinearAnimThread animates it to full height or to zero. The state field records
 * whether the header is shown (1) or hidden (2).
 */
package com.telrizo.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.telrizo.music.R;
import com.telrizo.music.util.CommonUtil;

import java.util.NoSuchElementException;

public class StickyLinearLayout extends LinearLayout {
	private static final String TAG = "StickyLinearLayout";
	private Context context;

	//——header和content的资源id
	private String headerId;
	private String contentId;

	//——headerView和contentView
	private View headerView;
	private View contentView;



	/**
	 * Upper clamp for setHeaderHeight; initViews overwrites it with the CommonUtil.dip2px value
	 * for 240.
	 */
	private int originHeaderHeight;//Header原始高度(px)
	/**
	 * Derived from getMeasuredHeight in initViews, so it is 0 if the layout has not been measured
	 * yet.
	 */
	private int originContentHeight;//布局高度减去Header原始高度

	private int headerHeight;//实时更新头部高度

	private int state = 1;//(0,1,2)-->(正在滚动滚动，Header完全可见，Header完全隐藏)
	/**
	 * 当滑动手势时，记录按下和移动的上一点坐标
	 */
	private int downX = 0;
	private int downY = 0;
	private int lastX = 0;
	private int lastY = 0;
	/**
	 * No shown code sets this to false; while false, touches are absorbed and nothing is
	 * intercepted.
	 */
	private boolean touchEnabled = true;

	private int touchSlop; // 判断滑动距离的值

	private boolean initialized = false;//初始化
	private GiveDownTouchListener downTouchListener;//滑动事件接口适配器
	private GiveUpTouchListener upTouchListener;


	//释放掉拦截开关
	private boolean interceptAboveHeader = true;



	public StickyLinearLayout(Context context) {
		super(context);
	}


	public StickyLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 在操作行为完毕后进行动画
	 *
	 * @param startHeight 起始高度
	 * @param endHeight   目标高度
	 * @param meantime    持续时间(ms)
	 */
	public void smoothSetHeaderHeight(final int startHeight, final int endHeight, long meantime) {
		// Delegates with endWithFinished set to false.
		smoothSetHeaderHeight(startHeight, endHeight, meantime, false);
	}

	public int getmHeaderHeight() {
		return this.headerHeight;
	}

	public int getmOriginContentHeight() {
		return this.originContentHeight;
	}

	public StickyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Index 0 of the styleable array is read as the content id name and index 1 as the header
		// id name; other attributes are ignored.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StickyLinearLayout, defStyle, 0);
		int n = ta.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {
				case 0://content属性
					contentId = ta.getString(i);
					break;
				case 1://header属性
					headerId = ta.getString(i);
					break;
			}
		}
		ta.recycle();
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int x = (int) event.getX();//获取当前X坐标
		int y = (int) event.getY();//获取当前Y坐标
		boolean isIntercepted = false;//是否滑动
		int deltaX = 0;
		int deltaY = 0;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN://按下的操作
				lastX = x;
				lastY = y;
				downX = x;
				downY = y;
				isIntercepted = false;
				break;
			case MotionEvent.ACTION_MOVE:
				deltaX = x - downX;
				deltaY = y - downY;
				//如果释放掉拦截器或者Y坐标大于Header的高度并且滑动Y大于X
				if (((interceptAboveHeader && y>getmHeaderHeight()) || !interceptAboveHeader ) && Math.abs(deltaY) > Math.abs(deltaX)){

					// The first branch needs the header fully shown, the down listener to agree,
					// and a move past touchSlop in either direction. The second needs the up
					// listener to agree and a downward move of at least touchSlop.
					if (state ==1 && downTouchListener != null
							&& downTouchListener.shouldGiveDownTouch(event)
							&&Math.abs(deltaY) > touchSlop){
						isIntercepted = true;
					} else if (upTouchListener != null &&
							 upTouchListener.shouldGiveUpTouch(event)
							&& deltaY >= touchSlop){
						isIntercepted = true;
					}else {
						isIntercepted = false;
					}
				}else {
					isIntercepted = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				downX = 0;
				downY = 0;
				isIntercepted = false;
				break;
		}
		// Interception also requires touchEnabled.
		return (isIntercepted && touchEnabled) ? true : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		int deltaY = 0;
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				// Uses the last event's position, not the press, so the header grows by each step.
				// For example, height 600, lastY 400 and y 430 give 630, then clamped to
				// originHeaderHeight.
				deltaY = y - lastY;
				headerHeight = headerHeight + deltaY;

				setHeaderHeight(headerHeight);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				int endHeight = 0;
				// Snaps to whichever end is nearer. With an original height of 720, a release at
				// 400 (> 360) expands the header to 720, while one at 300 collapses it to 0; the
				// move takes 500 ms.
				if (headerHeight > originHeaderHeight * 0.5) {
					endHeight = originHeaderHeight;
					state = 1;
				} else {
					endHeight = 0;
					state = 2;
				}
				// 滚动到指定位置
				smoothSetHeaderHeight(headerHeight, endHeight, 500);
				break;
			}
		}
		lastX = x;
		lastY = y;

		return true;
	}


	/**
	 * 从布局中获取Header和Content
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Views are resolved lazily here because child views exist and the layout has been
		// measured by the time the window gains focus.
		if (hasFocus) {
			if (headerView == null || contentView == null) {
				initViews();
			}
		}
	}


	/**
	 * 更改HeaderHeight
	 *
	 * @param height Header目标高度
	 */

	public void setHeaderHeight(int height) {
		// Clamps to [0, originHeaderHeight] and sets state to 2 at zero, otherwise 1. headerHeight
		// changes only when the header has LayoutParams to write into.
		if (!initialized) {
			initViews();
		}
		if (height <= 0) {
			height = 0;
		} else if (height > originHeaderHeight) {
			height = originHeaderHeight;
		}
		if (height == 0) {
			state = 2;
		} else {
			state = 1;
		}
		if (headerView != null && headerView.getLayoutParams() != null) {
			headerView.getLayoutParams().height = height;// 需要实时更新布局高度
			headerView.requestLayout();
			headerHeight = height;
		} else {
			Log.e(TAG, "null LayoutParams when setHeaderHeight");
		}
	}


	/**
	 * @param started         起始高度
	 * @param end             目标高度
	 * @param delay           持续时间(ms)
	 * @param endWithFinished 传给动画线程的结束标志
	 */
	public void smoothSetHeaderHeight(final int started, final int end, long delay,
									  boolean endWithFinished) {
		int distance = end - started;
		// Steps run at 30 per second plus one. For 500 ms that is 15 + 1 = 16 steps, so going from
		// 400 to 720 moves 320 / 16 = 20 px per step.
		int times = (int) (delay / 1000f * 30) + 1;//该过程发生的次数
		float detalY = (float) distance / times;//移动的单位距离
		// A new thread starts on every call; the start, end, step count and per-step distance are
		// handed to it.
		new StickyLinearAnimThread(this, "Thread#smoothSetHeaderHeight", times, end, started, detalY,
				endWithFinished).start();
	}


	/**
	 * 给downTouchListener变量赋值
	 */
	public void setmOnGiveDownTouchEventListener(GiveDownTouchListener l) {
		this.downTouchListener = l;
	}
	/**
	 * 给upTouchListener变量赋值
	 */
	public void setmOnGiveUpTouchEventListener(GiveUpTouchListener l) {
		this.upTouchListener = l;
	}

	public void setmOriginHeaderHeight(int originHeaderHeight) {
		this.originHeaderHeight = originHeaderHeight;
	}

	/**
	 * 获取Header和Content，并且获取原始Header高度
	 */
	private void initViews() {
		// Both id names must come from XML attributes; otherwise initialization fails with an
		// exception.
		if (headerId == null || contentId == null || headerId.isEmpty()
				|| contentId.isEmpty()) {
			throw new IllegalArgumentException("参数错误，必须给在定义属性header和content赋值!");
		}
		int headerResId = getResources().getIdentifier(headerId, "id",
				getContext().getPackageName());
		int contentResId = getResources().getIdentifier(contentId, "id",
				getContext().getPackageName());
		// getIdentifier returns 0 for a name with no matching id resource.
		if (headerResId == 0 || contentResId == 0) {
			throw new NoSuchElementException("Did your view with id " + headerId + "or " + contentId
					+ " exists?");
		}
		headerView = findViewById(headerResId);
		contentView = findViewById(contentResId);
		//原始高度
		originHeaderHeight = CommonUtil.dip2px(context,240);
		//布局高度-Header原始高度
		originContentHeight = this.getMeasuredHeight() - originHeaderHeight;
		// initialized stays false if the header height is not positive, so later setHeaderHeight
		// calls retry initViews.
		if (originHeaderHeight > 0) {
			initialized = true;
		}
		// The header view must be a ListMainHeaderView, or this cast throws ClassCastException.
		ListMainHeaderView listMainHeaderView = (ListMainHeaderView)headerView;
		setHeaderHeight(originHeaderHeight);
		headerHeight = originHeaderHeight;
		// touchSlop is 0 until this runs, so before initialization any vertical move past zero
		// passes the slop checks.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//滑动触发前的最小移动距离

	}
	//接口


	public static interface GiveUpTouchListener {
		public boolean shouldGiveUpTouch(MotionEvent event);
	}

	public static interface GiveDownTouchListener {
		public boolean shouldGiveDownTouch(MotionEvent event);
	}
}
