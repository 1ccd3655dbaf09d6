/*
 * Base activity that hides the title bar, makes system bars transparent, inflates the subclass
 * layout and keeps itself in ActivityStack from creation until destroy.
 */
package com.telrizo.controlmoduel.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.util.StatusBarUtils;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setSystemBarsTransparent(this, false);
        setContentView(getLayoutId());
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
