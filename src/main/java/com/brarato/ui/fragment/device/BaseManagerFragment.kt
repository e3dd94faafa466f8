/*
 * Shared base for the device list fragments. It maps a ManagerListResponse to its rows, builds the
 * adapter through the subclass's setAdapter, and lets a tap on a row's child view phone that row's
 * user. The call goes through the generated permission check: showCallPhoneWithPermissionCheck
 * either calls at once, shows a rationale dialog, or asks the system. onRequestPermissionsResult
 * then routes the answer to showCallPhone or to one of the refusal toasts. The number to dial is
 * kept in a field between these steps.
 */
package com.brarato.ui.fragment.device

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.entity.response.ManagerListResponse
import com.brarato.ui.base.BaseRefreshLoadMoreFragment
import com.brarato.utils.ToastUtils
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class BaseManagerFragment : BaseRefreshLoadMoreFragment<ManagerListResponse, ManagerInfoResponse>() {

    /**
     * Set on each child click before the permission check. It is read by showCallPhone, which may
     * run only later, once the permission answer arrives.
     */
    private var mobilePhone: String? = null
    /**
     * Held so that onDestroyView can dismiss a rationale dialog that is still on screen.
     */
    private var phoneDialog: AlertDialog?=null

    abstract fun setAdapter(layoutResId: Int, list: ArrayList<ManagerInfoResponse>): BaseQuickAdapter<*, *>

    protected abstract fun getContentTypeMap(map: MutableMap<String, Any>): MutableMap<String, Any>

    override fun getObservableResponseList(t: ManagerListResponse): List<ManagerInfoResponse> {
        // A null or empty data field gives a fresh empty list, so callers never receive null.
        return if (t.data.isNullOrEmpty()) ArrayList() else t.data!!
    }

    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
        // Every subclass gets the same row layout; only the adapter class differs.
        val adapter = setAdapter(R.layout.item_repair_layout, dataList)
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                mobilePhone = dataList[position].userPhone
                showCallPhoneWithPermissionCheck()
            }
        }
        return adapter
    }


    @NeedsPermission(Manifest.permission.CALL_PHONE)
    internal fun showCallPhone() {
        // A null or empty number shows a toast instead of starting a call.
        if (mobilePhone.isNullOrEmpty())
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null))
        else
            startActivity(Intent().apply {
                // ACTION_CALL places the call directly, which is why CALL_PHONE must be held
                // first.
                action = Intent.ACTION_CALL
                data = Uri.parse("tel:$mobilePhone")
            })
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    internal fun showRationaleForCallPhone(request: PermissionRequest) {
        // Allow hands control back to the request, which asks the system. Deny cancels it, which
        // shows the denied toast.
        phoneDialog= AlertDialog.Builder(context)
                .setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow) { di, _ ->
                    request.proceed()
                }
                .setNegativeButton(R.string.button_deny) { di, _ ->
                    request.cancel()
                }
                .show()
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    internal fun showDeniedForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_denied)
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    internal fun showNeverAskForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_neverAskAgain)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With two arguments, this call resolves to the extension in the dispatcher file rather
        // than to this override, so it does not recurse.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        phoneDialog?.dismiss()
    }
}
