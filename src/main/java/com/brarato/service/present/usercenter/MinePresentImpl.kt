/*
 * Supports the Mine fragment with two independent loads. The first fetches user and company
 * information together to fill the header, stores the user's companyId in shared preferences and,
 * for one authStatus value, lights the company icon. The second fetches the meter list, reduces it
 * to distinct type/name pairs and opens MetersActivity with them as an extra. Both requests run
 * without a progress dialog and are bound to the fragment's lifecycle provider.
 */
package com.brarato.service.present.usercenter

import android.content.Context
import android.content.Intent

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.app.ext.excute
import com.brarato.service.api.MeterRecorderService
import com.brarato.service.api.SettingsService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.bean.MeterTypeBean
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.entity.response.MeterTypeResponse
import com.brarato.service.entity.response.UserInfoResponse
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.usercenter.MineView
import com.brarato.ui.activity.meterrecorder.MetersActivity
import com.brarato.utils.SharedPreferencesUtils
import com.brarato.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.io.Serializable
import java.util.ArrayList

/**
 * 我的
 */
class MinePresentImpl(//context
        private val mContext: Context,
        //com.trello.rxlifecycle2.LifecycleProvider
        private val provider: LifecycleProvider<FragmentEvent>,
        private val mView: MineView) : BasePresenter<MineView>(provider) {

    /**
     * 获取个人信息和公司信息
     */
    fun getAccountInfo() {
        val userInfo = BaseHttpMethod.getInstance().create(SettingsService::class.java)
                .userInfo
        val companyInfo = BaseHttpMethod.getInstance().create(SettingsService::class.java)
                .companyInfo
        // The explicit parameter types in the lambda let Kotlin infer the BiFunction's type
        // arguments. The zip waits for both responses and fails if either fails.
        val observabledb = Observable.zip(userInfo, companyInfo,
                BiFunction { userInfoResponse:UserInfoResponse, companyInfoResponse:CompanyInfoResponse->UserInfoZipResponse(userInfoResponse, companyInfoResponse) })
        excute(observabledb, provider,
                CommonSubscribe.newInstanceWithOutProgress(mContext) { this.getUserInfoZipSuccess(it) })
    }

    /**
     * 获取信息成功
     * @param userInfoZipResponse 个人信息 + 公司信息
     */
    private fun getUserInfoZipSuccess(userInfoZipResponse: UserInfoZipResponse) {
        val userInfoResponse = userInfoZipResponse.userInfoResponse
        val companyInfoResponse = userInfoZipResponse.companyInfoResponse
        mView.showUserInfo(userInfoZipResponse)
        // The stored companyId is overwritten every time account info loads successfully.
        SharedPreferencesUtils.put(mContext, "companyId", userInfoResponse.companyId)
        // The icon is lit only when authStatus is exactly 2. Any other value leaves it as it was,
        // and nothing here turns it off.
        if (2 == companyInfoResponse.authStatus) {
            mView.showCompanyIconLight()
        }
    }


    /**
     * 查询设备类型
     */
    fun getMeterType() {
        val observable = BaseHttpMethod.getInstance().create(MeterRecorderService::class.java)
                .meterType

        excute(observable, provider, CommonSubscribe.newInstanceWithOutProgress(mContext) { this.getMeterTypeSucceed(it) })

    }

    private fun getMeterTypeSucceed(r: CommonResponse<MeterTypeResponse>) {
        // Each entry is destructured by position: its fourth and fifth components become name and
        // type, and the rest are ignored.
        val data = r.data
        // With an empty list the user is told to add meters on the PC side, and no screen is
        // opened.
        if (data.isEmpty()) {
            ToastUtils.showShort(mContext, "您未添加仪表，请先前往PC端添加")
            return
        }
        //所有列表数据，包含重复类型
        val mList = data.map { (_, _, _, name, type) -> MeterTypeBean(type, name) }
        //只保留一个实体
        val mt = ArrayList<MeterTypeBean>()
        // filterNotTo adds each bean that mt does not yet contain, checking mt as it grows, so the
        // first occurrence is kept in its original order. For example, A, B, A yields A, B. The
        // comparison relies on MeterTypeBean's equals. The resulting ArrayList is passed as a
        // Serializable extra.
        mList.filterNotTo(mt) { mt.contains(it) }
        //查询设备类型成功
        mContext.startActivity(Intent(mContext, MetersActivity::class.java).apply { putExtra("meterType", mt as Serializable) })
    }
}
