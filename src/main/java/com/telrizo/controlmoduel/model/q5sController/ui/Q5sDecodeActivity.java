/*
 * Shows a checklist of Q5s decode items backed by a DecodeItemController. initData builds the
 * controller with a listener and the service controller, gives its item list to the adapter, and
 * then starts it. Service messages with code 262144 are forwarded to the controller. Each user tap
 * on a row checkbox updates that item's flag and sends the full bitmask.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.device.q5s.bean.Q5sDecodeItem;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sActionCallback;
import com.telrizo.controlmoduel.device.q5s.controller.DecodeItemController;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.util.List;

public class Q5sDecodeActivity extends ServiceActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    static final String TAG = Q5sDecodeActivity.class.getSimpleName();
    private boolean isHidden;//是否全屏

    private ListView lv_decode_list;
    Q5sDecodeActivity.DecodeAdapter decodeAdapter;
    DecodeItemController model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isHidden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        setContentView(R.layout.activity_q5s_decode);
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
        lv_decode_list = findViewById(R.id.lv_decode_list);
    }

    private void initData() {
        // getController comes from ServiceActivity and links the decode model to the service
        // connection.
        model = new DecodeItemController(createListener(), getController());
        decodeAdapter = new Q5sDecodeActivity.DecodeAdapter(this);
        lv_decode_list.setAdapter(decodeAdapter);
        // The adapter keeps whatever list getItems returns and reads it again on every getView
        // call.
        decodeAdapter.setItems(model.getItems());
        // Started last, after the list view already has its adapter.
        model.start();
    }

    private Q5sActionCallback createListener() {
        return new DecodeSelectionListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tb_toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new DecodeCloseListener(this));
    }

    @Override
    protected int getDeviceType() {
        return 2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Skips changes made by code, such as setChecked in getView while rows are bound or
        // recycled. Without this check, scrolling would resend the bitmask.
        if (!compoundButton.isPressed()) return;
        // The tag is the row position, set in getView before the checked state.
        int index = (int) compoundButton.getTag();
        model.setItemChecked(index, b);
        // The bitmask is sent after every single toggle, not in batches.
        model.sendBitmask();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_fiio_bar_first) {
            finish();
        }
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

    class DecodeAdapter extends BaseAdapter {

        private List<Q5sDecodeItem> items;
        private Q5sDecodeActivity activity;

        public DecodeAdapter(Q5sDecodeActivity activity) {
            this.activity = activity;
        }

        public void setItems(List<Q5sDecodeItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so the list stays empty until setItems is called.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Q5sDecodeActivity.DecodeAdapter.ViewHolder holder;
            // A view is inflated and the listener attached only for a new row; recycled rows get
            // their holder back from the view tag.
            if (convertView == null) {
                holder = new Q5sDecodeActivity.DecodeAdapter.ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_q5s_decode_item, null);
                holder.checkBox = convertView.findViewById(R.id.cb_decode_select);
                holder.nameText = convertView.findViewById(R.id.tv_decod_name);
                holder.goButton = convertView.findViewById(R.id.ib_item_go_select);
                holder.checkBox.setOnCheckedChangeListener(activity);
                convertView.setTag(holder);
            } else {
                holder = (Q5sDecodeActivity.DecodeAdapter.ViewHolder) convertView.getTag();
            }
            // Positions passed in stay below getCount, so getItem returns a real item here.
            Q5sDecodeItem item = (Q5sDecodeItem) this.getItem(position);
            holder.nameText.setText(item.getTitle());
            // The tag is updated before setChecked, so a recycled checkbox reports its new
            // position; the change that setChecked fires is filtered out by isPressed.
            holder.checkBox.setTag(position);
            // The go button shows only for items whose getCanAccess is true.
            holder.goButton.setVisibility(item.getCanAccess() ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(item.isChecked());
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            CheckBox checkBox;
            ImageButton goButton;
        }
    }
}
