/*
 * Shows paged recharge records for one meter, limited to a chosen month. viewDidCreated reads
 * meterId and recorderType from the intent extras, fills the date and tip labels, sets up the list
 * and pull-to-refresh view, then calls getRechargeRecorder for page 1. That request picks the cold
 * water, hot water or electric endpoint by recorderType and passes results to
 * getRechargeRecorderSucceed. That method replaces or appends to the shared data list behind the
 * adapter. onRefresh, onLoadmore and onDateSelected only set currentPageNum, isRefreshing and
 * selectedDate before requesting again, so those fields must be set before each call.
 */
package com.brarato.ui.activity.device

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.app.enumpackage.DeviceTypeEnum
import com.brarato.form.adapter.ElementDecoration
import com.brarato.service.api.DeviceService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.RechargeRecorder
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.adapter.RechargeInfoAdapter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.DatePickerMonthAndYear
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_recharge_recorder.*

import java.util.Calendar
import java.util.Date

class RechargeRecorderActivity : BaseMvpActivity<Any, BasePresenter<Any>>(), SpringView.OnFreshListener,
        DatePickerMonthAndYear.IDatePickerCallback {
    private var meterId: Int = 0
    private var recorderType: DeviceTypeEnum? = null
    private lateinit var rechargeInfoAdapter: RechargeInfoAdapter
    private var selectedDate = Date()
    private val calendar = Calendar.getInstance()
    /**
     * The same list instance is passed to the adapter, so it is changed in place and never
     * reassigned; notifyDataSetChanged then redraws it.
     */
    private val data = ArrayList<RechargeRecorder>()
    /**
     * One-based page index sent as pageNum; onLoadmore raises it before the request, and the empty
     * and failure paths lower it again.
     */
    private var currentPageNum = 1
    private lateinit var emptyView: View
    /**
     * True when the next response should replace the list, false when it should be appended; it
     * starts true for the first load.
     */
    private var isRefreshing = true

    override fun viewDidCreated() {
        initBundle()
        calendar.time = selectedDate
        // Calendar months are zero-based, so adding 1 turns March (2) into 3 for the year and
        // month label.
        tx_date.text = String.format(resources.getString(R.string.format_date), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        // There is no branch for other values or null, so the tip then keeps whatever text the
        // layout gives it.
        when (recorderType) {
            DeviceTypeEnum.DEVICE_TYPE_WATER -> tx_tip.text = getString(R.string.tip_cold_water_set)
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> tx_tip.text = getString(R.string.tip_hot_water_set)
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> tx_tip.text = getString(R.string.tip_electric_set)
        }

        initTitleBar()
        initRecyclerView()
        initEmptyView()
        getRechargeRecorder()

        show_pick_date.setOnClickListener {
            DatePickerMonthAndYear.build(this@RechargeRecorderActivity, this@RechargeRecorderActivity)
                    .setCurrentDate(selectedDate)
                    .show()
        }
    }

    private fun initBundle() {
        val bundle = intent.extras
        // Without extras, meterId stays 0 and recorderType stays null, so getRechargeRecorder
        // later selects no endpoint.
        if (bundle != null) {
            meterId = bundle.getInt("meterId", 0)
            recorderType = bundle.getSerializable("recorderType") as DeviceTypeEnum
        }
    }

    private fun initTitleBar() {
        title_bar.setTitle("充值记录")
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(ElementDecoration())
        // The adapter receives recorderType and the shared data list, not a copy of it.
        rechargeInfoAdapter = RechargeInfoAdapter(recorderType, R.layout.item_recharge_recorder, data)
        recyclerView.adapter = rechargeInfoAdapter
        springView.header = DefaultHeader(context)
        springView.footer = DefaultFooter(context)
        springView.setListener(this)
    }

    private fun initEmptyView() {
        // Inflated against the list's parent without attaching it, so it can later be handed to
        // the adapter as the empty view.
        emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)
    }

    /**
     * 获取充值记录
     */
    private fun getRechargeRecorder() {
        // The query covers the whole month of selectedDate; any day of a 30-day month gives its
        // 1st to its 30th, both formatted as yyyy-MM-dd.
        val periodStart = DateConvertUtils.dateToString(DateConvertUtils.getFirstDayOfMonth(selectedDate), "yyyy-MM-dd")
        val periodEnd = DateConvertUtils.dateToString(DateConvertUtils.getLastDayOfMonth(selectedDate), "yyyy-MM-dd")

        val deviceService = BaseHttpMethod.getInstance().create(DeviceService::class.java)
        val map = HashMap<String, Any>()
        map["id"] = meterId
        map["startDate"] = periodStart
        map["endDate"] = periodEnd
        map["pageNum"] = currentPageNum
        // Fixed page size of 10; a page that comes back with no rows is what ends loading more.
        map["pageSize"] = 10

        var service: Observable<CommonResponse<RechargeRecorder>>? = null
        // If recorderType matches none of these values, service stays null and the ?. chain sends
        // no request.
        when (recorderType) {
            DeviceTypeEnum.DEVICE_TYPE_WATER -> service = deviceService.coldWaterRecorder(meterId, map)
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> service = deviceService.hotWaterRecorder(meterId, map)
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> service = deviceService.electricRecorder(meterId, map)
        }
        service?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnError(Consumer<Throwable> {
                    springView.onFinishFreshAndLoad()
                    if (!isRefreshing) currentPageNum--
                })
                ?.compose(bindToLifecycle())
                ?.subscribe(CommonSubscribe.newInstance(this, Consumer<CommonResponse<RechargeRecorder>> { this.getRechargeRecorderSucceed(it) }))

    }

    private fun getRechargeRecorderSucceed(t: CommonResponse<RechargeRecorder>) {
        springView.onFinishFreshAndLoad()
        val data = t.data
        // An empty page means different things. On refresh it clears the list and shows the empty
        // view. On load more it steps the page back, for example from 3 to 2, and shows a toast.
        if (data.size == 0) {
            if (isRefreshing) {
                this.data.clear()
                rechargeInfoAdapter.setEmptyView(emptyView)
            } else {
                currentPageNum--
                ToastUtils.showShort(this, "没有更多数据了")
            }
        } else {
            // Refresh replaces the old rows; load more appends the new rows after them.
            if (isRefreshing) this.data.clear()
            this.data.addAll(data)
        }

        rechargeInfoAdapter.notifyDataSetChanged()
    }

    override fun onLoadmore() {
        isRefreshing = false
        currentPageNum++
        getRechargeRecorder()
    }

    override fun onRefresh() {
        currentPageNum = 1
        isRefreshing = true
        getRechargeRecorder()
    }

    override fun onDateSelected(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        tx_date.text = String.format(resources.getString(R.string.format_date), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        // Date.equals compares exact instants, so only reselecting the identical value skips the
        // reload; the label is updated either way.
        if (!selectedDate.equals(date)) {
            selectedDate = date
            isRefreshing = true
            currentPageNum = 1
            getRechargeRecorder()
        }
    }

    override fun buildView(): Int {
        return R.layout.activity_recharge_recorder
    }

    /**
     * No presenter is created; the activity calls the device service itself.
     */
    override fun createPresenter(): BasePresenter<Any>? {
        return null
    }
}
