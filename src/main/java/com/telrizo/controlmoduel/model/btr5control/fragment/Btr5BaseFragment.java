/*
 * Base class for the BTR5 tabs. A subclass supplies the layout, view binding, tab icon and title,
 * and optionally a model with its listener. onAttach builds the model with the host Btr5Activity's
 * controller, onCreateView inflates the layout and calls initViews, and onActivityCreated asks the
 * model for data if one exists. Because the fragment lifecycle runs these in that order, btr5Model
 * is set before initViews and before requestData. Strings from the service go straight to the
 * model through handlerMessageFromService. The class also keeps one reusable notification dialog
 * and at most one loading dialog.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.btr5.model.Btr5ModelBase;
import com.telrizo.controlmoduel.device.btr5.view.Btr5ListenerBase;
import com.telrizo.controlmoduel.model.btr5control.ui.Btr5Activity;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.Locale;

public abstract class Btr5BaseFragment<M extends Btr5ModelBase<T>, T extends Btr5ListenerBase> extends Fragment implements View.OnClickListener {
    private static final String TAG = "Btr5BaseFragment";
    /**
     * Null when a subclass's createModel returns null; initData checks for this before requesting
     * data.
     */
    protected M btr5Model;
    private Btr5Activity mActivity;
    private CommMsgController mController;
    protected CommonDialog mLoadingDialog;
    protected CommonDialog notificationDialog;

    protected abstract M createModel(T t, CommMsgController commMsgController);

    protected abstract int getLayout();

    protected abstract T getListener();

    public abstract int getResourceId(boolean isSelected);

    public abstract String getTitle(Context context);

    protected abstract void initViews(View view);

    private void initData() {
        if (checkModel()) {
            this.btr5Model.requestData();
        }
    }

    /**
     * Cancels any earlier loading dialog first, so at most one is ever open. The dialog is not
     * cancelable by the user, so closeLoading must be called to remove it.
     */
    protected void showLoading() {
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.cancel();
            this.mLoadingDialog = null;
        }
        CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder(this.mActivity);
        commonDialogBuilder.setCancelable(false);
        commonDialogBuilder.inflateContent(R.layout.common_dialog_layout_1);
        commonDialogBuilder.setAnimation(R.anim.load_animation);
        this.mLoadingDialog = commonDialogBuilder.create();
        this.mLoadingDialog.show();
        this.mLoadingDialog.startAnimation(R.id.iv_loading);
    }

    protected void closeLoading() {
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.cancel();
            this.mLoadingDialog = null;
        }
    }

    /**
     * The dialog is built on first use and reused afterwards, with only its text replaced on each
     * call. Its confirm button is routed to this fragment's onClick.
     */
    protected void showNotificationDialog(String str) {
        if (this.notificationDialog == null) {
            CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder(getActivity());
            commonDialogBuilder.setTheme(R.style.default_dialog_theme);
            commonDialogBuilder.inflateContent(R.layout.common_notification_dialog);
            commonDialogBuilder.setCancelable(true);
            commonDialogBuilder.setOnClickListener(R.id.btn_notification_confirm, this);
            commonDialogBuilder.setGravity(Gravity.CENTER);
            this.notificationDialog = commonDialogBuilder.create();
        }
        ((TextView) this.notificationDialog.findView(R.id.tv_notification)).setText(str);
        this.notificationDialog.show();
    }

    public void handlerMessageFromService(String str) {
        this.btr5Model.handleMessage(str);
    }

    @Override 
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        initData();
    }

    @Override 
    public void onAttach(Context context) {
        super.onAttach(context);
        // The locale is switched before the model is created and before onCreateView, so the views
        // inflate with the chosen language.
        setFragementLanguage();
        // The host must be a Btr5Activity; any other host throws ClassCastException here.
        this.mActivity = (Btr5Activity) context;
        this.mController = this.mActivity.getController();
        this.btr5Model = createModel(getListener(), this.mController);
    }

    @Override 
    public void onClick(View view) {
        if (view.getId() == R.id.btn_notification_confirm && getActivity() != null) {
            // The cancel is posted to the UI thread rather than run inline.
            getActivity().runOnUiThread(new CancelNotificationTask(this));
        }
    }

    @Override 
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied from a container.
        View inflate = layoutInflater.inflate(getLayout(), (ViewGroup) null);
        initViews(inflate);
        return inflate;
    }

    private boolean checkModel() {
        return this.btr5Model != null;
    }

    public int getTitleColor(boolean isSelected) {
        // The selected tab uses white_60, and any other tab uses the bottom text colour.
        return isSelected ? R.color.white_60 : R.color.new_btr3_bottom_text_color;
    }

    private void setFragementLanguage() {
        // Matching is by substring on the language code. For example, zh_TW gives "zh" and is
        // switched to Locale.CHINA, en_GB gives "en" and becomes Locale.ENGLISH, and other
        // languages leave the configuration unchanged.
        String language = getActivity().getResources().getConfiguration().locale.getLanguage();
        if (language.contains("en")) {
            switchLanguage(Locale.ENGLISH);
        } else if (language.contains("zh")) {
            switchLanguage(Locale.CHINA);
        }
    }

    private void switchLanguage(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // This changes the shared Resources configuration in place, so the locale also applies to
        // other users of these Resources.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
