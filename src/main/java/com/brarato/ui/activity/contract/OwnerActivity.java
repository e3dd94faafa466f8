/*
 * Hosts a CreateContractFragment set up for an owner contract and turns the form's EventBus events
 * into either a bill preview or a submitted contract. Intent extras seed the form ("value") and
 * supply house data ("searchHouse"). getValues merges each event's form map with that house data
 * and with fixed keys, and the result accumulates in the values field. A finished event submits
 * values through BaseSubmiter to ContractService.book, then a dialog offers to return home or
 * register another contract. The activity registers on EventBus when its view is created and
 * unregisters in onDestroy.
 */
package com.brarato.ui.activity.contract;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.service.api.ContractService;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.PreViewBillActivity;
import com.brarato.ui.base.BaseFragmentActivity;
import com.brarato.ui.fragment.contract.create.CreateContractFragment;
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
 * 描述：创建房主合同
 */
public class OwnerActivity extends BaseFragmentActivity {

    /**
     * onActivityResult forwards results to this instance's form; the field stays null until
     * initDefaultFragment runs.
     */
    private CreateContractFragment ownerFragment;

    //预览数据需要参数
    private HashMap<String, Object> values = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive mode is enabled only when StatusBarLightMode returns a nonzero result, and it
        // is set before super.onCreate runs.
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
        // The matching unregister is in onDestroy; without this registration the @Subscribe
        // handler would never fire.
        EventBus.getDefault().register(this);
        initDefaultFragment();
    }

    //设置第一个fragment
    private void initDefaultFragment() {
        ownerFragment = new CreateContractFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("contractType", 3);
        bundle.putBoolean("isOwner", true);

        // The "value" extra is optional. When present it is merged into the shared values map,
        // which is handed to the fragment under the same key.
        HashMap<String, Object> value = (HashMap<String, Object>) getIntent().getSerializableExtra("value");
        if (value != null) {
            values.putAll(value);
            bundle.putSerializable("value", values);
        }
        CreateContractFragment fragment = CreateContractFragment.newInstance(bundle);
        // Loads the fragment only when no CreateContractFragment is already present, so a
        // recreated activity does not add a second root fragment.
        if (findFragment(CreateContractFragment.class) == null) loadRootFragment(R.id.frameLayout, fragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent event) {
        // Only the finished and preview-bill messages are handled; any other message leaves values
        // unchanged.
        switch (event.getMessage()) {
            case EVENTBUS_CONTRACT_FINISHED:
                createContract(event);
                break;
            case EVENTBUS_CONTRACT_PREVIEW_BILL:
                Bundle bundle = new Bundle();
                values.putAll(getValues(event));
                bundle.putSerializable("values", values);
                // Null entries are stripped from the accumulated map before PreViewBillActivity is
                // started with it.
                MapRemoveNullUtil.removeNullValue(values);
                skipActivity(PreViewBillActivity.class, bundle);
                break;
        }
    }

    private void createContract(ActivityEvent event) {
        // Later events overwrite same-named keys. Keys from earlier events that the new map lacks
        // are kept.
        values.putAll(getValues(event));

        // Sends values with ContractService.book as the request and submitSucceed as the success
        // callback. The contract and certificate image keys are listed with their upload prefixes,
        // and no per-image handler is given.
        BaseSubmiter.submit(this, values, BaseHttpMethod.getInstance()
                .create(ContractService.class)::book, book -> submitSucceed(), null, 2, BaseSubmiter.imageKey("contractImages", Uploader.Prefix.contract),
                BaseSubmiter.imageKey("certifsImages", Uploader.Prefix.certifs));
    }

    /**
     * Order matters: form fields first, then house data from the searchHouse extra, then fixed
     * keys that overwrite form values (gender only when the form gave none). billType 5 is what
     * RenewalContractActivity reads as an owner contract.
     */
    private HashMap<String, Object> getValues(ActivityEvent event) {
        Map<String, Object> eventObject = (Map<String, Object>) event.getObject();
        HashMap<String, Object> values = new HashMap<>();
        values.putAll(eventObject);
        // Without the searchHouse extra, houseId, roomId and bizType come only from the form map.
        SearchHouseResponse searchHouseResponse = (SearchHouseResponse) getIntent().getSerializableExtra("searchHouse");
        if (searchHouseResponse != null) {
            values.put("houseId", searchHouseResponse.getHouseId());
            Integer roomId = searchHouseResponse.getRoomId();
            if (roomId != null) {
                values.put("roomId", roomId);
            }
            values.put("bizType", searchHouseResponse.getBizType());
        }
        values.put("constate", 1);
        if (values.get("gender") == null) values.put("gender", 1);
        values.put("billType", 5);
        return values;
    }

    private void submitSucceed() {

        // Tapping outside does not dismiss the dialog. The negative button clears back to
        // MainActivity, while the positive one only closes this screen.
        new MaterialDialog.Builder(this)
                .title("合同创建成功")
                .content("系统已经创建相应的付款提醒及待定款项账单。")
                .negativeText("返回")
                .negativeColor(Color.GRAY)
                .onNegative((dialog, which) -> {
                    skipActivity(MainActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                })
                .positiveText("继续登记")
                .onPositive((dialog, which) -> {
                    finish();
                })
                .canceledOnTouchOutside(false)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ownerFragment != null) {
            // After the base class handles the result, it is passed on to the form of
            // ownerFragment.
            ownerFragment.getForm().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in viewDidCreated, so a destroyed activity stops receiving
        // contract events.
        EventBus.getDefault().unregister(this);
    }
}
