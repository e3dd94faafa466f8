/*
 * Runs a paged list over a presenter. viewDidCreated builds the empty view, the list and the
 * adapter, then requests page 1 through getContentObservable with the shared requestMap. The
 * presenter answers through showContentDataRefresh or showContentDataMore, which turn the response
 * into items with getObservableResponseList and update dataList, and it ends with
 * onFinishFreshAndLoad. The adapter from getContentAdapter shows dataList changes only if it was
 * built on getDataList().
 */
package com.brarato.ui.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.brarato.service.present.base.RefreshLoadMorePresent;
import com.brarato.service.view.base.RefreshLoadMoreView;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.utils.EmptyUtils;
import com.brarato.yuduoduo.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment twin of BaseRefreshLoadMoreActivity: a list with pull-to-refresh and paging on
 * scroll, and a count line above it. T is the raw response and D one list item; requestMap carries
 * pageNum and pageSize into getContentObservable.
 */
public abstract class BaseRefreshLoadMoreFragment<T, D> extends BaseFragment<RefreshLoadMoreView<T>, RefreshLoadMorePresent<T>>
        implements RefreshLoadMoreView<T>, SpringView.OnFreshListener {

    @BindView(R.id.recyclerView_content)
    RecyclerView recyclerView;

    @BindView(R.id.springView_content)
    SpringView springView;

    @BindView(com.brarato.R.id.tv_count)
    TextView tvCount;

    private BaseQuickAdapter baseQuickAdapter;
    private View notDataView;
    private RefreshLoadMorePresent<T> present;
    /**
     * Set when a next-page request starts and cleared in onFinishFreshAndLoad, so further
     * scrolling sends no second request in the meantime.
     */
    private boolean isLoadingMore = false;
    private boolean isAllowLoadMore = true;
    /**
     * The next page is requested when the last visible row is within this many rows of the end.
     */
    private final int preLoadNumber = 3;
    /**
     * The last page loaded, set from the nextPage the presenter passes back.
     */
    private int currentPage = 1;
    /**
     * Sent as pageSize; a subclass must change it before startLoadData runs for the change to take
     * effect.
     */
    protected int pageCount = 15;

    /**
     * One map serves every request and is also returned by getRequestMap. pageNum is overwritten
     * each time, while other keys stay.
     */
    private final Map<String, Object> requestMap = new HashMap<>();
    private final ArrayList<D> dataList = new ArrayList<>();

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.brarato.R.layout.fragment_refresh_loadmore_layout, container, false);
    }

    @Override
    protected RefreshLoadMorePresent<T> createPresenter() {
        present = new RefreshLoadMorePresent<>(context, this, this);
        return present;
    }

    /**
     * The empty view must exist before the adapter can show it; loading starts last.
     */
    @Override
    public void viewDidCreated() {
        initEmptyView();
        initRecyclerView();
        initAdapter();
        startLoadData();
    }

    /**
     * Reloads the list from page 1.
     */
    public void startLoadData() {
        requestMap.put("pageNum", 1);
        requestMap.put("pageSize", pageCount);
        getFirstContent();
    }

    protected void getFirstContent() {
        // The flag is false for page-1 loads and true for the scroll listener's next page.
        present.getContent(getContentObservable(requestMap), requestMap, false);
    }

    protected void initEmptyView() {
        // Inflated with the list's parent for its layout params but not attached; the adapter
        // shows it later through setEmptyView.
        notDataView = getLayoutInflater().inflate(com.brarato.R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        // Tapping the empty view retries page 1 with the pageSize already in the map.
        notDataView.setOnClickListener(v -> {
            requestMap.put("pageNum", 1);
            getFirstContent();
        });
    }

    protected void initRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(context, false));

        springView.setHeader(new DefaultHeader(context));
        springView.setListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 30 rows and preLoadNumber 3, a downward scroll that shows row 27
                // or later requests the next page, unless a request is already running or paging
                // is off.
                if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - preLoadNumber && dy > 0
                        && !isLoadingMore
                        && isAllowLoadMore) {
                    // With currentPage 2 this asks for page 3; currentPage itself moves only when
                    // that page comes back non-empty.
                    requestMap.put("pageNum", currentPage + 1);
                    present.getContent(getContentObservable(requestMap), requestMap, true);
                    isLoadingMore = true;
                }
            }
        });
    }

    private void initAdapter() {
        baseQuickAdapter = getContentAdapter();
        // Without an adapter nothing is shown, and the notify calls below are skipped.
        if (baseQuickAdapter != null) {
            recyclerView.setAdapter(baseQuickAdapter);
            baseQuickAdapter.setOnItemClickListener(this::onItemClickListener);
        }
    }

    protected abstract Observable<T> getContentObservable(Map<String, Object> requestMap);

    protected abstract List<D> getObservableResponseList(T data);

    protected abstract BaseQuickAdapter getContentAdapter();

    protected abstract void onItemClickListener(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    public void onRefresh() {
        requestMap.put("pageNum", 1);
        getFirstContent();
    }

    @Override
    public void onLoadmore() {
        // Loading more is driven by the scroll listener.
    }

    @Override
    public void showContentDataRefresh(T data, int nextPage) {
        // currentPage follows the presenter even when this page is empty.
        currentPage = nextPage;
        List<D> list = getObservableResponseList(data);
        if (list == null) {
            throw new NullPointerException("please init adapter list first!");
        }
        // A non-empty page replaces all rows; an empty one clears them and shows the empty view.
        if (EmptyUtils.isNotEmpty(list)) {
            dataList.clear();
            dataList.addAll(list);
            if (baseQuickAdapter != null) {
                baseQuickAdapter.notifyDataSetChanged();
            }
        } else {
            showContentEmptyView();
        }
    }

    @Override
    public void showContentDataMore(T data, int nextPage) {
        List<D> list = getObservableResponseList(data);
        if (list == null) {
            throw new NullPointerException("please init adapter list first!");
        }
        if (EmptyUtils.isNotEmpty(list)) {
            // An empty page leaves currentPage, so that page is asked for again.
            currentPage = nextPage;
            dataList.addAll(list);
            if (baseQuickAdapter != null) {
                baseQuickAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showContentEmptyView() {
        dataList.clear();
        if (baseQuickAdapter != null) {
            baseQuickAdapter.notifyDataSetChanged();
            // The empty view is set after the rows are cleared, so it shows in their place.
            baseQuickAdapter.setEmptyView(notDataView);
        }
    }

    @Override
    public void onFinishFreshAndLoad() {
        springView.onFinishFreshAndLoad();
        // Cleared on every finish, for a refresh or a next page, which lets scrolling request
        // again.
        isLoadingMore = false;
    }

    public Map<String, Object> getRequestMap() {
        // The live map, not a copy; keys put here go with the next request.
        return requestMap;
    }

    public ArrayList<D> getDataList() {
        return dataList;
    }

    public RefreshLoadMorePresent<T> getPresent() {
        return present;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public View getNotDataView() {
        return notDataView;
    }

    public void setNotDataView(View notDataView) {
        this.notDataView = notDataView;
    }

    /**
     * With false, the scroll listener requests no more pages.
     */
    public void setIsAllowLoadMore(boolean isAllowLoadMore) {
        this.isAllowLoadMore = isAllowLoadMore;
    }
}
