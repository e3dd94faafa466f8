/*
 * Shows the detail screen for a house, room or building, and lets the user preview, edit or delete
 * it. The fragment is chosen from the bizType extra. The title-bar menu opens a popup, and the
 * popup's choice comes back as an EventBus event carrying a numbered action. Editing hides the
 * detail fragment and pushes an edit fragment onto the back stack under the name "edit". It also
 * swaps the menu icon for a save action, which only broadcasts a save event. When the back stack
 * empties again, the detail title, buttons and menu are restored and a refresh event is posted.
 * Deletion asks for confirmation, calls the house or room delete endpoint and then closes the
 * screen.
 */
package com.brarato.ui.activity.house.detail

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.app.enumpackage.HouseBizTypeEnum
import com.brarato.service.api.HouseService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.HouseContentResponse.DataBean.ChildListBean
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.permission.ContractPermission
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.activity.contract.ContractDetailActivity
import com.brarato.ui.activity.contract.HistoryContractActivity
import com.brarato.ui.activity.contract.TenantActivity
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.fragment.house.detail.HouseDetailBldFragment
import com.brarato.ui.fragment.house.detail.HouseDetailEntireFragment
import com.brarato.ui.fragment.house.detail.HouseDetailTenantFragment
import com.brarato.ui.fragment.house.detail.HouseEditBldFragment
import com.brarato.ui.fragment.house.detail.HouseEditEntireFragment
import com.brarato.ui.fragment.house.detail.HouseEditTenantFragment
import com.brarato.ui.popupwindow.PopHouseDetailType
import com.brarato.ui.popupwindow.PopupWindowManager
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.DensityUtils
import com.brarato.utils.EqualUtils
import com.brarato.utils.ScreenUtils
import com.brarato.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_house_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 房源详情
 */

class HouseDetailActivity : BaseMvpActivity<Any, BasePresenter<Any>>(), FragmentManager.OnBackStackChangedListener {

    /**
     * Read from the "houseInfo" intent extra; the cast throws if that extra is missing or has
     * another type.
     */
    private lateinit var houseInfo: ChildListBean
    private lateinit var bizTypeEnum: HouseBizTypeEnum
    /**
     * True only when houseInfo.bizType is 1; it picks the delete endpoint, while bizTypeEnum
     * independently picks which fragments are shown.
     */
    private var isEntireHouse: Boolean = false

    /**
     * Rebuilt on every menu tap; the popup reports its choice back through EventBus, not through
     * this field.
     */
    private lateinit var popHouseActionType: PopHouseDetailType

    /**
     * Registration comes first so popup events can arrive, and houseInfo and bizTypeEnum must both
     * be set before showDetailFragment, because it reads houseInfo's status and contractId to
     * decide button visibility.
     */
    override fun viewDidCreated() {
        EventBus.getDefault().register(this)
        initTitleBar()
        houseInfo = intent.getSerializableExtra("houseInfo") as ChildListBean
        isEntireHouse = houseInfo.bizType == 1
        supportFragmentManager.addOnBackStackChangedListener(this)
        bizTypeEnum = intent.getSerializableExtra("bizType") as HouseBizTypeEnum
        showDetailFragment()
    }

