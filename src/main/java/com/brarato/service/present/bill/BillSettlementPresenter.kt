/*
 * Loads settlement data for a bill and submits receipts, refunds and deposit refunds, sending
 * every result to a BillSettlementView. Each load method builds a BillService through
 * BaseHttpMethod and runs the call through excute with the lifecycle provider. In the
 * CommonSubscribe consumer it casts the result and hands it to the view, setting the title first
 * and then the form. Each submit method passes the form values and a service lambda to
 * BaseSubmiter, with proof images under the proofImages key. The success callback always ends in
 * showSubmitSuccessDialog.
 */
package com.brarato.service.present.bill

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.service.api.BillService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.service.entity.response.PaymentRefundResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.bill.BillSettlementView
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.BaseSubmiter.ISubmitSucceed
import com.brarato.utils.SubmitValueWithImagesToServer.Service
import com.brarato.utils.image.Uploader

import io.reactivex.functions.Consumer

/**
 * mContext feeds the subscriber and the submitter, and mView receives every result. provider is
 * passed to BasePresenter and is also reused in each excute call.
 */
class BillSettlementPresenter(
        private val mContext: Context,
        private val mView: BillSettlementView,
        private val provider: LifecycleProvider<*>
) : BasePresenter<BillSettlementView>(provider) {

    // 获取应收信息
    fun getPaymentInfo(paymentId: Long) {
        BaseHttpMethod.getInstance().create(BillService::class.java).getPaymentInfo(paymentId).excute(
                provider,
                CommonSubscribe.newInstance(mContext, Consumer {
                    val info = it as PaymentInfoResponse
                    // The receivable title is chosen from the response's hasPay value, whereas
                    // both refund loaders pass the fixed value -1 instead.
                    mView.showTitleName(info.hasPay)
                    mView.createFormReceivable(info)
                }))
    }

    // 获取应退信息
    fun getPaymentRefundInfo(contractId: Long) {
        BaseHttpMethod.getInstance().create(BillService::class.java).getPaymentRefund(contractId).excute(
                provider,
                CommonSubscribe.newInstance(mContext, Consumer {
                    val info = it as PaymentRefundResponse
                    mView.showTitleName(-1)
                    mView.createFormRefund(info)
                }))
    }

    // 获取退机构押金应退信息
    fun getPaymentRefundDepositInfo(contractId: Long) {
        // Deposit refunds reuse PaymentRefundResponse and the same createFormRefund form as
        // ordinary refunds; only the endpoint differs.
        BaseHttpMethod.getInstance().create(BillService::class.java).getPaymentRefundDeposit(contractId).excute(
                provider,
                CommonSubscribe.newInstance(mContext, Consumer {
                    val info = it as PaymentRefundResponse
                    mView.showTitleName(-1)
                    mView.createFormRefund(info)
                }))
    }

    /**
     * 收款
     */
    fun submitReceivable(values: Map<String, Any>) {
        BaseSubmiter.submit(mContext,
                values,
                Service<EmptyResponse> {
                    // The lambda maps the argument BaseSubmiter hands it to the paymentReceived
                    // request, so the endpoint is the only thing that differs among the three
                    // submit methods.
                    BaseHttpMethod.getInstance().create(BillService::class.java).paymentReceived(it)
                },
                object : ISubmitSucceed<EmptyResponse> {
                    override fun submitSucceed(data: EmptyResponse) {
                        // The label selects the presenter's no-argument submitSucceed rather than
                        // this object's own submitSucceed(data), keeping one place that opens the
                        // success dialog.
                        this@BillSettlementPresenter.submitSucceed()
                    }
                },
                null,
                1,
                BaseSubmiter.imageKey("proofImages", Uploader.Prefix.billproof))
    }

    /**
     * 退款
     */
    fun submitRefund(values: Map<String, Any>) {
        BaseSubmiter.submit(mContext,
                values,
                Service<EmptyResponse> { payload ->
                    BaseHttpMethod.getInstance().create(BillService::class.java)
                            .paymentRefundReceived(payload)
                },
                object : ISubmitSucceed<EmptyResponse> {
                    override fun submitSucceed(data: EmptyResponse) {
                        this@BillSettlementPresenter.submitSucceed()
                    }
                },
                null,
                1,
                BaseSubmiter.imageKey("proofImages", Uploader.Prefix.billproof))
    }

    /**
     * 退机构押金
     */
    fun submitRefundDepositReceived(values: Map<String, Any>) {
        BaseSubmiter.submit(mContext,
                values,
                Service<EmptyResponse> {
                    BaseHttpMethod.getInstance().create(BillService::class.java).paymentRefundDepositReceived(it)
                },
                object : ISubmitSucceed<EmptyResponse> {
                    override fun submitSucceed(data: EmptyResponse) {
                        this@BillSettlementPresenter.submitSucceed()
                    }
                },
                null,
                1,
                BaseSubmiter.imageKey("proofImages", Uploader.Prefix.billproof))
    }

    private fun submitSucceed() = mView.showSubmitSuccessDialog()
}
