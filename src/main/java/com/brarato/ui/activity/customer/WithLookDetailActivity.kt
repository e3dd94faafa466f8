/*
 * Shows one viewing customer's details and follow-up history, and starts actions on that customer:
 * edit, give up or convert, call, record a follow-up, or begin a tenant or booking contract. Every
 * onResume asks WithLookDetailPresent for the customer and the follow-ups. The presenter answers
 * through customerInfo and followList, which fill the header views and the RecyclerView. Contracts
 * take two steps: the sign or book button stores searchType and opens SearchHouseActivity, and the
 * chosen house comes back as an EventBus event that onEventMainThread routes by searchType.
 * Buttons are hidden by the user's permission codes, and calling goes through the CALL_PHONE
 * runtime permission via PermissionsDispatcher.
 */
package com.brarato.ui.activity.customer

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.OnClick

import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.entity.response.FollowUpInfoResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.imageload.ImageLoaderManager
import com.brarato.service.manager.UserManager
import com.brarato.service.permission.ContractPermission
import com.brarato.service.present.WithLookDetailPresent
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.WithLookDetailView
import com.brarato.ui.activity.contract.BookActivity
import com.brarato.ui.activity.contract.TenantActivity
import com.brarato.ui.activity.home.CustomerActivity
import com.brarato.ui.activity.house.SearchHouseActivity
import com.brarato.ui.adapter.FollowUpListAdapter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.EmptyUtils
import com.brarato.utils.ToastUtils

import java.util.Collections
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_with_look_detail_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * 带看客户详情页
 */


@RuntimePermissions
class WithLookDetailActivity : BaseMvpActivity<WithLookDetailView, BasePresenter<WithLookDetailView>>(), WithLookDetailView, SpringView.OnFreshListener {

    /**
     * Read from the "customerId" intent extra in viewDidCreated. It stays 0 when the extra is
     * missing, and every presenter request sends it unchanged.
     */
    private var customerId: Int = 0
    // 4: sign a tenant contract, 5: book
    private var searchType: Int = 4
    /**
     * Set only by the customerInfo callback. The edit action and the call icon do nothing until it
     * has arrived; the other click handlers and preData read it and need it first.
     */
    private lateinit var customerData: CustomerInfo
    /**
     * Holds the presenter as its concrete type so the class-specific requests (getCustomerInfo,
     * getFollowList, giveUpFollow, followUp) can be called without casting.
     */
    private lateinit var present: WithLookDetailPresent
    /**
     * The adapter is given this same list instance, so followList changes it in place and then
     * notifies the adapter instead of creating a new adapter.
     */
    private val followUps = arrayListOf<FollowUpInfoResponse>()
    private lateinit var followUpListAdapter: FollowUpListAdapter
    private lateinit var emptyView: View


    override fun buildView(): Int {
        return R.layout.activity_with_look_detail_layout
    }

    override fun createPresenter(): BasePresenter<WithLookDetailView> {
        // Stores the presenter before returning it, so the onResume requests and the click
        // handlers use the object the base class manages.
        present = WithLookDetailPresent(this, this, this)
        return present
    }


    override fun onResume() {
        // The customer and the follow-ups are fetched on every resume, not once, so the page shows
        // fresh data after returning from the edit screen or from a contract screen.
        super.onResume()
        present.getCustomerInfo(customerId)
        present.getFollowList(customerId)
    }


    override fun viewDidCreated() {
        EventBus.getDefault().register(this)
        // The id must be read here, before the requests in onResume use it.
        customerId = intent.getIntExtra("customerId", 0)
        initTitleBar()
        initEmptyView()
        initRecycleView()
        checkPermission()
    }

    private fun initEmptyView() {
        val inflater = layoutInflater
        // The empty view is inflated against the RecyclerView's parent but not attached
        // (attachToRoot false), so it gets suitable layout params and is only shown when it is
        // handed to the adapter in followList.
        val parent = findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup
        emptyView = inflater.inflate(R.layout.empty_view, parent, false)
    }

