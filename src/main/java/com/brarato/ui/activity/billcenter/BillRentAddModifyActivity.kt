/*
 * Shows a form for adding or editing one rent charge, seeded from a serializable list bean passed
 * in the launching intent, and sends the result back over the RxBus rather than as an activity
 * result. viewDidCreated reads the extras first, because the title bar, the button labels and the
 * form contents all depend on isAdd and the bean. Confirming validates the form, the dates and the
 * amount, packs them into a RentModifyBean that carries the list position, posts it and finishes.
 * Deleting posts a bean holding only the delete flag and the position.
 */
package com.brarato.ui.activity.billcenter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View

import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.PickerElement
import com.brarato.service.entity.bean.RentModifyBean
import com.brarato.service.entity.event.RentInfoBackToRentInfoEvent
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.RentResponse
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.form.TimePickerElement
import com.brarato.ui.form.create.bill.CreateBillRentModifyForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.ToastUtils

import kotlinx.android.synthetic.main.bill_receivable.*
import org.jetbrains.anko.startActivity

/**
 * 修改&创建 费用
 */
class BillRentAddModifyActivity : BaseActivity() {


    companion object {
        /**
         * The extra keys here must match the ones initBundle reads back.
         */
        fun actionStart(context: Context, isAdd: Boolean, position: Int?, preListBean: RentResponse.PrListBean?) {

            context.startActivity<BillRentAddModifyActivity>(Pair("isAdd", isAdd), Pair("modify_position", position), Pair("prList_bean", preListBean))
        }
    }

    private var isAdd = false
    private lateinit var mForm: Form
    /**
     * initBundle overwrites this with the intent extra, so the default instance only lasts until
     * then. A missing extra leaves it null.
     */
    private var prListBean: RentResponse.PrListBean? = RentResponse.PrListBean()
    private var position = 0
    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initElements()
        initView()
    }

    private fun initView() {

        btn_next.onClick {
            clickOnSure()
        }
    }

    private fun initBundle() {
        isAdd = intent.getBooleanExtra("isAdd", false)
        position = intent.getIntExtra("modify_position", 0)
        // A missing extra gives null, which the later ?. calls tolerate.
        prListBean = intent.getSerializableExtra("prList_bean") as RentResponse.PrListBean?

    }

    private fun initTitleBar() {
        title_bar.setTitle(getString(if (isAdd) R.string.title_rent_add else R.string.title_rent_modify))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setActionTextColor(ContextCompat.getColor(context, R.color.white))
                .setLeftTextColor(ContextCompat.getColor(context, R.color.white))
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))

        if (isAdd) {
            btn_next.text = "完成"
            title_bar.setLeftText("取消")

        } else {
            btn_next.text = "确定"
            title_bar.setLeftImageResource(R.drawable.back_icon)
            // Rows with payType 3 get no delete action. Any other payType gets one, and so does a
            // null bean.
            if (prListBean?.payType != 3) {
                title_bar.addAction(object : TitleBar.TextAction("删除") {
                    override fun performAction(view: View) {
                        removeCurrentItem()
                    }

                })
            }

        }
    }

    private fun initElements() {
        mForm = Form(this, recyclerView)
        CreateBillRentModifyForm.create(mForm, prListBean, isAdd)
    }

    private fun clickOnSure() {
        // isValidForm returns a list of messages, and only the first one is shown.
        val errorMessage = mForm.isValidForm()
        if (null != errorMessage && errorMessage.isNotEmpty()) {
            ToastUtils.showLong(this, errorMessage[0])
            return
        }

        // These casts rely on CreateBillRentModifyForm registering these tags with these element
        // types. A mismatch throws ClassCastException.
        val typeElement = mForm.getElementByTag("elementTagType") as PickerElement
        val startTime = mForm.getElementByTag("startTimeElement") as TimePickerElement
        val endTime = mForm.getElementByTag("endTimeElement") as TimePickerElement
        val moneyElement = mForm.getElementByTag("moneyElement") as EditElement<Float>

        val type = typeElement.value as IdentifiableModel?
        val timeStart = startTime.value
        val timeEnd = endTime.value
        val money = moneyElement.value


        // "选填" is the value of an unset date. Both dates unset passes, and exactly one unset is
        // rejected. Only when both are set are they compared, and end must be strictly after
        // start, so equal dates fail.
        if (("选填" == timeStart) || ("选填" == timeEnd)) {
            if (("选填" != timeStart) && ("选填" == timeEnd)) {
                ToastUtils.showShort(context, "结束时间不能为空,请重新填写")
                return
            }
            if (("选填" == timeStart) && ("选填" != timeEnd)) {
                ToastUtils.showShort(context, "开始时间不能为空,请重新填写")
                return
            }

        } else {
            if (DateConvertUtils.dateToTimeStamp(timeStart, "yyyy-MM-dd") >= DateConvertUtils.dateToTimeStamp(timeEnd, "yyyy-MM-dd")) {
                ToastUtils.showShort(context, "结束时间需大于开始时间")
                return
            }
        }

        // A null amount and zero are both treated as missing.
        if (money == null || money == 0f) {
            ToastUtils.showShort(context, "金额必填")
            return
        } else if (money < 0) {
            ToastUtils.showShort(context, "金额不能小于0元")
            return
        }
        // For payType 3 the amount may not exceed preAmount, and a null preAmount caps it at 0.
        // For example, 50 against a preAmount of 40 is refused.
        if (prListBean?.payType == 3) {
            if ((money > prListBean?.preAmount ?: 0.0)) {
                ToastUtils.showShort(context, "金额不得多于${prListBean?.preAmount ?: 0}元")
                return
            }
        }

        val RentModifyBean = RentModifyBean()
        RentModifyBean.setType(type)
        // Unset dates are sent as empty strings.
        RentModifyBean.setTimeStart(if ("选填" == timeStart) "" else timeStart)
        RentModifyBean.setTimeEnd(if ("选填" == timeEnd) "" else timeEnd)
        RentModifyBean.setMoney(money)
        RentModifyBean.setDel(false)
        RentModifyBean.setAdd(isAdd)
        // With no list bean, payType falls back to 0.
        RentModifyBean.setPayType(prListBean?.payType ?: 0)
        // The position ties the result to the list row this editor was opened for.
        RentModifyBean.setPosition(position)


        // The event is posted before finish, so the listening screen receives the bean.
        Bus.send(RentInfoBackToRentInfoEvent(RentModifyBean))

        finish()

    }

    private fun removeCurrentItem() {
        // Only the delete flag and the position are set, and every other field keeps its default.
        val RentModifyBean = RentModifyBean()
        RentModifyBean.setDel(true)
        RentModifyBean.setPosition(position)
        Bus.send(RentInfoBackToRentInfoEvent(RentModifyBean))
        finish()
    }


    /**
     * This layout supplies btn_next, title_bar and recyclerView, which the synthetic accessors
     * use.
     */
    override fun buildView(): Int {
        return R.layout.bill_receivable
    }


}
