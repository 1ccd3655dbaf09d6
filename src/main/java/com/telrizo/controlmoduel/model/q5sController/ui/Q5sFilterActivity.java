/*
 * Lets the user choose exactly one of six Q5s filter options, shown as checkboxes that act like
 * radio buttons, and sends the choice through a SelectController. onCreate binds the boxes with
 * their list index as the tag, then builds and starts the controller. Service messages with code
 * 262144 go to the controller, and updateSelection checks only the box whose tag matches a given
 * index.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sSelectCallback;
import com.telrizo.controlmoduel.device.q5s.controller.SelectController;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class Q5sFilterActivity extends ServiceActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    static final String TAG = Q5sFilterActivity.class.getSimpleName();
    private boolean isHidden;//是否全屏

    private SelectController model;
    /**
     * List order defines each option's index: 0 sharp, 1 slow, 2 sdsharp, 3 sdslow, 4 super
     * roll-off, 5 low dispersion.
     */
    private List<CheckBox> checkBoxList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isHidden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        setContentView(R.layout.activity_q5s_filter);
        ActivityStack.getInstance().addActivity(this);
        initToolbar();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initViews() {
        CheckBox cb_sharp = findViewById(R.id.cb_sharp);
        CheckBox cb_slow = findViewById(R.id.cb_slow);
        CheckBox cb_sdsharp = findViewById(R.id.cb_sdsharp);
        CheckBox cb_sdslow = findViewById(R.id.cb_sdslow);
        CheckBox cb_super_roll_off = findViewById(R.id.cb_super_roll_off);
        CheckBox cb_low_dispersion = findViewById(R.id.cb_low_dispersion);
        checkBoxList.add(cb_sharp);
        checkBoxList.add(cb_slow);
        checkBoxList.add(cb_sdsharp);
        checkBoxList.add(cb_sdslow);
        checkBoxList.add(cb_super_roll_off);
        checkBoxList.add(cb_low_dispersion);
        for (int i = 0; i < checkBoxList.size(); i++) {
            CheckBox checkBox = checkBoxList.get(i);
            // The tag holds the list index that updateSelection and onCheckedChanged read back.
            checkBox.setTag(i);
            checkBox.setOnCheckedChangeListener(this);
        }
    }

    private void initData() {
        model = new SelectController(createListener(), getController());
        model.start();
    }

    private Q5sSelectCallback createListener() {
        return new FilterIndexListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tb_toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FilterCloseListener(this));
    }

    @Override
    protected int getDeviceType() {
        return 2;
    }

    /**
     * Checks only the box whose tag equals selected and unchecks the rest. For example, 2 leaves
     * only sdsharp checked, and a value outside 0..5 unchecks every box.
     */
    final void updateSelection(int selected) {
        for (CheckBox checkBox : checkBoxList) {
            int value = (int) (checkBox.getTag());
            if (value != selected) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Ignores changes made by code, such as those from updateSelection.
        if (!compoundButton.isPressed()) return;
        //已选中的项不能被取消
        if (!b) {
            // Tapping the checked box again re-checks it instead of leaving nothing selected.
            compoundButton.setChecked(true);
            return;
        }
        int selected = (Integer) compoundButton.getTag();
        updateSelection(selected);
        // The device value is one-based: the first box sends 1 and the last sends 6.
        model.sendSelection(selected + 1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    protected void handleMessageFromService(Message msg) {
        // A null message is ignored, and only code 262144 with a non-empty string reaches the
        // model.
        if (msg == null) return;
        switch (msg.what) {
            case 262144:
                String content = (String) msg.obj;
                if (content != null && !content.isEmpty()) {
                    model.handleMessage(content);
                }
                break;
        }
    }
}