    private fun initTitleBar() {
        title_bar.setTitle("房源详情")
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon).setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
        // Installs the menu icon that opens the action popup.
        changeToMenuAction()
    }

    @OnClick(R.id.to_contract_button, R.id.to_history_contract_button, R.id.to_register_contract_button)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.to_contract_button -> {
                val bundle = Bundle()
                bundle.putInt("contractId", houseInfo.contractId)
                skipActivity(ContractDetailActivity::class.java, bundle)
            }
            R.id.to_history_contract_button -> {
                val bundle = Bundle()
                bundle.putInt("houseId", houseInfo.houseId)
                bundle.putInt("roomId", houseInfo.roomId)
                skipActivity(HistoryContractActivity::class.java, bundle)
            }
            // Registering a tenant contract needs the create-tenant permission; without it only a
            // toast is shown.
            R.id.to_register_contract_button ->                 ////租约登记权限
                if (ContractPermission.hasCreateTenantPermission()) {
                    rentRegister()
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_tenant_contract_permission))
                }
        }
    }

    /**
     * Runs on the main thread; only the popup house-action message is handled, and its object is
     * cast to Int, so a non-Int payload throws. Code 1 previews, 2 edits if SPACE_E is held, 3
     * deletes if SPACE_D is held, and any other code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        if (event.message == EventBusEnum.EVENTBUS_POPUPWINDOW_HOUSE_ACTION) {
            when (event.`object` as Int) {
                1//预览
                -> reviewHouse()
                2//编辑
                -> {
                    if (!UserManager.getInstance().hasPermission("SPACE_E"))
                        ToastUtils.showShort(context, getString(R.string.tip_no_edit_house_permission))
                    else
                        editHouse()
                }
                3//删除
                -> {
                    if (!UserManager.getInstance().hasPermission("SPACE_D"))
                        ToastUtils.showShort(context, getString(R.string.tip_no_delete_house_permission))
                    else
                        deleteHouse()
                }
            }
        }
    }

    private fun rentRegister() {
        val bundle = Bundle()
        bundle.putSerializable("searchHouse", SearchHouseResponse(houseInfo.houseId, houseInfo.roomId, houseInfo.bizType))
        skipActivity(TenantActivity::class.java, bundle)
    }

    private fun reviewHouse() {
        // An unlisted house (isListed 0) cannot be previewed; anything else opens the preview with
        // the entire flag and both ids.
        if (houseInfo.isListed == 0)
            ToastUtils.showShort(this, "未发布房源，不能预览")
        else {
            val bundle = Bundle()
            bundle.putBoolean("isEntire", houseInfo.bizType == 1)
            bundle.putInt("houseId", houseInfo.houseId)
            bundle.putInt("roomId", houseInfo.roomId)
            skipActivity(HousePreviewActivity::class.java, bundle)
        }
    }

    /**
     * The buttons and title actions are switched before the edit fragment is pushed; the
     * back-stack listener then sets the edit title again when the commit lands.
     */
    private fun editHouse() {
        showAndHideButtons(false)
        title_bar.setTitle("编辑房源")
        title_bar.removeAllActions()
        changeToSaveAction()
        changeToEditHouseFragment()
    }

    /**
     * The actual delete runs only from the positive button; cancelling just dismisses the dialog.
     */
    private fun deleteHouse() {
        MaterialDialog.Builder(this).title("提示").content("删除房源后，与该房源相关的合同、账单、及流水记录将被删除，请谨慎操作。")
                .negativeText("取消").negativeColor(Color.GRAY).positiveText("确定")
                .onPositive { _, _ -> delete() }.show()
    }

    /**
     * Passing false hides all three buttons. The contract button also needs status 4, a nonzero
     * contractId and contract permission; for example, status 4 with contractId 0 stays GONE.
     */
    private fun showAndHideButtons(isShow: Boolean) {
        to_history_contract_button!!.visibility = if (isShow && UserManager.getInstance().hasPermission("FMCON_R")) View.VISIBLE else View.GONE
        to_contract_button!!.visibility = if (isShow && houseInfo.status == 4) {
            if (houseInfo.contractId != 0 && ContractPermission.hasContractPermission(1)) View.VISIBLE else View.GONE
        } else View.GONE
        to_register_contract_button!!.visibility = if (isShow && UserManager.getInstance().hasPermission("FMCONINFO_A")) View.VISIBLE else View.GONE
    }

    /**
     * A whole house (bizType 1) is deleted by houseId, anything else by roomId, with the Int ids
     * widened to Long. The request runs on the io scheduler, is observed on the main thread and is
     * bound to the activity lifecycle.
     */
    private fun delete() {
        val service = BaseHttpMethod.getInstance().create<HouseService>(HouseService::class.java)
        val observable: Observable<EmptyResponse>
        observable = if (isEntireHouse) service.deleteHouse(houseInfo.houseId.toLong()) else service.deleteRoom(houseInfo.roomId.toLong())
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance<EmptyResponse>(this, Consumer<EmptyResponse> { deleteSucceed() }))
    }

    /**
     * The toast is shown before finish, so the user sees confirmation after the screen closes.
     */
    private fun deleteSucceed() {
        ToastUtils.showShort(this, "删除成功")
        finish()
    }


    /**
     * The popup is 120dp wide and anchored to the title bar, with an x offset of screen width
     * minus 120dp minus 10dp and a y offset of 10dp, so its right edge sits 10dp inside the screen
     * edge. For example, a 1080px screen at density 3 gives 1080 − 360 − 30 = 690px.
     */
    private fun showHouseActionPop() {
        popHouseActionType = PopHouseDetailType(this)
        val pw = PopupWindowManager.getInstance()
        pw.showPop(popHouseActionType, R.layout.layout_popupwindow_house_action, DensityUtils.dip2px(context, 120f), ViewGroup.LayoutParams.WRAP_CONTENT, title_bar!!, Gravity.TOP,
                ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 120f) - DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 10f))
    }

    /**
     * Restores the buttons each time, then maps each enum value to its read-only fragment.
     */
    private fun showDetailFragment() {
        showAndHideButtons(true)
        when (bizTypeEnum) {
            HouseBizTypeEnum.HOUSE -> showHouseDetailFragment(HouseDetailEntireFragment())
            HouseBizTypeEnum.ROOM -> showHouseDetailFragment(HouseDetailTenantFragment())
            HouseBizTypeEnum.BUILDING -> showHouseDetailFragment(HouseDetailBldFragment())
        }
    }

    /**
     * Mirrors showDetailFragment, mapping each enum value to the matching edit fragment.
     */
    private fun changeToEditHouseFragment() {
        when (bizTypeEnum) {
            HouseBizTypeEnum.HOUSE -> showEditHouseFragment(HouseEditEntireFragment())
            HouseBizTypeEnum.ROOM -> showEditHouseFragment(HouseEditTenantFragment())
            HouseBizTypeEnum.BUILDING -> showEditHouseFragment(HouseEditBldFragment())
        }
    }


    /**
     * If frameLayout already holds a fragment, nothing is added, so a repeat call or fragments
     * restored by the fragment manager do not stack a duplicate detail fragment. The fragment
     * receives the whole intent extras bundle as its arguments.
     */
    private fun showHouseDetailFragment(baseFragment: Fragment) {
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) != null) return
        baseFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().add(R.id.frameLayout, baseFragment).commit()
    }

    /**
     * The current top fragment is hidden rather than replaced, and the transaction is recorded
     * under "edit", so popping it shows the detail fragment again. topFragment()!! throws if the
     * manager holds no fragments.
     */
    private fun showEditHouseFragment(baseFragment: Fragment) {
        baseFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().hide(topFragment()!!).add(R.id.frameLayout, baseFragment).addToBackStack("edit").commit()
    }

    private fun changeToMenuAction() {
        val action = object : TitleBar.ImageAction(R.drawable.icon_menu) {
            override fun performAction(view: View) {
                showHouseActionPop()
            }
        }
        title_bar.removeAllActions()
        title_bar.addAction(action)
    }

    /**
     * Saving is not done here: the action only broadcasts the edit-save event for whichever
     * subscriber handles it, and the label is forced to white after it is added.
     */
    private fun changeToSaveAction() {
        val action = object : TitleBar.TextAction("保存") {
            override fun performAction(view: View) {
                EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_HOUSE_EDIT_SAVE))
            }
        }
        title_bar.removeAllActions()
        title_bar.addAction(action)
        (title_bar.getViewByAction(action) as TextView).setTextColor(Color.WHITE)
    }


    /**
     * Returns the last entry of the fragment manager's list, or null when the list is empty.
     */
    private fun topFragment(): Fragment? {
        val fragmentList = supportFragmentManager.fragments
        return if (fragmentList.size == 0) null else fragmentList[fragmentList.size - 1]
    }

    /**
     * Back first leaves edit mode by popping the back stack, and only closes the activity once the
     * back stack is empty.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A nonempty stack topped by "edit" keeps the edit title. An empty stack means the screen is
     * back in detail mode, so a refresh is posted for the detail fragment and the buttons, menu
     * icon and title are restored.
     */
    override fun onBackStackChanged() {
        val size = supportFragmentManager.backStackEntryCount
        if (size > 0) {
            val backEntry = supportFragmentManager.getBackStackEntryAt(size - 1)
            if (EqualUtils.equals(backEntry.name, "edit"))
                title_bar.setTitle("编辑房源")
        } else {
            EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_HOUSE_REFRESH))
            showAndHideButtons(true)
            changeToMenuAction()
            title_bar.setTitle("房源详情")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the registration in viewDidCreated, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun buildView(): Int = R.layout.activity_house_detail

    /**
     * This screen uses no presenter; its logic lives in the activity and its fragments.
     */
    override fun createPresenter(): BasePresenter<Any>? = null
}
