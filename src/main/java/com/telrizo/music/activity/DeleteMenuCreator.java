/*
 * Builds the swipe menu for a row in the my-music list. It adds a single delete icon only when the
 * activity's whatTabToLoad is -1; for any other tab the row gets no menu items.
 */
package com.telrizo.music.activity;

import com.telrizo.music.R;
import com.telrizo.music.swipemenulistview.OnMenuCreateListener;
import com.telrizo.music.swipemenulistview.SwipeMenuBuilder;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.SwipeMenuItemUtils;

class DeleteMenuCreator implements OnMenuCreateListener {
    final MyMusicActivity activity;

    DeleteMenuCreator(MyMusicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCreateMenu(SwipeMenuBuilder menu) {
        if (activity.whatTabToLoad == -1) {
            // The same drawable is passed for both icon arguments, and the width is 45 dp
            // converted to pixels for the current screen density.
            SwipeMenuItemUtils.newMenuItemIcon(menu, R.drawable.btn_list_delete,
                    R.drawable.btn_list_delete, activity, CommonUtil.dip2px(activity, 45.0F));
        }
    }
}
