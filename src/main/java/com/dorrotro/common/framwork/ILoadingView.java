package com.dorrotro.common.framwork;

/**
 * A view that shows a loading state while a presenter's request runs.
 */
public interface ILoadingView extends IView {

    void showLoading();

    void hideLoading();
}
