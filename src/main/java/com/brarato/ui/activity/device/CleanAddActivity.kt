/*
 * Adds a cleaning record. When the base activity calls getType, it loads the clean mappings and
 * builds the form fields from them with CreateAddCleanForm. On the button tap, add validates the
 * form, gathers its values and sends them through CleanService.add. On success it posts
 * AddCleanEvent on the bus, shows a toast and closes the screen.
 */
package com.brarato.ui.activity.device

import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.service.api.CleanService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.event.AddCleanEvent
import com.brarato.service.entity.response.CleanMappingResponse
import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.form.create.device.CreateAddCleanForm
import com.brarato.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CleanAddActivity : BaseManagerAddActivity() {


    override fun setTitleName(): CharSequence {
        return "新增保洁"
    }

    override fun setBtnText(): CharSequence {
        return resources.getText(R.string.btn_add_clean)
    }


    override fun getType() {

        // The request runs on the io scheduler and delivers on the main thread; bindToLifecycle
        // ties it to this activity's lifecycle. The progress-free subscriber calls
        // getCleanTypeSucceed only on success.
        BaseHttpMethod.getInstance().create(CleanService::class.java)
                .getCleanMapping()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this, Consumer<List<CleanMappingResponse>> {
                    this.getCleanTypeSucceed(it)
                }))

    }

    private fun getCleanTypeSucceed(r: List<CleanMappingResponse>) {
        CreateAddCleanForm.create(form, r)
    }

    override fun add() {

        val validForm = form.isValidForm()
        // Only the first message is shown; if two fields are invalid, the toast shows validForm[0]
        // and nothing is sent.
        if (!validForm.isEmpty()) {
            ToastUtils.showShort(this, validForm[0])
            return
        }
        // Because of the safe calls, nothing is submitted if getValue returns null. Each value it
        // emits starts its own add request.
        form.getValue(false)?.compose(bindToLifecycle())?.subscribe {
            BaseHttpMethod.getInstance().create(CleanService::class.java)
                .add(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this, Consumer<ManagerInfoResponse>{
                    submitSucceed()
                }))
        }
    }

    internal fun submitSucceed() {

        // The event is sent before finish so bus subscribers can react to the new record.
        Bus.send(AddCleanEvent())

        ToastUtils.showShort(this, "新增保洁成功")
        finish()
    }

}
