/*
 * Renews an existing contract: reads the old contract from the intent, shifts its term so the new
 * one starts where the old one ended, and shows it in a RenewalContractFragment. getValues merges
 * each form event from the fragment with fixed contract keys into the shared value map. From there
 * the map is submitted to ContractService.renewal with image uploads, sent to previewContract for
 * a document preview, or passed to PreViewBillActivity. dealLivingCost registers extra-cost images
 * as numbered upload keys, and dealImages writes the uploaded images back into the serialized cost
 * list. EventBus registration spans viewDidCreated to onDestroy.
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
import com.brarato.ui.activity.PreViewBillActivity;
import com.brarato.ui.activity.PreViewContractActivity;
import com.brarato.ui.base.BaseFragmentActivity;
import com.brarato.ui.fragment.contract.model.LivingCost;
import com.brarato.ui.fragment.contract.reset.RenewalContractFragment;
import com.brarato.utils.BaseSubmiter;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.MapRemoveNullUtil;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.SubmitValueWithImagesToServer.ImageKey;
import com.brarato.utils.SubmitValueWithImagesToServer.UploadImageEntity;
import com.brarato.utils.image.Image;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.brarato.utils.BaseSubmiter.imageKey;
import static com.brarato.utils.image.Uploader.Prefix.contract;

/**
 * 描述：续租合同（房东合同走这里）
 */
public class RenewalContractActivity extends BaseFragmentActivity {

    //是否是房主 true 房主 false 租客
    private boolean isOwner;

    /**
     * Taken from the intent's wrapper object. Its id identifies the contract being renewed and is
     * used for the request, the contractId key and the follow-up screen.
     */
    private ContractInfoResponse contractInfoResponse;
    private ContractInfoZipPersonResponse contractInfoZipPersonResponse;
    /**
     * Accumulates every event's values. It also holds preLivingCost and the livingCost keys that
     * dealLivingCost adds before submit.
     */
    private HashMap<String, Object> value = new HashMap<>();
    /**
     * Set when a finished event carries preing 1; it only changes the success dialog's text.
     */
    private boolean isNewEleContract = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int buildView() {
        return R.layout.activity_fragment_layout;
    }

    @Override
    public void viewDidCreated() {
        EventBus.getDefault().register(this);

        // The extra is required: without contractInfoZipPersonResponse the next line throws a
        // NullPointerException.
        contractInfoZipPersonResponse = (ContractInfoZipPersonResponse) getIntent().getSerializableExtra("contractInfoZipPersonResponse");
        contractInfoResponse = contractInfoZipPersonResponse.getContractInfoResponse();
        // The old end becomes the new start and the end is cleared for the user to fill. For
        // example, a contract ending on day X renews from day X with no end set. The fragment
        // receives this same object, so it sees the shifted dates.
        contractInfoResponse.setRentStart(contractInfoResponse.getRentEnd());
        contractInfoResponse.setRentEnd("");
        // billType 5 marks an owner contract, the same value getValues writes back for owners.
        isOwner = contractInfoResponse.getBillType() == 5;
        initDefaultFragment();
    }

    //设置第一个fragment
    private void initDefaultFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("contractInfoZipPersonResponse", contractInfoZipPersonResponse);
        bundle.putBoolean("isOwner", isOwner);
        RenewalContractFragment fragment = RenewalContractFragment.newInstance(bundle);
        // Adds the fragment only if none is present, so recreation does not stack a second one.
        if (findFragment(RenewalContractFragment.class) == null) loadRootFragment(R.id.frameLayout, fragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent event) {
        switch (event.getMessage()) {
            case EVENTBUS_CONTRACT_FINISHED:
                value.putAll(getValues(event));
                // The null check comes first because the cast unboxes an Integer. A preing of 1
                // switches the success message to the invitation text.
                if (value.get("preing") != null && (int)value.get("preing") == 1) {
                    isNewEleContract = true;
                }

                // Image keys are built before submit because dealLivingCost also writes
                // livingCost_image_N entries and livingCost into value.
                List<ImageKey> imageKeys = dealLivingCost();
                imageKeys.add(imageKey("contractImages", contract));

                // value is submitted with renewal(contract id, values) as the request,
                // submitSucceed on success, and dealImages for each uploaded key.
                BaseSubmiter.submit(this, value, v -> BaseHttpMethod
                        .getInstance()
                        .create(ContractService.class)
                        .renewal(contractInfoResponse.getId(), v), o -> submitSucceed(), this::dealImages, 1,
                        imageKeys.toArray(new ImageKey[imageKeys.size()]));
                break;
            case EVENTBUS_CONTRACT_PREVIEW_CONTRACT:
                getPreview(event);
                break;
            case EVENTBUS_CONTRACT_PREVIEW_BILL:
                Bundle bundle = new Bundle();
                value.putAll(getValues(event));
                // A copy is sent so that removing preLivingCost and nulls leaves value intact,
                // because value still needs preLivingCost when the contract is submitted later.
                HashMap<String, Object> values = new HashMap<>();
                values.putAll(value);
                values.remove("preLivingCost");
                MapRemoveNullUtil.removeNullValue(values);
                bundle.putSerializable("values", values);
                skipActivity(PreViewBillActivity.class, bundle);
                break;
        }
    }

