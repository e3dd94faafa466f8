/*
 * Drives the owner-side contract reset screen. It reads the serialized contract bundle from the
 * intent, loads ResetContractFragment with isOwner set to true, and then waits for that fragment's
 * EventBus messages. A finish event merges the form map and fixed contract fields (billType 5)
 * into the shared values map. It then submits them through the contract book call, uploading
 * contract and certificate images, and a success dialog returns to MainActivity. A bill-preview
 * event merges the same way and opens PreViewBillActivity with the values.
 */
package com.brarato.ui.activity.contract;

import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.api.ContractService;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.ContractInfoResponse;
import com.brarato.service.entity.response.ContractInfoZipPersonResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.PreViewBillActivity;
import com.brarato.ui.base.BaseFragmentActivity;
import com.brarato.ui.fragment.contract.reset.ResetContractFragment;
import com.brarato.utils.BaseSubmiter;
import com.brarato.utils.MapRemoveNullUtil;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.image.Uploader;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房东合同重置
 */
public class ResetOwnerActivity extends BaseFragmentActivity {

    /**
     * Serialized contract bundle read from the intent in viewDidCreated; getValues reads the
     * contract id and bizType from it, so it must be set before any event arrives.
     */
    private ContractInfoZipPersonResponse contractInfoZipPersonResponse;
    /**
     * Accumulates form values across events: each finish or preview merges the latest map with
     * putAll, so keys from an earlier event stay unless overwritten, and the bill preview strips
     * null entries from this same map.
     */
    private HashMap<String,Object> values = new HashMap<>();
    private ContractInfoResponse contractInfoResponse;

    /**
     * Holds the instance built in initDefaultFragment; onActivityResult passes results to its form
     * only when this is non-null.
     */
    private ResetContractFragment resetOwnerFragment;

    @Override
    protected int buildView() {
        return R.layout.activity_fragment_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive mode is chosen when StatusBarLightMode returns a nonzero value, and is set
        // before super.onCreate runs.
        setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void viewDidCreated() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The extra must be present: if it is missing the field stays null and the next line
        // throws.
        contractInfoZipPersonResponse = (ContractInfoZipPersonResponse) getIntent()
                .getSerializableExtra("contractInfoZipPersonResponse");
        contractInfoResponse = contractInfoZipPersonResponse.getContractInfoResponse();
        initDefaultFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initDefaultFragment() {
        resetOwnerFragment = new ResetContractFragment();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // isOwner true marks the owner side; the tenant screen passes false. With no extras,
            // no arguments are set.
            bundle.putBoolean("isOwner", true);
            resetOwnerFragment.setArguments(bundle);
        }
        // The fragment is only added when none is found, so repeating this does not add a second
        // copy.
        if (findFragment(ResetContractFragment.class) == null) loadRootFragment(R.id.frameLayout, ResetContractFragment.newInstance(bundle));
    }

    /**
     * Delivered on the main thread; the two checks are independent, but one event carries one
     * message, so at most one branch runs and other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent activityEvent) {

        if (activityEvent.getMessage() == EventBusEnum.EVENTBUS_CONTRACT_FINISHED) {
            values.putAll(getValues(activityEvent));
            // Submits the merged values through the book call with contractImages and
            // certifsImages uploaded under their prefixes; null is passed where the tenant screen
            // hands its dealImages callback, and submitSucceed runs on success.
            BaseSubmiter.submit(
                    this,
                    values,
                    BaseHttpMethod.getInstance().create(ContractService.class)::book,
                    response -> submitSucceed(),
                    null,
                    2,
                    BaseSubmiter.imageKey("contractImages",
                            Uploader.Prefix.contract),
                    BaseSubmiter.imageKey("certifsImages",
                            Uploader.Prefix.certifs));
        }


        if (activityEvent.getMessage() == EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_BILL) {
            Bundle bundle = new Bundle();

            values.putAll(getValues(activityEvent));
            // Null entries are removed from the shared values map itself, not a copy, before it is
            // passed as a Serializable to the bill preview.
            MapRemoveNullUtil.removeNullValue(values);

            bundle.putSerializable("values", values);
            skipActivity(PreViewBillActivity.class, bundle);
        }
    }

    /**
     * Requires the event's object to be a Map; it is copied so the event's own map is left
     * unchanged. Example: a form map without gender and a contract with houseId 12 and roomId 0
     * yields gender 1, houseId 12 and no roomId key.
     */
    private HashMap<String, Object> getValues(ActivityEvent activityEvent) {
        Map<String, Object> maps = (Map<String, Object>) activityEvent.getObject();
        HashMap<String, Object> hashMaps = new HashMap<>();
        hashMaps.putAll(maps);
        hashMaps.put("contractId", contractInfoZipPersonResponse.getContractInfoResponse().getId());
        hashMaps.put("bizType", contractInfoZipPersonResponse.getContractInfoResponse().getBizType());
        hashMaps.put("constate", 1);
        if (hashMaps.get("gender") == null) hashMaps.put("gender", 1);
        // billType 5 is sent by the owner screen; the tenant screen's getValues sends 1.
        hashMaps.put("billType",5);
        hashMaps.put("reseting", 1);
        // A zero house or room id is left out rather than sent.
        if (contractInfoResponse.getHouseId() != 0) {
            hashMaps.put("houseId",contractInfoResponse.getHouseId());
        }
        if (contractInfoResponse.getRoomId() != 0) {
            hashMaps.put("roomId",contractInfoResponse.getRoomId());
        }

        return hashMaps;
    }

    //提交成功处理回调
    private void submitSucceed() {
        // Outside touches cannot dismiss the dialog, so leaving goes through the positive button,
        // which returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        new MaterialDialog.Builder(this)
                .title("重置成功")
                .content("合同已重置成功，已创建相应付款提醒。")
                .onPositive((dialog, which) -> {
                    skipActivity(MainActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                })
                .canceledOnTouchOutside(false)
                .positiveText("确定")
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the stored fragment's form after the base class has seen it.
        if (null != resetOwnerFragment) {
            resetOwnerFragment.getForm().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so no further events reach a destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
