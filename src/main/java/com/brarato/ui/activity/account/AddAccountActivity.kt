/*
 * Records one income or expense entry. The title bar toggles between income and expense, a
 * five-column grid picks the fee type, and four buttons pick what the entry relates to. Optional
 * fields are payer, date, pay type, remark and a related house or customer. The chosen relation
 * sets billType and, through the user's permissions, which of income and expense may be picked.
 * The remark and search screens return through onActivityResult. The number board's continue and
 * complete callbacks validate the fields, build a request map, post it through AccountService, and
 * then close the screen or clear the amount.
 */
package com.brarato.ui.activity.account

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.service.api.AccountService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.AddAccountResponse
import com.brarato.service.entity.response.Employee
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.permission.AddAccountPermission
import com.brarato.service.present.AddAccountPresenter
import com.brarato.service.view.AddAccountView
import com.brarato.ui.activity.house.SearchHouseActivity
import com.brarato.ui.activity.house.SearchHouseByBillActivity
import com.brarato.ui.adapter.AccountTypeAdapter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.CustomNumberBoardView
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils
import com.brarato.utils.MapRemoveNullUtil
import com.brarato.utils.StatusBarUtil
import com.brarato.utils.ToastUtils
import com.zhihu.matisse.internal.ui.widget.MediaGridInset

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_account_layout.*

