/*
 * Puts a loaded list into the tab's adapter and then closes the loading indicator, so the rows are
 * set before it disappears.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import java.util.List;

class DataListUpdateRunnable implements Runnable{
    final BaseTabFm fragment;
    final List dataList;

    DataListUpdateRunnable(BaseTabFm fragment,List dataList){
        this.fragment=fragment;
        this.dataList=dataList;
    }
    @Override
    public void run() {
        fragment.mAdapter.setmDataList(dataList);
        fragment.closeLoading();
    }
}
