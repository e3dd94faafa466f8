/*
 * Activity base for a paged list with pull-to-refresh and scroll-triggered load-more.
 * viewDidCreated styles the title bar, builds the empty view, recycler view and adapter, then
 * lazyLoad requests page 1. Every request goes through the presenter with the shared requestMap,
 * whose "pageNum" entry is rewritten before each call. The presenter answers through
 * showContentDataRefresh or showContentDataMore, passing the next page, and through
 * onFinishFreshAndLoad, which stops the spinner and releases the load-more guard. Subclasses
 * supply the observable for each request, the adapter, item clicks and how to take the D list out
 * of a T response.
 */
package com.brarato.ui.base;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.brarato.service.present.base.RefreshLoadMorePresent;
import com.brarato.service.view.base.RefreshLoadMoreView;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.EmptyUtils;
import com.brarato.yuduoduo.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public abstract class BaseRefreshLoadMoreActivity<T, D> extends BaseMvpActivity<RefreshLoadMoreView<T>, RefreshLoadMorePresent<T>> implements RefreshLoadMoreView<T>, SpringView.OnFreshListener {

    @BindView(R.id.title_bar)
    protected TitleBar titleBar;

    @BindView(R.id.recyclerView_content)
    protected RecyclerView recyclerView;

    @BindView(R.id.springView_content)
    SpringView springView;

    /**
     * Null when getAdapter returns null, so every use checks it first. Updates are plain
     * notifyDataSetChanged calls, so the adapter must display dataList for changes to appear.
     */
    private BaseQuickAdapter baseQuickAdapter;
    protected View notDataView;
    /**
     * The same object createPresenter returns, kept with its concrete type so calls need no cast.
     */
    protected RefreshLoadMorePresent<T> present;
    /**
     * Set when a load-more request is sent and cleared only in onFinishFreshAndLoad, so at most
     * one load-more is in flight at a time.
     */
    private boolean isLoadingMore = false;
    protected boolean isAllowLoadMore = true;
    /**
     * The next page is requested when the last visible row is within this many rows of the end of the
     * list.
     */
    private final int preLoadNumber = 3;
    /**
     * Last page shown, replaced by the presenter's nextPage. Load-more always asks for currentPage
     * + 1; for example, currentPage 2 requests page 3.
     */
    private int currentPage = 1;
    /**
     * Sent as "pageSize" only from lazyLoad, so a subclass that changes it must do so before
     * viewDidCreated runs.
     */
    protected int pageCount = 15;

    protected Map<String, Object> requestMap = new HashMap<>();
    protected List<D> dataList = new ArrayList<>();

    @Override
    public int buildView() {
        return com.brarato.R.layout.activity_refresh_loadmore_layout;
    }

    @Override
    protected RefreshLoadMorePresent<T> createPresenter() {
        // getFirstContent and the scroll listener both dereference present, so it must be assigned
        // here before any request is made.
        present = new RefreshLoadMorePresent<>(context, this, this);
        return present;
    }


    @Override
    public void viewDidCreated() {
        initTitleBar();
        initEmptyView();
        initRecyclerView();
        intAdapter();
        // lazyLoad runs last so the adapter, empty view and listeners already exist when the first
        // response arrives.
        lazyLoad();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void initTitleBar() {
        titleBar.setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.white))
                .setLeftTextColor(ContextCompat.getColor(context, com.brarato.R.color.white))
                .setActionTextColor(ContextCompat.getColor(context, com.brarato.R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
    }

    protected void lazyLoad() {
        //网络请求初始化
        requestMap.put("pageNum", 1);
        requestMap.put("pageSize", pageCount);
        getFirstContent();
    }

    protected void getFirstContent() {
        // The false flag marks a first-page request; the scroll listener passes true for
        // load-more.
        present.getContent(getContentObservable(requestMap), requestMap, false);
    }

    protected void initEmptyView() {
        // Inflated against the recycler view's parent only for layout params, and not attached.
        // The adapter shows it later through setEmptyView.
        notDataView = getLayoutInflater().inflate(com.brarato.R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        // Tapping the empty view retries from page 1 and leaves every other key in requestMap
        // unchanged.
        notDataView.setOnClickListener(v -> {
            requestMap.put("pageNum", 1);
            getFirstContent();
        });
    }

    protected void initRecyclerView() {
        //recycler view
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(context, false));


        // spring view
        springView.setHeader(new DefaultHeader(context));
        springView.setListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Fires when scrolling down and the last visible position reaches itemCount - 3. For
            // example, with 15 rows it fires from position 12 on. isLoadingMore blocks repeat requests
            // until onFinishFreshAndLoad.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //判断是否滚动到底部
                if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - preLoadNumber && dy > 0
                        && !isLoadingMore
                        && isAllowLoadMore) {
                    //加载更多
                    requestMap.put("pageNum", currentPage + 1);
                    present.getContent(getContentObservable(requestMap), requestMap, true);
                    isLoadingMore = true;
                }
            }
        });
    }

    protected abstract Observable<T> getContentObservable(Map<String, Object> requestMap);


    private void intAdapter() {
        baseQuickAdapter = getAdapter();
        if (baseQuickAdapter != null) {
            recyclerView.setAdapter(baseQuickAdapter);
            baseQuickAdapter.setOnItemClickListener(this::onItemClickListener);
        }
    }

    protected abstract BaseQuickAdapter getAdapter();

    protected abstract void onItemClickListener(BaseQuickAdapter adapter, View view, int position);


    @Override
    public void onRefresh() {
        // Pull-to-refresh resets "pageNum" to 1 and keeps the other keys.
        requestMap.put("pageNum", 1);
        getFirstContent();
    }

    @Override
    public void onLoadmore() {
        //加载更多由滚动监听处理
    }

    @Override
    public void showContentDataRefresh(T data, int nextPage) {
        // Updated even when the returned list is empty.
        currentPage = nextPage;
        //刷新：先清空list，再添加
        List<D> list = getObservableResponseList(data);
        if (list != null) {
            if (EmptyUtils.isNotEmpty(list)) {
                dataList.clear();
                dataList.addAll(list);
                if (baseQuickAdapter != null) {
                    baseQuickAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty first page clears dataList and shows the empty view instead of keeping
                // the old rows.
                showContentEmptyView();
            }
        } else {
            // A null list from getObservableResponseList throws here rather than showing the empty
            // view.
            throw new NullPointerException("please init adapter list first!");
        }
    }

    protected abstract List<D> getObservableResponseList(T data);

    @Override
    public void showContentDataMore(T data, int nextPage) {
        List<D> list = getObservableResponseList(data);
        if (list != null) {
            if (EmptyUtils.isNotEmpty(list)) {
                // An empty load-more result leaves currentPage and the list unchanged, so the next
                // qualifying scroll asks for the same page again.
                currentPage = nextPage;
                dataList.addAll(list);
                if (baseQuickAdapter != null) {
                    baseQuickAdapter.notifyDataSetChanged();
                }
            }
        } else {
            throw new NullPointerException("please init adapter list first!");
        }
    }

    @Override
    public void showContentEmptyView() {
        //内容为空
        dataList.clear();
        if (baseQuickAdapter != null) {
            baseQuickAdapter.notifyDataSetChanged();
            baseQuickAdapter.setEmptyView(notDataView);
        }
    }

    @Override
    public void onFinishFreshAndLoad() {
        springView.onFinishFreshAndLoad();
        // Cleared whether the request succeeded or not, which lets the next scroll trigger another
        // load-more.
        isLoadingMore = false;
    }

}
