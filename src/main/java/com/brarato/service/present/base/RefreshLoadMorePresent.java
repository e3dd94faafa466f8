package com.brarato.service.present.base;

import android.content.Context;

import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.view.base.RefreshLoadMoreView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Loads one page of a list: the page asked for (requestMap's "pageNum") goes to the view with the
 * data, as a refresh or as more; a failed refresh shows the empty view. Either way the pull ends.
 */
public class RefreshLoadMorePresent<T> extends BasePresenter<RefreshLoadMoreView<T>> {

    private final Context context;
    private final RefreshLoadMoreView<T> view;

    public RefreshLoadMorePresent(Context context, RefreshLoadMoreView<T> view, LifecycleProvider<?> provider) {
        super(provider);
        this.context = context;
        this.view = view;
    }

    public void getContent(Observable<T> observable, Map<String, Object> requestMap, boolean isLoadMore) {
        Object pageNum = requestMap.get("pageNum");
        int page = pageNum instanceof Number ? ((Number) pageNum).intValue() : 1;
        excute(observable, getProvider(), CommonSubscribe.newInstanceWithOutProgress(context, data -> {
            if (isLoadMore) {
                view.showContentDataMore(data, page);
            } else {
                view.showContentDataRefresh(data, page);
            }
            view.onFinishFreshAndLoad();
        }, e -> {
            if (!isLoadMore) {
                view.showContentEmptyView();
            }
            view.onFinishFreshAndLoad();
        }));
    }
}
