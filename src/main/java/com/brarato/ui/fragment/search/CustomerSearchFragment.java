/*
 * Shows paged customer search results and lets the user call or open a customer. getSearchList
 * stores the query and asks the presenter to load page 1, using the request built by
 * getContentObservable. getObservableResponseList copies each response into a new list. Tapping a
 * row opens the detail screen with that customer's id. Tapping the call icon records the number
 * and passes through the generated dispatcher, which ends in showCallPhone or in one of the
 * rationale, denied or never-ask handlers.
 */
package com.brarato.ui.fragment.search;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.service.api.ContentService;
import com.brarato.service.entity.response.CustomerInfo;
import com.brarato.service.entity.response.CustomerResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.customer.WithLookDetailActivity;
import com.brarato.ui.adapter.CustomerAdapter;
import com.brarato.ui.base.BaseRefreshLoadMoreFragment;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 类说明：客户列表的搜索框结果
 */
@RuntimePermissions
public class CustomerSearchFragment extends BaseRefreshLoadMoreFragment<CustomerResponse, CustomerInfo> implements OnSearch {

    private CustomerAdapter customerAdapter;
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;
    /**
     * Number from the row whose call icon was tapped last. showCallPhone reads it later, possibly
     * only after a rationale dialog or system prompt has closed.
     */
    private String mobilePhone;
    /**
     * Last text passed to getSearchList. While it is still null, getContentObservable builds no
     * request.
     */
    private String newText;

    @Override
    protected Observable<CustomerResponse> getContentObservable(Map<String, Object> mapType) {
        // Before the first search, null is returned in place of an Observable.
        if (newText == null) return null;
        // Written into the map the caller passes in, so in getSearchList the shared request map
        // itself keeps this key.
        mapType.put("recourceType", "2");
        return BaseHttpMethod.getInstance().create(ContentService.class).getCustomerContentData(mapType);
    }

    @Override
    protected List<CustomerInfo> getObservableResponseList(CustomerResponse response) {
        List<CustomerInfo> members = new ArrayList<>();
        // Copies the response data into a fresh ArrayList, so the returned list is a different
        // object from the response's own list.
        members.addAll(response.getData());
        return members;
    }

    @Override
    protected BaseQuickAdapter getContentAdapter() {
        customerAdapter = new CustomerAdapter(R.layout.item_customer_layout, getDataList());
        // Only the call icon child is handled. The position indexes getDataList(), the same list
        // the adapter was built on.
        customerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.img_call_phone) {
                mobilePhone = getDataList().get(position).getMobilePhone();
                // If the permission is already held, showCallPhone runs at once. Otherwise the
                // dispatcher shows the rationale or asks the system.
                CustomerSearchFragmentPermissionsDispatcher.showCallPhoneWithPermissionCheck(this);
            }
        });
        return customerAdapter;
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The detail screen receives only the customer id, stored under the "customerId" key.
        bundle.putInt("customerId", getDataList().get(position).getId());
        skipActivity(WithLookDetailActivity.class, bundle);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        // A customer can lack a number, so a toast replaces the call.
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null));
        } else {
            // ACTION_CALL places the call directly without opening a dialer first, which is why
            // this method is gated on CALL_PHONE.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mobilePhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(final PermissionRequest request) {
        // Allow continues to the system permission prompt through request.proceed(). Deny routes
        // to the denied toast through request.cancel().
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialog, which) -> request.cancel())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void showDeniedForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void showNeverAskForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_neverAskAgain);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which matches its own request code and then runs
        // showCallPhone, the never-ask handler or the denied handler.
        CustomerSearchFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void getSearchList(String inputString) {
        // Stored before the empty check, so even an empty query makes newText non-null.
        newText = inputString;
        if (EmptyUtils.isEmpty(inputString)) {
            showContentEmptyView();
        } else {
            getRequestMap().put("pageNum", 1);
            // The previous search key is replaced on the same map, and page 1 is set with it, so
            // each query starts over.
            getRequestMap().put("searchKey", inputString);
            getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(),false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