    private fun initTitleBar() {
        val action = title_bar.defaultWhiteStyle(this@WithLookDetailActivity, "", "带看详情", "编辑", object : TitleBar.TitleBarAction {
            override fun execute() {
                // A tap before customerInfo has arrived is ignored, because the edit screen needs
                // the full CustomerInfo object in its bundle.
                if (!this@WithLookDetailActivity::customerData.isInitialized) return
                val bundle = Bundle()
                bundle.putSerializable("customer", customerData)
                skipActivity(EditCustomerActivity::class.java, bundle)
            }
        })
        val textView = title_bar.getViewByAction(action) as TextView

        // Without the edit permission code, the action stays in the title bar but is hidden with
        // GONE. The white text colour below is applied either way.
        if (!UserManager.getInstance().hasPermission("FMPOTENTIAL_E")) {
            textView.visibility = View.GONE
        }


        textView.setTextColor(ContextCompat.getColor(this@WithLookDetailActivity, R.color.white))


        title_bar.setBackgroundColor(ContextCompat.getColor(this@WithLookDetailActivity, R.color.actionBarColor))
        title_bar.setLeftImageResource(R.drawable.back_icon)
        title_bar.setTitleColor(Color.WHITE)
        title_bar.setLeftClickListener(View.OnClickListener({
            finish()
        }))

    }

