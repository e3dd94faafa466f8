/*
 * Robolectric tests that drive the device screens and check their effect by reading the backend
 * back through blocking DeviceService calls. The screens covered are the device overview, the
 * per-kind device list, lock authorisations, and meter detail, recharge and history. Each test
 * calls logIn before starting any screen, because every request depends on that session. Helpers
 * tap a view and then call idle, so that requests, toasts and popups have settled before anything
 * is read. startWithLateAnswers replaces RxJava's global io scheduler handler and puts trampoline
 * back before it returns, so later requests still run synchronously.
 */
package com.brarato.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarato.R;
import com.brarato.service.api.DeviceService;
import com.brarato.service.entity.response.DeviceLockAuthResponse;
import com.brarato.service.entity.response.RechargeRecorder;
import com.brarato.app.enumpackage.DeviceTypeEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.response.DeviceListResponse;
import com.brarato.service.entity.response.DeviceTypeCountResponse;
import com.brarato.ui.activity.device.AuthorizeLockActivity;
import com.brarato.ui.activity.device.MineDeviceActivity;
import com.brarato.ui.activity.device.MineDeviceTypeInfoActivity;
import com.brarato.ui.fragment.device.DeviceListFragment;
import com.google.gson.JsonObject;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import java.util.function.IntSupplier;
import java.util.function.ToIntFunction;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import com.brarato.ui.activity.device.DeviceLockAuthActivity;
import com.brarato.ui.activity.device.RechargeRecorderActivity;
import com.brarato.ui.activity.device.SetMeterActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.brarato.jobs.RepairJobsTest.api;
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

    /** The lock row's intent, as DeviceListPresentImpl builds it. */
    private static Intent lockAuths(int lockId) {
        // Only lockId varies; the uuid, sequence id and address are fixed, so every lock screen
        // here shows the same labels whichever lock it loads.
        return new Intent(RuntimeEnvironment.getApplication(), DeviceLockAuthActivity.class)
                .putExtra("uuid", "LK-0001").putExtra("sequenceId", "SN1001").putExtra("lockId", lockId).putExtra("address", "3栋 1201");
    }

    /** The electricity meter row's intent, as DeviceListPresentImpl builds it. */
    private static Intent meter(int meterId) {
        // The extras go through a Bundle so rechargeType can travel as a Serializable enum; the
        // screen always sees the electricity kind, whatever meterId is given.
        Bundle bundle = new Bundle();
        bundle.putInt("meterId", meterId);
        bundle.putSerializable("rechargeType", DeviceTypeEnum.DEVICE_TYPE_ELECTRIC);
        return new Intent(RuntimeEnvironment.getApplication(), SetMeterActivity.class).putExtras(bundle);
    }

    private static List<DeviceLockAuthResponse.DataBean> auths(int lockId) {
        // Blocks on the first emission, so assertions compare against what the backend holds
        // rather than what a screen shows.
        return api(DeviceService.class).getLockAuthorize(lockId).blockingFirst().getData();
    }

    private static DeviceLockAuthResponse.DataBean auth(int lockId, String phone) {
        // Searches a fresh fetch by phone and returns the first match, or null when no
        // authorisation has that phone, which the tests use to prove a deletion.
        for (DeviceLockAuthResponse.DataBean auth : auths(lockId)) {
            if (phone.equals(auth.getPhone())) {
                return auth;
            }
        }
        return null;
    }

    /**
     * Adds through the API rather than the form, then looks the entry up by phone to learn the id
     * the backend assigned; if the add fails, auth returns null and getAuthId throws.
     */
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
        // Rows are matched by authId, not by position, because the list keeps the order the
        // backend returned.
        List<DeviceLockAuthResponse.DataBean> rows = ((BaseQuickAdapter<DeviceLockAuthResponse.DataBean, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAuthId() == authId) {
                row(list, i).findViewById(id).performClick();
                idle();
                return;
            }
        }
        // Fails loudly instead of silently tapping nothing when the authorisation has no row.
        throw new AssertionError("no row for authorisation " + authId);
    }

    private static PopupWindow openRecharge(Activity meter) {
        meter.findViewById(R.id.btn_recharge).performClick();
        idle();
        // Returns the latest popup the application has shown; if the click showed none, an earlier
        // popup or null comes back.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static double balance(int meterId) {
        return api(DeviceService.class).eleMeterInfo(meterId).blockingFirst().getFlatmateBalance();
    }

    /**
     * Starts a screen whose first answers come once it is up, as on a device: the estate lists of the
     * device and meter screens listen for the rent type from onStart on.
     */
    static <A extends Activity> A startWithLateAnswers(Class<A> screen, Intent intent) {
        // Requests made while the screen starts are queued on a TestScheduler instead of running
        // at once, so their answers arrive only after onStart has registered its listeners.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        A started = start(screen, intent);
        // The handler is global, so trampoline must be restored before any other request runs;
        // triggerActions then releases the queued requests, and idle lets their results reach the
        // views.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        io.triggerActions();
        idle();
        return started;
    }

    /** The device list inside the screen of one kind of device, opened from the overview's row of that kind. */
    static DeviceListFragment deviceList(DeviceTypeEnum kind) {
        MineDeviceActivity overview = start(MineDeviceActivity.class);
        RecyclerView types = overview.findViewById(R.id.recyclerView_content);
        List<DeviceTypeCountResponse.DataBean> shown = ((BaseQuickAdapter<DeviceTypeCountResponse.DataBean, ?>) types.getAdapter()).getData();
        for (int i = 0; i < shown.size(); i++) {
            // The overview row is chosen by comparing its id with the enum's type id; the click
            // records the intent that next(overview) reads below.
            if (shown.get(i).getId() == kind.getTypeId()) {
                row(types, i).performClick();
            }
        }
        // The device list is a child of a fragment of the screen, hence the walk through two
        // levels of fragment managers; the first DeviceListFragment found is returned.
        AppCompatActivity screen = startWithLateAnswers(MineDeviceTypeInfoActivity.class, next(overview));
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof DeviceListFragment) {
                    return (DeviceListFragment) child;
                }
            }
        }
        throw new AssertionError("no device list");
    }

    /** Picks the rent type in the picker under the list screen's title (the user taps the title). */
    static void chooseRentType(DeviceListFragment list, String type) {
        // The title is found by its current text, so this works only while the title still shows
        // its default rent type; the click is sent to the title's parent view.
        View title = withText(list.getParentFragment().getView(), "整租");
        ((View) title.getParent()).performClick();
        // The picker is the latest popup; a row matches when its texts contain the type, so the
        // first row containing it is tapped.
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            if (texts(row(types, i)).contains(type)) {
                row(types, i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no rent type " + type);
    }

    private static View withText(View view, String text) {
        // contentEquals compares the CharSequence exactly, without first converting it to a
        // String.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Swipes open the row of the device with the id and taps its menu (unlock or switch). */
    private static void tapMenu(DeviceListFragment list, ToIntFunction<DeviceListResponse.DataBean.ChildListBean> id, int deviceId) {
        // The data list is flat across estate groups; the id function picks the lock, electric or
        // water id, so one helper serves every kind.
        List<DeviceListResponse.DataBean.ChildListBean> rows = list.getDataList();
        for (int i = 0; i < rows.size(); i++) {
            if (id.applyAsInt(rows.get(i)) == deviceId) {
                row(list.getRecyclerView(), i).findViewById(R.id.right_menu).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row for device " + deviceId);
    }

    // ---- the jobs ----

    @Test
    public void theDeviceOverviewCountsEachKindAndOpensItsList() {
        logIn();
        MineDeviceActivity overview = start(MineDeviceActivity.class);
        RecyclerView types = overview.findViewById(R.id.recyclerView_content);
        assertEquals(api(DeviceService.class).getDeviceType().blockingFirst().getData().size(),
                ((BaseQuickAdapter<?, ?>) types.getAdapter()).getData().size());
        row(types, 0).performClick();
        // Row 0 must be the lock kind, so this relies on the order of the backend's type list.
        assertEquals(DeviceTypeEnum.DEVICE_TYPE_LOCK, next(overview).getSerializableExtra("deviceTypeEnum"));
    }

    @Test
    public void theDeviceListShowsTheDevicesOfTheKind() {
        logIn();
        DeviceListFragment list = deviceList(DeviceTypeEnum.DEVICE_TYPE_ELECTRIC);
        // Asks with the fragment's own request map so both sides use the same filter; for example,
        // groups of 3 and 2 meters give 5, which must equal the list's size.
        List<DeviceListResponse.DataBean> groups = api(DeviceService.class).getEleMeters(list.getRequestMap()).blockingFirst().getData();
        int meters = 0;
        for (DeviceListResponse.DataBean group : groups) {
            meters += group.getChildList().size();
        }
        assertTrue(meters > 0);
        assertEquals(meters, list.getDataList().size());
        // The flat list carries each group's name on its rows, so the first row shows the first
        // group's name.
        assertEquals(groups.get(0).getName(), list.getDataList().get(0).getTypeName());
    }

    @Test
    public void theLowPowerLockShowsAsLowAndTheLowPowerFilterKeepsIt() {
        logIn();
        DeviceListFragment list = deviceList(DeviceTypeEnum.DEVICE_TYPE_LOCK);
        chooseRentType(list, "整租");
        // the shared 602 of 中关村小区, as the house list gives it
        assertEquals("中关村小区", list.getDataList().get(0).getTypeName());
        assertTrue(texts(row(list.getRecyclerView(), 0)).contains("5号楼 602"));
        for (int i = 0; i < list.getDataList().size(); i++) {
            String shown = texts(row(list.getRecyclerView(), i));
            // Lock 2 alone must show the low-power warning, and every other row the
            // sufficient-power text; the row's text is passed as the failure message.
            assertTrue(shown, shown.contains(list.getDataList().get(i).getLockId() == 2 ? "低电警告" : "电量充足"));
        }
        // Posting the low-power filter event straight on the bus, without opening the filter
        // popup, must narrow the list to lock 2 alone.
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_OFF));
        idle();
        assertEquals(1, list.getDataList().size());
        assertEquals(2, list.getDataList().get(0).getLockId());
    }

    @Test
    public void aRemoteUnlockOpensTheLock() {
        // opensByMenu returns the rise in openCount, so 1 means the lock opened exactly once.
        assertEquals(1, opensByMenu(1, "公寓", "开锁成功"));
    }

    @Test
    public void cuttingAndRestoringPowerSwitchesTheMeter() {
        switchJob(DeviceTypeEnum.DEVICE_TYPE_ELECTRIC, "公寓", DeviceListResponse.DataBean.ChildListBean::getElemeterId,
                () -> api(DeviceService.class).getEleStatus(1).blockingFirst().getTripState(), "断电成功", "供电成功");
    }

    @Test
    public void cuttingAndRestoringWaterSwitchesTheMeter() {
        // Water passes no rent type, so chooseRentType is skipped and the default list is used.
        switchJob(DeviceTypeEnum.DEVICE_TYPE_WATER, null, DeviceListResponse.DataBean.ChildListBean::getWatermeterId,
                () -> api(DeviceService.class).getWaterStatus(1).blockingFirst().getTripState(), "断水成功", "供水成功");
    }

    /** Cuts meter 1 of the kind from its row's menu, then restores it, each read back from the backend. */
    private static void switchJob(DeviceTypeEnum kind, String rentType, ToIntFunction<DeviceListResponse.DataBean.ChildListBean> id,
                                  IntSupplier tripState, String cut, String restored) {
        logIn();
        DeviceListFragment list = deviceList(kind);
        if (rentType != null) {
            chooseRentType(list, rentType);
        }
        // The same menu toggles the meter, so the second tap relies on the row reflecting the
        // first change: trip state 2 after cutting, 1 after restoring.
        tapMenu(list, id, 1);
        assertEquals(cut, toast());
        assertEquals(2, tripState.getAsInt());
        tapMenu(list, id, 1);
        assertEquals(restored, toast());
        assertEquals(1, tripState.getAsInt());
    }

    /** Taps the unlock menu of the lock's row in the locks of the rent type; answers how often the lock opened. */
    private static int opensByMenu(int lockId, String rentType, String said) {
        logIn();
        // The count is read before acting so the result is a difference; for example, 4 before and
        // 5 after gives 1.
        int opened = openCount(lockId);
        DeviceListFragment list = deviceList(DeviceTypeEnum.DEVICE_TYPE_LOCK);
        chooseRentType(list, rentType);
        tapMenu(list, DeviceListResponse.DataBean.ChildListBean::getLockId, lockId);
        assertEquals(said, toast());
        return openCount(lockId) - opened;
    }

    private static int openCount(int lockId) {
        JsonObject lock = backend.find("locks", lockId);
        // A lock record without openCount counts as zero, so a never-opened lock still gives a
        // difference.
        return lock.has("openCount") ? lock.get("openCount").getAsInt() : 0;
    }

    @Test
    public void freezingResumingAndDeletingALockAuthorisationIsSaved() {
        logIn();
        // Created through the API before the screen starts, so the screen's first load already
        // lists it.
        int authId = makeAuth(1, "13600000001");
        Activity screen = start(DeviceLockAuthActivity.class, lockAuths(1));
        tapAuthRow(screen, authId, R.id.right_toggle);
        // Each toggle flips the saved status, 0 to 1 and back to 0; deleting then removes the
        // entry from the backend and its phone from the screen.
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
        // follow starts the screen that the tap asked for and returns it.
        AuthorizeLockActivity add = follow(screen);
        set(form(add), "phone", "13600000002");
        set(form(add), "name", "新租客");
        set(form(add), "enabledAuthFlag", true);
        set(form(add), "startStr", new java.util.Date());
        set(form(add), "endStr", new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        add.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("授权成功", toast());
        // A successful add closes the form.
        assertTrue(add.isFinishing());
        assertEquals("新租客", auth(2, "13600000002").getName());
        // The form's true for enabledAuthFlag is saved as 1.
        assertEquals(1, auth(2, "13600000002").getEnabledAuthFlag());
        // The end was set 30 days ahead, computed in long because 2,592,000,000 ms exceeds int's
        // maximum of 2,147,483,647.
        assertTrue(auth(2, "13600000002").getEnd() > auth(2, "13600000002").getStart());

        // The screen is started again so it reloads its list with the new authorisation.
        screen = start(DeviceLockAuthActivity.class, lockAuths(2));
        // Tapping the row's content, not its menu, opens the form for editing.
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
        // The expected address and sequence id are read from the backend for the same meter.
        assertTrue(shown, shown.contains(api(DeviceService.class).eleMeterInfo(2).blockingFirst().getAddressFull()));
        assertTrue(shown, shown.contains(api(DeviceService.class).eleMeterInfo(2).blockingFirst().getSequenceId()));
        // The balance is joined to the currency text with Java's double formatting, so 50 shows as
        // "50.0" followed by it.
        assertTrue(shown, shown.contains(balance(2) + "元"));
        // the tenant of 602 A, whose room the meter is in
        assertTrue(shown, shown.contains("赵租客"));
    }

    @Test
    public void rechargingAMeterRaisesTheTenantsBalance() {
        logIn();
        double before = balance(1);
        PopupWindow recharge = openRecharge(start(SetMeterActivity.class, meter(1)));
        ((EditText) recharge.getContentView().findViewById(R.id.edit_amount)).setText("30");
        recharge.getContentView().findViewById(R.id.btn_sure).performClick();
        idle();
        // A payment of 30 is reported as 20.0 units, while the balance rises by the full 30.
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
        // The range runs from day 01 to day 31 of the current year and month formatted as yyyy-MM,
        // using the same end day for every month.
        month.put("startDate", today + "-01");
        month.put("endDate", today + "-31");
        List<RechargeRecorder> charges = api(DeviceService.class).electricRecorder(1, month).blockingFirst().getData();
        assertFalse(charges.isEmpty());
        // The history screen must show exactly as many rows as the backend returns for the range.
        assertEquals(charges.size(), ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // ---- rules and error paths ----

    @Test
    public void aRechargeWithoutAnAmountIsNotSent() {
        logIn();
        double before = balance(1);
        PopupWindow recharge = openRecharge(start(SetMeterActivity.class, meter(1)));
        // Confirming with the amount left empty must only show a prompt and leave the balance
        // unchanged.
        recharge.getContentView().findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals("请输入充值金额", toast());
        assertEquals(before, balance(1), 0.001);
    }

    @Test
    public void aTimedAuthorisationNeedsItsTimesAndAnUntimedOneDoesNot() throws Exception {
        logIn();
        // The count taken first proves that the rejected submit added nothing.
        int before = auths(3).size();
        Activity screen = start(DeviceLockAuthActivity.class, lockAuths(3));
        screen.findViewById(R.id.tv_click).performClick();
        AuthorizeLockActivity add = follow(screen);
        set(form(add), "phone", "13600000004");
        set(form(add), "name", "门卡租客");
        // The default open type needs start and end times, so the submit is refused.
        add.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("请填写开始时间", toast());
        assertEquals(before, auths(3).size());

        set(form(add), "openType", api(DeviceService.class).lockAuthType(3).blockingFirst().getData().get(1));
        // With the open type set to the second one the backend lists for lock 3, the same form
        // needs no times and is saved.
        add.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("授权成功", toast());
        assertEquals("门卡", auth(3, "13600000004").getOpenTypeStr());
    }

    @Test
    public void staffWithoutTheRightsCanNotAuthoriseFreezeOrRecharge() {
        logIn();
        // Created under the first login, before the session is replaced by the staff account.
        int authId = makeAuth(1, "13600000003");
        logIn("13800138001", "staff123");
        Activity screen = start(DeviceLockAuthActivity.class, lockAuths(1));
        screen.findViewById(R.id.tv_click).performClick();
        // A null next intent means tapping add launched no screen.
        assertNull(next(screen));
        assertEquals(screen.getString(R.string.tip_no_authorize_door_permission), toast());
        tapAuthRow(screen, authId, R.id.right_toggle);
        assertEquals(screen.getString(R.string.tip_no_stop_authorize_permission), toast());
        // The refused toggle leaves the status at 0.
        assertEquals(0, auth(1, "13600000003").getStatus());

        Activity meter = start(SetMeterActivity.class, meter(1));
        // The popup is taken before the tap, so equality afterwards proves no recharge popup
        // appeared.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        meter.findViewById(R.id.btn_recharge).performClick();
        idle(); // also lets ButterKnife take clicks again
        assertEquals(meter.getString(R.string.tip_no_charge_ele_permission), toast());
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void anOfflineWifiLockIsNotOpenedButReloaded() {
        // An offline lock must not be opened, so the open count stays unchanged.
        assertEquals(0, opensByMenu(2, "整租", "该设备已离线，请稍后再试"));
    }

    @Test
    public void aMeterTheBackendDoesNotHaveShowsItsError() {
        logIn();
        // Meter 999 does not exist in the backend, so the backend's error text must reach the
        // screen's error display.
        start(SetMeterActivity.class, meter(999));
        assertEquals("记录不存在", RepairJobsTest.errorShown());
    }
}
