package com.telrizo.localmusicmodule.ui;

import android.view.inputmethod.InputMethodManager;

/**
 * Asks the input method to show the soft keyboard for the search box. As a Runnable it can run
 * after construction, once ce_search can take input.
 */
class SearchShowKeyboardRunnable implements Runnable {
    private final SearchActivity searchActivity;
    private final InputMethodManager inputMethodManager;

    SearchShowKeyboardRunnable(SearchActivity activity, InputMethodManager imm) {
        searchActivity = activity;
        inputMethodManager = imm;
    }

    @Override
    public void run() {
        inputMethodManager.showSoftInput(searchActivity.ce_search, InputMethodManager.SHOW_IMPLICIT);
    }
}
