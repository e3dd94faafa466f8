/*
 * Loads rent details for a contract and splits the fee items into income and expense lists with
 * totals for BillRentView. stopRent submits the caller's form values and proof images through
 * BaseSubmiter. On success, submitSucceed closes the hosting activity.
 */
package com.brarato.service.present.bill

import android.app.Activity
import android.content.Context
import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.service.api.BillService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.RentResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.bill.BillRentView
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.SubmitValueWithImagesToServer
import com.brarato.utils.image.Uploader
import io.reactivex.functions.Consumer

class BillRentPresenter(private val mContext: Context, private val mView: BillRentView, private val provider: LifecycleProvider<*>)
    : BasePresenter<BillRentView>(provider) {

    override fun getProvider(): LifecycleProvider<*> {
        return provider
    }

    /**
     * contractId is widened to Long for the service call. This uses CommonSubscribe.newInstance,
     * not the WithOutProgress variant that the other requests use.
     */
    fun getRentInfo(contractId: Int, rentEnd: String) {
        val observable = BaseHttpMethod.getInstance().create(BillService::class.java).getNoticeRentInfo(contractId.toLong(), rentEnd)
        val lifecycleProvider = provider
        val subscribe: CommonSubscribe<RentResponse> = CommonSubscribe.newInstance(mContext, Consumer { entity -> doNextAfterGetRentInfoSuccess(entity!!) })
        excute(observable, lifecycleProvider, subscribe)
    }

    private fun doNextAfterGetRentInfoSuccess(it: RentResponse) {
        //将费用信息分为收和支
        val preListIn = ArrayList<RentResponse.PrListBean>()
        val preListOut = ArrayList<RentResponse.PrListBean>()
        var totalIn = 0.0
        var totalOut = 0.0
        for (bean in it.prList) { //设置preAmount
            bean.preAmount = bean.amount
            // preAmount has already been set for every bean. Only hasPay 1 or 2 adds the bean to a
            // list and a total; other values drop it from both. Example: amounts 100 (hasPay 1),
            // 30 (hasPay 2) and 20 (hasPay 0) give totalIn 100.0 and totalOut 30.0.
            when (bean.hasPay) {
                1 -> {
                    preListIn.add(bean)
                    totalIn += bean.amount
                }
                2 -> {
                    preListOut.add(bean)
                    totalOut += bean.amount
                }
                else -> {
                }
            }
        }
        // The raw response goes to the view first, then the two lists, and last the form built
        // with the computed totals.
        mView.returnInitData(it)
        mView.setPreListIn(preListIn)
        mView.setPreListOut(preListOut)
        mView.createFormBillRent(it, totalIn, totalOut)
    }

    /**
     * The values map is passed through unchanged. Images are sent under the "proofImages" key with
     * the billproof prefix, and the service lambda calls stopRent with the map that BaseSubmiter
     * builds.
     */
    fun stopRent(values: Map<String, Any>) {
        BaseSubmiter.submit(mContext, values, SubmitValueWithImagesToServer.Service<EmptyResponse> { map -> BaseHttpMethod.getInstance().create(BillService::class.java).stopRent(map) }, BaseSubmiter.ISubmitSucceed<EmptyResponse> { submitSucceed() }, null, 1, BaseSubmiter.imageKey("proofImages", Uploader.Prefix.billproof))
    }

    /**
     * Precondition: mContext must be an Activity, or this cast throws when the submit succeeds.
     */
    private fun submitSucceed() {
        (mContext as Activity).finish()
    }
}
