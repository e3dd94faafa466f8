/*
 * Gathers the booking form, checks it, and passes the result on through the default EventBus
 * rather than submitting it. viewDidCreated builds the fields, applies any map passed as the
 * "value" argument and adds default deposit and fee rows. clickNext validates, serializes those
 * rows to JSON and posts EVENTBUS_BOOK_FINISHED with the value map.
 */
package com.brarato.ui.fragment.contract.create

import android.os.Bundle

import com.google.gson.Gson
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.form.create.CreateBookForm
import com.brarato.ui.form.model.Deposit
import com.brarato.ui.form.model.FeeCon
import com.brarato.ui.fragment.BaseFormFragment
import com.brarato.ui.fragment.contract.model.DepositFeeConOperate
import com.brarato.utils.EmptyUtils
import com.brarato.utils.IdCardUtils
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * 创建预定Fragment
 */

class BookFragment : BaseFormFragment() {

    override fun viewDidCreated() {
        super.viewDidCreated()
        nextButton.text = "创建预定"
        // The fields must exist before the argument map is applied on the next line.
        CreateBookForm.create(form)
        (arguments?.getSerializable("value") as HashMap<String, Any>?)?.let { form.setValue(it) }
        DepositFeeConOperate.createDefaultDeposit(false, form)
        DepositFeeConOperate.createDefaultFeeCon(false, form)
    }

    override fun clickNext() {
        // Only the first error message is shown, and getValue is never subscribed when there is an
        // error.
        val errMsg = form.isValidForm()
        if (errMsg.isNotEmpty()) {
            ToastUtils.showShort(context, errMsg[0])
            return
        }

        form.getValue(false).subscribe(Consumer { map ->

            //手机号验证
            if (!EmptyUtils.isEmpty(map["mobilePhone"])) {
                val mobile = map["mobilePhone"] as String
                // The value must be exactly 11 digits: a 1, then a digit from 3 to 9, then nine
                // more, so a value starting with 12 fails. Returning from the lambda skips the
                // event post.
                if (!Pattern.matches("^(13|14|15|16|17|18|19)\\d{9}\$", mobile)) {
                    ToastUtils.showShort(context, "请输入有效的电话号码");
                    return@Consumer
                }
            }

            //证件号的验证
            if (EmptyUtils.isNotEmpty(map["idNum"])) {
                val idNum = map["idNum"] as String

                // An idNumType of 1 goes through IdCardUtils; any other type only needs 4 or more
                // characters.
                if (map["idNumType"] == 1) {
                    if (!IdCardUtils.validateCard(idNum)) {
                        ToastUtils.showShort(getContext(), "请输入有效的身份证号");
                        return@Consumer
                    }
                } else {
                    if (idNum.length < 4) {
                        ToastUtils.showShort(getContext(), "请输入有效的证件号");
                        return@Consumer
                    }
                }
            }

            //添加收费
            val depositList = ArrayList<Deposit.Server>()
            val feeList = ArrayList<FeeCon.Server>()


            for (entry in map.entries) {
                if (entry.key.startsWith("deposit_")) {
                    val deposit = entry.value as Deposit
                    // The index is the count of deposits already accepted, so a row whose server()
                    // returns null does not advance it.
                    deposit.index = depositList.size
                    val model = deposit.server()
                    if (model != null) {
                        depositList.add(model)
                    }
                } else if (entry.key.startsWith("feeCon_")) {
                    val feeCon = entry.value as FeeCon
                    val model = feeCon.server()
                    if (model != null) {
                        feeList.add(model)
                    }
                }
            }

            //转换为json
            val gson = Gson()
            // The lists go back into the same map as JSON strings, and the deposit_ and feeCon_
            // entries stay in it too.
            map["depositCon"] = gson.toJson(depositList)
            map["feeCon"] = gson.toJson(feeList)

            EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_BOOK_FINISHED, map))
        })
    }
}
