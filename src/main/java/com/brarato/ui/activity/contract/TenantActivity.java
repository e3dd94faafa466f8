/*
 * Runs the tenant-side contract flow. It hosts a CreateContractFragment and handles the form
 * events that fragment posts over EventBus. Each event's form map goes through getValues and is
 * merged into the shared `values` map, so later events build on earlier ones. Previewing the
 * contract posts `values` to the server and opens the preview screen with the returned `v`.
 * Previewing the bill opens the bill preview with a filtered copy of `values`. Finishing uploads
 * images and then submits through either `onlinePre` or `book`, depending on the `preing` flag.
 */
package com.brarato.ui.activity.contract;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.brarato.R;
import com.brarato.service.api.ContractService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.KVResponse;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.PreViewBillActivity;
import com.brarato.ui.activity.PreViewContractActivity;
import com.brarato.ui.base.BaseFragmentActivity;
import com.brarato.ui.fragment.contract.create.CreateContractFragment;
import com.brarato.ui.fragment.contract.model.LivingCost;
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
 * 我是租客：合同流程
 */
public class TenantActivity extends BaseFragmentActivity {

	/**
	 * Search result passed in by the caller; when present it supplies the house, room and
	 * business-type fields that getValues adds to every event.
	 */
	private SearchHouseResponse response;
	/**
	 * Accumulates the intent's initial values plus every event's form values; createContract,
	 * getPreview and the bill preview all read and write this one map.
	 */
	private HashMap<String, Object> values = new HashMap<>();
	/**
	 * Set by createContract and read later by submitSucceed to pick the dialog text.
	 */
	private boolean isNewEleContract = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void viewDidCreated() {
		// Registered here and unregistered in onDestroy, so fragment events reach this activity
		// only while it exists.
		EventBus.getDefault().register(this);
		response = (SearchHouseResponse) getIntent().getSerializableExtra("searchHouse");//搜索房屋响应对象，创建合同值来源之一
		initFragment();
	}

	private void initFragment() {
		Bundle bundle = new Bundle();
		// Fixed arguments that tell the fragment this is the non-owner contract form.
		bundle.putInt("contractType", 4);
		bundle.putBoolean("isOwner", false);
		HashMap<String, Object> value = (HashMap<String, Object>) getIntent().getSerializableExtra("value");
		if (value != null) {
			// Initial values are copied into the shared map so that later event values merge on
			// top of them.
			this.values.putAll(value);
			bundle.putSerializable("value", values);
		}
		if (response != null)
			bundle.putSerializable("searchHouse", response);
		// Skips loading when the fragment is already attached, for example after the activity is
		// recreated, so the form is not stacked twice.
		if (findFragment(CreateContractFragment.class) == null) loadRootFragment(R.id.frameLayout, CreateContractFragment.newInstance(bundle));
	}

	@Override
	protected int buildView() {
		return R.layout.activity_fragment_layout;
	}

	@Override
	protected BasePresenter createPresenter() {
		// No presenter; this activity makes its network calls directly.
		return null;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ActivityEvent mBus) {
		switch (mBus.getMessage()) {
			//完成
			case EVENTBUS_CONTRACT_FINISHED:
				createContract(mBus);
				break;
			//预览合同
			case EVENTBUS_CONTRACT_PREVIEW_CONTRACT:
				getPreview(mBus);
				break;
			//预览账单
			case EVENTBUS_CONTRACT_PREVIEW_BILL:
				Bundle bundle = new Bundle();
				// The merged values are copied so that removing `preLivingCost` and the nulls does
				// not touch the shared map, because createContract later reads `preLivingCost`
				// from it.
				values.putAll(getValues(mBus));
				HashMap<String, Object> previewValues = new HashMap<>();
				previewValues.putAll(values);
				previewValues.remove("preLivingCost");
				MapRemoveNullUtil.removeNullValue(previewValues);
				bundle.putSerializable("values", previewValues);
				skipActivity(PreViewBillActivity.class, bundle);
				break;
		}
	}

	private void getPreview(ActivityEvent mBus) {
		values.putAll(getValues(mBus));
		// Unlike the bill preview, nulls are stripped from the shared map itself.
		MapRemoveNullUtil.removeNullValue(values);
		BaseHttpMethod.getInstance()
				.create(ContractService.class)
				.previewContract(values)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.subscribe(CommonSubscribe.newInstanceWithOutProgress(this, this::doNextStepAfterPreviewSuccess));
	}

	/**
	 * 预览成功，该执行的操作
	 */
	private void doNextStepAfterPreviewSuccess(KVResponse response) {
		// The server's `v` value is the only data handed to the contract preview screen.
		String v = response.getV();
		Bundle bundle = new Bundle();
		bundle.putString("v", v);
		skipActivity(PreViewContractActivity.class, bundle);
	}

