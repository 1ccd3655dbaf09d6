/*
 * Generic base for the device's tab fragments, parameterised by model type and listener type. In
 * onAttach it forces an English or Chinese locale, takes the controller from the host
 * Lc_bt2Activity, and builds the model through the subclass's createModel and getListener.
 * onCreateView inflates the subclass layout and passes it to initViews, and onActivityCreated
 * starts queryData when a model exists. Messages from the service go to the model, and the class
 * also provides a single loading dialog and a reused notification dialog.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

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
import com.telrizo.controlmoduel.model.lc_bt2.ui.Lc_bt2Activity;
import com.telrizo.controlmoduel.mvp.lcbt2.listener.Lc_bt2BaseListener;
import com.telrizo.controlmoduel.mvp.lcbt2.model.Lc_bt2Model;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.Locale;

public abstract class Lc_bt2BaseFragment<M extends Lc_bt2Model<T>,T extends Lc_bt2BaseListener> extends Fragment implements View.OnClickListener {
    private static final String TAG = "Lc_bt2BaseFragment";
    /**
     * Null when a subclass's createModel returns null; checkModel guards queryData against that
     * case.
     */
    protected M lc_bt2Model;
    private Lc_bt2Activity mActivity;
    private CommMsgController mController;
    protected CommonDialog mLoadingDialog;
    protected CommonDialog notificationDialog;

    private boolean checkModel() {
        return this.lc_bt2Model != null;
    }

    private void initData() {
        if (this.checkModel()) {
            this.lc_bt2Model.queryData();
        }

    }

    private void setFragementLanguage() {
        // Only languages containing "en" or "zh" are switched; any other language leaves the
        // configuration unchanged.
        String language = this.getActivity().getResources().getConfiguration().locale.getLanguage();
        if (language.contains("en")) {
            this.switchLanguage(Locale.ENGLISH);
        } else if (language.contains("zh")) {
            this.switchLanguage(Locale.CHINA);
        }

    }

    private void switchLanguage(Locale locale) {
        Resources resources = this.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // This changes the configuration of the Resources object returned by getResources, so
        // later string lookups resolve in the chosen locale.
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    protected void closeLoading() {
        if (this.mLoadingDialog != null) {
            // Nulling the field makes repeated calls no-ops.
            this.mLoadingDialog.cancel();
            this.mLoadingDialog = null;
        }
    }

    public int getTitleColor(boolean selected) {
        return selected ? R.color.white_60 : R.color.new_btr3_bottom_text_color;
    }

    /**
     * Requires a non-null model, so it must not be called on a tab whose createModel returns null.
     */
    public void handlerMessageFromService(String data) {
        this.lc_bt2Model.handleMessage(data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach has created the model and onCreateView has bound the views, so the
        // first query can update them.
        this.initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.setFragementLanguage();
        // The cast throws if the host is not an Lc_bt2Activity, and mController must be set before
        // createModel receives it on the next lines.
        this.mActivity = (Lc_bt2Activity)context;
        this.mController = this.mActivity.getController();
        this.lc_bt2Model = this.createModel(this.getListener(), this.mController);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_notification_confirm) {
            if (this.getActivity() == null) {
                return;
            }

            // The dismissal is posted through runOnUiThread and skipped once the fragment is
            // detached.
            this.getActivity().runOnUiThread(new NotificationDismisser(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        View fragmentView = inflater.inflate(this.getLayout(), (ViewGroup)null);
        this.initViews(fragmentView);
        return fragmentView;
    }

    protected void showLoading() {
        // Cancels any earlier loading dialog so at most one is shown; the new dialog cannot be
        // cancelled by the user.
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.cancel();
            this.mLoadingDialog = null;
        }

        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this.mActivity);
        builder.setCancelable(false);
        builder.inflateContent(R.layout.common_dialog_layout_1);
        builder.setAnimation(R.anim.load_animation);
        this.mLoadingDialog = builder.create();
        this.mLoadingDialog.show();
        this.mLoadingDialog.startAnimation(R.id.iv_loading);
    }

    protected void showNotificationDialog(String content) {
        // The notification dialog is built once and reused, and each call only replaces its text
        // before showing it.
        if (this.notificationDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this.getActivity());
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_notification_dialog);
            builder.setCancelable(true);
            // The confirm button routes to onClick, which posts NotificationDismisser.
            builder.setOnClickListener(R.id.btn_notification_confirm, this);
            builder.setGravity(Gravity.CENTER);
            this.notificationDialog = builder.create();
        }

        ((TextView)this.notificationDialog.findView(R.id.tv_notification)).setText(content);
        this.notificationDialog.show();
    }

    protected abstract M createModel(T listener, CommMsgController controller);

    protected abstract int getLayout();

    protected abstract T getListener();

    public abstract int getResourceId(boolean isSelected);

    public abstract String getTitle(Context context);

    protected abstract void initViews(View view);
}
