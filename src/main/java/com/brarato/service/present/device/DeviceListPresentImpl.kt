/*
 * Turns taps on device list rows into navigation or remote commands for locks, electric meters,
 * cold-water meters and hot-water meters, then turns command results into toasts and view
 * refreshes. Content taps on meters check a permission per meter type and open SetMeterActivity. A
 * lock tap opens DeviceLockAuthActivity unless the lock is an offline wifi lock. Right-menu taps
 * call DeviceListModelImpl, which reports back through the DeviceListListener methods implemented
 * here. Meter toggles take two steps: the model first reloads the meter's trip state, then the
 * reload callback either sends the switch command or reports success directly.
 */
package com.brarato.service.present.device

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.R
import com.brarato.app.enumpackage.DeviceTypeEnum
import com.brarato.service.entity.response.DeviceListResponse
import com.brarato.service.entity.response.DeviceLockStatusResponse
import com.brarato.service.entity.response.DeviceReloadResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.impl.DeviceListModelImpl
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.DeviceListView
import com.brarato.ui.activity.device.DeviceLockAuthActivity
import com.brarato.ui.activity.device.SetMeterActivity
import com.brarato.utils.ToastUtils

/**
 * provider is only forwarded to BasePresenter and the model; context is used for toasts, string
 * lookups and starting activities.
 */
