/*
 * Shows a paged list of contracts for the house and room ids passed in the intent, fetched over
 * the network inside a pull-to-refresh SpringView. Refresh resets to page 1 and replaces the list,
 * while load-more advances the page and appends to it. The listener callbacks set isRefreshing and
 * currentPageNum before each request. The success and error handlers read those two fields to
 * decide whether to clear, append or roll back the page. Tapping a row opens the contract detail
 * screen with that row's id.
 */
package com.brarato.ui.activity.contract

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.form.adapter.ElementDecoration
import com.brarato.service.api.ContentService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.ContractContentResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.adapter.ContactAdapter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_title_spring_recyclerview_layout.*

/**
 * 历史签约合同列表
 */
class HistoryContractActivity : BaseMvpActivity<Any, BasePresenter<Any>>(), SpringView.OnFreshListener {

    // The first load relies on the field defaults, page 1 with isRefreshing true, so its result
    // replaces the list like a refresh. The adapter and empty view are built first because the
    // response handler uses both.
    override fun viewDidCreated() {
        initTitleBar()
        initEmptyView()
        initRecyclerView()
        getHistoryContracts()
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).setTitle("历史租约").setTitleColor(
                ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon).setLeftClickListener { this.onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initEmptyView() {
        // The view is inflated against the RecyclerView's parent without attaching it, so it takes
        // that parent's layout params. It is only shown after a refresh returns no rows.
        emptyView = layoutInflater.inflate(R.layout.empty_view,
                recyclerView.parent as ViewGroup, false)
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(ElementDecoration())
        // The adapter holds the same data list that getHistorySucceed mutates, so changes appear
        // once notifyDataSetChanged runs.
        contactAdapter = ContactAdapter(R.layout.item_contact_type_layout, data)
        contactAdapter.setOnItemClickListener { adapter, view, position -> onItemClickListener(position) }
        recyclerView.adapter = contactAdapter

        springView.header = DefaultHeader(context)
        springView.footer = DefaultFooter(context)
        springView.setListener(this)
    }

    private fun onItemClickListener(position: Int) {
        // The position indexes the shared data list directly.
        val bean = data[position]
        val bundle = Bundle()
        bundle.putInt("contractId", bean.id)
        skipActivity(ContractDetailActivity::class.java, bundle)
    }

    private fun getHistoryContracts() {
        val map = HashMap<String, Any>()
        // Missing extras default to 0, and that 0 is still sent in the request.
        val houseId = intent.getIntExtra("houseId", 0)
        val roomId = intent.getIntExtra("roomId", 0)
        map["subType"] = "0"
        map["pageNum"] = currentPageNum
        map["pageSize"] = 10
        map["houseId"] = houseId
        map["roomId"] = roomId
        BaseHttpMethod.getInstance().create(ContentService::class.java).getContractContentData(map)
                .subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(
                        AndroidSchedulers.mainThread())
                .doOnError(Consumer<Throwable> {
                    springView.onFinishFreshAndLoad()
                    // A failed load-more rolls back its page increment, so if page 2 fails the
                    // page returns to 1 and the next load-more retries page 2. A refresh keeps
                    // page 1.
                    if (!isRefreshing) currentPageNum--
                })
                .subscribe(
                        CommonSubscribe.newInstance(this, Consumer<ContractContentResponse> { r -> getHistorySucceed(r) }))
    }

    private fun getHistorySucceed(r: ContractContentResponse) {
        springView.onFinishFreshAndLoad()
        val data = r.data
        // When a refresh returns nothing, the list is cleared and the empty view is shown. When a
        // load-more returns nothing, the page is rolled back, so an empty page 3 leaves
        // currentPageNum at 2.
        if (data.size == 0) {
            if (isRefreshing) {
                this.data.clear()
                contactAdapter.setEmptyView(emptyView)
            } else {
                currentPageNum--
                ToastUtils.showShort(this, "没有更多数据了")
            }
        } else {
            // A refresh drops the old rows before the new page is added. A load-more keeps them
            // and appends.
            if (isRefreshing) {
                this.data.clear()
            }
            this.data.addAll(data)
        }
        // This runs in every branch, including the no-more-data toast where the list is unchanged.
        contactAdapter.notifyDataSetChanged()
    }

    override fun onLoadmore() {
        isRefreshing = false
        // Incremented before the request. getHistorySucceed undoes it when the page comes back
        // empty, the error handler when the request fails.
        currentPageNum++
        getHistoryContracts()
    }

    override fun onRefresh() {
        isRefreshing = true
        // The page is reset before the request so that pageNum 1 is the one sent.
        currentPageNum = 1
        getHistoryContracts()
    }

    override fun createPresenter(): BasePresenter<Any>? {
        // No presenter is created, because this screen makes its requests directly.
        return null
    }

    override fun buildView(): Int {
        return R.layout.activity_title_spring_recyclerview_layout
    }

    private lateinit var contactAdapter: ContactAdapter
    private val data = ArrayList<ContractContentResponse.DataBean>()
    private lateinit var emptyView: View
    // The 1-based page number sent as pageNum, with 10 rows per page.
    private var currentPageNum = 1
    private var isRefreshing = true
}