    private fun initRecycleView() {
        val layoutManager = LinearLayoutManager(this@WithLookDetailActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        // The pull-to-refresh header calls onRefresh on this activity, and followList stops the
        // header animation again when the data arrives.
        springView_content.type = SpringView.Type.FOLLOW
        springView_content.setListener(this)
        springView_content.header = DefaultHeader(this@WithLookDetailActivity)
        followUpListAdapter = FollowUpListAdapter(R.layout.item_follow_up, followUps)
        recyclerView.adapter = followUpListAdapter
    }


    @OnClick(R.id.btn_give_up, R.id.img_call_phone, R.id.btn_sign,R.id.btn_follow_up,R.id.btn_book)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_give_up -> present.giveUpFollow(customerData.recourceType, customerId)
            R.id.img_call_phone -> {
                if (!::customerData.isInitialized) return
                if (EmptyUtils.isEmpty(customerData.mobilePhone)) {
                    ToastUtils.showShort(this@WithLookDetailActivity, "电话号码为空")
                } else {
                    onOpenPhoneWithPermissionCheck()
                }
            }
            R.id.btn_sign -> {
                // searchType must be set before the house search opens, because the result event
                // is routed by the value stored here. For example, 5 leads to BookActivity.
                searchType = 4
                toSearchHouse()
            }
            R.id.btn_book -> {
                searchType = 5
                toSearchHouse()
            }
            R.id.btn_follow_up -> {
                // Passes the layout's main view to the presenter together with the customer id.
                present.followUp(customerId,main)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        // Receives the house picked in SearchHouseActivity. Only the search-finished message is
        // handled, and its payload is cast to SearchHouseResponse.
        if (event.message == EventBusEnum.EVENETBUS_SEARCH_HOUSE_FINISH) {
            val searchHouse = event.`object` as SearchHouseResponse
            // The contract screen receives the customer's name and phone under "value" and the
            // selected house under "searchHouse".
            val bundle = preData()
            bundle.putSerializable("searchHouse", searchHouse)
            if (searchType == 4) {
                // The contract permission is checked again at this point. Without it, a toast is
                // shown instead of opening the screen, even though the button was visible.
                if (ContractPermission.hasCreateTenantPermission()) {
                    skipActivity(TenantActivity::class.java, bundle)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_tenant_contract_permission))
                }
            } else if (searchType == 5) {
                if (ContractPermission.hasBookPermission()) {
                    skipActivity(BookActivity::class.java, bundle)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_book_contract_permission))
                }
            }
        }
    }


    private fun checkPermission() {
        // Each action button is hidden with GONE when its permission code is missing. Buttons
        // whose code is present keep their layout visibility.
        if (!UserManager.getInstance().hasPermission("FMCONINFO_A")) {
            btn_sign.visibility = View.GONE
        }
        if (!UserManager.getInstance().hasPermission("FMCONINFOY_A")) {
            btn_book.visibility = View.GONE
        }
        if(!UserManager.getInstance().hasPermission("FMPOTENTIAL_U")){
            btn_follow_up.visibility = View.GONE
        }

    }

    private fun toSearchHouse() {
        val bundle = Bundle()
        bundle.putInt("searchType", searchType)
        skipActivity(SearchHouseActivity::class.java, bundle)
    }

    private fun preData(): Bundle {
        val bundle = Bundle()
        val map = HashMap<String, String?>()
        // The name is put under the key "firstName" even though it comes from fullName. Null
        // values are allowed in the map.
        map.put("firstName", customerData.fullName)
        map.put("mobilePhone", customerData.mobilePhone)
        bundle.putSerializable("value", map)
        return bundle
    }


    override fun customerInfo(customerInfo: CustomerInfo) {
        this.customerData = customerInfo
        // The button label depends on recourceType. For type 1 it is shown as give-up under one
        // permission code, and for any other type it is shown as convert-to-private under another.
        // This method only ever makes the button VISIBLE and never hides it.
        if (customerData.recourceType == 1) {
            if (UserManager.getInstance().hasPermission("FMPOTENTIAL_F")) {
                btn_give_up.visibility = View.VISIBLE
                btn_give_up.text = "放弃"
            }
        } else {
            if (UserManager.getInstance().hasPermission("FMPOTENTIAL_T")) {
                btn_give_up.visibility = View.VISIBLE
                btn_give_up.text = "转为私客"
            }
        }
        fillCustomerInfo()
    }

    private fun fillCustomerInfo() {
        // States 1 to 4 each set a label and a colour. Any other value shows the unknown label and
        // leaves the text colour unchanged.
        when (customerData.demandState) {
            1 -> {
                tv_status.text = "正常"
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.contractMoveIn))
            }
            2 -> {
                tv_status.text = "急求"
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.contractReserve))
            }
            3 -> {
                tv_status.text = "暂缓"
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.contractRent))
            }
            4 -> {
                tv_status.text = "无效"
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.contractMoveOut))
            }
            else -> tv_status.text = "未知"
        }

        var minValue = "未填"
        var maxValue = "未填"
        val demandMinValue = customerData.demandStartPrice
        val demandMaxValue = customerData.demandEndPrice
        var district: String? = customerData.demandDistrict

        // A price of exactly 0 counts as not filled in. For example, start 1500.0 and end 0 give
        // "¥底价1500.0-高价未填 | " followed by the district; the float's toString keeps the ".0".
        if (demandMinValue != 0f) {
            minValue = demandMinValue.toString()
        }

        if (demandMaxValue != 0f) {
            maxValue = demandMaxValue.toString()
        }
        if (EmptyUtils.isEmpty(district)) {
            district = "商圈未填"
        }

        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(avatar, customerData.photoUrlFull))

        tv_name.text = if (EmptyUtils.isNotEmpty(customerData.fullName)) customerData.fullName else "姓名未填"
        tv_phone.text = customerData.mobilePhone
        tv_content.text = "¥底价" + minValue + "-高价" + maxValue + " | " + district
    }


    override fun followList(follows: List<FollowUpInfoResponse>) {
        // Stops the refresh header first, whether this call came from a pull-to-refresh or from
        // onResume.
        springView_content.onFinishFreshAndLoad()
        followUps.clear()

        if (!follows.isEmpty()) {
            // Reverses the received list in place before copying it, so followUps holds the
            // entries in the opposite order from the presenter's.
            Collections.reverse(follows)
        }
        followUps.addAll(follows)

        if (followUps.size == 0) {
            // The empty view is attached only when there are no entries. Once assigned, it stays
            // set on the adapter for later loads.
            followUpListAdapter.emptyView = emptyView
        }
        followUpListAdapter.notifyDataSetChanged()
    }

    override fun giveUpSucceed() {
        // Returns to the customer list with FLAG_ACTIVITY_CLEAR_TOP and closes this page, because
        // the customer was just given up or converted.
        skipActivity(CustomerActivity::class.java, null, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        finish()
    }

    override fun onRefresh() {
        // A pull-to-refresh reloads only the follow-ups, not the customer header.
        present.getFollowList(customerId)
    }

    override fun onLoadmore() {

    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    internal fun onOpenPhone() {
        val intent = Intent()
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is required.
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:${customerData.mobilePhone}")
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results must be forwarded to the dispatcher, or onOpenPhone would not run
        // after the user grants the permission at the prompt.
        WithLookDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in viewDidCreated. Search results are therefore delivered
        // for the whole life of the activity, including while SearchHouseActivity is in front.
        EventBus.getDefault().unregister(this)
    }
}
