/*
 * Static about tab that builds no model and adds one image per entry of a resource array to a
 * vertical container in its layout. Because createModel returns null, the base class skips
 * queryData, and this tab never polls the device.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.mvp.lcbt2.listener.Lc_bt2BaseListener;
import com.telrizo.controlmoduel.mvp.lcbt2.model.Lc_bt2Model;

public class Lc_bt2AboutFragment extends Lc_bt2BaseFragment {
    private static final String TAG = "Lc_bt2AboutFragment";

    @Override
    protected Lc_bt2BaseListener getListener() {
        // No listener is passed to createModel, which ignores it anyway.
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_lc_bt2_about;
    }

    @Override
    public int getResourceId(boolean selected) {
        // Picks the tab icon from the selection flag.
        return selected ? R.drawable.btn_tab_explain_n : R.drawable.btn_tab_explain_p;
    }

    @Override
    public String getTitle(Context context) {
        // Returns an empty title when there is no context yet.
        return context != null ? context.getString(R.string.new_btr3_explain) : "";
    }

    @Override
    protected void initViews(View view) {
        LinearLayout aboutLayout = view.findViewById(R.id.ll_lc_bt2_about);
        // The typed array holds drawable ids in display order and is recycled once the loop has
        // read it.
        TypedArray images = this.getResources().obtainTypedArray(R.array.img_bt2_about_array);
        int count = images.length();

        for(int i = 0; i < count; ++i) {
            ImageView imageView = new ImageView(this.getActivity());
            // An entry that is not a resource falls back to 0.
            imageView.setBackgroundResource(images.getResourceId(i, 0));
            // Wrap-content sizing leaves each image at the size of its drawable.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            aboutLayout.addView(imageView);
        }

        images.recycle();
    }

    @Override
    protected Lc_bt2Model createModel(Lc_bt2BaseListener listener, CommMsgController controller) {
        // A null model means checkModel fails in the base class, so initData does not query
        // anything.
        return null;
    }
}
