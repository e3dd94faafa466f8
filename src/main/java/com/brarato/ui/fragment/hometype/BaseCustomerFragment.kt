/*
 * Shows a pull-to-refresh, load-more list of customers fetched through ContentService, with
 * subclasses adding request parameters through getContentTypeMap. Tapping a row opens
 * WithLookDetailActivity for that customer, and tapping a row's call icon starts a phone call. The
 * call path is: the click stores the row's phone in mobilePhone, then the dispatcher extension
 * checks CALL_PHONE and reaches showCallPhone now or after the permission result. mobilePhone is
 * therefore shared state that must be set before the check starts.
 */
package com.brarato.ui.fragment.hometype

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.service.api.ContentService
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.entity.response.CustomerResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.activity.customer.WithLookDetailActivity
import com.brarato.ui.adapter.CustomerAdapter
import com.brarato.ui.base.BaseRefreshLoadMoreFragment
import com.brarato.utils.ToastUtils
import io.reactivex.Observable
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class BaseCustomerFragment : BaseRefreshLoadMoreFragment<CustomerResponse, CustomerInfo>() {

    /**
     * The caller's map goes through the subclass's getContentTypeMap first, so each subclass can
     * add its own filter entries to the same request.
     */
    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CustomerResponse> {
        val typeMap = getContentTypeMap(map)
        return BaseHttpMethod.getInstance().create(ContentService::class.java)
                .getCustomerContentData(typeMap)
    }

    /**
     * Both the map and the return type are nullable, so an override may accept or return null.
     */
    protected abstract fun getContentTypeMap(map: MutableMap<String, Any>?): MutableMap<String, Any>?

    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
         val customerAdapter = CustomerAdapter(R.layout.item_customer_layout, dataList)
        // Only clicks on img_call_phone are handled; other child views in the row are ignored
        // here.
        customerAdapter.onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.img_call_phone) {
                        // The number is stored in a field because showCallPhone may run later,
                        // from the permission result callback, and it reads it from there.
                        mobilePhone = dataList[position].mobilePhone
                        showCallPhoneWithPermissionCheck()
                    }
                }
        return customerAdapter
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Destructuring takes the first component of the CustomerInfo, which is used as the
        // customer id.
        val (customerId) = dataList[position]
        val bundle = Bundle()
        bundle.putInt("customerId", customerId)
        skipActivity(WithLookDetailActivity::class.java, bundle)
    }

    override fun getObservableResponseList(t: CustomerResponse): List<CustomerInfo>? {
        // The response's data is copied into a new ArrayList, so the list returned is separate
        // from t.data.
        val customerInfo = ArrayList<CustomerInfo>()
        customerInfo.addAll(t.data)
        return customerInfo
    }

    /**
     * Holds the number of the last call icon clicked, and it is read only by showCallPhone.
     */
    private var mobilePhone: String? = null

    @NeedsPermission(android.Manifest.permission.CALL_PHONE)
    internal fun showCallPhone() {
        // A null or empty number shows a toast and starts no call.
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null))
            return
        }
        val intent = Intent()
        // ACTION_CALL dials at once rather than opening the dialer, which is why CALL_PHONE must
        // be granted first.
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:" + mobilePhone!!)
        startActivity(intent)
    }

    @OnShowRationale(android.Manifest.permission.CALL_PHONE)
    internal fun showRationaleForCallPhone(request: PermissionRequest) {
        // Allow calls request.proceed(), which asks the system for the permission, and Deny calls
        // request.cancel(), which shows the denied toast.
        AlertDialog.Builder(context)
                .setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow
                ) { _, _ -> request.proceed() }
                .setNegativeButton(R.string.button_deny
                ) { _, _ -> request.cancel() }
                .show()
    }

    @OnPermissionDenied(android.Manifest.permission.CALL_PHONE)
    internal fun showDeniedForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_denied)
    }

    @OnNeverAskAgain(android.Manifest.permission.CALL_PHONE)
    internal fun showNeverAskForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_neverAskAgain)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is passed to the two-argument dispatcher extension, and without this a grant
        // would never reach showCallPhone.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
