/*
 * Builds one horizontal strip of menu buttons from a SwipeMenuBuilder and reports clicks on them.
 * Each item becomes a vertical LinearLayout that holds an optional icon and title. Each button's
 * view id is its index, counted from 0 or from a given offset, and that id is what the click
 * listener receives. Clicks are passed on only while the attached SwipeMenuLayout is open, so
 * setLayout has to be called before any click arrives.
 */
package com.telrizo.music.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑的菜单布局.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private SwipeMenuListView listView;
    private SwipeMenuLayout layout;
    private SwipeMenuBuilder menuBuilder;//menu布局功能抽象.
    private OnSwipeItemClickListener onItemClickListener;
    /**
     * Not set by the constructors; it stays 0 unless setPosition is called.
     */
    private int position;

    public SwipeMenuView(SwipeMenuBuilder menuBuilder, SwipeMenuListView listView) {

        super(menuBuilder.getContext());
        this.listView = listView;
        this.menuBuilder = menuBuilder;
        // 处理功能按钮布局,功能按钮在menuBuilder内.
        int id = 0;
        for (SwipeMenuItem item : menuBuilder.getItems()) {
            addItemView(item, id++);
        }
    }

    // id从num开始编号
    public SwipeMenuView(SwipeMenuBuilder menuBuilder, SwipeMenuListView listView, int num) {

        super(menuBuilder.getContext());
        this.listView = listView;
        this.menuBuilder = menuBuilder;
        // 处理功能按钮布局,功能按钮在menuBuilder内.
        int id = num;
        for (SwipeMenuItem item : menuBuilder.getItems()) {
            addItemView(item, id++);
        }
    }

    private void addItemView(SwipeMenuItem item, int id) {
        // The width comes straight from the item, so an item that never had setWidth called gets
        // width 0 and takes up no space.
        LayoutParams params = new LayoutParams(item.getWidth(),
                LayoutParams.MATCH_PARENT);
        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setId(id);
        itemView.setGravity(Gravity.CENTER);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setLayoutParams(params);
        itemView.setBackgroundDrawable(item.getBackground());
        itemView.setOnClickListener(this);
        addView(itemView);

        if (item.getIcon() != null) {
            itemView.addView(createIcon(item));
        }
        // An item with neither an icon nor a title still adds an empty, clickable button.
        if (!TextUtils.isEmpty(item.getTitle())) {
            itemView.addView(createTitle(item));
        }

    }

    private ImageView createIcon(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTitle(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    public int getCount() {
        // Counts the builder's current items, which matches the number of buttons built only if no
        // item was added to the builder after construction.
        return menuBuilder.getItems().size();
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        // If the listener is null or the layout is closed, the click is dropped without notice.
        if (onItemClickListener != null && layout.isOpen()) {
            onItemClickListener.onItemClick(this, menuBuilder, v.getId());
        }
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.layout = mLayout;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * item点击事件.
     */
    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenuBuilder menu, int index);
    }
}
