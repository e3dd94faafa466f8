/*
 * Shows the user's "mine" page as a list of form rows and keeps the account row in step with the
 * latest user info. Setup in viewDidCreated builds the title bar and rows, subscribes to
 * account-change events, then asks the presenter for account info. The presenter answers through
 * showUserInfo and showCompanyIconLight, which find the account row by its "account" tag and
 * update it. Info is fetched again when the fragment is shown after being hidden and whenever a
 * ModifyAccountEvent arrives.
 */
package com.brarato.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.BuildConfig
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.service.entity.event.ModifyAccountEvent
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.present.usercenter.MinePresentImpl
import com.brarato.service.view.usercenter.MineView
import com.brarato.ui.activity.device.CleanActivity
import com.brarato.ui.activity.device.MineDeviceActivity
import com.brarato.ui.activity.device.RepairActivity
import com.brarato.ui.activity.usercenter.MineAboutActivity
import com.brarato.ui.activity.usercenter.MineAccountManagerActivity
import com.brarato.ui.activity.usercenter.MineFeedBackActivity
import com.brarato.ui.activity.usercenter.MineShopActivity
import com.brarato.ui.base.BaseFragment
import com.brarato.ui.form.ItemAccountElement
import com.brarato.ui.form.ItemCheckElement
import com.brarato.ui.widget.TitleBar
import java.io.Serializable
import org.jetbrains.anko.startActivity

/**
 *  我的页面
 */
class MineFragment : BaseFragment<MineView, MinePresentImpl>(), MineView {

    private lateinit var form: Form
    private lateinit var minePresent: MinePresentImpl
    /**
     * Latest user info from the presenter; it stays null until the first showUserInfo call.
     */
    private var mEntity: UserInfoZipResponse? = null


    override fun createPresenter(): MinePresentImpl? {
        // Keeps its own reference to the presenter, which getUserInfo uses.
        minePresent = MinePresentImpl(context, this as LifecycleProvider<FragmentEvent>, this as MineView)
        return minePresent
    }

    override fun buildView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_mine_layout, container, false)
    }


    override fun viewDidCreated() {
        initTitleBar()
        // The rows are built before the first fetch so the lateinit form already exists when
        // showUserInfo reads it; otherwise Kotlin throws on access to an uninitialized form.
        initFormItems()
        initObservable()
        getUserInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Refreshes only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            getUserInfo()
        }
    }

    private fun initTitleBar() {
        view.findViewById<TitleBar>(R.id.title_bar)
                .setTitle(getString(R.string.title_mine))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initObservable() {
        // Every ModifyAccountEvent triggers a new fetch; registerInBus ties the subscription to
        // this fragment so onDestroyView can drop it with Bus.unregister.
        Bus.observe<ModifyAccountEvent>()
                .subscribe {
                    getUserInfo()
                }.registerInBus(this)
    }


    private fun getUserInfo() {
        minePresent.getAccountInfo()
    }


    private fun initFormItems() {
        val elements = ArrayList<Element<*>>()
        // The "account" tag is the key that showUserInfo and showCompanyIconLight use to find this
        // row.
        elements.add(ItemAccountElement.createInstance("account").onClick {
            val bundle = Bundle()
            // Passes the user info loaded so far, or null if no response has arrived yet.
            bundle.putSerializable("userInfo_entity", mEntity as Serializable?)
            skipActivity(MineAccountManagerActivity::class.java, bundle)
        })
        elements.add(Header.blank())
        elements.add(ItemCheckElement.createInstance().setTitle("我的微店").onClick { context.startActivity<MineShopActivity>() })

        // Each permission check adds its row only if the user holds that code, so the rows between
        // the two blank headers range from none to four, in this fixed order.
        if (UserManager.getInstance().hasPermission("DEVICE_R")) {
            elements.add(ItemCheckElement.createInstance().setTitle("设备管理").onClick {
                context.startActivity<MineDeviceActivity>()
            }
            )
        }

        if (UserManager.getInstance().hasPermission("REPAIR_R")) {
            elements.add(ItemCheckElement.createInstance().setTitle("报修管理").onClick {
                context.startActivity<RepairActivity>()
            }
            )
        }

        if (UserManager.getInstance().hasPermission("CLEAN_R")) {
            elements.add(ItemCheckElement.createInstance().setTitle("保洁管理").onClick {
                context.startActivity<CleanActivity>()
            }
            )
        }

        if (UserManager.getInstance().hasPermission("COST_R")) {
            elements.add(ItemCheckElement.createInstance().setTitle("手动抄表").onClick { getMeterType() }
            )
        }

        elements.add(Header.blank())
        elements.add(ItemCheckElement.createInstance().setTitle("功能建议")
                .onClick { context.startActivity<MineFeedBackActivity>() })

        // Picks the about row's string resource by build flavor name: the flavor "Yuduoduo" gets
        // title_about, and any other flavor gets title_about_yuduoduo.
        val about = getString(if (BuildConfig.FLAVOR == "Yuduoduo") R.string.title_about else R.string.title_about_yuduoduo)

        elements.add(ItemCheckElement.createInstance().setTitle(about)
                .onClick { context.startActivity<MineAboutActivity>() })


        form = Form(context, view.findViewById<RecyclerView>(R.id.recyclerView))
        // All rows are handed to the form in one call, in the order they were added.
        form.replaceElements(elements)
    }


    private fun getMeterType() {
        mPresenter.getMeterType()
    }


    override fun showUserInfo(entity: UserInfoZipResponse) {
        mEntity = entity
        // If no row has the "account" tag, the lookup gives null and the name and avatar updates
        // are skipped.
        val accountElement: ItemAccountElement? = form.getElementByTag("account") as ItemAccountElement?
        accountElement?.setName(entity.userInfoResponse.userName)
        accountElement?.setAvatar(entity.userInfoResponse.photoFull)
    }

    override fun showCompanyIconLight() {
        val accountElement: ItemAccountElement? = form.getElementByTag("account") as ItemAccountElement?
        accountElement?.setLightCompany()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops account events from calling the presenter after the view is
        // gone.
        Bus.unregister(this)
        form.onDestroy()
    }

}
