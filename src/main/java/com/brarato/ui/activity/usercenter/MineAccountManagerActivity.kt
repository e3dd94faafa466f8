/*
 * Shows the account management screen as a form list, where blank headers split entries for the
 * profile and apartment screens from a logout entry. Choosing logout opens a confirmation dialog.
 * Confirming calls UserManager logout and, on success, starts WelcomeActivity in a fresh task with
 * the old one cleared. The form and the dialog are created during setup and released in onDestroy.
 */
package com.brarato.ui.activity.usercenter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.manager.UserManager
import com.brarato.ui.activity.WelcomeActivity
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.form.ItemCheckElement
import com.brarato.ui.widget.TitleBar
import io.reactivex.functions.Consumer
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

class MineAccountManagerActivity : BaseActivity() {
    /**
     * Created in initFormItems and read in onDestroy, so viewDidCreated must have run before the
     * activity is destroyed.
     */
    private lateinit var form: Form

    /**
     * Kept only so onDestroy can dismiss a dialog that may still be showing; stays null until
     * logout is first requested.
     */
    private var materialDialog: MaterialDialog? = null

    override fun buildView(): Int {
        return R.layout.form_layout
    }

    override fun viewDidCreated() {
        initTitleBar()
        initFormItems()
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar)
                .setTitle(getString(R.string.title_account_manager))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener({ onBackPressed() }))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    /**
     * 初始化界面设置
     */
    private fun initFormItems() {
        val list = ArrayList<Element<*>>()
        list.add(Header.blank())
        list.add(ItemCheckElement.createInstance().setTitle("个人资料").onClick(Consumer<Element<String>> {
            MineAccountActivity.actionStart(this@MineAccountManagerActivity)
        }))
        list.add(ItemCheckElement.createInstance().setTitle("公寓资料").onClick(Consumer<Element<String>> {
            MineAptActivity.actionStart(this@MineAccountManagerActivity)
        }))
        list.add(Header.blank())
        list.add(ItemCheckElement.createInstance().setTitle("退出登录").onClick(Consumer<Element<String>>{
            showDialogLogout()
        }))
        // The form is bound to the layout's RecyclerView only after the list is built, and
        // replaceElements shows the elements in list order.
        form = Form(context, findViewById<RecyclerView>(R.id.recyclerView))
        form.replaceElements(list)
    }

    /**
     * 显示退出登录dialog
     */
    private fun showDialogLogout() {

        materialDialog = MaterialDialog.Builder(context).title("是否退出")
                .content("退出后不会删除任何历史数据, 下次登录依然可以使用本账号")
                .negativeText("取消")
                .positiveText("退出登录")
                .contentColor(ContextCompat.getColor(context, R.color.gray))
                .negativeColor(ContextCompat.getColor(context, R.color.black))
                .positiveColor(ContextCompat.getColor(context, R.color.themeColor))
                .onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                    logout()
                    // The dialog is dismissed as soon as the logout call returns, without waiting
                    // for the request's result.
                    dialog.dismiss()
                })
                .show()
    }

    private fun logout() {
        UserManager.getInstance().logout()
                .subscribe(CommonSubscribe.newInstance(context, Consumer<Void> {
                    // Runs as the success consumer given to CommonSubscribe; newTask plus
                    // clearTask empties the back stack, so Back from the welcome screen cannot
                    // reach the logged-out account's screens.
                    this@MineAccountManagerActivity.startActivity(intentFor<WelcomeActivity>().newTask().clearTask())
                }))
    }

    override fun onDestroy() {
        super.onDestroy()
        form.onDestroy()
        // A dialog exists only if the user opened the logout prompt at least once.
        if (materialDialog != null) {
            materialDialog!!.dismiss()
        }
    }
}
