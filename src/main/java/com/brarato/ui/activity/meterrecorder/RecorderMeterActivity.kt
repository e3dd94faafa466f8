/*
 * Lets a user record a new reading for one meter passed in through the launching intent. On
 * creation it shows the meter's type, previous reading and unit price, requests the matching
 * contracts, and builds a three-field form (date, reading, bill owner) once they arrive. Typing a
 * reading recomputes usage and cost from the previous reading. Submitting validates the form,
 * copies its values into the same meter object and posts it; success closes the screen. The meter
 * and form are lateinit fields filled at the start of viewDidCreated, so everything else depends
 * on that having run.
 */
package com.brarato.ui.activity.meterrecorder

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.Html
import android.view.View
import android.widget.TextView

import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.rule.Rule
import com.brarato.service.api.ContractService
import com.brarato.service.api.MeterRecorderService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.ContractInfoResponse
import com.brarato.service.entity.response.MeterRecorderInfoResponse
import com.brarato.service.entity.response.MeterRecorderResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_recorder_meter.*

import java.util.Date

class RecorderMeterActivity : BaseMvpActivity<Any, BasePresenter<Any>>() {

    /**
     * Meter received from the intent; it is also the object that is overwritten and sent on
     * submit.
     */
    private lateinit var meterRecorderResponse: MeterRecorderInfoResponse
    private lateinit var form: Form

    /**
     * No presenter is used; this activity calls the services itself.
     */
    override fun createPresenter(): BasePresenter<Any>? {
        return null
    }

    override fun buildView(): Int {
        return R.layout.activity_recorder_meter
    }

    override fun viewDidCreated() {
        // The form is created before getContracts so that the asynchronous callback that fills it
        // finds it initialised.
        form = Form(this, recyclerView)
        // Expects a MeterRecorderInfoResponse under the "meterRecorder" extra; the cast requires
        // that type.
        meterRecorderResponse = intent.getSerializableExtra("meterRecorder") as MeterRecorderInfoResponse
        initTitleBar()
        getContracts()
        tx_recorder_type.text = String.format(getString(R.string.format_meter_name), meterRecorderResponse.typeName)
        // A missing previous reading is shown as 0.
        val now = meterRecorderResponse.scale ?: 0
        tx_pre_time_scale.text = String.format(getString(R.string.format_meter_detail), meterRecorderResponse.currDate ?: " ", now, meterRecorderResponse.unit)
        tx_unit_price.text = Html.fromHtml("<small>" + meterRecorderResponse.unitPrice + "元/度</small>")
        btn_recorder_meter.setOnClickListener {
            //提交抄表
            makeRecorder()

        }
    }

    fun initTitleBar() {
        title_bar.setTitle(meterRecorderResponse.addressFull)
                .setTitleColor(ContextCompat.getColor(context, R.color.titleColor))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener {
                    onBackPressed()
                }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
        // The only right-side action opens the history screen, passing the same meter under the
        // "meterInfo" extra.
        val action = object: TitleBar.TextAction("归档") {
            override fun performAction(view: View) {
                val intent = Intent(context, HistoryRecordersActivity::class.java)
                intent.putExtra("meterInfo", meterRecorderResponse)
                startActivity(intent)
            }

        }
        // Clearing first keeps a repeated call from stacking duplicate actions.
        title_bar.removeAllActions()
        title_bar.addAction(action)
        var textView = title_bar.getViewByAction(action) as TextView
        textView.setTextColor(Color.WHITE)

    }

    private fun getContracts() {
        // Asks for the first page of at most 10 contracts for this house and room, limited to
        // statuses 2 and 3 and bill type 1.
        val request = hashMapOf<String, Any>(
                "pageNum" to 1,
                "pageSize" to 10,
                "houseId" to meterRecorderResponse.houseId,
                "roomId" to meterRecorderResponse.roomId,
                "flatmateId" to meterRecorderResponse.buildingId,
                "statuses" to "2,3",
                "billType" to 1
        )

        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // where getContractSucceed touches the views.
        BaseHttpMethod.getInstance()
                .create(ContractService::class.java)
                .getContracts(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CommonSubscribe.newInstance(this, Consumer { this.getContractSucceed(it) }))

    }

