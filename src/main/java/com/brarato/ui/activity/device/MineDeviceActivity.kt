/*
 * Shows the signed-in user's device types with a count per type, loaded from the network into a
 * pull-to-refresh list, and opens a detail screen when a type is tapped. Each load, whether from
 * startup, pull-down or a tap on the empty placeholder, goes through getDeviceType. A successful
 * load replaces the contents of the shared list and refreshes the adapter. A failed load, or a
 * result where every type has a total of zero, shows the placeholder instead. Tapping an item
 * turns the row's id into a DeviceTypeEnum and passes it to MineDeviceTypeInfoActivity.
 */
package com.brarato.ui.activity.device

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.app.enumpackage.DeviceTypeEnum
import com.brarato.app.ext.onClick
import com.brarato.service.api.DeviceService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.DeviceTypeCountResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.adapter.DeviceTypeAdapter
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.EmptyFooter
import com.brarato.ui.widget.TitleBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_device_layout.*

class MineDeviceActivity : BaseActivity() {

    // Rows backing the adapter; it is cleared and refilled on each successful load, and item
    // clicks index into it by position.
    private val list = ArrayList<DeviceTypeCountResponse.DataBean>()

    private lateinit var deviceTypeAdapter: DeviceTypeAdapter
    private lateinit var notDataView: View

    // The placeholder and the adapter must exist before getDeviceType runs, because its success
    // and error paths both use them.
    override fun viewDidCreated() {
        initEmptyView()
        initTitleBar()
        initRecyclerView()

        getDeviceType()
    }

    private fun initEmptyView() {
        notDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView_content.parent as ViewGroup, false)
        // The placeholder gets its own text here rather than the layout's default.
        notDataView.findViewById<TextView>(R.id.tv_empty).text = "暂无智能设备"

        // Tapping the placeholder retries the load.
        notDataView.onClick {
            getDeviceType()
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar)
                .setTitle(context.resources.getString(R.string.title_device))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))

    }

    private fun initRecyclerView() {
        recyclerView_content.layoutManager = LinearLayoutManager(context)
        recyclerView_content.setHasFixedSize(true)

        deviceTypeAdapter = DeviceTypeAdapter(R.layout.item_device_type_layout, list)
        recyclerView_content.adapter = deviceTypeAdapter
        // The position comes from the adapter, so it is valid only while the list and the adapter
        // are kept in step by notifyDataSetChanged.
        deviceTypeAdapter.setOnItemClickListener { _, _, position ->
            itemClick(list, position)
        }

        springView_content.setHeader(DefaultHeader(context))
        springView_content.setFooter(EmptyFooter())
        springView_content.setListener(object : SpringView.OnFreshListener {
            /**
             *下拉刷新
             */
            override fun onRefresh() {
                getDeviceType()
            }

            /**
             *加载更多
             */
            override fun onLoadmore() {

            }
        })
    }

    private fun getDeviceType() {
        val service = BaseHttpMethod.getInstance().create(DeviceService::class.java)

        // The request runs on the io scheduler and its result is handled on the main thread;
        // bindToLifecycle ties the request to the activity's lifecycle.
        service.deviceType.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .doOnError {
                    // The refresh header is stopped on failure as well, or the spinner would keep
                    // showing.
                    onFinishRefresh()
                    setEmptyView()
                }
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context, Consumer { response -> doNextStepAfterGetDeviceTypeSucceed(response) }))
    }

    // Stops the refresh, shows the new rows, then scans them: if any type has a non-zero totalNum
    // it keeps them and returns early. For example, totals [0, 3] keep both rows, while [0, 0] or
    // an empty response clear the list and show the placeholder.
    private fun doNextStepAfterGetDeviceTypeSucceed(response: DeviceTypeCountResponse) {
        onFinishRefresh()
        list.clear()
        list.addAll(response.data)
        deviceTypeAdapter.notifyDataSetChanged()

        for (bean in list) {
            val totalNum = bean.totalNum
            if (totalNum != 0) {
                return
            }
        }

        list.clear()
        deviceTypeAdapter.notifyDataSetChanged()
        setEmptyView()
    }

    private fun setEmptyView() {
        deviceTypeAdapter.emptyView = notDataView
    }

    private fun onFinishRefresh() {
        springView_content.onFinishFreshAndLoad()
    }

    private fun itemClick(data: List<DeviceTypeCountResponse.DataBean>, position: Int) {
        // The id is compared against each enum's typeId in turn; an id matching none of the four
        // gives null, and that null is still passed on, e.g. an id equal to
        // DEVICE_TYPE_WATER.typeId selects DEVICE_TYPE_WATER.
        val id = data[position].id

        val dte: DeviceTypeEnum?
        dte = if (id == DeviceTypeEnum.DEVICE_TYPE_LOCK.typeId) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK
        } else if (id == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC.typeId) {
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC
        } else if (id == DeviceTypeEnum.DEVICE_TYPE_WATER.typeId) {
            DeviceTypeEnum.DEVICE_TYPE_WATER
        } else if (id == DeviceTypeEnum.DEVICE_TYPE_HOT_WATER.typeId) {
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER
        } else {
            null
        }

        MineDeviceTypeInfoActivity.actionStart(this, dte)
    }

    override fun buildView(): Int {
        return R.layout.activity_device_layout
    }

}
