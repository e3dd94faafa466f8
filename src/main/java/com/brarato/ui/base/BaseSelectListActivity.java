/*
 * Base screen that shows one paged list inside a pull-to-refresh container, next to a second list
 * on the left, and loads pages through a presenter. viewDidCreated sets up the views and adapters
 * and then requests page 1. Pull-to-refresh and taps on the empty view request page 1 again, and
 * scrolling near the end requests currentPage + 1. The presenter's callbacks replace or append to
 * dataList, and onFinishFreshAndLoad allows the next load. requestMap is shared by every request,
 * so pageSize is written once and pageNum is overwritten each time.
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

/*
 implement RefreshLoadMoreView<T>  new left&&content(springView && recyclerView)(弹出式菜单)
*/
public abstract class BaseSelectListActivity<T,D> extends BaseMvpActivity<RefreshLoadMoreView<T>, RefreshLoadMorePresent<T>> implements RefreshLoadMoreView<T>, SpringView.OnFreshListener {

    //content
    @BindView(R.id.recyclerView_content)
    RecyclerView recyclerViewContent;
    @BindView(R.id.springView_content)
    SpringView springViewContent;


    @BindView(R.id.title_bar)
    protected TitleBar titleBar;

    //swipe menu
    @BindView(com.brarato.R.id.recyclerView_left)
    RecyclerView recyclerViewLeft;
    @BindView(com.brarato.R.id.springView_left)
    SpringView springViewLeft;

    //距列表末尾 preLoadNumber 个 item 时预加载下一页
    private boolean isLoadingMore = false;
    /**
     * isLoadingMore above is true from the moment a next-page request is sent until
     * onFinishFreshAndLoad runs, so further scrolling sends no second request in that time.
     */
    private final int preLoadNumber = 3;

    private BaseQuickAdapter slideAdapter;
    private BaseQuickAdapter baseQuickAdapter;

    /**
     * Last page the presenter confirmed. The next-page request asks for this plus 1, and it
     * changes only in the two show callbacks below.
     */
    private int currentPage = 1;
    protected int pageCount = 15;//一页展示的item数量    保证页面上的显示占满 有可滚动的距离
    /**
     * Protected, and passed to getContentObservable on every request, so subclasses can add their
     * own parameters next to pageNum and pageSize.
     */
    protected Map<String, Object> requestMap = new HashMap<>();

    /**
     * Adapters are only told to redraw, so changes here appear only if the content adapter shows
     * this same list instance.
     */
    protected List<D> dataList = new ArrayList<>();
    protected RefreshLoadMorePresent<T> present;
    private View notDataView;

    @Override
    protected RefreshLoadMorePresent<T> createPresenter() {
        // The presenter is kept in a field as well as returned, so the loading calls in this class
        // can use it directly.
        present = new RefreshLoadMorePresent<T>(this, this, this);

        return present;
    }

    @Override
    protected int buildView() {
        return com.brarato.R.layout.base_select_list_layout;
    }

