/*
 * Drives the app's settings screen. It inflates the menu and fills its switches and labels from
 * the "setting" SharedPreferences and from named PreferenceStore groups. Row clicks open
 * activities or dialogs built on the spot. Switch changes, dialog buttons and dialog checkboxes
 * are handled by small listener objects that are given this fragment, so the fragment's fields act
 * as state shared with them. The lifecycle sets the order: onAttach keeps the host as mActivity,
 * onCreate opens the preferences and registers for BLinker connection events, and onCreateView
 * finds the views before initSwitch restores their state. While a BLinker link drives playback,
 * local-only rows are hidden and labels mirror the remote settings until the disconnect event
 * restores them.
 */
package com.telrizo.music.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.blinker.enity.BLinkerSetting;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.ui.BLinkerMainActivity;
import com.telrizo.controlmoduel.bluetooth.ui.BluetoothAdapterActivity;
import com.telrizo.equalizermodule.ui.EqualizerActivity;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.activity.AboutActivity;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.ScanActivity;
import com.telrizo.music.activity.WifiReceiverActivity;
import com.telrizo.music.changeLanguage.LanguageDialog;
import com.telrizo.music.eq.Eq;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.image2.PersonSettings;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.personalizedDesign.ui.PersonalizedDesignActivity;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.DevicesCheck;
import com.telrizo.music.util.blur.ModifyDefaultCoverUtils;
import com.telrizo.music.view.dialog.ArtistListDialog;
import com.telrizo.music.view.dialog.MemoryPlayDialog;
import com.telrizo.music.view.dialog.ModifyCoverDialog;
import com.telrizo.product.DeviceManager;
import com.telrizo.timeoffmodule.ui.TimeOffActivity;

import java.net.Socket;

/**
 * Stays registered for BLinker connect and disconnect events from onCreate to onDestroy, but
 * listens for remote setting updates only between a connect event and the next disconnect.
 */
public class SettingMenuFragment extends Fragment implements View.OnClickListener, BLinkerControlImpl.BlinkerConnectCallBack, BLinkerControlImpl.BLinkerSettingCallBack {
    static final String TAG = "SettingMenuFragment";
    private static final boolean DEBUG = false;
    private PercentRelativeLayout prl_content;
    private RelativeLayout rl_modify_cover;
    private ImageView iv_trans;
    private ImageView iv_blurView;
    /**
     * Labels for the current replay gain and USB output mode, written from local preferences in
     * initViews and from remote values in onSettingUpdate.
     */
    TextView txt_replay_gain, txt_usb_audio;

    private RelativeLayout rl_scan_layout, rl_about_layout, rl_exit_layout, rl_timed_shutdown_layout, rl_reset_database,
            rl_wifi_transfer, rl_auto_playmain, rl_replay_gain, rl_usb_type, rl_person_layout, rl_memory_play,
            rl_lock_screen_lyrics, rl_bt_linker, rl_bt_control, rl_change_loccate_language,rl_eq,
            rl_lock_screen_cover,rl_auto_match_word_graph,rl_lhdc,rl_hiden,rl_fiio_a,rl_fiio_a_option,rl_artist_display;
    private Switch st_memroy_play, st_seamless_play, st_lock_screen_cover, st_lock_screen_lyrics,
            st_folder_jump, st_auto_playmain, st_lhdc,st_hiden, st_fiio_a,st_auto_match_word_graph;
    private Switch st_vehicle_mode;
    /**
     * Opened in onCreate from the private "setting" file. initSwitch reads every switch state from
     * it, so it must exist before onCreateView runs.
     */
    SharedPreferences sp_setting;
    /**
     * One dialog shared by resetDatabase and showLhdcNotificationDialog. Each call swaps in its
     * own content view, so whichever was opened last decides what it shows.
     */
    AlertDialog alertDialog;
    /**
     * Host activity, cast in onAttach. It stays null when the host is not a NavigationActivity.
     * The cover dialog, the language dialog, the picked-image handler and the BLinker callbacks
     * use it.
     */
    NavigationActivity mActivity;
    /**
     * Created on the first click of the memory play row and kept afterwards. onSettingUpdate
     * forwards remote memory state to it only once it exists.
     */
    MemoryPlayDialog memorySelectDialog;
    /**
     * Created in onCreateView, passed to BackgroundManager by notifyBackground, and released in
     * onDetach.
     */
    private BackgroundLoader loadBlurUtils;
    private LanguageDialog locateLanguageDialog;
    private ArtistListDialog artistListDialog;

