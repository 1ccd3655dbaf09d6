/*
 * First-run guide screen that pages through prebuilt layouts and moves on to NavigationActivity.
 * onCreate sets the content view, then works out a language tag from the default locale, and only
 * after that builds the pages, because initGuideViews reads the tag. Which layout set is used
 * depends on the DeviceManager checks and on whether the tag is zh-CN. The inner adapter serves
 * the prebuilt views and wires the start control on the last page. The back key is consumed, so it
 * does not leave the guide.
 */
package com.telrizo.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.product.DeviceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuideActivity extends Activity
{
	final static String TAG="GuideActivity";
    /**
     * Tag from getLocaleLanguage, set in onCreate before initGuideViews compares it with zh-CN; if
     * it were still null there, those equals calls would throw.
     */
    private String language;
	private ViewPager viewPager;
	private GuidePagerAdapter adapter;
	/**
	 * Filled once by initGuideViews. The adapter indexes this list by pager position, so it must
	 * be complete before the adapter is set.
	 */
	private List<View> guideViews;


	private static final int[] GUIDE_M11_LAYOUTS = new int[] {
		R.layout.what_guide_m11_one, R.layout.what_guide_m11_two,R.layout.what_guide_m11_three
	};


	/**
	 * Four pages for the isM15 branch when the tag is zh-CN; GUIDE_EN_LAYOUTS serves every other
	 * tag on that branch.
	 */
	private static final int[] GUIDE_CN_LAYOUTS = new int[] {
		R.layout.what_guide_cn_one, R.layout.what_guide_cn_two,R.layout.what_guide_cn_three,R.layout.what_guide_cn_four
	};

    private static final int[] GUIDE_EN_LAYOUTS = new int[] {
            R.layout.what_guide_en_one,R.layout.what_guide_en_two,R.layout.what_guide_en_three,R.layout.what_guide_en_four
    };

	/**
	 * Three-page sets for devices that match neither device check, split by zh-CN in the same way.
	 */
	private static final int[] GUIDE_CN_LAYOUTS_2 = new int[] {
			R.layout.guide_layout_cn_1, R.layout.guide_layout_cn_2,R.layout.guide_layout_cn_3
	};

	private static final int[] GUIDE_EN_LAYOUTS_2 = new int[] {
			R.layout.guide_layout_en_1, R.layout.guide_layout_en_2,R.layout.guide_layout_en_3
	};

    /**
     * Joins language and lowercased country only for zh with cn or tw, and for pt with br or pt.
     * For example, zh with country CN gives zh-CN, zh with HK stays zh, and any other language
     * returns its bare code.
     */
    private String getLocaleLanguage(){
        Locale locale = Locale.getDefault();
        String lan = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        if("zh".equals(lan)){
            if("cn".equals(country)){
                lan = "zh-CN";
            }else if("tw".equals(country)){
                lan = "zh-TW";
            }
        }else if("pt".equals(lan)){
            if("br".equals(country)){
                lan = "pt-BR";
            }else if("pt".equals(country)){
                lan = "pt-PT";
            }
        }
        return lan;
    }
    
	/**
	 * Starts NavigationActivity, then finishes this activity so it does not remain beneath it.
	 */
	final void goHome() {
		Log.i(TAG,"goHome");
		Intent intent=new Intent(this,NavigationActivity.class);
		startActivity(intent);
		finish();
	}

	private void initGuideViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		guideViews = new ArrayList<View>();

		getScreenRatio();

        // isM15 is tested before isM11Series, so a device that matches both gets the four-page
        // sets.
        if(DeviceManager.getInstance().isM15()){
        	if(language.equals("zh-CN")){
        		for (int i = 0; i < GUIDE_CN_LAYOUTS.length; i++) {
                    guideViews.add(inflater.inflate(GUIDE_CN_LAYOUTS[i], null));
                }
        	}else{
        		for (int i = 0; i < GUIDE_EN_LAYOUTS.length; i++) {
                    guideViews.add(inflater.inflate(GUIDE_EN_LAYOUTS[i], null));
                }
        	}

        }else if(DeviceManager.getInstance().isM11Series()){
			for (int i = 0; i < GUIDE_M11_LAYOUTS.length; i++) {
				guideViews.add(inflater.inflate(GUIDE_M11_LAYOUTS[i], null));
			}
		} else {
            if(language.equals("zh-CN")){
				for (int i = 0; i < GUIDE_CN_LAYOUTS_2.length; i++) {
					guideViews.add(inflater.inflate(GUIDE_CN_LAYOUTS_2[i], null));
				}
            }else{
                for (int i = 0; i < GUIDE_CN_LAYOUTS_2.length; i++){
					guideViews.add(inflater.inflate(GUIDE_EN_LAYOUTS_2[i], null));
				}
            }
        }

		// The adapter is attached only after guideViews is complete, because getCount and
		// instantiateItem read the list directly.
		adapter = new GuidePagerAdapter();
		viewPager = findViewById(R.id.vp_viewPager);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LanguageUtils.applyLocale(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
        language = getLocaleLanguage();
		initGuideViews();

	}




	/**
	 * Serves the views already held in guideViews instead of inflating per position.
	 * instantiateItem adds the view to the container and returns that same view as the key, which
	 * isViewFromObject then matches by identity.
	 */
	class GuidePagerAdapter extends PagerAdapter {
		final GuideActivity activity = GuideActivity.this;

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view leaves the container but stays in guideViews, so it is added again if the
			// page comes back.
			container.removeView(guideViews.get(position));
		}

		@Override
		public int getCount() {
			if (guideViews != null)
				return guideViews.size();
			return 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.e(TAG,"instantiateItem position = "+position);
			container.addView(guideViews.get(position));
			// Only the last page gets a listener. On isM15 or isM11Series devices the control is
			// button_enter; otherwise it is the start image, whose listener also receives the
			// position.
			if (position == guideViews.size() - 1) {
				Log.e(TAG,"instantiateItem position = "+position);
				if(DeviceManager.getInstance().isM15()||DeviceManager.getInstance().isM11Series()){
				    View button = container.findViewById(R.id.button_enter);
					button.setOnClickListener (new GuideStartListener(this));
				}else{
                    ImageView imageView = container.findViewById(R.id.iv_start_fiio_music);
                    imageView.setOnClickListener(new GuideStartClickListener(this, position));
                }

			}
			return guideViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Returning true consumes the back key; all other keys fall through to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
               return true;
         }

        return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onPause() {
        // The analytics pause and resume calls are made only when the googlePlay flag is false.
        super.onPause();if(!FiiOApplication.googlePlay) {
        MobclickAgent.onPause(this);}
    }

    @Override
    protected void onResume() {
        super.onResume();if(!FiiOApplication.googlePlay) {
        MobclickAgent.onResume(this);}
    }
	 /**
     * 获取手机屏幕的高宽比率
     */
    public float getScreenRatio() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float h = dm.heightPixels;
        float w = dm.widthPixels;
        return h / w;
    }

    
}