    @Override
    public void viewDidCreated() {
        //init
        initTitleBar();
        // The empty view must exist before any response can reach showContentEmptyView, and the
        // adapters must be attached before the first request so its result is drawn.
        initEmptyView();
        initRecyclerView();
        intAdapter();
        getFirstContent();//保证数据展示 又满足了上拉刷新的可能性
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void getFirstContent() {
        //自动加载第一页数据
        requestMap.put("pageNum", 1);
        // pageSize is written only here. Later requests rewrite only pageNum and reuse this value
        // from the shared map.
        requestMap.put("pageSize", pageCount);
        // Every page-1 request passes false, and only the scroll-triggered next-page request
        // passes true.
        present.getContent(getContentObservable(requestMap), requestMap, false);
    }

    protected abstract Observable<T> getContentObservable(Map<String,Object> requestMap);

    public void initTitleBar() {

        titleBar.setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));

    }

    private void initEmptyView() {
        // The parent is passed only so the layout params resolve. Passing false keeps the view
        // detached until setEmptyView hands it to the adapter.
        notDataView = getLayoutInflater().inflate(com.brarato.R.layout.empty_view, (ViewGroup) recyclerViewContent.getParent(), false);
        notDataView.setOnClickListener(view -> {
            requestMap.put("pageNum", 1);
            present.getContent(getContentObservable(requestMap), requestMap, false);
        });//点击空视图重新加载第一页
    }

    private void initRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewContent.setLayoutManager(linearLayoutManager);
        recyclerViewContent.setHasFixedSize(true);//适用于组件有统一大小，item增删并不会改变总的大小布局
        recyclerViewContent.addItemDecoration(new SimpleDividerDecoration(context, false));

        final LinearLayoutManager linearLayoutManagerLeft = new LinearLayoutManager(this);
        linearLayoutManagerLeft.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLeft.setLayoutManager(linearLayoutManagerLeft);
        recyclerViewLeft.setHasFixedSize(true);//适用于组件有统一大小，item增删并不会改变总的大小布局
        recyclerViewLeft.addItemDecoration(new SimpleDividerDecoration(context, false));

        springViewContent.setType(SpringView.Type.FOLLOW);
        springViewContent.setHeader(new DefaultHeader(this));
        // No footer is set and onLoadmore is empty, so further pages come only from the scroll
        // listener below.
        springViewContent.setListener(this);

        recyclerViewContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires when the last visible position reaches or passes itemCount - preLoadNumber while
                // scrolling down. With 15 items that is position 12 or later.
                if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - preLoadNumber && dy > 0)
                {
                    // The flag keeps repeated scroll events from sending the same next-page
                    // request more than once.
                    if (!isLoadingMore) {
                        // currentPage is not advanced here. If the page comes back empty, the next
                        // qualifying scroll asks for the same page again.
                        requestMap.put("pageNum", currentPage + 1);
                        present.getContent(getContentObservable(requestMap), requestMap, true);
                        isLoadingMore = true;
                    }
                }

            }
        });
    }

    private void intAdapter() {
        baseQuickAdapter = getContentAdapter();
        // A subclass may return null. The list then shows nothing and gets no click handler, but
        // dataList is still filled.
        if (baseQuickAdapter != null) {
            recyclerViewContent.setAdapter(baseQuickAdapter);
            baseQuickAdapter.setOnItemClickListener(this::onItemClickListener);
        }

        slideAdapter = getSlideAdapter();
        if (slideAdapter != null) {
            recyclerViewLeft.setAdapter(slideAdapter);
            slideAdapter.setOnItemClickListener(this::onSlideItemClickListener);
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page 1, and the map still holds pageSize from the first
        // load.
        requestMap.put("pageNum", 1);
        present.getContent(getContentObservable(requestMap), requestMap, false);
    }

    /**
     * Left empty on purpose: paging is driven by the scroll listener, not by the spring view.
     */
    @Override
    public void onLoadmore() {
    }

    @Override
    public void showContentDataRefresh(T t, int currentPage) {
        // Unlike showContentDataMore, this stores the page number even when the result is empty.
        this.currentPage = currentPage;
        List<D> objectList = getObservableResponseList(t);
        // A null list throws, while an empty list clears the data and shows the empty view. For
        // example, a first page with 0 items ends in showContentEmptyView.
        if (objectList == null) {
            throw new NullPointerException("please init adapter list first!");
        }
        if (EmptyUtils.isNotEmpty(objectList)) {
            // clear plus addAll keeps the same list instance that the adapter may be holding.
            dataList.clear();
            dataList.addAll(objectList);
            if (baseQuickAdapter != null) {
                baseQuickAdapter.notifyDataSetChanged();
            }
        } else {
            //show empty view
            showContentEmptyView();
        }

    }

    @Override
    public void showContentDataMore(T t, int currentPage) {
        // Appends one page. For example, with currentPage 2, a non-empty page 3 sets it to 3,
        // while an empty page 3 leaves it at 2 and leaves the list unchanged.
        List<D> objectList = getObservableResponseList(t);
        if (objectList == null) {
            throw new NullPointerException("please init adapter list first!");
        }
        if (EmptyUtils.isNotEmpty(objectList)) {
            this.currentPage = currentPage;
            //add
            dataList.addAll(objectList);
            if (baseQuickAdapter != null) {
                baseQuickAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showContentEmptyView() {
        // The data is cleared before the adapter is notified, so the list becomes empty and the
        // empty view set after it can show.
        dataList.clear();
        if (baseQuickAdapter != null) {
            baseQuickAdapter.notifyDataSetChanged();
            baseQuickAdapter.setEmptyView(notDataView);
        }
    }

    @Override
    public void onFinishFreshAndLoad() {
        // Ends the spring animation and releases the guard, so the next scroll near the end can
        // request another page.
        springViewContent.onFinishFreshAndLoad();
        isLoadingMore = false;
    }

    protected abstract BaseQuickAdapter getContentAdapter();

    protected abstract BaseQuickAdapter getSlideAdapter();

    /**
     * Must not return null, because both show callbacks throw on null. An empty list means no
     * data.
     */
    protected abstract List<D> getObservableResponseList(T t);

    protected abstract void onItemClickListener(BaseQuickAdapter baseQuickAdapter, View view, int position);

    protected abstract void onSlideItemClickListener(BaseQuickAdapter baseQuickAdapter, View view, int position);

}