	/**
	 * 创建合同
	 */
	private void createContract(ActivityEvent mBus) {
		values.putAll(getValues(mBus));
		// `preing` must hold an Integer when present. The value 1 selects the online invitation
		// path; an absent key or any other number selects `book`.
		isNewEleContract = values.get("preing") != null && (int) values.get("preing") == 1;
		// Living-cost image keys come first, followed by the contract and certificate image keys.
		List<SubmitValueWithImagesToServer.ImageKey> imageKeys = dealLivingCost();
		imageKeys.add(BaseSubmiter.imageKey("contractImages", Uploader.Prefix.contract));
		imageKeys.add(BaseSubmiter.imageKey("certifsImages", Uploader.Prefix.certifs));
		ContractService contractService = BaseHttpMethod.getInstance().create(ContractService.class);
		SubmitValueWithImagesToServer.Service service = isNewEleContract ? contractService::onlinePre : contractService::book;
		// The success callback shows the result dialog, and dealImages writes each uploaded image
		// set back into the request map.
		BaseSubmiter.submit(this, values, service, response -> submitSucceed(), this::dealImages, 2, imageKeys.toArray(new SubmitValueWithImagesToServer.ImageKey[imageKeys.size()]));
	}

	private List<SubmitValueWithImagesToServer.ImageKey> dealLivingCost() {
		// Each living cost that has images gets its own key, numbered by its list index; for
		// example, a cost at index 2 with images is stored under `livingCost_image_2`. The whole
		// list is then written as JSON under `livingCost`. A null list adds nothing.
		List<LivingCost.Server> livingCosts = (List<LivingCost.Server>) values.get("preLivingCost");
		List<SubmitValueWithImagesToServer.ImageKey> imageKeys = new ArrayList<>();
		if (livingCosts != null) {
			for (int i = 0; i < livingCosts.size(); i++) {
				List<Image> images = livingCosts.get(i).getImageList();
				if (images != null && !images.isEmpty()) {
					String key = "livingCost_image_" + i;
					values.put(key, images);
					imageKeys.add(BaseSubmiter.imageKey(key, Uploader.Prefix.contract));
				}
			}
			values.put("livingCost", new Gson().toJson(livingCosts));
		}
		return imageKeys;
	}

	private void dealImages(Map<String, Object> requestEntity, SubmitValueWithImagesToServer.UploadImageEntity uploadImageEntity) {
		Gson gson = new Gson();
		if (uploadImageEntity.key.startsWith("livingCost_image_")) {
			List<LivingCost.Server> livingCosts = (List<LivingCost.Server>) requestEntity.get("preLivingCost");
			// The index is read back from the key suffix, so `livingCost_image_2` updates element
			// 2. The full list is then serialized again, so `livingCost` reflects every upload
			// made so far.
			LivingCost.Server livingCost = livingCosts.get(Integer.valueOf(uploadImageEntity.key.replace("livingCost_image_", "")));
			livingCost.setImages(uploadImageEntity.getImages());
			requestEntity.put("livingCost", gson.toJson(livingCosts));
		} else {
			// All other keys, such as `contractImages` and `certifsImages`, are replaced by the
			// JSON of their uploaded images.
			requestEntity.put(uploadImageEntity.key, gson.toJson(uploadImageEntity.images));
		}
	}

	/**
	 * The event object must be a Map. House fields and the fixed constate and billType entries
	 * overwrite any same-named keys from the event; gender is 1 unless the form gave one. roomId
	 * is added only when present.
	 */
	private HashMap<String, Object> getValues(ActivityEvent mBus) {
		Map<String, Object> value = (Map<String, Object>) mBus.getObject();
		HashMap<String, Object> result = new HashMap<>();
		result.putAll(value);
		if (response != null) {
			result.put("houseId", response.getHouseId());
			Integer roomId = response.getRoomId();
			if (roomId != null)
				result.put("roomId", roomId);
			result.put("bizType", response.getBizType());
		}
		result.put("constate", 1);
		if (result.get("gender") == null) result.put("gender", 1);
		result.put("billType", 1);
		return result;
	}

	/**
	 * 提交成功
	 */
	private void submitSucceed() {
		// Text depends on isNewEleContract. "返回" clears back to MainActivity and finishes, while
		// "继续登记" only finishes. Touching outside cannot dismiss the dialog, so the user must pick
		// one.
		new MaterialDialog.Builder(this)
				.title(isNewEleContract ? "邀请发送成功" : "合同创建成功")
				.content(isNewEleContract ? "已向租客发送签约邀请。" : "系统已经创建相应的收款提醒及待定款项账单。")
				.negativeText("返回")
				.negativeColor(Color.GRAY)
				.onNegative((dialog, which) -> {
					skipActivity(MainActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
				})
				.positiveText("继续登记")
				.onPositive((dialog, which) -> finish())
				.canceledOnTouchOutside(false)
				.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered after super.onDestroy, which stops event delivery for this instance.
		EventBus.getDefault().unregister(this);
	}

}
