/*
 * Shows a static help page of four guide images, picking Chinese drawables when the default
 * locale's country is CN and English ones otherwise. It has no model or listener, so the base
 * class starts no query. It supplies the explain tab's title and icons.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.mvp.eh3.listener.FragmentListener;
import com.telrizo.controlmoduel.mvp.eh3.model.FragmentModel;

import java.util.Locale;

public class Eh3AboutFragment extends Eh3BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayout() {
        return R.layout.fragment_eh3_about;
    }

    @Override
    protected void initViews(View v) {
        ImageView iv_guild_1 = v.findViewById(R.id.iv_guild_1);
        ImageView iv_guild_2 = v.findViewById(R.id.iv_guild_2);
        ImageView iv_guild_3 = v.findViewById(R.id.iv_guild_3);
        ImageView iv_guild_4 = v.findViewById(R.id.iv_guild_4);
        // Read at each view creation: a zh_CN locale gives CN and the Chinese images, while zh_TW
        // gives TW and the English set.
        String country = Locale.getDefault().getCountry();
        if (country.equals("CN")) {
            iv_guild_1.setBackgroundResource(R.drawable.img_eh3_about_ch_1);
            iv_guild_2.setBackgroundResource(R.drawable.img_eh3_about_ch_2);
            iv_guild_3.setBackgroundResource(R.drawable.img_eh3_about_ch_3);
            iv_guild_4.setBackgroundResource(R.drawable.img_eh3_about_ch_4);
        } else {
            iv_guild_1.setBackgroundResource(R.drawable.img_eh3_about_en_1);
            iv_guild_2.setBackgroundResource(R.drawable.img_eh3_about_en_2);
            iv_guild_3.setBackgroundResource(R.drawable.img_eh3_about_en_3);
            iv_guild_4.setBackgroundResource(R.drawable.img_eh3_about_en_4);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected FragmentModel createModel(FragmentListener listener, CommMsgController messageController) {
        // A null model makes the base class's checkModel false, so initData skips startQuery.
        return null;
    }

    @Override
    protected FragmentListener getListener() {
        return null;
    }

    @Override
    public String getTitle(Context context) {
        // The title is empty when no context is available.
        return context != null ? context.getString(R.string.new_btr3_explain) : "";
    }

    @Override
    public int getResourceId(boolean isCheck) {
        // isCheck true selects the _n drawable, and false selects the _p one.
        return isCheck ? R.drawable.btn_tab_explain_n : R.drawable.btn_tab_explain_p;
    }
}
