package com.brarato.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarato.R;
import com.brarato.service.api.DeviceService;
import com.brarato.service.entity.response.DeviceLockAuthResponse;
import com.brarato.service.entity.response.RechargeRecorder;
import com.brarato.app.enumpackage.DeviceTypeEnum;
import com.brarato.ui.activity.device.AuthorizeLockActivity;
import com.brarato.ui.activity.device.DeviceLockAuthActivity;
import com.brarato.ui.activity.device.RechargeRecorderActivity;
import com.brarato.ui.activity.device.SetMeterActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.brarato.jobs.RepairJobsTest.api;
import static com.brarato.jobs.RepairJobsTest.follow;
import static com.brarato.jobs.RepairJobsTest.form;
import static com.brarato.jobs.RepairJobsTest.row;
import static com.brarato.jobs.RepairJobsTest.set;
import static com.brarato.jobs.RepairJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices: a lock's authorisations, a meter's detail, recharging it and its recharge history. */
public class DeviceJobsTest extends JobTest {

    /** All the text a view shows, its children's included. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The lock row's intent, as DeviceListPresentImpl builds it. */
    private static Intent lockAuths(int lockId) {
        return new Intent(RuntimeEnvironment.getApplication(), DeviceLockAuthActivity.class)
                .putExtra("uuid", "LK-0001").putExtra("sequenceId", "SN1001").putExtra("lockId", lockId).putExtra("address", "1号楼101");
    }

    /** The electricity meter row's intent, as DeviceListPresentImpl builds it. */
    private static Intent meter(int meterId) {
        Bundle bundle = new Bundle();
        bundle.putInt("meterId", meterId);
        bundle.putSerializable("rechargeType", DeviceTypeEnum.DEVICE_TYPE_ELECTRIC);
        return new Intent(RuntimeEnvironment.getApplication(), SetMeterActivity.class).putExtras(bundle);
    }

    private static List<DeviceLockAuthResponse.DataBean> auths(int lockId) {
        return api(DeviceService.class).getLockAuthorize(lockId).blockingFirst().getData();
    }

    private static DeviceLockAuthResponse.DataBean auth(int lockId, String phone) {
        for (DeviceLockAuthResponse.DataBean auth : auths(lockId)) {
            if (phone.equals(auth.getPhone())) {
                return auth;
            }
        }
        return null;
    }