    Handler mHandler = new SettingMenuHandler(this);

    // Hides the local-only settings while a BLinker connection controls playback, shows them again otherwise
    private void enableLocalSetting(boolean enable){
        int visibility = enable?View.VISIBLE:View.GONE;
        rl_change_loccate_language.setVisibility(visibility);
        rl_timed_shutdown_layout.setVisibility(visibility);
        rl_auto_playmain.setVisibility(visibility);
        rl_lock_screen_cover.setVisibility(visibility);
        rl_scan_layout.setVisibility(visibility);
        rl_wifi_transfer.setVisibility(visibility);
        rl_reset_database.setVisibility(visibility);
        rl_lhdc.setVisibility(visibility);
        // Uses the same device checks as initViews, so on those devices the row stays hidden even
        // when local settings are switched back on.
        if (!DevicesCheck.isFiiODevices() && !DeviceManager.getInstance().isFiioDevice()) {
            rl_hiden.setVisibility(visibility);
        }
        rl_replay_gain.setVisibility(visibility);
        rl_usb_type.setVisibility(visibility);
        rl_eq.setVisibility(visibility);
        rl_person_layout.setVisibility(visibility);
        rl_bt_control.setVisibility(visibility);
        rl_auto_match_word_graph.setVisibility(visibility);
        // Only touched on the models that initViews shows it for; elsewhere rl_fiio_a keeps the
        // visibility set in initViews.
        if (DeviceManager.getInstance().isM11Pro() || DeviceManager.getInstance().isM15())
            rl_fiio_a.setVisibility(visibility);
        rl_artist_display.setVisibility(visibility);

    }

