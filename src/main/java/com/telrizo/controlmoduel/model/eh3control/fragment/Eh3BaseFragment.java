/*
 * Base for the device tabs, tying each fragment to a model M and to the listener T that the model
 * reports to. onAttach takes the message controller from the host Eh3Activity and builds the model
 * through the subclass hooks. onCreateView then inflates the layout, binds views and, when a model
 * exists, starts its query. Subclasses also supply a tab title and icon.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.eh3control.ui.Eh3Activity;
import com.telrizo.controlmoduel.mvp.eh3.listener.FragmentListener;
import com.telrizo.controlmoduel.mvp.eh3.model.FragmentModel;

public abstract class Eh3BaseFragment<M extends FragmentModel<T>, T extends FragmentListener>
        extends Fragment {
    private static final String TAG = Eh3BaseFragment.class.getSimpleName();
    protected M eh3Model;

    private Eh3Activity mActivity;
    private CommMsgController mController;

    /**
     * The model can be null, as it is for tabs whose createModel returns null; then no query is
     * started.
     */
    private boolean checkModel() {
        return eh3Model != null;
    }


    private void initData() {
        if (checkModel()) {
            eh3Model.startQuery();
        }
    }

    protected abstract int getLayout();

    protected abstract void initViews(View v);

    protected abstract M createModel(T listener, CommMsgController messageController);

    protected abstract T getListener();

    public abstract String getTitle(Context context);

    public int getTitleColor(boolean check) {
        return check ? R.color.white_60 : R.color.new_btr3_bottom_text_color;
    }

    public abstract int getResourceId(boolean isCheck);

    /**
     * Forwards a raw message to the model, so it needs a tab that has a model.
     */
    public void handlerMessageFromService(String msg) {
        this.eh3Model.handleMessage(msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Eh3Activity; any other context throws ClassCastException.
        this.mActivity = (Eh3Activity) context;
        this.mController = this.mActivity.getController();
        this.eh3Model = createModel(getListener(), this.mController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), null);
        initViews(v);
        initData();
        return v;
    }
}
