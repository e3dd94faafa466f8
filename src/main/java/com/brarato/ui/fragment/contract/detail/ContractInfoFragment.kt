/*
 * Shows one contract's details as a form and offers delete, reset, renewal and check-out actions.
 * The presenter does the loading: viewDidCreated asks it for contract and person info, and it
 * answers through the ContractInfoView callbacks. Those callbacks store the response, fill the
 * form, set owner mode, attach images or show the empty view. The stored response is later
 * serialized into the bundles for the reset and renewal screens, so those actions depend on
 * setContractInfoZipPerson having run. Tapping the empty view retries the same load.
 */
package com.brarato.ui.fragment.contract.detail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.service.entity.response.Image
import com.brarato.service.manager.UserManager
import com.brarato.service.permission.ContractPermission
import com.brarato.service.present.ContractInfoPresenter
import com.brarato.service.view.ContractInfoView
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.activity.billcenter.BillRentActivity
import com.brarato.ui.activity.contract.RenewalContractActivity
import com.brarato.ui.activity.contract.ResetOwnerActivity
import com.brarato.ui.activity.contract.ResetTenantActivity
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.fragment.contract.create.LivingCostsFragment
import com.brarato.ui.fragment.contract.create.RoomItemsFragment
import com.brarato.ui.fragment.house.building.BaseMyFragment
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils
import com.brarato.utils.image.URLImage

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ContractInfoFragment : BaseMyFragment<ContractInfoView, ContractInfoPresenter>(), ContractInfoView {
    private var parentContractId: Int = 0
    private var contractId: Int = 0
    private lateinit var contractInfoPresenter: ContractInfoPresenter
    /**
     * This is lateinit, so reading it in createElements, reset or renewal before
     * setContractInfoZipPerson has stored a response throws UninitializedPropertyAccessException.
     */
    private lateinit var contractInfoZipPersonResponse: ContractInfoZipPersonResponse

    private var isOwner: Boolean = false
    private lateinit var form: Form
    private var disposable: Disposable? = null

    override fun createPresenter(): ContractInfoPresenter {
        // viewDidCreated calls the presenter through this field, so the presenter must be created
        // before the view is set up.
        contractInfoPresenter = ContractInfoPresenter(context, this, this)
        return contractInfoPresenter
    }

    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_contract_info, container, false)
    }

    override fun viewDidCreated() {
        initTitleBar()

        /*
        对代码做一下说明
        parentContractId 意思是 父合同的id
        如果当前显示的是正在的合同，那么parentContractId与contractId一样
        如果当前显示的是子合同，那么parentContractId指的就是父合同，contractId指的就是当前子合同

         */
        parentContractId = arguments!!.getInt("id", 0)
        contractId = arguments!!.getInt("contractId", 0)

        // The form is built on the fragment's RecyclerView, filled later by createElements and
        // released in onDestroy.
        form = Form(context, view!!.findViewById(R.id.recyclerView))
        // Missing argument keys read as 0. Both ids go to the presenter, while delete and
        // check-out use only parentContractId.
        contractInfoPresenter.getContractAndPersonInfo(parentContractId, contractId)

    }

    private fun initTitleBar() {
        view!!.findViewById<TitleBar>(R.id.title_bar).setTitle("合同详情")
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftTextColor(ContextCompat.getColor(context, R.color.white))
                .setLeftClickListener { activity?.finish() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))

    }

    @OnClick(R.id.btn_delete, R.id.btn_reset, R.id.btn_renewal, R.id.btn_checkout, R.id.empty_view)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_delete -> contractInfoPresenter.deleteContract(parentContractId)
            R.id.btn_reset -> reset()
            R.id.btn_renewal -> renewal()
            R.id.btn_checkout -> checkout()
            // Tapping the empty view repeats the first load with the same two ids.
            R.id.empty_view -> contractInfoPresenter.getContractAndPersonInfo(parentContractId, contractId)
            else -> {
            }
        }
    }

    /**
     * 重置
     */
    private fun reset() {
        // Only the positive button navigates. The full response goes along so the reset screen
        // starts from the current contract, and isOwner, set through the view callback, picks the
        // owner or tenant reset activity.
        MaterialDialog.Builder(context)
                .title("提示")
                .content("重置并保存合同后，原合同信息及收款记录将被清除")
                .positiveText("确认").onPositive { _, _ ->
                    val bundle = Bundle()
                    bundle.putSerializable("contractInfoZipPersonResponse", contractInfoZipPersonResponse)
                    if (isOwner) {
                        //跳转到业主
                        skipActivity(ResetOwnerActivity::class.java, bundle)
                    } else {
                        skipActivity(ResetTenantActivity::class.java, bundle)
                    }
                }
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .show()
    }

    /**
     * 点击续约
     */
    private fun renewal() {
        // Either of the two permission codes is enough to open renewal; a user with neither only
        // sees a toast.
        if (UserManager.getInstance().hasPermission("FMCONINFO_N") || UserManager.getInstance().hasPermission("FMCONINFO_NO")) {
            val bundle = Bundle()
            bundle.putSerializable("contractInfoZipPersonResponse", contractInfoZipPersonResponse)
            skipActivity(RenewalContractActivity::class.java, bundle)
        } else {
            ToastUtils.showShort(context, getString(R.string.tip_no_renew_tenant_contract_permission))
        }
    }

    /**
     * 去账单中心进行退租操作
     */
    private fun checkout() {
        val bundle = Bundle()
        // Check-out happens in the bill screen and uses the parent contract id, even when a child
        // contract is shown.
        bundle.putInt("contractId", parentContractId)
        skipActivity(BillRentActivity::class.java, bundle)
    }


    override fun createElements(elements: List<Element<*>>?) {
        // A successful load hides the empty view that getContractInfoError shows and swaps in the
        // new elements.
        view!!.findViewById<View>(R.id.empty_view).visibility = View.GONE
        form.replaceElements(elements)
        val contractInfoResponse = contractInfoZipPersonResponse.contractInfoResponse

        // The server flags set each button first. The permission checks below run afterwards, so a
        // missing permission hides a button even when its flag is 1.
        setButtonStatus(view!!.findViewById(R.id.btn_delete), contractInfoResponse.btnDel)
        setButtonStatus(view!!.findViewById(R.id.btn_reset), contractInfoResponse.btnReset)
        setButtonStatus(view!!.findViewById(R.id.btn_renewal), contractInfoResponse.btnRenew)
        setButtonStatus(view!!.findViewById(R.id.btn_checkout), contractInfoResponse.btnCheckout)

        //对按钮进行权限处理
        val billType = contractInfoResponse.billType

        if (!ContractPermission.hasDeleteContractPermission(billType)) {
            val button = view!!.findViewById<Button>(R.id.btn_delete)
            button.visibility = View.GONE
        }

        if (!ContractPermission.hasResetContractPermission(billType)) {
            val button = view!!.findViewById<Button>(R.id.btn_reset)
            button.visibility = View.GONE
        }

        if (!ContractPermission.hasRenewContractPermission(billType)) {
            val button = view!!.findViewById<Button>(R.id.btn_renewal)
            button.visibility = View.GONE
        }

        if (!ContractPermission.hasCheckOutContactPermission(billType)) {
            val button = view!!.findViewById<Button>(R.id.btn_checkout)
            button.visibility = View.GONE
        }
    }

    /**
     * Status 1 shows the button and makes it clickable, 2 hides it, and 3 shows it but ignores
     * clicks. Any other value, or a null button, leaves it as it is.
     */
    private fun setButtonStatus(button: Button?, status: Int) {
        if (button != null) {
            when (status) {
                1 -> {
                    button.visibility = View.VISIBLE
                    button.isClickable = true
                }
                2 -> button.visibility = View.GONE
                3 -> {
                    button.visibility = View.VISIBLE
                    button.isClickable = false
                }
            }
        }
    }

    /**
     * 获取合同的详情失败，显示空态图
     */
    override fun getContractInfoError() {
        view!!.findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
    }

    /**
     * 获取到合同图片
     */
    override fun getContractImages(images: List<Image>?) {
        // Nothing happens when the form has no element tagged contractImages.
        val element = form.getElementByTag(ELEMENT_CONTRACT_IMAGES) as ImageSelectorElement?
        if (element != null) {
            // Each Image is destructured, taking its second, fifth and sixth components as type,
            // location and fileName, and turned into a URL image. Once collected, the whole list
            // is set as the element's value. The subscription is kept so onDestroy can dispose it.
            disposable = Flowable.fromIterable(images)
                    .map { (_, type, _, _, location, fileName) -> URLImage.image(type, fileName, location) as com.brarato.utils.image.Image }
                    .toList()
                    .subscribe(Consumer { t: MutableList<com.brarato.utils.image.Image>? -> element.value = t })
        }
    }

    override fun isOwner(owner: Boolean) {
        this.isOwner = owner
    }

    override fun deleteSucceed() {
        ToastUtils.showShort(context, "删除成功")

        val intent = Intent()
        intent.setClass(context, MainActivity::class.java)
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it, including this one, are finished.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun setContractInfoZipPerson(response: ContractInfoZipPersonResponse) {
        this.contractInfoZipPersonResponse = response
    }

    override fun showRoomItems(bundle: Bundle) {
        // Both sub-screens are pushed with the bundle the caller passes.
        start(RoomItemsFragment.newInstance(bundle))
    }

    override fun showLivingCosts(bundle: Bundle?) {
        start(LivingCostsFragment.newInstance(bundle))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending image mapping from writing into the form, which is destroyed
        // right after.
        disposable?.dispose()
        form.onDestroy()
    }

    companion object {

        const val ELEMENT_CONTRACT_IMAGES = "contractImages"

        /**
         * The bundle should hold id and contractId, which viewDidCreated reads.
         */
        fun newInstance(bundle: Bundle) = ContractInfoFragment().apply {
            arguments = bundle
        }
    }
}
