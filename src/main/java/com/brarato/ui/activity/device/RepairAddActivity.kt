/*
 * Form screen for adding a repair. getType fetches the repair mapping list and builds the form
 * fields from it through CreateAddRepairForm. add validates the form and submits its value with
 * photos under the photoUrls key. On success, submitSucceed posts AddRepairEvent on the bus, shows
 * a toast and closes the screen.
 */
package com.brarato.ui.activity.device

import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.service.api.RepairService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.event.AddRepairEvent
import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.entity.response.RepairMappingResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.form.create.device.CreateAddRepairForm
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.SubmitValueWithImagesToServer
import com.brarato.utils.ToastUtils
import com.brarato.utils.image.Uploader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RepairAddActivity : BaseManagerAddActivity() {
    override fun setTitleName(): CharSequence {
        return "新增报修"
    }

    override fun setBtnText(): CharSequence {
        return resources.getText(R.string.btn_add_repair)
    }

    override fun getType() {
        // Uses the subscriber without a progress indicator, so loading the repair types shows no
        // dialog.
        BaseHttpMethod.getInstance().create(RepairService::class.java).repairMapping()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<List<RepairMappingResponse>>())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this@RepairAddActivity, Consumer { repairMappingResponses -> getRepairSucceed(repairMappingResponses) }))
    }

    private fun getRepairSucceed(repairMappingResponses: List<RepairMappingResponse>) {
        CreateAddRepairForm.create(form, repairMappingResponses)
    }

    override fun add() {
        val vr = form.isValidForm()
        // Only the first validation message is shown, and nothing is submitted while any message
        // remains.
        if (vr != null && !vr.isEmpty()) {
            ToastUtils.showShort(this, vr[0])
            return
        }
         val value = form.getValue(false)?.compose(bindToLifecycle())
        // When getValue returns null, no submission happens; otherwise each emitted value goes
        // through BaseSubmiter with the repair add endpoint as its service.
        value?.subscribe {
            BaseSubmiter.submit(context, it,
                SubmitValueWithImagesToServer.Service<ManagerInfoResponse> { BaseHttpMethod.getInstance().create(RepairService::class.java).add(it) },
                BaseSubmiter.ISubmitSucceed<ManagerInfoResponse> { submitSucceed() }, null, 4,
                BaseSubmiter.imageKey("photoUrls", Uploader.Prefix.avatar))
        }
    }

    fun submitSucceed() {
        // Posting the event lets any subscriber to AddRepairEvent react to the new repair before
        // this screen finishes.
        Bus.send(AddRepairEvent())
        ToastUtils.showShort(this, "新增报修成功")
        finish()
    }
}
