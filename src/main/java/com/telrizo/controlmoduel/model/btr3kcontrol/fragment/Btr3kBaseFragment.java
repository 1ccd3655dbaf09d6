/*
 * A base class for the tabs hosted by Btr3kActivity that fixes the lifecycle order. onAttach
 * adjusts the resource locale, casts the host to Btr3kActivity, takes its CommMsgController and
 * builds the subclass model from getListener. onCreateView inflates getLayout and calls initViews,
 * and onActivityCreated starts the model if one was built. Service messages go to the model's
 * handleCommand. It also owns a loading dialog rebuilt on every showLoading and a notification
 * dialog built once, whose confirm button routes back to onClick.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.protocol.controller.BaseController;
import com.telrizo.controlmoduel.device.protocol.view.DeviceView;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.controlmoduel.model.btr3kcontrol.ui.Btr3kActivity;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.Locale;

/**
 * M is tied to T, so the callback from getListener has the type createModel expects.
 */
public abstract  class Btr3kBaseFragment<M extends BaseController<T>, T extends DeviceView>
        extends Fragment implements View.OnClickListener {
    private static final String TAG = "Btr3kBaseFragment";
    protected M btr3kModel;
    private CommMsgController mController;
    private Btr3kActivity mActivity;

    protected CommonDialog mLoadingDialog;
    protected CommonDialog notificationDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment manager attaches the returned
        // view.
        View view=inflater.inflate(getLayout(),null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so initViews has bound the views before the model starts.
        initData();
    }

    private void initData(){
        if(checkModel()){
            btr3kModel.start();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
      //切换语言前的准备
        setFragementLanguage();
        // The host must be a Btr3kActivity; any other context throws ClassCastException here.
        mActivity = (Btr3kActivity) context;
        this.mController = mActivity.getController();
        // getListener is called only here, so the model keeps this one callback for the fragment's
        // life.
        btr3kModel = createModel(getListener(), mController);
    }

    private boolean checkModel() {
        return btr3kModel != null;
    }

    protected abstract M createModel(T baseView, CommMsgController controller);

    protected abstract T getListener();

    protected abstract int getLayout();

    protected abstract void initViews(View view);

    public abstract int getResourceId(boolean isSelected);
    public int getTitleColor(boolean isSelected){
        return isSelected?R.color.white_60:R.color.new_btr3_bottom_text_color;
    }

    public abstract String getTitle(Context context);

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The confirm button of the notification dialog routes here through setOnClickListener.
        if (id == R.id.btn_notification_confirm) {
            if (getActivity() != null) {
                // The dismissal is posted to the UI thread through DismissNotificationTask.
                getActivity().runOnUiThread(new DismissNotificationTask(this));
            }
        }
    }

    /**
     * 处理来自service的消息
     */
    public void handlerMessageFromService(String message) {
        // Passes the raw message string on unchanged; parsing is left to the model's
        // handleCommand.
        btr3kModel.handleCommand(message);
    }

    protected void showLoading() {
        // Any earlier loading dialog is cancelled first, so at most one is held in mLoadingDialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mActivity);
        builder.setCancelable(false);
        builder.inflateContent(R.layout.common_dialog_layout_1);
        builder.setAnimation(R.anim.load_animation);
        mLoadingDialog = builder.create();
        mLoadingDialog.show();
        // The animation starts after show, on the iv_loading view inside the inflated content.
        mLoadingDialog.startAnimation(R.id.iv_loading);
    }

    protected void closeLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
    protected void showNotificationDialog(String notification) {
        // Built once and reused; later calls only replace the text and show the dialog again.
        if (notificationDialog == null) {
            final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_notification_dialog);
            builder.setCancelable(true);
            // The confirm button is wired to this fragment's onClick, which dismisses the dialog.
            builder.setOnClickListener(R.id.btn_notification_confirm, this);
            builder.setGravity(Gravity.CENTER);
            notificationDialog = builder.create();
        }
        TextView tv = (TextView) notificationDialog.findView(R.id.tv_notification);
        tv.setText(notification);
        notificationDialog.show();
    }


    //切换语言
    public void setLanguage1() {
        FragmentActivity activity = getActivity();
        Locale local=getSetValue(activity);
        Log.i("zxy", "modifyConfiguration: local : "+local.getCountry());
        Log.i("zxy", "modifyConfiguration: getConfiguration : "+activity.getResources().getConfiguration().locale);
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // From API level N the locale is set with setLocale; older levels assign the locale field.
        // updateConfiguration applies the change in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i("zxy", "modifyConfiguration: local2 : "+activity.getResources().getConfiguration().getLocales().get(0));

            config.setLocale(local);
            activity.createConfigurationContext(config);
            resources.updateConfiguration(config, metrics);

        } else {
            config.locale = local;
            resources.updateConfiguration(config, metrics);
        }
    }

    private void setFragementLanguage(){
        FragmentActivity activity = getActivity();
        // Matching is on the language code only. For example "zh" maps to Locale.CHINA, so zh_TW
        // also becomes zh_CN, and a language matching neither branch leaves resources unchanged.
        String language= activity.getResources().getConfiguration().locale.getLanguage();

        if (language.contains("en")) {
            switchLanguage(Locale.ENGLISH);
        }else if(language.contains("zh")){
            switchLanguage(Locale.CHINA);
        }
    }

    private void switchLanguage(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The Configuration from getConfiguration is changed in place and then pushed back with
        // updateConfiguration.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * Index 0, the default when the key is missing, keeps the current configuration locale. Any
     * other value indexes LanguageUtils.SUPPORTED_LOCALES and throws if it is out of range.
     */
    public static Locale getSetValue(Context context) {

        // The index is read from the private "setting" preferences under the key
        // locate_languge_index.
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

        int index = sp.getInt("locate_languge_index", 0);
        Log.i("zxy--", "getSetValue: index : "+index);

        if (index == 0) {
            return context.getResources().getConfiguration().locale;
        } else {
            return LanguageUtils.SUPPORTED_LOCALES[index];
        }

    }
}
