/*
 * Drives the tenant-side contract reset: it loads ResetContractFragment with isOwner false, then
 * reacts to its EventBus messages. Each finish, contract-preview or bill-preview event merges the
 * fragment's map plus fixed contract fields (billType 1) into the shared values map. Finish also
 * turns the preLivingCost list into living-cost image keys and JSON, then submits through the book
 * call, with dealImages writing each upload result back into the request map. Contract preview
 * posts the values to previewContract and opens PreViewContractActivity with the returned string;
 * bill preview opens PreViewBillActivity with a cleaned copy.
 */
package com.brarato.ui.activity.contract;

import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.brarato.R;
import com.brarato.service.api.ContractService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.ContractInfoResponse;
import com.brarato.service.entity.response.ContractInfoZipPersonResponse;
import com.brarato.service.entity.response.KVResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.PreViewBillActivity;
import com.brarato.ui.activity.PreViewContractActivity;
import com.brarato.ui.base.BaseFragmentActivity;
import com.brarato.ui.fragment.contract.model.LivingCost;
import com.brarato.ui.fragment.contract.reset.ResetContractFragment;
import com.brarato.utils.BaseSubmiter;
import com.brarato.utils.MapRemoveNullUtil;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.SubmitValueWithImagesToServer;
import com.brarato.utils.image.Image;
import com.brarato.utils.image.Uploader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 租客合同重置
 */
public class ResetTenantActivity extends BaseFragmentActivity {

    private ContractInfoZipPersonResponse contractInfoZipPersonResponse;
    /**
     * Shared across events; putAll keeps keys from earlier events, and getPreview strips nulls
     * from it in place.
     */
    private HashMap<String,Object> values = new HashMap<>();
    private ContractInfoResponse contractInfoResponse;

    @Override
    protected int buildView() {
        return R.layout.activity_fragment_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void viewDidCreated() {
        // Unlike the owner screen, the fragment is loaded before the extra is read; both contract
        // fields must be set before the first event, since getValues dereferences them.
        EventBus.getDefault().register(this);
        initDefaultFragment();
        contractInfoZipPersonResponse = (ContractInfoZipPersonResponse) getIntent()
                .getSerializableExtra("contractInfoZipPersonResponse");
        contractInfoResponse = contractInfoZipPersonResponse.getContractInfoResponse();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initDefaultFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, no flag is set and newInstance receives null.
            bundle.putBoolean("isOwner",false);
        }
        if (findFragment(ResetContractFragment.class) == null) loadRootFragment(R.id.frameLayout, ResetContractFragment.newInstance(bundle));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent activityEvent) {
        // Dispatches on the event's message; other messages reach default and are ignored.
        switch (activityEvent.getMessage()) {
            case EVENTBUS_CONTRACT_FINISHED:
                values.putAll(getValues(activityEvent));
                // Must run after values is merged, since it reads preLivingCost from values; it
                // returns a fresh mutable list that the two fixed image keys are appended to.
                List<SubmitValueWithImagesToServer.ImageKey> keys = dealLivingCost();
                keys.add(BaseSubmiter.imageKey("contractImages", Uploader.Prefix.contract));
                keys.add(BaseSubmiter.imageKey("certifsImages", Uploader.Prefix.certifs));

                // Image keys are ordered as one per living-cost entry with images, then
                // contractImages and certifsImages; dealImages receives each upload result and
                // writes it back into the request map.
                BaseSubmiter.submit(
                        this,
                        values,
                        BaseHttpMethod.getInstance().create(ContractService.class)::book,
                        response -> submitSucceed(),
                        this::dealImages,
                        2,
                        keys.toArray(new SubmitValueWithImagesToServer.ImageKey[keys.size()]));
                break;
            case EVENTBUS_CONTRACT_PREVIEW_CONTRACT:
                getPreview(activityEvent);
                break;
            case EVENTBUS_CONTRACT_PREVIEW_BILL:
                Bundle bundle = new Bundle();

                values.putAll(getValues(activityEvent));
                // Works on a copy so preLivingCost stays in values for a later submit, while the
                // bill preview gets neither it nor null entries.
                HashMap<String,Object> forBillMap = new HashMap<>();
                forBillMap.putAll(values);
                forBillMap.remove("preLivingCost");
                MapRemoveNullUtil.removeNullValue(forBillMap);

                bundle.putSerializable("values", forBillMap);
                skipActivity(PreViewBillActivity.class, bundle);
                break;
            default:break;
        }
    }

