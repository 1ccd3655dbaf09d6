/*
 * Fills the about tab with one ImageView per entry of a resource array, added in array order to
 * the layout's LinearLayout. It has no model or listener, since both factory methods return null.
 * Because of that, the base class's initData skips requesting data for this tab.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.btr5.model.Btr5ModelBase;
import com.telrizo.controlmoduel.device.btr5.view.Btr5ListenerBase;

public class Btr5AboutFragment extends Btr5BaseFragment {
    private static final String TAG = "Btr5AboutFragment";

    @Override
    protected int getLayout() {
        return R.layout.fragment_btr5_about;
    }

    @Override
    public int getResourceId(boolean isSelected) {
        return isSelected ? R.drawable.btn_tab_explain_n : R.drawable.btn_tab_explain_p;
    }

    @Override
    public String getTitle(Context context) {
        // A null context yields an empty title instead of throwing.
        return context != null ? context.getString(R.string.new_btr3_explain) : "";
    }

    @Override
    protected void initViews(View view) {
        LinearLayout linearLayout = view.findViewById(R.id.ll_btr5_about);
        TypedArray obtainTypedArray = getResources().obtainTypedArray(R.array.img_btr5_about_array);
        int length = obtainTypedArray.length();
        for (int i = 0; i < length; i++) {
            ImageView imageView2 = new ImageView(getActivity());
            // getResourceId returns the default 0 for an entry that is not a resource, and
            // setBackgroundResource(0) clears the background, so such an entry adds an empty view.
            imageView2.setBackgroundResource(obtainTypedArray.getResourceId(i, 0));
            imageView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(imageView2);
        }
        // Recycling must come after the loop, because a TypedArray cannot be read once it is
        // recycled.
        obtainTypedArray.recycle();
    }

    @Override
    protected Btr5ModelBase createModel(Btr5ListenerBase btr5ListenerBase, CommMsgController commMsgController) {
        return null;
    }

    @Override
    protected Btr5ListenerBase getListener() {
        return null;
    }
}
