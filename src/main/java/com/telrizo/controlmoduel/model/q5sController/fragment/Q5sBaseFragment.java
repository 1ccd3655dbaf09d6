/*
 * Generic base for the controller tabs. Each subclass supplies a layout, view binding, a callback
 * listener and a command controller built around that listener. onAttach takes the
 * CommMsgController from the hosting Q5sControllerActivity and creates the model. onCreateView
 * then inflates the layout, binds views and starts the model if one exists. Service messages are
 * handed to the model through handlerMessageFromService.
 */
package com.telrizo.controlmoduel.model.q5sController.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.q5sController.ui.Q5sControllerActivity;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sBaseCallback;
import com.telrizo.controlmoduel.device.q5s.controller.BaseCommandController;

/**
 * M is the command controller and T the callback it reports to; createModel joins them.
 */
public abstract class Q5sBaseFragment<M extends BaseCommandController<T>, T extends Q5sBaseCallback> extends Fragment {
    private static final String TAG = "Q5sBaseFragment";

    private Q5sControllerActivity mActivity;
    private CommMsgController mController;
    protected M q5sModel;

    protected abstract M createModel(T listener, CommMsgController controller);
    protected abstract int getLayout();
    protected abstract void initViews(View rootView);
    protected abstract T getListener();

    public abstract int getResourceId(boolean checked);
    public abstract String getTitle(Context context);

    /**
     * Returns colour resource ids, not colour values; checked tabs get white_60.
     */
    public int getTitleColor(boolean checked) {
        return checked? R.color.white_60:R.color.new_btr3_bottom_text_color;
    }

    public void handlerMessageFromService(String message){
        q5sModel.handleMessage(message);
    }

    private boolean checkModel() {
        return q5sModel != null;
    }
    private void initData(){
        if (checkModel()){
            q5sModel.start();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a Q5sControllerActivity, or this cast throws ClassCastException.
        mActivity = (Q5sControllerActivity) context;
        mController = mActivity.getController();
        // getListener runs before onCreateView, so a listener holds the fragment before its views
        // are bound.
        q5sModel = createModel(getListener(), mController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), null);
        initViews(rootView);
        // initData comes after initViews, so callbacks triggered by start find the views already
        // bound.
        initData();
        return rootView;
    }
}