    /**
     * For each living-cost entry with a non-empty image list, stores the images under
     * livingCost_image_<index> and registers that key for upload with the contract prefix.
     * Example: three entries where only 0 and 2 have images give livingCost_image_0 and
     * livingCost_image_2. When the list is present it is also serialized to JSON under livingCost;
     * when absent, the returned list is empty.
     */
    private List<SubmitValueWithImagesToServer.ImageKey> dealLivingCost() {
        List<LivingCost.Server> preNextRoomCost = (List<LivingCost.Server>) values.get("preLivingCost");
        List<SubmitValueWithImagesToServer.ImageKey> journeys = new ArrayList<>();
        if (preNextRoomCost != null) {
            for (int i = 0; i < preNextRoomCost.size(); i++) {
                List<Image> imageList = (preNextRoomCost.get(i)).getImageList();
                if(imageList != null && ! imageList.isEmpty()) {
                    String imageKey =  "livingCost_image_"+i;
                    values.put(imageKey,imageList);
                    journeys.add(BaseSubmiter.imageKey(imageKey,Uploader.Prefix.contract));
                }
            }
            values.put("livingCost", new Gson().toJson(preNextRoomCost));
        }
        return journeys;
    }

    /**
     * Called with each upload result. For a living-cost key the index is parsed from the suffix,
     * e.g. livingCost_image_2 gives 2; that entry's images are replaced and the whole list is
     * re-serialized to livingCost, so each upload rewrites the JSON with all results so far. Other
     * keys get the JSON of their uploaded images under the same key. Relies on preLivingCost being
     * present in requestMap.
     */
    private void dealImages(Map<String, Object> requestMap, SubmitValueWithImagesToServer.UploadImageEntity imageEntity) {
        Gson gson = new Gson();
        if (imageEntity.key.startsWith("livingCost_image_")) {
            List<LivingCost.Server> livingCost = (List<LivingCost.Server>) requestMap.get("preLivingCost");
            livingCost.get(Integer.valueOf(imageEntity.key.replace("livingCost_image_","")))
                    .setImages(imageEntity.getImages());
            requestMap.put("livingCost", gson.toJson(livingCost));
        } else {
            requestMap.put(imageEntity.key, gson.toJson(imageEntity.images));
        }
    }

    /**
     * Merges this event into values, removes nulls from values in place and posts them; the
     * request runs on the io scheduler, its result is handled on the main thread, and
     * bindToLifecycle ties the subscription to this screen's lifecycle.
     */
    private void getPreview(ActivityEvent activityEvent) {
        values.putAll(getValues(activityEvent));
        MapRemoveNullUtil.removeNullValue(values);
        BaseHttpMethod.getInstance().create(ContractService.class)
                .previewContract(values)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(
                        this,
                        this::doNextStepAfterPreviewSuccess));
    }

    /**
     * The returned string v is passed on unchanged to PreViewContractActivity.
     */
    private void doNextStepAfterPreviewSuccess(KVResponse kvResponse) {
        String v = kvResponse.getV();
        Bundle bundle = new Bundle();
        bundle.putString("v",v);

        skipActivity(PreViewContractActivity.class,bundle);
    }

    private HashMap<String, Object> getValues(ActivityEvent activityEvent) {
        Map<String, Object> maps = (Map<String, Object>) activityEvent.getObject();
        HashMap<String, Object> hashMaps = new HashMap<>();
        hashMaps.putAll(maps);
        hashMaps.put("contractId", contractInfoZipPersonResponse.getContractInfoResponse().getId());
        hashMaps.put("bizType", contractInfoZipPersonResponse.getContractInfoResponse().getBizType());
        hashMaps.put("constate", 1);
        if (hashMaps.get("gender") == null) hashMaps.put("gender", 1);
        // billType 1 here, where the owner screen sends 5; gender still defaults to 1 when null or
        // absent, and zero house or room ids are omitted.
        hashMaps.put("billType",1);
        hashMaps.put("reseting", 1);
        if (contractInfoResponse.getHouseId() != 0) {
            hashMaps.put("houseId",contractInfoResponse.getHouseId());
        }
        if (contractInfoResponse.getRoomId() != 0) {
            hashMaps.put("roomId",contractInfoResponse.getRoomId());
        }
        return hashMaps;
    }

    //提交成功处理回调
    protected void submitSucceed() {
        // Same dialog flow as the owner screen; only the message text differs.
        new MaterialDialog.Builder(this)
                .title("重置成功")
                .content("合同已重置成功，已创建相应收款提醒")
                .onPositive((dialog, which) -> {
                    skipActivity(MainActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                })
                .canceledOnTouchOutside(false)
                .positiveText("确定")
                .show();
    }

    @Override
    protected void onDestroy() {
        // Paired with the register in viewDidCreated.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
