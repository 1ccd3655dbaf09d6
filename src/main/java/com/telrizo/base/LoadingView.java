package com.telrizo.base;

/**
 * Loading and message calls a presenter makes on its screen.
 */
public interface LoadingView {
    void showLoading();

    void closeLoading();

    void showError(String error);

    void showToast();
}