    //处理附加费用图片
    private List<ImageKey> dealLivingCost() {
        // Reads the form's preLivingCost entry; when it is absent, no cost keys are added and
        // livingCost is left unset.
        List<LivingCost.Server> preLivingCost = (List<LivingCost.Server>) value.get("preLivingCost");
        List<ImageKey> imageKeys = new ArrayList<>();
        if (preLivingCost != null) {
            for (int i = 0; i < preLivingCost.size(); i++) {
                LivingCost.Server cost = preLivingCost.get(i);
                List<Image> imageList = cost.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    // The key carries the cost's list index so dealImages can find the same cost
                    // again. For example, with three costs where only the first and third have
                    // images, the keys are livingCost_image_0 and livingCost_image_2.
                    String key = "livingCost_image_" + i;
                    value.put(key, imageList);
                    ImageKey imageKey = imageKey(key, contract);
                    imageKeys.add(imageKey);
                }
            }
            // All costs are serialized, including those without images, so livingCost holds the
            // full list even if no upload later rewrites it.
            value.put("livingCost", new Gson().toJson(preLivingCost));
        }
        return imageKeys;
    }

    /**
     * Called once per uploaded key. A livingCost key sets that cost's images and re-serializes the
     * whole list into "livingCost", so the last call leaves every cost's images in it. Any other
     * key gets its images as a JSON array under the same key.
     */
    private void dealImages(Map<String, Object> values, UploadImageEntity imageEntity) {
        Gson gson = new Gson();
        if (imageEntity.key.startsWith("livingCost_image_")) {
            List<LivingCost.Server> livingCosts = (List<LivingCost.Server>) values.get("preLivingCost");
            // Strips the prefix and parses the rest as the index, so livingCost_image_2 updates
            // the third cost. The list read here must be the same preLivingCost that produced the
            // keys.
            LivingCost.Server cost = livingCosts.get(Integer.valueOf(imageEntity.key.replace("livingCost_image_", "")));
            cost.setImages(imageEntity.getImages());
            values.put("livingCost", gson.toJson(livingCosts));
        } else {
            // Other keys, such as contractImages, are replaced by the JSON of their uploaded
            // images.
            values.put(imageEntity.key, gson.toJson(imageEntity.images));
        }
    }

    //预览合同请求
    private void getPreview(ActivityEvent event) {
        value.putAll(getValues(event));
        // Unlike the bill preview, nulls are removed from value itself, not from a copy.
        MapRemoveNullUtil.removeNullValue(value);
        // The request runs on the io scheduler and delivers its result on the main thread;
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        BaseHttpMethod.getInstance()
                .create(ContractService.class)
                .previewContract(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this, this::doNextStepAfterPreviewSuccess));
    }

    //预览合同返回
    private void doNextStepAfterPreviewSuccess(KVResponse bean) {
        // The V field of the response is handed to PreViewContractActivity under the key v.
        String url = bean.getV();
        Bundle bundle = new Bundle();
        bundle.putString("v", url);
        skipActivity(PreViewContractActivity.class, bundle);
    }

    private void submitSucceed() {
        new MaterialDialog.Builder(this)
                .title("合同续租成功")
                .content(isNewEleContract ? "已向租客发送签约邀请。" : "系统已经创建相应的收款提醒及待定款项账单。")
                .positiveText("确定")
                .onPositive((dialog, which) -> {
                    // Reopens the detail screen for the renewed contract. CLEAR_TOP removes
                    // activities above an existing instance of it, and this activity finishes as
                    // well.
                    Intent intent = new Intent(this, ContractDetailActivity.class);
                    intent.putExtra("contractId", contractInfoResponse.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                })
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Fixed keys overwrite form fields (gender only when the form gave none). flId, flatmateId,
     * houseId and roomId are sent only when non-empty per EmptyUtils.
     */
    private HashMap<String, Object> getValues(ActivityEvent event) {
        Map<String, Object> eventObject = (Map<String, Object>) event.getObject();
        HashMap<String, Object> values = new HashMap<>();
        values.putAll(eventObject);
        // contractId is always set from the loaded contract, overriding any form value of that
        // name.
        values.put("contractId", contractInfoResponse.getId());
        if (EmptyUtils.isNotEmpty(contractInfoResponse.getFlId())) {
            values.put("flId", contractInfoResponse.getFlId());
        }

        if (EmptyUtils.isNotEmpty(contractInfoResponse.getFlatmateId())) {
            values.put("flatmateId", contractInfoResponse.getFlatmateId());
        }

        values.put("bizType", contractInfoResponse.getBizType());
        values.put("constate", 1);
        if (values.get("gender") == null) values.put("gender", 1);
        // Owner renewals keep billType 5; all others are sent as 1.
        values.put("billType", isOwner ? 5 : 1);
        if (EmptyUtils.isNotEmpty(contractInfoResponse.getHouseId())) {
            values.put("houseId", contractInfoResponse.getHouseId());
        }
        if (EmptyUtils.isNotEmpty(contractInfoResponse.getRoomId())) {
            values.put("roomId", contractInfoResponse.getRoomId());
        }
        return values;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in viewDidCreated, so a destroyed activity stops receiving
        // contract events.
        EventBus.getDefault().unregister(this);
    }
}
