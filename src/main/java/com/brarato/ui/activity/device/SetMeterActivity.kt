/*
 * Shows one meter's details and offers recharge and recharge history. On creation it reads the
 * meter id and type from the intent, builds the recharge popup, and then asks DeviceService for
 * the meter info that matches the type. The reply arrives on the main thread. It gives the popup
 * its unit price, puts the full address in the title and rebuilds a read-only form. Recharging
 * needs a different permission code for each meter type, while the history button forwards the id
 * and type to RechargeRecorderActivity.
 */
package com.brarato.ui.activity.device

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import butterknife.OnClick
import com.brarato.R
import com.brarato.app.enumpackage.DeviceTypeEnum
import com.brarato.form.helper.Form
import com.brarato.form.model.Header
import com.brarato.form.model.TextElement
import com.brarato.service.api.DeviceService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.MeterConvergeInfoResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.popupwindow.PopRechargeType
import com.brarato.ui.popupwindow.PopupWindowManager
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SetMeterActivity : BaseMvpActivity<Any, BasePresenter<Any>>() {
    /**
     * Stays 0 when the "meterId" extra is absent, and 0 is still sent to the service and the
     * popup.
     */
    private var meterId: Int = 0

    /**
     * Holds the "rechargeType" extra. It selects the service call, the permission code and the
     * units shown.
     */
    private var rechargeType: DeviceTypeEnum? = null

    /**
     * Created in viewDidCreated before the request starts, because getMeterSucceed writes the unit
     * price into it.
     */
    private lateinit var rechargePop: PopRechargeType

    /**
     * There is no presenter, because getMeterInfo calls the service directly.
     */
    override fun createPresenter(): BasePresenter<Any>? = null

    override fun buildView(): Int = R.layout.activity_set_meter_layout

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        // Must run after initBundle because it needs rechargeType; the `!!` throws if that extra
        // was never set. It must also run before getMeterInfo so that the callback finds the popup
        // ready.
        rechargePop = PopRechargeType(this, rechargeType!!, meterId.toLong())
        //请求抄表信息
        getMeterInfo()
    }

    private fun initBundle() {
        intent.extras?.apply {
            meterId = getInt("meterId", 0)
            // The cast is non-null, so this extra is a precondition: a missing value throws here.
            rechargeType = getSerializable("rechargeType") as DeviceTypeEnum
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar)
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    @OnClick(R.id.btn_recharge, R.id.btn_recharge_recorder)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_recharge -> { //充值
                rechargeType ?: return
                // Each meter type needs its own permission code. Without it, a toast explaining
                // the missing permission is shown instead of the popup.
                when (rechargeType!!) {
                    DeviceTypeEnum.DEVICE_TYPE_WATER -> { //冷水表
                        if (UserManager.getInstance().hasPermission("WATERMETER_C")) {
                            showReChargePop()
                        } else ToastUtils.showShort(this, getString(R.string.tip_no_charge_cold_water_permission))
                    }
                    DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> { //热水表
                        if (UserManager.getInstance().hasPermission("HOTWATERMETER_C")) {
                            showReChargePop()
                        } else ToastUtils.showShort(this, getString(R.string.tip_no_charge_hot_water_permission))
                    }
                    DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> { //电表
                        if (UserManager.getInstance().hasPermission("ELEMETER_C")) {
                            showReChargePop()
                        } else ToastUtils.showShort(this, getString(R.string.tip_no_charge_ele_permission))
                    }
                }

            }
            R.id.btn_recharge_recorder -> { //充值记录
                val bundle = Bundle().apply {
                    putInt("meterId", meterId) //表ID
                    // The type goes out under the key "recorderType", not the "rechargeType" key
                    // that this screen reads.
                    putSerializable("recorderType", rechargeType) //充值类型
                }
                skipActivity(RechargeRecorderActivity::class.java, bundle)
            }
        }
    }

    /**
     * 获取表具信息
     */
    private fun getMeterInfo() {
        val service = BaseHttpMethod.getInstance().create(DeviceService::class.java)
        // The type is `Observable<*>` because the three service calls are handled alike. If
        // rechargeType is null, this stays null and no request is sent.
        var observable: Observable<*>? = null
        rechargeType?.let {
            when (rechargeType!!) {
                DeviceTypeEnum.DEVICE_TYPE_WATER -> { //冷水表
                    observable = service.codeWaterMeterInfo(meterId)
                }
                DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> { //热水表
                    observable = service.hotWaterMeterInfo(meterId)
                }
                DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> { //电表
                    observable = service.eleMeterInfo(meterId)
                }
            }
        }
        observable?.let {
            // The request runs on the IO scheduler and the result is handled on the main thread.
            // bindToLifecycle ends the subscription together with the activity's lifecycle.
            it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(CommonSubscribe.newInstance(this, Consumer {
                        // Each of the three meter-info calls is expected to emit a
                        // MeterConvergeInfoResponse, so the star-typed item is cast back.
                        val r = it as MeterConvergeInfoResponse
                        getMeterSucceed(r)
                    }))
        }
    }

    /**
     * 获取表具信息成功
     * @param r MeterConvergeInfoResponse
     */
    private fun getMeterSucceed(r: MeterConvergeInfoResponse) {
        // The popup keeps this price for the recharge it offers, so it must be set before the
        // popup is shown.
        rechargePop.unitPrice = r.price
        findViewById<TitleBar>(R.id.title_bar).setTitle(r.addressFull)
        fillMeterInfo(r)
    }

    /**
     * 填表信息设备组件
     * @param r 表信息
     */
    private fun fillMeterInfo(r: MeterConvergeInfoResponse) {
        val form = Form(this, findViewById(R.id.recyclerView))
        with(ArrayList<com.brarato.form.model.Element<*>>()) {
            // This chooses the labels and units for every quantity row. For example, meterScale
            // 12.5 shows as "12.5度" for an electric meter and "12.5吨" for either water meter, and
            // price 0.6 as "0.6元/度" or "0.6元/吨".
            val isElectric = rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC
            add(Header.blank())
            //[租客姓名]
            add(TextElement.createInstance(null).setTitle("租客姓名").setValue(r.flatmateName).disable(true))
            //[租客手机号码]
            add(TextElement.createInstance(null).setTitle("租客手机号码").setValue(r.flatmatePhone).disable(true))
            //[设备编号]
            add(TextElement.createInstance(null).setTitle("设备编号").setValue(r.sequenceId).disable(true))
            //[设备标识]
            add(TextElement.createInstance(null).setTitle("设备标识").setValue(r.uuid).disable(true))
            //[当前度数]
            add(TextElement.createInstance(null).setTitle(if (isElectric) "当前度数" else "当前吨数").setValue("${r.meterScale}${if (isElectric) "度" else "吨"}").disable(true))
            //[单价 - 电价]
            add(TextElement.createInstance(null).setTitle(if (isElectric) "电价" else "水价").setValue("${r.price}${if (isElectric) "元/度" else "元/吨"}").disable(true))
            //[付费模式]
            add(TextElement.createInstance(null).setTitle("付费模式").setValue(r.prePaymentStr).disable(true))
            //[租客电费余额]
            add(TextElement.createInstance(null).setTitle(if (isElectric) "租客电费余额" else "租客水费余额").setValue("${r.flatmateBalance}元").disable(true))
            //[状态]
            add(TextElement.createInstance(null).setTitle("状态").setValue(r.tripStateStr).disable(true))
            // The whole list is swapped in on a fresh Form, so a second successful response
            // rebuilds the rows instead of appending to them.
            form.replaceElements(this)
        }
    }

    /**
     * 显示充值弹窗
     */
    private fun showReChargePop() {
        with(PopupWindowManager.getInstance()) {
            // Centers the shared rechargePop on the R.id.main view with zero offsets, reusing the
            // instance built at creation.
            showPop(
                    rechargePop,
                    R.layout.meter_recharge_popup_window,
                    -1,
                    -1,
                    findViewById(R.id.main),
                    Gravity.CENTER,
                    0,
                    0)
        }
    }
}