    private static int makeAuth(int lockId, String phone) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("openType", 2);
        fields.put("enabledAuthFlag", 2);
        fields.put("phone", phone);
        fields.put("name", "测试租客");
        api(DeviceService.class).addLockAuth(lockId, fields).blockingFirst();
        return auth(lockId, phone).getAuthId();
    }

    /** Taps a view of the lock authorisation's row on the screen. */
    @SuppressWarnings("unchecked")
    private static void tapAuthRow(Activity screen, int authId, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerView_content);
        List<DeviceLockAuthResponse.DataBean> rows = ((BaseQuickAdapter<DeviceLockAuthResponse.DataBean, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAuthId() == authId) {
                row(list, i).findViewById(id).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row for authorisation " + authId);
    }

    private static PopupWindow openRecharge(Activity meter) {
        meter.findViewById(R.id.btn_recharge).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static double balance(int meterId) {
        return api(DeviceService.class).eleMeterInfo(meterId).blockingFirst().getFlatmateBalance();
    }

    // ---- the jobs ----

    @Test
    public void freezingResumingAndDeletingALockAuthorisationIsSaved() {
        logIn();
        int authId = makeAuth(1, "13600000001");
        Activity screen = start(DeviceLockAuthActivity.class, lockAuths(1));
        tapAuthRow(screen, authId, R.id.right_toggle);
        assertEquals(1, auth(1, "13600000001").getStatus());
        tapAuthRow(screen, authId, R.id.right_toggle);
        assertEquals(0, auth(1, "13600000001").getStatus());
        tapAuthRow(screen, authId, R.id.right_delete);
        assertNull(auth(1, "13600000001"));
        assertFalse(texts(screen.getWindow().getDecorView()).contains("13600000001"));
    }

    @Test
    public void addingAndEditingALockAuthorisationIsSaved() throws Exception {
        logIn();
        Activity screen = start(DeviceLockAuthActivity.class, lockAuths(2));
        screen.findViewById(R.id.tv_click).performClick();
        AuthorizeLockActivity add = follow(screen);
        set(form(add), "phone", "13600000002");
        set(form(add), "name", "新租客");
        set(form(add), "enabledAuthFlag", true);
        set(form(add), "startStr", new java.util.Date());
        set(form(add), "endStr", new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        add.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("授权成功", toast());
        assertTrue(add.isFinishing());
        assertEquals("新租客", auth(2, "13600000002").getName());
        assertEquals(1, auth(2, "13600000002").getEnabledAuthFlag());
        assertTrue(auth(2, "13600000002").getEnd() > auth(2, "13600000002").getStart());

        screen = start(DeviceLockAuthActivity.class, lockAuths(2));
        tapAuthRow(screen, auth(2, "13600000002").getAuthId(), R.id.content);
        AuthorizeLockActivity edit = follow(screen);
        set(form(edit), "name", "老租客");
        edit.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("编辑成功", toast());
        assertEquals("老租客", auth(2, "13600000002").getName());
    }

    @Test
    public void theMeterDetailShowsTheTenantReadingAndBalance() {
        logIn();
        Activity detail = start(SetMeterActivity.class, meter(2));
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(api(DeviceService.class).eleMeterInfo(2).blockingFirst().getAddressFull()));
        assertTrue(shown, shown.contains(api(DeviceService.class).eleMeterInfo(2).blockingFirst().getSequenceId()));
        assertTrue(shown, shown.contains(balance(2) + "元"));
    }

    @Test
    public void rechargingAMeterRaisesTheTenantsBalance() {
        logIn();
        double before = balance(1);
        PopupWindow recharge = openRecharge(start(SetMeterActivity.class, meter(1)));
        ((EditText) recharge.getContentView().findViewById(R.id.edit_amount)).setText("30");
        recharge.getContentView().findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals("充值成功20.0度", toast());
        assertEquals(before + 30, balance(1), 0.001);
    }

    @Test
    public void theRechargeHistoryListsThisMonthsRecharges() {
        logIn();
        Activity detail = start(SetMeterActivity.class, meter(1));
        detail.findViewById(R.id.btn_recharge_recorder).performClick();
        RechargeRecorderActivity history = follow(detail);
        Map<String, Object> month = new HashMap<>();
        String today = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        month.put("startDate", today + "-01");
        month.put("endDate", today + "-31");
        List<RechargeRecorder> charges = api(DeviceService.class).electricRecorder(1, month).blockingFirst().getData();
        assertFalse(charges.isEmpty());
        assertEquals(charges.size(), ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // ---- rules and error paths ----

    @Test
    public void aRechargeWithoutAnAmountIsNotSent() {
        logIn();
        double before = balance(1);
        PopupWindow recharge = openRecharge(start(SetMeterActivity.class, meter(1)));
        recharge.getContentView().findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals("请输入充值金额", toast());
        assertEquals(before, balance(1), 0.001);
    }

    @Test
    public void aTimedAuthorisationNeedsItsTimesAndAnUntimedOneDoesNot() throws Exception {
        logIn();
        int before = auths(3).size();
        Activity screen = start(DeviceLockAuthActivity.class, lockAuths(3));
        screen.findViewById(R.id.tv_click).performClick();
        AuthorizeLockActivity add = follow(screen);
        set(form(add), "phone", "13600000004");
        set(form(add), "name", "门卡租客");
        add.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("请填写开始时间", toast());
        assertEquals(before, auths(3).size());

        set(form(add), "openType", api(DeviceService.class).lockAuthType(3).blockingFirst().getData().get(1));
        add.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("授权成功", toast());
        assertEquals("门卡", auth(3, "13600000004").getOpenTypeStr());
    }

    @Test
    public void staffWithoutTheRightsCanNotAuthoriseFreezeOrRecharge() {
        logIn();
        int authId = makeAuth(1, "13600000003");
        logIn("13800138001", "staff123");
        Activity screen = start(DeviceLockAuthActivity.class, lockAuths(1));
        screen.findViewById(R.id.tv_click).performClick();
        assertNull(next(screen));
        assertEquals(screen.getString(R.string.tip_no_authorize_door_permission), toast());
        tapAuthRow(screen, authId, R.id.right_toggle);
        assertEquals(screen.getString(R.string.tip_no_stop_authorize_permission), toast());
        assertEquals(0, auth(1, "13600000003").getStatus());

        Activity meter = start(SetMeterActivity.class, meter(1));
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        meter.findViewById(R.id.btn_recharge).performClick();
        idle(); // also lets ButterKnife take clicks again
        assertEquals(meter.getString(R.string.tip_no_charge_ele_permission), toast());
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aMeterTheBackendDoesNotHaveShowsItsError() {
        logIn();
        start(SetMeterActivity.class, meter(999));
        assertEquals("记录不存在", RepairJobsTest.errorShown());
    }
}
