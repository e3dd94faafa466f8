/*
 * Lists the authorizations of a single lock and lets the user add, edit, freeze, resume or delete
 * them, with each action gated by a named permission check. The lock id, lock number and address
 * come from the intent. The list for that lock is fetched in one request, and load-more is turned
 * off. Add and edit both open AuthorizeLockActivity with a bundle. Freeze, resume and delete call
 * the service directly and invoke lazyLoad() once the call succeeds.
 */
package com.brarato.ui.activity.device;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.service.api.DeviceService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.DeviceLockAuthResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.adapter.DeviceRoomLocksAdapter;
import com.brarato.ui.base.BaseRefreshLoadMoreActivity;
import com.brarato.utils.DensityUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceLockAuthActivity extends BaseRefreshLoadMoreActivity<DeviceLockAuthResponse, DeviceLockAuthResponse.DataBean> {

    /**
     * Read here with getIntExtra, but passed on as a long in toAuthorizeLock, where
     * AuthorizeLockActivity reads it with getLongExtra.
     */
    private int lockId;
    private String sequenceId = "";
    private String address = "";

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    public void viewDidCreated() {
        //设置不加载更多
        isAllowLoadMore = false;

        // The row actions sit behind a swipe, so this hint is shown every time the screen opens.
        ToastUtils.showShort(context, "左滑可对设备进行操作");

        // The intent values are read before the header views are built and before the base setup
        // runs, because the header text uses sequenceId and the title uses address.
        initBundle();

        rlTop.addView(addViewToTopParent());
        rlBottom.addView(addViewToBottomParent());

        super.viewDidCreated();
    }

    private void initBundle() {
        lockId = getIntent().getIntExtra("lockId", 0);
        sequenceId = getIntent().getStringExtra("sequenceId");
        address = getIntent().getStringExtra("address");
    }

    private View addViewToTopParent() {
        TextView textView = new TextView(context);
        // Builds a fixed 30dp strip, left-padded by 15dp, that shows the lock number through the
        // format_meter_number string.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 30));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(DensityUtils.dip2px(context, 15), 0, 0, 0);
        textView.setText(String.format(getString(R.string.format_meter_number), sequenceId));
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    private View addViewToBottomParent() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 44));
        // The view is inflated without a parent, so the RelativeLayout params set next are what
        // size it as a full-width 44dp bar.
        View view = LayoutInflater.from(context).inflate(R.layout.view_btn_bottom_layout, null);
        view.setLayoutParams(layoutParams);
        TextView textView = view.findViewById(R.id.tv_click);
        textView.setText("门锁授权");
        textView.setOnClickListener(v -> {
            // Adding requires LOCK_A. The null data tells AuthorizeLockActivity that there is no
            // record to edit.
            if (UserManager.getInstance().hasPermission("LOCK_A")) {
                toAuthorizeLock(false, null);
            } else {
                ToastUtils.showShort(DeviceLockAuthActivity.this, getString(R.string.tip_no_authorize_door_permission));
            }
        });
        return view;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // A missing address gives an empty title rather than a null one.
        titleBar.setTitle(TextUtils.isEmpty(address) ? "" : address)
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(v -> onBackPressed());
    }

    @Override
    protected Observable<DeviceLockAuthResponse> getContentObservable(Map<String, Object> param) {
        // param is ignored. The request depends only on lockId, so there is no paging to pass on,
        // which matches load-more being disabled.
        return BaseHttpMethod.getInstance().create(DeviceService.class).getLockAuthorize(lockId);
    }

    @Override
    protected List<DeviceLockAuthResponse.DataBean> getObservableResponseList(DeviceLockAuthResponse response) {
        // Copies the response data into a new list, so the returned list is separate from the
        // response object's own list.
        final List<DeviceLockAuthResponse.DataBean> listData = new ArrayList<>();
        listData.addAll(response.getData());
        return listData;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        DeviceRoomLocksAdapter adapter = new DeviceRoomLocksAdapter(R.layout.item_device_locks_layout, dataList);
        // Child clicks drive every row action. Position i indexes dataList, the same list the
        // adapter was built on.
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {
            DeviceLockAuthResponse.DataBean mData = dataList.get(i);
            int authId = mData.getAuthId();
            int id = view.getId();
            switch (id) {
                // Tapping the row content opens the edit screen with this record, provided the
                // user has LOCK_U.
                case R.id.content:
                    if (UserManager.getInstance().hasPermission("LOCK_U")) {
                        toAuthorizeLock(true, mData);
                    } else {
                        ToastUtils.showShort(DeviceLockAuthActivity.this, getString(R.string.tip_no_edit_door_permission));
                    }
                    break;
                case R.id.right_toggle:
                    // The toggle acts on the current status. Status 0 freezes and needs LOCK_D,
                    // and any other value unfreezes and needs LOCK_E. So a row with status 0 calls
                    // frozenLock, and a row with status 1 calls unFrozenLock.
                    if (mData.getStatus() == 0) {
                        if (UserManager.getInstance().hasPermission("LOCK_D")) {
                            frozenLock(lockId, authId);
                        } else {
                            ToastUtils.showShort(DeviceLockAuthActivity.this, getString(R.string.tip_no_stop_authorize_permission));
                        }
                    } else {
                        if (UserManager.getInstance().hasPermission("LOCK_E")) {
                            unFrozenLock(lockId, authId);
                        } else {
                            ToastUtils.showShort(DeviceLockAuthActivity.this, getString(R.string.tip_no_resume_authorize_permission));
                        }
                    }
                    break;

                case R.id.right_delete:
                    // Deletion needs LOCK_C and runs at once, with no confirmation step.
                    if (UserManager.getInstance().hasPermission("LOCK_C")) {
                        deleteLockAuth(lockId, authId);
                    } else {
                        ToastUtils.showShort(DeviceLockAuthActivity.this, getString(R.string.tip_no_delete_authorize_permission));
                    }
                    break;
            }
        });
        return adapter;
    }

    /**
     * Delete, unfreeze and freeze all follow the same pattern. Each runs the call on the io
     * scheduler, delivers the result on the main thread, and binds to the lifecycle so a closed
     * screen drops the result. On success each invokes lazyLoad().
     */
    private void deleteLockAuth(int lockId, int authId) {
        BaseHttpMethod.getInstance().create(DeviceService.class).deleteLockAuth(lockId, authId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context, o -> lazyLoad()));
    }

    private void unFrozenLock(int lockId, int authId) {
        BaseHttpMethod.getInstance().create(DeviceService.class).unFrozenLock(lockId, authId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context, o -> lazyLoad()));
    }

    private void frozenLock(int lockId, int authId) {
        BaseHttpMethod.getInstance().create(DeviceService.class).frozenLock(lockId, authId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context, o -> lazyLoad()));
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int i) {

    }

    /**
     * Builds the extras that AuthorizeLockActivity reads: lockData (null when adding), lockId as a
     * long, and isEdit.
     */
    private void toAuthorizeLock(boolean isEdit, DeviceLockAuthResponse.DataBean data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("lockData", data);
        bundle.putLong("lockId", lockId);
        bundle.putBoolean("isEdit", isEdit);
        skipActivity(AuthorizeLockActivity.class, bundle);
    }

}
