/*
 * Records a meter change. The screen takes a MeterRecorderInfoResponse from the intent and shows a
 * two-field form: a reading date and a required initial reading. On the title bar's save action,
 * changeMeter validates the form and merges its values with the record's ids. It then sends them
 * through MeterRecorderService, and on success shows a toast and finishes. form is lateinit, so
 * onDestroy depends on initForm having run.
 */
package com.brarato.ui.activity.meterrecorder

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.FormElement
import com.brarato.form.rule.Rule
import com.brarato.service.api.MeterRecorderService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.MeterRecorderInfoResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.StatusBarUtil
import com.brarato.utils.ToastUtils
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * describe 换表
 *
 */
class ChangeMeterActivity : BaseMvpActivity<Object, BasePresenter<Object>>() {

    private lateinit var meterRecorderInfoResponse: MeterRecorderInfoResponse

    private lateinit var form: Form

    override fun onCreate(savedInstanceState: Bundle?) {
        // The immersive flag is set before super.onCreate. It is on only when StatusBarLightMode
        // returns a nonzero result.
        setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0)
        super.onCreate(savedInstanceState)
    }

    override fun viewDidCreated() {
        // Casts without a null check. The intent must carry a MeterRecorderInfoResponse under
        // "meterInfo", or this throws.
        meterRecorderInfoResponse = intent.getSerializableExtra("meterInfo") as MeterRecorderInfoResponse
        initTitleBar()
        initForm()
    }

    fun initTitleBar(){
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        // The status-bar area follows isImmersive as decided in onCreate.
        titleBar.hideStateBar(!isImmersive)
        titleBar.setTitle("换表")
                .setTitleColor(ContextCompat.getColor(context, R.color.titleColor))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
        val saveAction = object : TitleBar.TextAction("保存") {
            override fun performAction(view: View) {
                changeMeter()
            }
        }
        // Clears existing actions so only the 保存 action remains. Its view is then looked up
        // through that action to make the text white.
        titleBar.removeAllActions()
        titleBar.addAction(saveAction)
        (titleBar.getViewByAction(saveAction) as TextView).setTextColor(Color.WHITE)
    }

    private fun initForm() {
        form = Form(this, findViewById<RecyclerView>(R.id.recyclerView))
        val list = arrayListOf<FormElement<*>>()
        // The keys "current_date" and "scale" are the ones changeMeter reads back. The date starts
        // at now and cannot be later than when the form was built.
        list.add(DatePickerElement.createInstance("current_date")
                .setMaxDate(Date())
                .setTitle("抄表时间")
                .setValue(Date()))
        // The required rule makes isValidForm return its message when the reading is left empty.
        list.add(EditElement.eFloat("scale")
                .setHint("请输入初始读数")
                .setTitle("初始读数")
                .addRule(Rule.required("请输入初始读数")))
        // Replaces whatever elements the form held with these two, in this order.
        form.replaceElements(list)
    }

    private fun changeMeter() {
        // Only the first message is shown, and nothing is sent while any message remains.
        val checkMessage = form.isValidForm()
        if (checkMessage.isNotEmpty()) {
            ToastUtils.showShort(context, checkMessage[0])
            return
        }
        // The request is built and sent inside this callback, using the map of values keyed by
        // element key.
        form.getValue(false).subscribe {
            val changeMeterRequest = hashMapOf<String, Any?>()
            // The ids and types are copied from the record passed in, so the change targets the
            // same house, room and cost entry.
            changeMeterRequest["bizType"]=meterRecorderInfoResponse.bizType
            changeMeterRequest["houseId"]=meterRecorderInfoResponse.houseId
            changeMeterRequest["roomId"]=meterRecorderInfoResponse.roomId
            changeMeterRequest["commonType"]=meterRecorderInfoResponse.commonType
            changeMeterRequest["costHouseId"]=meterRecorderInfoResponse.costHouseId
            changeMeterRequest["costTypeId"]=meterRecorderInfoResponse.costTypeId
            // A missing scale falls back to 0F.
            changeMeterRequest["scale"]=it["scale"]?:0F
            changeMeterRequest["currDate"]=it["current_date"]?:""
            // The request runs on the io scheduler and its result is delivered on the main thread.
            // The Consumer handed to CommonSubscribe calls changeMeterSuccess.
            BaseHttpMethod.getInstance().create(MeterRecorderService::class.java)
                    .changeMeter(changeMeterRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CommonSubscribe.newInstance(this, Consumer<EmptyResponse> { changeMeterSuccess() }))
        }
    }

    /**
     * Confirms with a toast, then closes this screen.
     */
    internal fun changeMeterSuccess() {
        ToastUtils.showShort(this, "换表成功")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and releases the form; form must have been initialized by
        // then.
        form.onDestroy()
    }

    override fun createPresenter(): BasePresenter<Object>? = null

    override fun buildView() = R.layout.base_title_recycle_layout

}
