package com.brarato.service.view.base;

/**
 * A list that refreshes and loads more pages.
 */
public interface RefreshLoadMoreView<T> {

    void showContentDataRefresh(T data, int nextPage);

    void showContentDataMore(T data, int nextPage);

    void showContentEmptyView();

    void onFinishFreshAndLoad();
}
