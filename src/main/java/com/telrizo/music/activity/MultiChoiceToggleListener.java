/*
 * Click handler whose action depends on the stored mymusic_justcode. For 0 or -1 (the default) it
 * finishes the activity with result code 153. Otherwise, if multi-choice mode is on, it leaves it:
 * it clears all selections and restores the title bar, bottom area and adapter. If the mode is
 * off, it calls getPlayList instead.
 */
package com.telrizo.music.activity;

import android.view.View;

class MultiChoiceToggleListener implements View.OnClickListener {
    final MyMusicActivity activity;

    MultiChoiceToggleListener(MyMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int just_code = activity.sp_myMusic.getInt("mymusic_justcode", -1);
        if (just_code != 0 && just_code != -1){
            if (activity.isMultChoice) {
                activity.isMultChoice = false;
                activity.selectAll(false);
                activity.changeCheckState(false);
                //需要改变跟正常状态不同的部分
                activity.notifyBarChange(1, null ,false);
                activity.notifyBottomModelChange(false);
                activity.mFiiOAdapter.setShowMult(false);
            } else {
                activity.getPlayList();
            }
        }else {
            activity.setResult(153);
            activity.finish();
        }
    }
}
