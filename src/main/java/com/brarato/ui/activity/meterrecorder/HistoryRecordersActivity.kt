/*
 * Shows the meter-reading history for one meter, which is passed in the "meterInfo" extra, in a
 * pull-to-refresh list. The title bar shows the meter's full address and has an action that opens
 * ChangeMeterActivity for the same meter. The history is fetched again on every onStart and on
 * every pull-down refresh. Each response replaces the list's contents and shows an empty view when
 * it has no records.
 */
package com.brarato.ui.activity.meterrecorder

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.form.adapter.ElementDecoration
import com.brarato.service.api.MeterRecorderService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.MeterRecorderInfoResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.adapter.MeterRecorderAdapter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.TitleBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HistoryRecordersActivity : BaseMvpActivity<Any, BasePresenter<Any>>(), SpringView.OnFreshListener {
    /**
     * Set once from the intent; every request parameter and the title come from it.
     */
    private lateinit var meterRecorderInfoResponse: MeterRecorderInfoResponse
    /**
     * The adapter keeps this same list instance, so updates must change it in place and never
     * assign a new list.
     */
    private val data = ArrayList<MeterRecorderInfoResponse>()
    private lateinit var meterRecorderAdapter: MeterRecorderAdapter
    private lateinit var emptyView: View

    override fun buildView(): Int = R.layout.activity_title_spring_recyclerview_layout

    override fun createPresenter(): BasePresenter<Any>? = null

    override fun viewDidCreated() {
        // The caller must put a MeterRecorderInfoResponse under "meterInfo"; if the extra is
        // missing or of another type, this cast throws.
        meterRecorderInfoResponse = intent.getSerializableExtra("meterInfo") as MeterRecorderInfoResponse
        initTitleBar()
        // The empty view and adapter are lateinit fields read by the success handler, so they must
        // be set before the first onStart fetch.
        initEmptyView()
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // Fetching here rather than once in viewDidCreated makes the list reload on returning from
        // ChangeMeterActivity.
        getHistoryRecorders()
    }

    fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar)
                .setTitle("抄表记录.${meterRecorderInfoResponse.addressFull}")
                .setTitleColor(ContextCompat.getColor(context, R.color.titleColor))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))

        val textAction = object : TitleBar.TextAction("换表") {
            override fun performAction(view: View) {
                val intent = Intent(context, ChangeMeterActivity::class.java)
                intent.putExtra("meterInfo", meterRecorderInfoResponse)
                startActivity(intent)
            }
        }

        // Existing actions are cleared first so the change-meter action appears only once.
        findViewById<TitleBar>(R.id.title_bar).removeAllActions()
        // The action must be added before getViewByAction can return its view for recolouring.
        findViewById<TitleBar>(R.id.title_bar).addAction(textAction)
        (findViewById<TitleBar>(R.id.title_bar).getViewByAction(textAction) as TextView).setTextColor(Color.WHITE)
    }

    private fun getHistoryRecorders() {
        val map = HashMap<String, Any?>()
        map["houseId"] = meterRecorderInfoResponse.houseId
        map["roomId"] = meterRecorderInfoResponse.roomId
        map["bizType"] = meterRecorderInfoResponse.bizType
        map["commonType"] = meterRecorderInfoResponse.commonType
        map["costTypeId"] = meterRecorderInfoResponse.costTypeId
        // All other parameters identify the meter; this flag is always 1 for this screen.
        map["historyListFlag"] = 1

        BaseHttpMethod.getInstance()
                .create(MeterRecorderService::class.java)
                .meterRecorderInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(Consumer<Throwable> { findViewById<SpringView>(R.id.springView).onFinishFreshAndLoad() })
                .subscribe(CommonSubscribe.newInstanceWithOutProgress<CommonResponse<MeterRecorderInfoResponse>>(this, Consumer { response -> getHistoryRecordersSucceed(response) }))

    }

    /**
     * On success the refresh header is stopped and the shared list is cleared. A response with
     * records refills the list, and an empty one sets the empty view. For example, three records
     * leave data.size at 3, while zero records leave the list empty with the empty view set. The
     * adapter is notified in both cases.
     */
    private fun getHistoryRecordersSucceed(historyRecorders: CommonResponse<MeterRecorderInfoResponse>) {
        findViewById<SpringView>(R.id.springView).onFinishFreshAndLoad()
        // This local shadows the field, so the list is reached as this.data below.
        val data = historyRecorders.data
        this.data.clear()
        if (data.isEmpty())
            meterRecorderAdapter.setEmptyView(emptyView)
        else
            this.data.addAll(data)
        meterRecorderAdapter.notifyDataSetChanged()
    }

    private fun initEmptyView() {
        // Inflating against the RecyclerView's parent gives correct layout params, and passing
        // false leaves attaching the view to the adapter.
        emptyView = layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup, false)
    }

    private fun initRecyclerView() {
        //布局为纵向
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager

        //设置间距
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(ElementDecoration())

        //设置adapter
        meterRecorderAdapter = MeterRecorderAdapter(R.layout.item_meter_recorders_layout, data)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = meterRecorderAdapter

        findViewById<SpringView>(R.id.springView).header = DefaultHeader(context)
        findViewById<SpringView>(R.id.springView).setListener(this@HistoryRecordersActivity)
    }

    /**
     * A pull-down reissues the same full query.
     */
    override fun onRefresh() = getHistoryRecorders()

    /**
     * Loading more does nothing: one request returns the whole history.
     */
    override fun onLoadmore() {}
}