    //获取合同列表成功
    private fun getContractSucceed(result: CommonResponse<ContractInfoResponse>) {
        val infoResponses = result.data
        // An extra option built from 100, an empty string and 未分配 is always appended, so the list
        // is never empty and contracts[0] in fillForm always exists.
        infoResponses.add(ContractInfoResponse(100, "", "未分配"))
        if (infoResponses.size > 1)
            // Ascending actionStatus decides which entry comes first and becomes the default; when
            // only the appended option exists there is nothing to sort.
            infoResponses.sortBy { it.actionStatus }
        fillForm(infoResponses)
    }

    private fun fillForm(contracts: MutableList<ContractInfoResponse>) {
        val elements = mutableListOf<Element<*>>()
        elements.add(DatePickerElement.createInstance("current_date").setMaxDate(Date()).setTitle("抄表时间").setValue(Date()))
        elements.add(EditElement.eFloat("scale").setHint("请输入仪表读数").valueChange(Consumer {
            val max = it.value
            // Rounding keeps two decimals: a reading of 123.456 against a previous 100 gives
            // 2345.6, rounded to 2346, so diff is 23.46; a previous scale that is not a Number
            // counts as 0.
            if (max != null) {
                // The use since the last reading (scale) times the unit price, e.g. 12.5 × 0.8 = 10.0 元.
                val diff = Math.round((max - ((meterRecorderResponse.scale as? Number)?.toFloat() ?: 0f)) * 100) / 100f
                // The price is not rounded: a diff of 23.46 at 0.8 gives about 18.768.
                val price = diff * meterRecorderResponse.unitPrice
                tx_scaleDiff.text = Html.fromHtml("<font color='#FF4B5E'>" + diff + "度</font>")
                tx_price.text = Html.fromHtml("<font color='#FF4B5E'>" + price + "元</font>")
            }
        }).addRule(Rule.required("请输入仪表读数")).setTitle("仪表读数"))
        elements.add(PickerElement.createInstance<ContractInfoResponse>("contracts")
                .setOptions(contracts)
                .setOptionToString {
                    // The option with actionStatus 100 is labelled by its status text alone; the
                    // others show firstName and status joined by a dot.
                    if (it.actionStatus == 100) {
                        return@setOptionToString it.actionStatusStr
                    }
                    return@setOptionToString "${it.firstName}.${it.actionStatusStr}"
                }
                .setValueToServer {
                    // Sends the chosen contract's id under the element's tag, which makeRecorder
                    // later reads back as an Int.
                    mapOf(Pair(it.tag, it.value?.id))
                }.setTitle("账单归属")
                .setValue(contracts[0]))
        // This replaces whatever the form held, so a second contract load rebuilds it.
        form.replaceElements(elements)
    }

    private fun makeRecorder() {
        // A null or empty result means every rule passed; otherwise only the first message is
        // shown.
        val msg = form.isValidForm()
        if (msg.isNullOrEmpty()) {
            val result = form.getValue(false)

            result?.subscribe {
                // Values are cast by key: the contract id as Int, the date as String and the
                // reading as Float. The meter object is then sent wrapped in a one-element list
                // under "req".
                meterRecorderResponse.contractId = it["contracts"] as Int
                meterRecorderResponse.currDate = it["current_date"] as String
                meterRecorderResponse.scale = it["scale"] as Float
                val map = HashMap<String, Any?>()
                map["req"] = arrayListOf(meterRecorderResponse)

                //提交抄表
                BaseHttpMethod.getInstance()
                        .create(MeterRecorderService::class.java)
                        .meterRecorder(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CommonSubscribe.newInstance(this, Consumer<MeterRecorderResponse> { this.makeMeterRecorderSucceed() }))
            }

        } else {
            ToastUtils.showShort(this, msg[0])

        }
    }

    //抄表提交成功
    internal fun makeMeterRecorderSucceed() {
        ToastUtils.showShort(this, "抄表成功")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The form is released after the base cleanup.
        form.onDestroy()
    }
}
