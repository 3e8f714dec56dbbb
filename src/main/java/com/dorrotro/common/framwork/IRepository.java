package com.dorrotro.common.framwork;

/**
 * 描述：MVP 中 Repository 的基类型。BasePresenter calls onDestroy when its view is destroyed.
 */
public interface IRepository {

    /**
     * Releases whatever the repository still holds, such as running requests.
     */
    void onDestroy();
}