class AddAccountActivity :
    BaseMvpActivity<AddAccountView, AddAccountPresenter>(),
    AddAccountView,
    CustomNumberBoardView.IOnKeyboardListener {

    // The presenter is also kept in this class's own field, so the click handlers and setup code
    // can call it directly.
    override fun createPresenter(): AddAccountPresenter {
        this.presenter = AddAccountPresenter(this, this, this)
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The immersive flag is set before super.onCreate, from whether StatusBarUtil returns a
        // non-zero result; initTitleBar later reads isImmersive to decide whether to hide the
        // state bar.
        setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0)
        super.onCreate(savedInstanceState)
    }

    // The order matters: feeTypes must exist before initRecycleView hands it to the adapter, and
    // initPermission needs btnAccountIn and btnAccountOut from initTitleBar because
    // resetHasPayButton restyles them.
    override fun viewDidCreated() {
        initTitleBar()
        // The grid's list holds the clone() of each entry from UserManager.accounts(); selection
        // is shown by setting isSelected on these entries.
        feeTypes = ArrayList<PreferencesResponse.AccountListBean>()
        for (t in UserManager.accounts()) {
            feeTypes.add(t.clone())
        }
        presenter.initData()
        initPermission()
        initRecycleView()

        numberBoardView.setOnKeyboardListener(this)
    }

    private fun initTitleBar() {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(
                R.layout.custom_title_bar_layout,
                title_bar.parent as ViewGroup, false
        )
        // The custom centre view carries the income/expense toggle, and the left text closes the
        // screen without saving anything.
        title_bar.hideStateBar(!isImmersive)
                .setCustomCenterTitle(view)
                .setLeftText("取消")
                .setLeftTextColor(ContextCompat.getColor(this, R.color.themeColor))
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }

                })
        // These lookups run on the inflated title view, not the activity layout, because both
        // buttons live in custom_title_bar_layout.
        btnAccountIn = view.findViewById(R.id.btn_account_in) as Button
        btnAccountOut = view.findViewById(R.id.btn_account_out) as Button
        btnAccountIn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The permission flags come from the relation chosen last; a blocked tap only
                // shows a toast and leaves hasPay and the styling unchanged.
                if (!isAbleAccountIn) {
                    ToastUtils.showShort(this@AddAccountActivity, getString(R.string.tip_no_add_income_permission))
                    return
                }
                hasPay = 1
                changeTitleBtnState(btnAccountIn, btnAccountOut)
            }
        })
        btnAccountOut.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isAbleAccountOut) {
                    ToastUtils.showShort(this@AddAccountActivity, getString(R.string.tip_no_pay_permission))
                    return
                }
                hasPay = 2
                changeTitleBtnState(btnAccountIn, btnAccountOut)
            }

        })
    }

    // The two buttons act as a segmented toggle. With hasPay 1, income gets the red left shape and
    // white text while expense gets the white shape and theme text; any other value, such as 2,
    // swaps them. The parameters shadow the fields of the same name.
    private fun changeTitleBtnState(btnAccountIn: Button, btnAccountOut: Button) {
        btnAccountIn.setBackground(
                ContextCompat.getDrawable(this, if (hasPay == 1) R.drawable.red_radius_left else R.drawable.white_radius_left))
        btnAccountOut.setBackground(
                ContextCompat.getDrawable(this, if (hasPay == 1) R.drawable.white_radius_right else R.drawable.red_radius_right))

        btnAccountIn.setTextColor(if (hasPay == 1) Color.WHITE else ContextCompat.getColor(this, R.color.themeColor))
        btnAccountOut.setTextColor(if (hasPay == 1) ContextCompat.getColor(this, R.color.themeColor) else Color.WHITE)

    }

    @OnClick(
            R.id.btn_payer,
            R.id.btn_date,
            R.id.btn_pay_type,
            R.id.btn_remark,
            R.id.btn_house,
            R.id.btn_tenant,
            R.id.btn_owner,
            R.id.btn_other,
            R.id.btn_add_related_house
    )
    // Relation buttons check the matching AddAccountPermission before switching, so a denied tap
    // keeps the current relation, its billType and any related record already picked.
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_payer -> presenter.selectPayer()
            R.id.btn_date -> presenter.selectDate()
            R.id.btn_pay_type -> presenter.selectPayType()
            R.id.btn_remark -> addRemark()
            R.id.btn_house -> {
                if (!AddAccountPermission.hasRelateHousePermission()) {
                    ToastUtils.showShort(this, getString(R.string.tip_no_relate_house_permission))
                    return
                }
                onRelateHouse()
            }
            R.id.btn_tenant -> {
                if (!AddAccountPermission.hasRelateTenantPermission()) {
                    ToastUtils.showShort(this, getString(R.string.tip_no_relate_tenant_permission))
                    return
                }
                onRelateTenant()
            }
            R.id.btn_owner -> {
                if (!AddAccountPermission.hasRelateOwnerPermission()) {
                    ToastUtils.showShort(this, getString(R.string.tip_no_relate_owner_permission))
                    return
                }
                onRelateOwner()
            }
            R.id.btn_other -> {
                if (!AddAccountPermission.hasRelateOtherPermission()) {
                    ToastUtils.showShort(this, getString(R.string.tip_no_relate_other_permission))
                    return
                }
                onRelateOther()
            }
            R.id.btn_add_related_house -> searchHouse()
        }
    }


    /**
     * 初始化权限 页面显示根据权限
     */
    private fun initPermission() {
        // The relations are tried in the fixed order house, tenant, owner, other, and the first
        // allowed one is applied. If none is allowed, billType stays at its default 10, both
        // permission flags stay false and the title buttons are never restyled.
        if (AddAccountPermission.hasRelateHousePermission()) {
            onRelateHouse()
            return
        }
        if (AddAccountPermission.hasRelateTenantPermission()) {
            onRelateTenant()
            return
        }
        if (AddAccountPermission.hasRelateOwnerPermission()) {
            onRelateOwner()
            return
        }
        if (AddAccountPermission.hasRelateOtherPermission()) {
            onRelateOther()
            return
        }

    }

    /**
     * 重置收支按钮
     */
    private fun resetHasPayButton() {
        // Income is preferred when it is allowed. Otherwise expense is chosen even when expense is
        // not allowed either, so both flags false gives hasPay 2.
        hasPay = if (isAbleAccountIn) 1 else 2
        changeTitleBtnState(btnAccountIn, btnAccountOut)
    }

    private fun initRecycleView() {
        // The grid and its inset both use a span count of 5; if one changes, the other must change
        // too.
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        val spacing = context.resources.getDimensionPixelSize(R.dimen.media_grid_spacing)
        recyclerView.addItemDecoration(MediaGridInset(5, spacing, true))

        val accountTypeAdapter = AccountTypeAdapter(this,
                R.layout.item_account_pay_type_layout, feeTypes)
        recyclerView.adapter = accountTypeAdapter
        accountTypeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // This keeps a single selection: the previous entry is cleared first, with -1
                // meaning nothing was picked yet. typeId mirrors the chosen entry's id and is what
                // onLoadAccount checks and sends. The whole grid is redrawn because two cells
                // change.
                if (currentFeeType != -1) {
                    feeTypes.get(currentFeeType).isSelected = false
                }
                currentFeeType = position
                typeId = feeTypes.get(currentFeeType).id
                feeTypes.get(currentFeeType).isSelected = true
                accountTypeAdapter.notifyDataSetChanged()
            }
        })

    }

    override fun buildView(): Int {
        return R.layout.activity_add_account_layout
    }

    private fun addRemark() {
        val remark = btn_remark.text.toString()
        val bundle = Bundle()
        // "..." is the placeholder shown on btn_remark when there is no remark, so it is passed on
        // as empty and the remark screen starts blank.
        bundle.putString("remark", if (remark == "...") "" else remark)
        skipActivityForResult(AddRemarkActivity::class.java, bundle, REQUEST_CODE_REMARK)

    }

    // Switching relation drops any related record picked for the previous billType. The add button
    // appears for 1, 5 and 10, with the house label for 10 and the customer label otherwise. For
    // 99 it is hidden but still keeps its space. Resetting the text also removes an address shown
    // from an earlier search.
    private fun changeRelatedHouse(view: View) {
        searchHouseResponse = null
        toggleButtonColor(view as Button)
        val actHouse = findViewById<Button>(R.id.btn_add_related_house)
        if (1 == billType || 5 == billType || 10 == billType) {
            actHouse.visibility = View.VISIBLE
            if (10 == billType) {
                actHouse.text = "添加关联房源"
            } else {
                actHouse.text = "添加关联客户"
            }
        } else {
            actHouse.visibility = View.INVISIBLE
        }
    }
    // This is filled from the search screen's result; null means nothing has been picked, which
    // onLoadAccount rejects unless billType is 99.
    private var searchHouseResponse: SearchHouseResponse?=null

    private fun searchHouse() {
        val bundle = Bundle()
            // Tenant and owner (1 and 5) use the bill search and receive billType. House (10) uses
            // SearchHouseActivity with searchType 2. Any other billType starts nothing.
            if (billType == 1 || billType == 5) {
                bundle.putInt("billType", billType)
                skipActivityForResult(SearchHouseByBillActivity::class.java, bundle, REQUEST_CODE_SEARCH_HOUSE)
            } else if (billType == 10) {
                bundle.putInt("searchType", 2)
                skipActivityForResult(SearchHouseActivity::class.java, bundle, REQUEST_CODE_SEARCH_HOUSE)
            }
    }
    // All four relation buttons are reset to gray with black text before the chosen one is
    // highlighted, so exactly one appears selected.
    private fun toggleButtonColor(btn: Button) {
        val bgGray = ContextCompat.getDrawable(this, R.drawable.btn_gray_bg)
        btn_house.background = bgGray
        btn_owner.background = bgGray
        btn_tenant.background = bgGray
        btn_other.background = bgGray
        btn_house.setTextColor(Color.BLACK)
        btn_owner.setTextColor(Color.BLACK)
        btn_tenant.setTextColor(Color.BLACK)
        btn_other.setTextColor(Color.BLACK)
        btn.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_theme_bg))
        btn.setTextColor(Color.WHITE)
    }
    // The label shows only month and day, while payDate keeps the full time that onLoadAccount
    // formats into the request.
    override fun onDateSelected(date: Date) {
        this.payDate = date
        val calendar = Calendar.getInstance()
        calendar.time = date
        btn_date.text = SimpleDateFormat("MM月dd日", Locale.getDefault()).format(payDate)
    }

    override fun onPayTypeSelected(billReceTypeListBean: PreferencesResponse.ReceTypeBean.BillReceTypeListBean) {
            // raceType holds the chosen pay method's id and is sent as is; it stays 0 if no pay
            // method is ever chosen.
            this.raceType = billReceTypeListBean.id
            btn_pay_type.text = billReceTypeListBean.name
    }

    override fun onPayerSelected(employee: Employee?) {
        // The employee may be null, in which case the request sends applyUserId 0.
        this.employee = employee
        btn_payer.text = employee?.firstName
    }


    // 继续记账
    override fun onGoOnAccount(amount: Float) {
        // The flag is read in addAccountSucceed only after the asynchronous response arrives, so
        // it must be set before the request is sent.
        isGoOnAccount = true
        onLoadAccount(amount)
    }

    //完成... 返回上个页面
    override fun onComplete(amount: Float) {
        isGoOnAccount = false
        onLoadAccount(amount)
    }

    // The checks run in order: fee type, then related record (skipped only for billType 99), then
    // a non-zero amount. The first one that fails shows a toast and nothing is sent. For example,
    // billType 5 with no search result stops at the customer prompt.
    private fun onLoadAccount(amount: Float) {
        if (typeId == -1) {
            ToastUtils.showShort(this, "请选择费用类型")
            return
        }
        if (billType != 99 && searchHouseResponse == null) {
            ToastUtils.showShort(this, if (billType == 10) "请添加关联房源" else "请添加关联客户")
            return
        }
        if (amount == 0f) {
            ToastUtils.showShort(this, "请输入记账金额")
            return
        }
        // One entry is nested in prList, and hasPay is repeated at the top level. For example, an
        // income of 120.5 for type 3 gives prList [{typeId 3, hasPay 1, amount 120.5}] and
        // top-level hasPay 1.
        val map = HashMap<String, Any>()
        val prList = ArrayList<Any>()
        val prMap = HashMap<String, Any>()
        prMap["typeId"] = typeId
        prMap["hasPay"] = hasPay
        prMap["amount"] = amount
        val remark = btn_remark.text.toString()
        // The description is left out entirely while the placeholder is showing.
        if (remark != "...") {
            prMap["description"] = remark
        }
        prList.add(prMap)

        map["prList"] = prList
        //默认都是立即记账
        map["ifNowPay"] = 1
        map["billType"] = billType
        // Missing ids fall back to 0, so billType 99 with no search result sends buildingId,
        // houseId and roomId as 0.
        map["buildingId"] = if (searchHouseResponse?.buildingId != null) searchHouseResponse!!.buildingId else 0
        map["houseId"] = if (searchHouseResponse?.houseId != null) searchHouseResponse!!.houseId else 0
        map["roomId"] = if (searchHouseResponse?.roomId != null) searchHouseResponse!!.roomId else 0
        map["applyUserId"] = if (employee != null) employee!!.userId else 0
        map["hasPay"] = hasPay
        // payDate is lateinit, so it must have been set before this point; here it is sent as a
        // full date-time string.
        map["payDate"] = DateConvertUtils.dateToString(payDate, "yyyy-MM-dd HH:mm:ss")
        map["raceType"] = raceType //支付方式
        MapRemoveNullUtil.removeNullValue(map)
        // The call runs on the IO scheduler and is observed on the main thread, so the success
        // handler can show a toast, clear the board or finish.
        BaseHttpMethod.getInstance().create(AccountService::class.java)
                .addAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CommonSubscribe.newInstance(this@AddAccountActivity, Consumer<AddAccountResponse> { addAccountResponse -> addAccountSucceed() }))


    }

    private fun addAccountSucceed() {
        ToastUtils.showShort(this, "记账成功")
        // When continuing, the screen stays open and keeps the chosen type, relation and remark
        // for the next entry; the amount starts again from 0.
        if (!isGoOnAccount) finish() else numberBoardView.clear()
    }

    //费用关联房源
    private fun onRelateHouse() {
        // Each relation reads its own pair of income and expense permission codes before
        // resetHasPayButton picks an allowed type, so the title toggle always reflects the current
        // relation.
        isAbleAccountIn = UserManager.getInstance().hasPermission("JBILLH_I")
        isAbleAccountOut = UserManager.getInstance().hasPermission("JBILLH_O")
        resetHasPayButton()
        billType = 10
        changeRelatedHouse(btn_house)
    }

    //获取费用关联租客
    private fun onRelateTenant() {
        isAbleAccountIn = UserManager.getInstance().hasPermission("JBILLFM_I")
        isAbleAccountOut = UserManager.getInstance().hasPermission("JBILLFM_O")
        resetHasPayButton()
        billType = 1
        changeRelatedHouse(btn_tenant)
    }

    //获取费用关联业主
    private fun onRelateOwner() {
        isAbleAccountIn = UserManager.getInstance().hasPermission("JBILLFL_I")
        isAbleAccountOut = UserManager.getInstance().hasPermission("JBILLFL_O")
        resetHasPayButton()
        billType = 5
        changeRelatedHouse(btn_owner)
    }

    //获取费用关联客户或其它
    private fun onRelateOther() {
        isAbleAccountIn = UserManager.getInstance().hasPermission("JBILLO_I")
        isAbleAccountOut = UserManager.getInstance().hasPermission("JBILLO_O")
        resetHasPayButton()
        // 99 is the only billType that onLoadAccount lets submit without a related house or
        // customer.
        billType = 99
        changeRelatedHouse(btn_other)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the previous remark and related record stay in place.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_REMARK -> {
                    val getRemark = data?.extras?.getString("remark") ?: ""
                    // An empty remark restores the "..." placeholder, which addRemark and
                    // onLoadAccount both treat as no remark.
                    btn_remark.text = if (EmptyUtils.isEmpty(getRemark)) "..." else getRemark
                }
                REQUEST_CODE_SEARCH_HOUSE -> {
                    // The stored result is what onLoadAccount checks, and the add button now shows
                    // its address1 until the relation changes.
                    searchHouseResponse = data?.extras?.getSerializable("searchHouse") as SearchHouseResponse
                    btn_add_related_house.text = searchHouseResponse?.address1
                }
                else -> {
                }
            }
        }
    }
    private var employee: Employee? = null
    // The default 10 matches the house relation and stays in place if initPermission finds no
    // allowed relation.
    private var billType: Int = 10
    // -1 means no fee type has been chosen yet, and onLoadAccount refuses to send in that case.
    private var typeId: Int = -1
    private var currentFeeType: Int = -1
    private lateinit var payDate: Date
    // 1 means income and 2 means expense, matching the title toggle; the same value goes into both
    // the entry and the top level of the request.
    private var hasPay: Int = 1
    private var isAbleAccountIn: Boolean = false
    private var isAbleAccountOut: Boolean = false
    private lateinit var presenter: AddAccountPresenter
    private lateinit var feeTypes: MutableList<PreferencesResponse.AccountListBean>
    // This decides whether a successful save closes the screen or keeps it open for another entry.
    private var isGoOnAccount: Boolean = false
    private var raceType: Int = 0
    private lateinit var btnAccountIn: Button
    private lateinit var btnAccountOut: Button

    companion object {
        /**
         * These codes tell onActivityResult which screen returned a result.
         */
        private val REQUEST_CODE_REMARK = 1
        private val REQUEST_CODE_SEARCH_HOUSE = 2
    }

}