class DeviceListPresentImpl(private val context: Context,
                            provider: LifecycleProvider<FragmentEvent>,
                            private val view: DeviceListView)
    : BasePresenter<DeviceListView>(provider), DeviceListModelImpl.DeviceListListener {

    /**
     * The model is given this presenter as its listener, so every callback below runs on this
     * instance; it is created once per presenter.
     */
    private val deviceListModel = DeviceListModelImpl(context, provider, this)

    /**
    item点击
     */
    fun onItemContentClick(dataList: List<DeviceListResponse.DataBean.ChildListBean>, deviceTypeEnum: DeviceTypeEnum, position: Int) {
        // position must be a valid index into dataList, otherwise List.get throws
        // IndexOutOfBoundsException before any permission check.
        val bean = dataList[position]
        when (deviceTypeEnum) {
            // Lock rows need no permission to open; the remote-unlock permission is checked only
            // in the right-menu path.
            DeviceTypeEnum.DEVICE_TYPE_LOCK -> itemClickLock(bean)
        //电表
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {
                if (UserManager.getInstance().hasPermission("ELEMETER_I")) {
                    itemClickElectric(bean)
                } else {
                    ToastUtils.showShort(context, context.getString(R.string.tip_no_view_ele_info_permission))
                }
            }
        //表冷水
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                if (UserManager.getInstance().hasPermission("WATERMETER_I")) {
                    itemClickWater(bean)
                } else {
                    ToastUtils.showShort(context, context.getString(R.string.tip_no_view_cold_water_permission))
                }
            }
        //表热水
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {
                if (UserManager.getInstance().hasPermission("HOTWATERMETER_I")) {
                    itemClickHotWater(bean)
                } else {
                    ToastUtils.showShort(context, context.getString(R.string.tip_no_view_hot_water_permission))
                }
            }
            else -> {
            }
        }
    }

    private fun itemClickLock(bean: DeviceListResponse.DataBean.ChildListBean) {
        // Only a wifi lock reported as onoffline 2 is refused; a non-wifi lock with the same
        // onoffline value still opens the auth screen.
        if (bean.onoffline == 2 && bean.wifiFlag == 1) {//bean.wifiFlag 是否wifi版 1：wifi版 0、非wifi版
            ToastUtils.showShort(context, "该设备已离线，请稍后再试")
            // The reload result arrives in getLockStateSuccess, which only refreshes the lock
            // items.
            deviceListModel.reLoadLockState(bean.lockId)//重新获取状态
        } else {
            val intent = Intent(context, DeviceLockAuthActivity::class.java)
            intent.run {
                putExtra("uuid", bean.uuid)
                putExtra("sequenceId", bean.sequenceId)//当前已经有的密钥 版本号
                putExtra("lockId", bean.lockId)
                putExtra("address", bean.address2)
            }
            context.startActivity(intent)
        }
    }

    private fun itemClickElectric(bean: DeviceListResponse.DataBean.ChildListBean) {
        val intent = Intent(context, SetMeterActivity::class.java)
        val bundle = Bundle()
        // Electric meters are addressed by elemeterId; the meter kind goes along as a Serializable
        // rechargeType enum in the same bundle.
        bundle.putInt("meterId", bean.elemeterId)
        bundle.putSerializable("rechargeType", DeviceTypeEnum.DEVICE_TYPE_ELECTRIC)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    private fun itemClickWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        val intent = Intent(context, SetMeterActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("meterId", bean.watermeterId)
        bundle.putSerializable("rechargeType", DeviceTypeEnum.DEVICE_TYPE_WATER)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    private fun itemClickHotWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        val intent = Intent(context, SetMeterActivity::class.java)
        val bundle = Bundle()
        // Hot-water rows use watermeterId, the same field as cold water; only the rechargeType
        // enum distinguishes them.
        bundle.putInt("meterId", bean.watermeterId)
        bundle.putSerializable("rechargeType", DeviceTypeEnum.DEVICE_TYPE_HOT_WATER)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }


    /**
     * Unlike content taps, meter right-menu taps are not permission-checked here; only the lock
     * path checks LOCK_O.
     */
    fun onItemRightMenuClick(dataList: List<DeviceListResponse.DataBean.ChildListBean>, deviceTypeEnum: DeviceTypeEnum, position: Int) {
        val bean = dataList[position]
        when (deviceTypeEnum) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK -> {
                rightMenuClickLock(bean)//开关锁
            }
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {
                rightMenuClickElectric(bean)//断电//需要获取当前状态，再处理
            }
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                rightMenuClickWater(bean)//断水
            }
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {
                rightMenuClickHotWater(bean)//断热水
            }
            else -> {
            }
        }
    }

    //开关门
    private fun rightMenuClickLock(bean: DeviceListResponse.DataBean.ChildListBean) {
        if (!UserManager.getInstance().hasPermission("LOCK_O")) {
            ToastUtils.showShort(context, context.getString(R.string.tip_no_remote_unlock_permission))
            return
        }
        // The checks run in order: first the LOCK_O permission, then remoteControlFlag 1, then the
        // offline wifi test. Only a lock passing all three gets lockRemoteOpen.
        if (bean.remoteControlFlag == 1) {
            if (bean.onoffline == 2 && bean.wifiFlag == 1) {//bean.wifiFlag 是否wifi版 1：wifi版 0、非wifi版
                ToastUtils.showShort(context, "该设备已离线，请稍后再试")
                deviceListModel.reLoadLockState(bean.lockId)
            } else {
                deviceListModel.lockRemoteOpen(bean.lockId)
            }
        } else {//不支持远程开关门
            ToastUtils.showShort(context, "该设备不支持")
        }
    }

    //断电
    private fun rightMenuClickElectric(bean: DeviceListResponse.DataBean.ChildListBean) {
        // No command is sent yet: the row's current tripState travels with the reload so
        // reLoadEleStateSuccess can compare it with the freshly fetched state.
        deviceListModel.reLoadEleState(bean.elemeterId, bean.tripState)
    }

    //断水
    private fun rightMenuClickWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        deviceListModel.reLoadWaterState(bean.watermeterId, bean.tripState)
    }

    //断热水
    private fun rightMenuClickHotWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        deviceListModel.reLoadHotWaterState(bean.watermeterId, bean.tripState)
    }

    /**
     * A lock success shows a toast and asks the view to refresh the lock items.
     */
    override fun lockRemoteOpenSuccess() {
        ToastUtils.showShort(context, "开锁成功")
        view.notifyLockItemSuccess()
    }

    override fun eleSwitchOnSuccess() {
        ToastUtils.showShort(context, "供电成功")
        view.notifyEleItemSuccess()
    }

    override fun eleSwitchOffSuccess() {
        ToastUtils.showShort(context, "断电成功")
        view.notifyEleItemSuccess()
    }

    override fun waterSwitchOnSuccess() {
        ToastUtils.showShort(context, "供水成功")
        view.notifyWaterItemSuccess()
    }

    override fun waterSwitchOffSuccess() {
        ToastUtils.showShort(context, "断水成功")
        view.notifyWaterItemSuccess()
    }

    /**
     * Hot-water results reuse the cold-water toasts and notifyWaterItemSuccess, so the view gets
     * no separate hot-water signal.
     */
    override fun hotWaterSwitchOnSuccess() {
        ToastUtils.showShort(context, "供水成功")
        view.notifyWaterItemSuccess()
    }

    override fun hotWaterSwitchOffSuccess() {
        ToastUtils.showShort(context, "断水成功")
        view.notifyWaterItemSuccess()
    }

    override fun getLockStateSuccess(response: DeviceLockStatusResponse) {
        view.notifyLockItemSuccess()
    }

    /**
     * tripState is the row's value at tap time and response.tripState is the reloaded value. If
     * they match, the command runs: tripState 1 with response 1 calls eleSwitchOff, and tripState
     * 0 with response 0 calls eleSwitchOn, with the result coming back in eleSwitchOffSuccess or
     * eleSwitchOnSuccess. If they differ, for example tripState 1 but response 0, no command is
     * sent and the success toast and refresh appear at once. Any tripState other than 1 takes the
     * power-on branch.
     */
    override fun reLoadEleStateSuccess(tripState: Int, response: DeviceReloadResponse) {
        if (tripState == 1) {//断电
            if (tripState == response.tripState) {
                deviceListModel.eleSwitchOff(response.elemeterId)
            } else {
                ToastUtils.showShort(context, "断电成功")
                view.notifyEleItemSuccess()
            }
        } else {//供电
            if (tripState == response.tripState) {
                deviceListModel.eleSwitchOn(response.elemeterId)
            } else {
                ToastUtils.showShort(context, "供电成功")
                view.notifyEleItemSuccess()
            }
        }
    }

    /**
     * This uses the same comparison as the electric handler, with watermeterId and the water
     * switch calls.
     */
    override fun reLoadWaterStateSuccess(tripState: Int, response: DeviceReloadResponse) {
        if (tripState == 1) {//断水
            if (tripState == response.tripState) {
                deviceListModel.waterSwitchOff(response.watermeterId)
            } else {
                ToastUtils.showShort(context, "断水成功")
                view.notifyWaterItemSuccess()
            }
        } else {//供水
            if (tripState == response.tripState) {
                deviceListModel.waterSwitchOn(response.watermeterId)
            } else {
                ToastUtils.showShort(context, "供水成功")
                view.notifyWaterItemSuccess()
            }
        }
    }

    /**
     * Hot water repeats the water logic but calls the hotWater switch methods, whose results land
     * in the hot-water callbacks above.
     */
    override fun reLoadHotWaterStateSuccess(tripState: Int, response: DeviceReloadResponse) {
        if (tripState == 1) {//断水
            if (tripState == response.tripState) {
                deviceListModel.hotWaterSwitchOff(response.watermeterId)
            } else {
                ToastUtils.showShort(context, "断水成功")
                view.notifyWaterItemSuccess()
            }
        } else {//供水
            if (tripState == response.tripState) {
                deviceListModel.hotWaterSwitchOn(response.watermeterId)
            } else {
                ToastUtils.showShort(context, "供水成功")
                view.notifyWaterItemSuccess()
            }
        }
    }
}