    /**
     * Copies the saved booleans into the switches and attaches the shared listener to the switches
     * that initViews left without one. onCreateView calls it after initViews has found every
     * switch. onResume may call it again.
     */
    private void initSwitch() {
        boolean isMemoryPlay = sp_setting.getBoolean("com.telrizo.music.memoryplay", false);
        boolean isSeamlessPlay = sp_setting.getBoolean("com.telrizo.music.seamlessplay", false);
        // Cover lock defaults to true and is written straight back with a synchronous commit(), so
        // the file holds an explicit value from the first run on.
        boolean isCoverLock = sp_setting.getBoolean("com.telrizo.music.lockcover", true);
        sp_setting.edit().putBoolean("com.telrizo.music.lockcover", isCoverLock).commit();
        boolean isLockScreenLyrics = sp_setting.getBoolean("com.telrizo.music.locklyric", false);
        boolean isFolderJump = sp_setting.getBoolean("com.telrizo.music.folderjump", false);
        boolean isAutoPlayMain = sp_setting.getBoolean("com.telrizo.music.autoplaymain", false);
        boolean isLhdc = sp_setting.getBoolean("com.telrizo.music.lhdc", false);
        boolean isFullScreen = sp_setting.getBoolean("hideNavigation",true);
        boolean isAFiio = sp_setting.getBoolean("com.telrizo.music.fiio_a", false);
        boolean isAutoMatchWordGraph = sp_setting.getBoolean("com.telrizo.music.auto_search", false);
        boolean isVehicleMode = sp_setting.getBoolean("com.telrizo.music.vehicle_mode", false);

        // hideNavigation is also read with a default of true and persisted the same way. Its value
        // drives st_hiden.
        sp_setting.edit().putBoolean("hideNavigation",isFullScreen).commit();
        Log.i(TAG, "initSwitch: memoryplay = " + isMemoryPlay + " : isSeamlessPlay = " + isSeamlessPlay + " : isAutoPlayMain = " + isAutoPlayMain+" ; isLhdc = "+isLhdc);
        st_memroy_play.setChecked(isMemoryPlay);
        st_seamless_play.setChecked(isSeamlessPlay);
        st_lock_screen_cover.setChecked(isCoverLock);
        st_lock_screen_lyrics.setChecked(isLockScreenLyrics);
        st_folder_jump.setChecked(isFolderJump);
        st_auto_playmain.setChecked(isAutoPlayMain);
        // A change listener fires only when the checked state actually changes. On the first call,
        // these four switches are set before their listener is attached, so restoring them does
        // not reach SettingCheckedChangeListener. On later calls the listener is already attached.
        st_lhdc.setChecked(isLhdc);
        st_lhdc.setOnCheckedChangeListener(onCheckedChangeListener);
        st_hiden.setChecked(isFullScreen);
        st_hiden.setOnCheckedChangeListener(onCheckedChangeListener);
        // st_fiio_a gets its listener before setChecked. A saved state that differs from the
        // switch's current state is therefore passed to the listener even on the first call.
        st_fiio_a.setOnCheckedChangeListener(onCheckedChangeListener);
        st_fiio_a.setChecked(isAFiio);
        st_auto_match_word_graph.setChecked(isAutoMatchWordGraph);
        st_auto_match_word_graph.setOnCheckedChangeListener(onCheckedChangeListener);
        st_vehicle_mode.setChecked(isVehicleMode);
        st_vehicle_mode.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Finds every row and switch, sends row clicks to onClick, and sends most switch changes to
     * the shared onCheckedChangeListener. It also sets the two mode labels and the
     * device-dependent rows. initSwitch and enableLocalSetting use the fields set here, so this
     * must run first.
     */
    private void initViews(View view) {
        prl_content = view.findViewById(R.id.prl_content);
        iv_blurView = view.findViewById(R.id.iv_blurView);
        iv_trans = view.findViewById(R.id.iv_trans);

        rl_timed_shutdown_layout = view.findViewById(R.id.rl_timed_shutdown_layout);
        rl_memory_play = view.findViewById(R.id.rl_memory_play);
        rl_memory_play.setOnClickListener(this);
        rl_scan_layout = view.findViewById(R.id.rl_scan_layout);
        rl_person_layout = view.findViewById(R.id.rl_person_layout);
        rl_person_layout.setOnClickListener(this);
        rl_about_layout = view.findViewById(R.id.rl_about_layout);

        rl_timed_shutdown_layout.setOnClickListener(this);
        rl_scan_layout.setOnClickListener(this);
        rl_about_layout.setOnClickListener(this);

        st_memroy_play = view.findViewById(R.id.st_memroy_play);
        st_memroy_play.setOnCheckedChangeListener(onCheckedChangeListener);
        st_seamless_play = view.findViewById(R.id.st_seamless_play);
        st_seamless_play.setOnCheckedChangeListener(onCheckedChangeListener);

        rl_lock_screen_lyrics = view.findViewById(R.id.rl_lock_screen_lyrics);
        st_lock_screen_cover = view.findViewById(R.id.st_lock_screen_cover);
        st_lock_screen_cover.setOnCheckedChangeListener(onCheckedChangeListener);
        st_lock_screen_lyrics = view.findViewById(R.id.st_lock_screen_lyrics);
        st_lock_screen_lyrics.setOnCheckedChangeListener(onCheckedChangeListener);
        st_folder_jump = view.findViewById(R.id.st_folder_jump);
        st_folder_jump.setOnCheckedChangeListener(onCheckedChangeListener);
        rl_reset_database = view.findViewById(R.id.rl_reset_database);
        rl_reset_database.setOnClickListener(this);
        rl_exit_layout = view.findViewById(R.id.rl_exit_layout);
        rl_exit_layout.setOnClickListener(this);

        // The exit row is shown only when CommonUtil.switchMode_Android reports true for this
        // context.
        if (!CommonUtil.switchMode_Android(getContext())) {
            rl_exit_layout.setVisibility(view.GONE);
        }
        rl_wifi_transfer = view.findViewById(R.id.rl_wifi_transfer);
        rl_wifi_transfer.setOnClickListener(this);
        rl_modify_cover = view.findViewById(R.id.rl_modify_cover);
        rl_modify_cover.setOnClickListener(this);
        rl_change_loccate_language = view.findViewById(R.id.rl_change_loccate_language);
        rl_change_loccate_language.setOnClickListener(this);
        rl_auto_playmain = view.findViewById(R.id.rl_auto_playmain);
        st_auto_playmain = view.findViewById(R.id.st_auto_playmain);
        st_auto_playmain.setOnCheckedChangeListener(onCheckedChangeListener);
        rl_replay_gain = view.findViewById(R.id.rl_replay_gain);
        rl_replay_gain.setOnClickListener(this);
        txt_replay_gain = view.findViewById(R.id.txt_replay_gain);

        boolean isOpen = PreferenceStore.getInstance("replay_gain").getBoolean("SWITCH", false);
        // The stored replay gain switch is copied into the Eq singleton here, when the view is
        // built.
        Eq.getInstance().isReplayGain = isOpen;
        if (isOpen) {
            // Type 1, which is also the default, selects the album text and any other value
            // selects the track text. For example, SWITCH true with type 2 shows the track label.
            int choose = PreferenceStore.getInstance("replay_gain").getInt("replay_gain_type", 1);
            txt_replay_gain.setText(getString(choose==1?R.string.replay_gain_album:R.string.replay_gain_track));
        } else {
            txt_replay_gain.setText("OFF");
        }
        rl_usb_type = view.findViewById(R.id.rl_usb_type);
        rl_usb_type.setOnClickListener(this);
        txt_usb_audio = view.findViewById(R.id.txt_usb_audio);
        // USB output defaults to on. Type 1 (the default) maps to DoP, 0 to D2P and any other
        // value to native, so type 2 shows the native label. When it is off, the label reads OFF.
        boolean isOtg = PreferenceStore.getInstance("usb_output").getBoolean("usb_output_oneself", true);
        if (isOtg) {
            int choose = PreferenceStore.getInstance("usb_output").getInt("usb_output_type", 1);
            txt_usb_audio.setText(getString(choose == 1 ? R.string.dop_text : choose == 0 ? R.string.d2p_text : R.string.native_text));
        } else {
            txt_usb_audio.setText("OFF");
        }
        // These switches receive their listeners in initSwitch, after their saved state has been
        // applied.
        st_lhdc = view.findViewById(R.id.st_lhdc);
        st_hiden = view.findViewById(R.id.st_hiden);
        st_fiio_a = view.findViewById(R.id.st_fiio_a);
        rl_auto_match_word_graph = view.findViewById(R.id.rl_auto_match_word_graph);
        st_auto_match_word_graph = view.findViewById(R.id.st_auto_match_word_graph);
        rl_bt_linker = view.findViewById(R.id.rl_bt_linker);
        rl_bt_linker.setOnClickListener(this);
        rl_bt_control = view.findViewById(R.id.rl_bt_control);
        rl_bt_control.setOnClickListener(this);
        rl_lock_screen_cover = view.findViewById(R.id.rl_lock_screen_cover);
        rl_lhdc = view.findViewById(R.id.rl_lhdc);
        rl_hiden = view.findViewById(R.id.rl_hiden);
        // On the devices these checks match, the full screen row is hidden from the start.
        if(DevicesCheck.isFiiODevices() || DeviceManager.getInstance().isFiioDevice()){
            rl_hiden.setVisibility(View.GONE);
        }
        rl_eq = view.findViewById(R.id.rl_eq);
        rl_eq.setOnClickListener(this);
        rl_fiio_a = view.findViewById(R.id.rl_fiio_a);
        // Only these two models show the row. Elsewhere it keeps the visibility from the layout.
        if(DeviceManager.getInstance().isM11Pro() || DeviceManager.getInstance().isM15()){
            rl_fiio_a.setVisibility(View.VISIBLE);
        }
        rl_artist_display = view.findViewById(R.id.rl_artist_display);
        rl_artist_display.setOnClickListener(this);
        // The vehicle mode switch gets its listener in initSwitch. It has no row in
        // enableLocalSetting, so it stays visible during a BLinker session.
        st_vehicle_mode = view.findViewById(R.id.st_vehicle_mode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root attributes are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_setting_menu, null);
        // Created before any click can arrive, because onClick calls show on it without a null
        // check.
        locateLanguageDialog = new LanguageDialog();
        initViews(view);
        // initSwitch must follow initViews, since it dereferences the switch fields that initViews
        // fills.
        initSwitch();
        // The loader must exist before notifyBackground, which hands it to BackgroundManager when
        // a custom background is chosen.
        loadBlurUtils = new BackgroundLoader();

        notifyBackground();
        return view;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listener
    ///////////////////////////////////////////////////////////////////////////

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new SettingCheckedChangeListener(this);

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Any id not listed here, including rows that were
        // given no click listener, does nothing.
        switch (v.getId()) {
            case R.id.rl_timed_shutdown_layout:
                Intent it = new Intent(getActivity(), TimeOffActivity.class);
                startActivity(it);
                break;
            case R.id.rl_memory_play:
                // Created lazily and kept, so later clicks reuse the same dialog instance.
                if (memorySelectDialog == null)
                    memorySelectDialog = new MemoryPlayDialog();
                memorySelectDialog.show(getActivity(), new MemoryDialogCloseListener(this));
                break;
            case R.id.rl_scan_layout:
                Intent scanit = new Intent(getActivity(), ScanActivity.class);
                startActivity(scanit);
                break;
            case R.id.rl_about_layout:
                Intent aboutit = new Intent(getActivity(), AboutActivity.class);
                startActivity(aboutit);
                break;
            case R.id.rl_exit_layout:
                showExitDialog();
                break;
            case R.id.rl_wifi_transfer:
                Intent wIntent = new Intent(getActivity(), WifiReceiverActivity.class);
                startActivity(wIntent);
                break;
            case R.id.rl_modify_cover:
                // The listener receives this fragment, which exposes OpenImageManager for starting
                // the image picker.
                ModifyCoverDialog.show(mActivity, new ImageManagerOpenListener(this));
                break;
            case R.id.rl_change_loccate_language:
                locateLanguageDialog.show(mActivity);
                break;
            case R.id.rl_person_layout:
                Intent iti = new Intent(getActivity(), PersonalizedDesignActivity.class);
                startActivity(iti);
                // Plays the slide-left pair for the activity change right after it is started.
                getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.rl_replay_gain:
                showTrackGainDialog();
                break;
            case R.id.rl_usb_type:
                showUsbAudioDialog();
                break;
            case R.id.rl_reset_database:
                resetDatabase();
                break;
            case R.id.rl_eq:
                startActivity(new Intent(getActivity(), EqualizerActivity.class));
                break;
            case R.id.rl_artist_display:
                // Created lazily and reused, like the memory play dialog.
                if (artistListDialog == null) {
                    artistListDialog = new ArtistListDialog();
                }
                artistListDialog.show(getActivity(), new SettingMenuItemListener(this));
                break;
            case R.id.rl_bt_control:
                Intent intent = new Intent(getActivity(), BluetoothAdapterActivity.class);
                // Asks the Bluetooth activity to show a back key and passes it the title text.
                intent.putExtra("show_back_key", true);
                intent.putExtra("fiio_control_title", getContext().getString(R.string.fiio_bt_control));
                startActivity(intent);
                break;
            case R.id.rl_bt_linker:
                Intent bLinker = new Intent(getActivity(), BLinkerMainActivity.class);
                startActivity(bLinker);
                break;
        }
    }

    /**
     * Starts a system image picker with request code 100, the only code onActivityResult acts on.
     */
    public void OpenImageManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    public void notifyBackground() {
        // Background index 0 means no image: both image layers are hidden and the content gets a
        // flat dark colour. Any other index shows both layers and lets BackgroundManager fill them
        // through the loader.
        if (PersonSettings.getInstance().getBgIndex() == 0) {
            iv_blurView.setVisibility(View.GONE);
            iv_trans.setVisibility(View.GONE);
            prl_content.setBackgroundColor(Color.parseColor("#333333"));
        } else {
            iv_blurView.setVisibility(View.VISIBLE);
            iv_trans.setVisibility(View.VISIBLE);
            BackgroundManager.applyBackground(loadBlurUtils, iv_blurView, iv_trans);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Only a successful pick is handled. The whole result intent is handed to
                // ModifyDefaultCoverUtils together with the host activity.
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    Log.i("jdoe---"," is ok ! "+selectedImage.getPath());
                    ModifyDefaultCoverUtils.getInstance().AnalysisUriSavePath(mActivity,data);
                }
                break;
            default:
                break;
        }
        // The superclass call runs for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void resetDatabase() {
        // Reuses the shared dialog field, which showLhdcNotificationDialog also fills.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
        }
        // show() comes first so the dialog builds its own window content. setContentView then
        // replaces that content, and the buttons are looked up in the new layout.
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.common_roundrect_layout));
        alertDialog.getWindow().setContentView(R.layout.setting_reset_database);
        Button btnCancel = alertDialog.findViewById(R.id.reset_db_cancel_id);
        Button btnConfirm = alertDialog.findViewById(R.id.reset_db_confirm_id);
        // Cancel and confirm are handled by listeners that receive this fragment. The confirm one
        // is named for a scan.
        btnCancel.setOnClickListener(new SettingCancelClickListener(this));
        btnConfirm.setOnClickListener(new SettingScanClickListener(this));
    }

    private void showExitDialog() {
        // A new dialog is built on every call. The listeners get both this fragment and the dialog
        // so they can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.common_roundrect_layout));
        dialog.getWindow().setContentView(R.layout.fiio_dialog_common);
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        Button confirm = dialog.findViewById(R.id.btn_confirm);
        // The title view is looked up by the support library's id, which the common dialog layout
        // must provide.
        TextView title = dialog.findViewById(android.support.v4.R.id.title);
        title.setText(getResources().getString(R.string.dialog_exit_notice_text));
        confirm.setOnClickListener(new ExitConfirmListener(this, dialog));
        cancel.setOnClickListener(new DismissDialogListener(this, dialog));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails, the stack trace is printed and mActivity stays null instead of
            // the attach failing.
            mActivity = (NavigationActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private "setting" preferences. They are opened here, before onCreateView, because
        // initSwitch reads them.
        sp_setting = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Paired with the removal in onDestroy, so connection events reach this fragment for its
        // whole life.
        BLinkerControlImpl.getInstant().addBLinkerConnectCallBack(this);
    }

    /**
     * Moves the view from one own height above its place (Y factor -1) down to 0 over 500 ms.
     */
    private TranslateAnimation showAnim() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(500);
        return anim;
    }

    /**
     * The reverse of showAnim: moves the view from 0 up to -1 of its own height over 500 ms.
     */
    private TranslateAnimation hideAnim() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        anim.setDuration(500);
        return anim;
    }

    private void showOrHideLockLyric(boolean visiable) {
        // The animation is attached before the visibility change, so it plays on the next layout
        // pass.
        rl_lock_screen_lyrics.setAnimation(visiable ? showAnim() : hideAnim());
        rl_lock_screen_lyrics.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // The switches are re-read from preferences on resume only when DeviceManager reports
        // debug state. Otherwise they keep what onCreateView set.
        if(DeviceManager.getInstance().isDebugState())
        initSwitch();
    }

    ///////////////////////////////////////////////////////////////////////////
    // MQA
    ///////////////////////////////////////////////////////////////////////////
    
    private void showMqaDialog() {
        // Builds the dialog the same way as the other dialogs, with show() before setContentView.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.common_roundrect_layout));
        dialog.getWindow().setContentView(R.layout.setting_mqa_dialog);
        Button confirm = dialog.findViewById(R.id.btn_usb_audio_confirm);
        Button cancel = dialog.findViewById(R.id.btn_usb_audio_cancel);

        CheckBox checkBox1 = dialog.findViewById(R.id.checkbox_1);
        CheckBox checkBox2 = dialog.findViewById(R.id.checkbox_2);
        PreferenceStore helper = PreferenceStore.getInstance("com.telrizo.music.mqa.spdif");
        // Option 0, the default, checks the first box and option 1 checks the second. Any other
        // stored value leaves both unchecked.
        int option = helper.getInt("option", 0);
        checkBox1.setChecked(option == 0);
        checkBox2.setChecked(option == 1);
        cancel.setOnClickListener(new CancelDialogListener(this, dialog));
        // The confirm listener is given only the first checkbox and the dialog.
        confirm.setOnClickListener(new SpdifOptionListener(this, checkBox1, dialog));
        checkBox1.setOnCheckedChangeListener(new CheckBoxToggleListener(this, checkBox2));
        checkBox2.setOnCheckedChangeListener(new CheckBoxToggleListener2(this, checkBox1));
    }

    /**
     * Shares alertDialog with resetDatabase. Its single button closes it through a listener that
     * receives this fragment.
     */
    final void showLhdcNotificationDialog(){
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
        }
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.common_roundrect_layout));
        alertDialog.getWindow().setContentView(R.layout.setting_lhdc_notify);
        Button btn_lhdc = alertDialog.findViewById(R.id.btn_lhdc_notify_confirm);
        btn_lhdc.setOnClickListener(new DialogCancelListener(this));
    }

    // With the selection shown, the row itself is not clickable and the switch takes its place
    private void showMemoryPlaySelection(boolean isVisibility) {
        if (isVisibility) {
            rl_memory_play.setOnClickListener(null);
            rl_memory_play.findViewById(R.id.iv_memory_triangle_right).setVisibility(View.GONE);
            st_memroy_play.setVisibility(View.VISIBLE);
        } else {
            rl_memory_play.setOnClickListener(this);
            rl_memory_play.findViewById(R.id.iv_memory_triangle_right).setVisibility(View.VISIBLE);
            st_memroy_play.setVisibility(View.GONE);
        }

    }
    
    private void showTrackGainDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.common_roundrect_layout));
        dialog.getWindow().setContentView(R.layout.setting_track_gain_dialog);
        CheckBox checkBox = dialog.findViewById(R.id.checkbox_track_gain);
        Button confirm = dialog.findViewById(R.id.btn_track_gain_confirm);
        Button cancel = dialog.findViewById(R.id.btn_track_gain_cancel);
        CheckBox album_checkbox = dialog.findViewById(R.id.checkbox_track_gain_album);
        CheckBox track_checkbox = dialog.findViewById(R.id.checkbox_track_gain_track);
        // This read uses the one-argument getBoolean, unlike initViews, which passes a default of
        // false.
        boolean isOpen = PreferenceStore.getInstance("replay_gain").getBoolean("SWITCH");
        checkBox.setChecked(isOpen);
        if(isOpen){
            int choose = PreferenceStore.getInstance("replay_gain").getInt("replay_gain_type", 1);
            // Uses the same mapping as the label in initViews: type 1 checks album, any other
            // value checks track.
            if(choose == 1){
                album_checkbox.setChecked(true);
                track_checkbox.setChecked(false);
            } else {
                album_checkbox.setChecked(false);
                track_checkbox.setChecked(true);
            }
            album_checkbox.setEnabled(true);
            track_checkbox.setEnabled(true);
        } else {
            // While replay gain is off, both sub-choices are disabled and cleared, so none appears
            // selected.
            album_checkbox.setEnabled(false);
            track_checkbox.setEnabled(false);
            album_checkbox.setChecked(false);
            track_checkbox.setChecked(false);
        }
        // The master checkbox listener receives both sub-choices so it can change their state when
        // the switch is toggled.
        checkBox.setOnCheckedChangeListener(new ReplayGainCheckListener(this, album_checkbox, track_checkbox));
        cancel.setOnClickListener(new DialogCancelListener2(this, dialog));

        // The confirm listener gets the master box and the album box. Track is the other choice of
        // that pair.
        confirm.setOnClickListener(new ReplayGainClickListener(this, checkBox, album_checkbox, dialog));
        album_checkbox.setOnCheckedChangeListener(new InverseCheckListener(this, track_checkbox));
        track_checkbox.setOnCheckedChangeListener(new ReverseCheckListener(this, album_checkbox));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both callbacks, since the settings callback may still be registered if no
        // disconnect event came before destruction.
        BLinkerControlImpl.getInstant().removeBLinkerConnectCallBack(this);
        BLinkerControlImpl.getInstant().removeBLinkerSettingCallBack(this);
    }
   

    ///////////////////////////////////////////////////////////////////////////
    // Usb Audio
    ///////////////////////////////////////////////////////////////////////////

    private void showUsbAudioDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.common_roundrect_layout));
        dialog.getWindow().setContentView(R.layout.setting_usb_audio_dialog);
        CheckBox usb_checkbox = dialog.findViewById(R.id.checkbox_usb_audio);
        Button confirm = dialog.findViewById(R.id.btn_usb_audio_confirm);
        Button cancel = dialog.findViewById(R.id.btn_usb_audio_cancel);
        
        CheckBox dop_checkbox = dialog.findViewById(R.id.checkbox_dop);
        CheckBox d2p_checkbox = dialog.findViewById(R.id.checkbox_d2p);
        CheckBox native_checkbox = dialog.findViewById(R.id.checkbox_native);

        // Same default and type mapping as in initViews: on by default, 1 is DoP, 0 is D2P,
        // anything else is native.
        boolean isOtg = PreferenceStore.getInstance("usb_output").getBoolean("usb_output_oneself", true);
        usb_checkbox.setChecked(isOtg);
        if(isOtg){
            int choose = PreferenceStore.getInstance("usb_output").getInt("usb_output_type", 1);
            if(choose == 1){
                dop_checkbox.setChecked(true);
                d2p_checkbox.setChecked(false);
                native_checkbox.setChecked(false);
            } else if(choose == 0){
                dop_checkbox.setChecked(false);
                d2p_checkbox.setChecked(true);
                native_checkbox.setChecked(false);
            } else {
                dop_checkbox.setChecked(false);
                d2p_checkbox.setChecked(false);
                native_checkbox.setChecked(true);
            }
            dop_checkbox.setEnabled(true);
            d2p_checkbox.setEnabled(true);
            native_checkbox.setEnabled(true);
        } else {
            // With USB output off, all three modes are disabled and cleared.
            dop_checkbox.setEnabled(false);
            d2p_checkbox.setEnabled(false);
            native_checkbox.setEnabled(false);
            dop_checkbox.setChecked(false);
            d2p_checkbox.setChecked(false);
            native_checkbox.setChecked(false);
        }
        usb_checkbox.setOnCheckedChangeListener(new UsbOutputCheckListener(this, dop_checkbox,d2p_checkbox, native_checkbox));
        cancel.setOnClickListener(new DismissDialogListener2(this, dialog));

        // The confirm listener receives the master, DoP and D2P boxes but not the native one.
        confirm.setOnClickListener(new UsbOutputConfirmListener(this, usb_checkbox, dop_checkbox, d2p_checkbox, dialog));

        
        // Each mode box gets a listener holding the other two boxes, one listener class per box.
        dop_checkbox.setOnCheckedChangeListener(new ExclusiveCheckListener(this, d2p_checkbox, native_checkbox));
        d2p_checkbox.setOnCheckedChangeListener(new ExclusiveCheckListener2(this, dop_checkbox, native_checkbox));

        native_checkbox.setOnCheckedChangeListener(new ExclusiveCheckListener3(this, dop_checkbox, d2p_checkbox));
    }

    @Override
    public <T> void onBLinkerConnect(T o) {
        // A Bluetooth device is shown by its name and a socket by its remote address. Other
        // connection objects produce no toast but still go through the steps below.
        if (o instanceof BluetoothDevice) {
            ToastHelper.getInstance().showToast((String.format(getString(R.string.blinker_connected_success_to), ((BluetoothDevice) o).getName())));
        } else if (o instanceof Socket) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(String.format(getString(R.string.blinker_connected_success_to), ((Socket) o).getInetAddress()));
            ToastHelper.getInstance().showToast(stringBuilder.toString());
        }
        // Remote setting updates are accepted only from a connect event onward.
        // onBLinkerDisconnect unregisters them again.
        BLinkerControlImpl.getInstant().addBLinkerSettingCallBack(this);
        // Only while BLinker reports a pending request: local playback is force-paused if a player
        // client exists, the BLinker header is shown, both counts are refreshed, and local-only
        // rows are hidden.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            MusicServiceClient m = mActivity.getMediaPlayerManager();
            if(m!=null){
                m.forcePause();
            }
            mActivity.showBLinkerHeader(true);
            mActivity.setCountP();
            mActivity.setCountL();
            enableLocalSetting(false);
        }
    }

    @Override
    public void onBLinkerDisconnect() {
        // Stops remote setting updates first, then refreshes counts, hides the header and shows
        // the local rows again.
        BLinkerControlImpl.getInstant().removeBLinkerSettingCallBack(this);
        mActivity.setCountP();
        mActivity.setCountL();
        mActivity.showBLinkerHeader(false);
        enableLocalSetting(true);
    }

    @Override
    public void onSettingUpdate(BLinkerSetting setting) {
        // Remote values are written into the switches. Any switch that already has the shared
        // listener passes the change on like a local toggle.
        st_memroy_play.setChecked(setting.isMemoryPlay());
        st_seamless_play.setChecked(setting.isGaplessPlay());
        // The memory dialog is updated only if it has already been opened once.
        if (memorySelectDialog!=null)
            memorySelectDialog.setMemoryState(setting.isMemoryPlay(),setting.getMemoryType());

        st_folder_jump.setChecked(setting.isFolderJump());
        int usbAudio = setting.getUsbAudio();
        // Any non-negative value follows the local mapping (1 is DoP, 0 is D2P, others native) and
        // a negative value means OFF. For example, 0 shows D2P and -1 shows OFF.
        if (usbAudio >= 0) {
            txt_usb_audio.setText(getString(usbAudio==1?R.string.dop_text:usbAudio == 0 ? R.string.d2p_text : R.string.native_text));
        } else {
            txt_usb_audio.setText("OFF");
        }
        int replayGain = setting.getReplayGain();
        // Here 0 or a negative value means OFF, 1 means album and any larger value means track.
        // For example, 2 shows the track label.
        if (replayGain >0) {
            txt_replay_gain.setText(getString(replayGain==1?R.string.replay_gain_album:R.string.replay_gain_track));
        } else {
            txt_replay_gain.setText("OFF");
        }
        // After the remote settings are applied, listeners of com.telrizo.blinker.action receive msg
        // 1.
        Intent intent = new Intent("com.telrizo.blinker.action");
        intent.putExtra("msg",1);
        // Sent through the application context, so the broadcast goes out whatever state the
        // fragment is in.
        FiiOApplication.getAppContext().sendBroadcast(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the loader that onCreateView created. notifyBackground relies on it, so it must
        // not be called after detach.
        loadBlurUtils.release();
    }
}
