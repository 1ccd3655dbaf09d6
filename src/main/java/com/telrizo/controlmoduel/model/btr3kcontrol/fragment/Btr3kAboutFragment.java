/*
 * A static explanation tab: initViews reads the drawable ids in img_btr3k_about_array and appends
 * one wrap-content ImageView per entry, in array order, to the ll_btr3k_about container.
 * getListener and createModel both return null, so the base class keeps btr3kModel null and
 * initData never calls start. This tab has no device traffic, and only its icon, title and images
 * differ from the other tabs.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.protocol.controller.BaseController;
import com.telrizo.controlmoduel.device.protocol.view.DeviceView;

public class Btr3kAboutFragment extends Btr3kBaseFragment {

    private static final String TAG = "Btr3kAboutFragment";


    @Override
    protected int getLayout() {
        return R.layout.fragment_btr3k_about;
    }

    @Override
    protected DeviceView getListener() {
        return null;
    }

    @Override
    protected BaseController createModel(DeviceView baseView, CommMsgController controller) {
        return null;
    }

    @Override
    public int getResourceId(boolean isSelected) {
        return isSelected?R.drawable.btn_tab_explain_n:R.drawable.btn_tab_explain_p;
    }

    @Override
    public String getTitle(Context context) {
        // A null context yields an empty title instead of throwing, so callers can ask before the
        // fragment is attached.
        return context!=null?context.getString(R.string.new_btr3_explain):"";
    }


    @Override
    protected void initViews(View view) {
        LinearLayout ll_about = view.findViewById(R.id.ll_btr3k_about);
        TypedArray ta = getResources().obtainTypedArray(R.array.img_btr3k_about_array);
        int len = ta.length();
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(getActivity());
            // getResourceId returns the default 0 for an entry that is not a resource, and
            // setBackgroundResource(0) leaves that ImageView without a background.
            imageView.setBackgroundResource(ta.getResourceId(i, 0));
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_about.addView(imageView);
        }
        // The TypedArray is released once the loop has read every id; it must not be read after
        // this.
        ta.recycle();
    }

}
