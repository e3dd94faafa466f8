/*
 * Loads one bill, shows its details and sends rent reminders for it. getBillInfo zips two
 * BillService requests for the same payment id into one PaymentZipResponse. getDataSuccess then
 * fills the form and sets button texts and visibility from status fields and UserManager
 * permissions. noPermission handles the next-button rule. sendMessage is a separate call that
 * posts a reminder and, on success, switches the remind text.
 */
package com.brarato.service.present.bill

import android.content.Context
import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.service.api.BillService
import com.brarato.service.api.SendMessageService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.service.entity.response.PaymentPaysResponse
import com.brarato.service.entity.response.PaymentZipResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.bill.BillInformationView
import com.brarato.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class BillInformationPresenter(private val mContext: Context, private val mView: BillInformationView, private val provider: LifecycleProvider<*>)
    : BasePresenter<BillInformationView>(provider) {

    override fun getProvider(): LifecycleProvider<*> {
        return provider
    }

    /**
     * noticeIds is sent as a one-element list, so each call reminds for one notice only. Only the
     * success path is handled here: a toast and a change of the remind text.
     */
    fun sendMessage(noticeId: Int, actionType: Int, useModel: Int) {
        val map = HashMap<String, Any>()
        map["noticeIds"] = listOf(noticeId)
        map["actionType"] = actionType
        map["useModel"] = useModel
        val observable = BaseHttpMethod.getInstance().create(SendMessageService::class.java).sendMessageForRecent(map)
        val lifecycleProvider = provider
        val subscribe: CommonSubscribe<Any> = CommonSubscribe.newInstanceWithOutProgress(mContext, Consumer { data ->
            ToastUtils.showShort(mContext, "催租信息已发送")
            mView.setTextRemindRented()
        })
        excute(observable, lifecycleProvider, subscribe)
    }

    /**
     * Both requests are built for the same paymentId. Observable.zip pairs the first item of each,
     * so getDataSuccess runs only after both have emitted. If either request fails, the zipped
     * stream fails and no success callback runs.
     */
    fun getBillInfo(paymentId: Long) {
        val infoObservable: Observable<PaymentInfoResponse> = BaseHttpMethod.getInstance().create(BillService::class.java).getPaymentInfo(paymentId)
        val paysObservable: Observable<PaymentPaysResponse> = BaseHttpMethod.getInstance().create(BillService::class.java).getPaymentPays(paymentId)
        val observable: Observable<PaymentZipResponse> = Observable.zip(infoObservable, paysObservable, BiFunction<PaymentInfoResponse, PaymentPaysResponse, PaymentZipResponse> { paymentInfoResponse, paymentPaysResponse -> PaymentZipResponse(paymentInfoResponse, paymentPaysResponse) })
        val lifecycleProvider = provider
        val subscribe: CommonSubscribe<PaymentZipResponse> = CommonSubscribe.newInstanceWithOutProgress(mContext, Consumer { data -> getDataSuccess(data) })
        excute(observable, lifecycleProvider, subscribe)
    }

    /**
     * View calls run in a fixed order: end refresh, build the form, show the info, then set texts
     * and visibility.
     */
    private fun getDataSuccess(it: PaymentZipResponse) {
        val status: Int = it.paymentInfoResponse.status
        val remStatus: Int = it.paymentInfoResponse.remStatus
        val paymentType: Int = it.paymentInfoResponse.paymentType
        val leftPayment: Double = it.paymentInfoResponse.leftPayment
        val hasPay: Int = it.paymentInfoResponse.hasPay
        mView.onFinishFreshAndLoad()//结束刷新
        mView.createForm(it)
        mView.showBillInfoData(it.paymentInfoResponse)//展示各个数据
        // Only hasPay == 1 selects the "in" next-button text; every other value, 2 included, gets
        // the "out" text.
        if (hasPay != 1) {
            mView.setTextNextBtnOut()
        } else {
            mView.setTextNextBtnIn()
        }
        // The mapping is reversed here: remStatus == 1 shows the un-rent text, and any other value
        // shows the rented text.
        if (remStatus != 1) {
            mView.setTextRemindRented()
        } else {
            mView.setTextRemindUnRent()
        }
        // Both must hold: the user has NOTICES_S and the bill has hasPay == 1. The bottom bar is
        // shown only when status is exactly 2.
        mView.setVisibleRemindRent(UserManager.getInstance().hasPermission("NOTICES_S") && hasPay == 1) //催租信息显示与否
        mView.setVisibleBottom(status == 2)
        noPermission(paymentType, leftPayment, hasPay)
    }

    //根据权限、账单类型与收支决定是否显示下一步按钮
    private fun noPermission(paymentType: Int, leftPayment: Double, hasPay: Int) {
        val deleteOperation: Boolean
        // Each term ties one paymentType to one permission. Types 1, 2, 3, 12, 6 and 13 also need
        // leftPayment != 0.0, an exact compare where any nonzero value counts. Types 5, 8, 9 and
        // 10 need hasPay 1 with the _P permission or hasPay 2 with the _F one. Types 4, 7 and 11
        // need only the permission. Example: type 5, hasPay 2, with FMJBILL_F gives true. Any
        // other type gives false.
        deleteOperation = (UserManager.getInstance().hasPermission("FMBILL_P") && paymentType == 1 && leftPayment != 0.0
                || UserManager.getInstance().hasPermission("COSTBILL_P") && paymentType == 2 && leftPayment != 0.0
                || UserManager.getInstance().hasPermission("FMDBILL_P") && paymentType == 3 && leftPayment != 0.0
                || UserManager.getInstance().hasPermission("FMDEBILL_P") && paymentType == 12 && leftPayment != 0.0
                || UserManager.getInstance().hasPermission("FMJBILL_P") && paymentType == 5 && hasPay == 1
                || UserManager.getInstance().hasPermission("FLJBILL_P") && paymentType == 8 && hasPay == 1
                || UserManager.getInstance().hasPermission("HJBILL_P") && paymentType == 9 && hasPay == 1
                || UserManager.getInstance().hasPermission("OJBILL_P") && paymentType == 10 && hasPay == 1
                || (UserManager.getInstance().hasPermission("FLBILL_P") && paymentType == 6 && leftPayment != 0.0
                || UserManager.getInstance().hasPermission("FLDEBILL_P") && paymentType == 13 && leftPayment != 0.0
                ) || UserManager.getInstance().hasPermission("FMJBILL_F") && paymentType == 5 && hasPay == 2
                || UserManager.getInstance().hasPermission("FLJBILL_F") && paymentType == 8 && hasPay == 2
                || UserManager.getInstance().hasPermission("HJBILL_F") && paymentType == 9 && hasPay == 2
                || UserManager.getInstance().hasPermission("OJBILL_F") && paymentType == 10 && hasPay == 2
                || (UserManager.getInstance().hasPermission("FMTBILL_P") && paymentType == 4
                || UserManager.getInstance().hasPermission("FLTBILL_P") && paymentType == 7
                || UserManager.getInstance().hasPermission("FMTDBILL_P") && paymentType == 11
                ))
        mView.setVisibleNextBtn(deleteOperation)
    }
}
