/*
 * Collects apartment details from the user, checks them and submits them for approval. The user
 * id, rental type, city id and phone number arrive in the intent, and the form fields provide the
 * rest. submit builds a parameter map, calls LoginService.submitApproveInfo on an IO thread and
 * handles the result on the main thread, tied to this activity's lifecycle. On success it opens
 * ApproveActivity as the root of a new task.
 */
package com.brarato.ui.activity.usercenter

import android.support.v4.content.ContextCompat
import com.brarato.R
import com.brarato.app.enumpackage.HouseBizTypeEnum
import com.brarato.app.ext.onClick
import com.brarato.service.api.LoginService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.CommitAptInfoResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.EmptyUtils
import com.brarato.utils.KeyBoardUtils
import com.brarato.utils.PhoneJudgeUtils
import com.brarato.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_setup_apt_info_layout.*
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import java.util.HashMap

/**
 * 设置公寓信息的页面
 */
class SetUpAptInfoActivity : BaseActivity() {
    private var userId: Long = 0
    /**
     * 租赁方式
     */
    private var bizType: HouseBizTypeEnum? = null
    /**
     * 城市ID
     */
    private var cityId: String? = null
    /**
     * 手机号码
     */
    private var mobilePhone: String? = null

    override fun buildView(): Int {
        return R.layout.activity_setup_apt_info_layout
    }

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initView()
    }

    //初始化数据
    private fun initBundle() {
        // Read as an Int extra and widened to Long, so an extra of 42 becomes 42L and a missing
        // one becomes 0L. A Long extra stored under "userId" is not picked up by getIntExtra and
        // also yields 0.
        userId = intent.getIntExtra("userId", 0).toLong()
        // The nullable cast gives null when the extra is absent; submit later dereferences it with
        // !!.
        bizType = intent.getSerializableExtra("bizType") as HouseBizTypeEnum?
        cityId = intent.getStringExtra("cityId")
        mobilePhone = intent.getStringExtra("mobile_phone")
    }

    //初始化标题栏
    private fun initTitleBar() {
        title_bar.setTitle(getString(R.string.title_apt_info))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    //初始化视图
    private fun initView() {
        //点击空白处收起软键盘
        whole.onClick { KeyBoardUtils.closeKeyboard(context, mAptNameEt) }
        //点击提交按钮
        mBtn.onClick { submit() }
    }

    //提交认证资料
    private fun submit() {
        // The predicate strips leading and trailing characters with codes up to space, so " Sunny
        // Flat " becomes "Sunny Flat". The apartment name is never checked, so an empty name is
        // still sent.
        val aptName = mAptNameEt.text.toString().trim { it <= ' ' }
        val houseNums = mCountEt.text.toString().trim { it <= ' ' }
        // Unlike the other fields, the contact name is not trimmed, so the emptiness check below
        // sees its raw text.
        val contactName = mConnectNameEt.text.toString()
        val recommendPhone = mRecommendPhoneEt.text.toString().trim { it <= ' ' }

        //校验房源数量
        if (EmptyUtils.isEmpty(houseNums)) {
            ToastUtils.showShort(context, "请填写正确的房源数量")
            return
        }

        //联系人
        if (EmptyUtils.isEmpty(contactName)) {
            ToastUtils.showShort(context, "请填写联系人")
            return
        }

        //判断推荐人
        if (EmptyUtils.isNotEmpty(recommendPhone) && !PhoneJudgeUtils.isPhoneNum(recommendPhone)) {
            ToastUtils.showShort(context, "请输入有效的号码")
            return
        }

        // Values are typed Any, so the house count is sent as the entered string while bizType is
        // sent as its typeId.
        val params = HashMap<String, Any>()
        // cityId, bizType and mobilePhone are forced with !!, so a missing intent extra throws
        // NullPointerException here, after validation has passed.
        params["cityId"] = cityId!!
        params["flatName"] = aptName//公寓名称
        params["houseNum"] = houseNums//房源数量
        params["bizType"] = bizType!!.typeId//租赁模式
        params["linkManName"] = contactName//业务联系人
        // The contact phone is the number passed in the intent, not anything typed into the form.
        params["linkManTel"] = mobilePhone!!//联系人电话
        params["userNO"] = recommendPhone//推荐人
        BaseHttpMethod
                .getInstance()
                .create(LoginService::class.java)
                .submitApproveInfo(userId, params)
                .subscribeOn(Schedulers.io())//IO线程
                .observeOn(AndroidSchedulers.mainThread())//主线程
                .compose(bindToLifecycle<CommitAptInfoResponse>())//生命周期
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context, Consumer<CommitAptInfoResponse> { commitSuccess() }))
    }

    //提交成功
    private fun commitSuccess() {
        // newTask plus clearTask starts ApproveActivity as the only activity in a fresh task, so
        // pressing back does not return to this form.
        startActivity(intentFor<ApproveActivity>()
                .newTask()
                .clearTask())
    }
}
