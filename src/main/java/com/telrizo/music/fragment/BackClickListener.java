/*
 * Click handler that makes the scan settings screen behave like the system back key by calling the
 * hosting activity's onBackPressed.
 */
package com.telrizo.music.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ScanSettingFragment fragment;

    BackClickListener(ScanSettingFragment scanSettingFragment) {
        this.fragment = scanSettingFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
