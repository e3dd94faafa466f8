/*
 * Drives the repair, cleaning and viewing order screens under Robolectric and checks each screen
 * action against what the backend returns afterwards through the same service interfaces the app
 * uses. Shared helpers lay out list rows, tap title-bar actions, pick from list dialogs and read
 * the latest toast or error dialog; SearchJobsTest and UserCentreJobsTest import some of them
 * statically. The three job shapes (listing, adding and handling) are each written once, in
 * listJob, addJob and handleJob. Each is given the list or detail screen classes plus functions
 * that read an order, its urgency field and its action log back from the backend. Most tests log
 * in first, and several seed an order through the API so the detail screen has a known id to open.
 */
package com.brarato.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.helpers.TripleValue;
import com.brarato.service.api.CleanService;
import com.brarato.service.api.HouseService;
import com.brarato.service.api.RepairService;
import com.brarato.service.api.ViewOrderService;
import com.brarato.service.entity.response.ManagerInfoResponse;
import com.brarato.service.entity.response.ManagerRecorder;
import com.brarato.service.entity.response.RepairMappingResponse;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.device.CleanActivity;
import com.brarato.ui.activity.device.CleanManagerActivity;
import com.brarato.ui.activity.device.RepairActivity;
import com.brarato.ui.activity.device.RepairManagerActivity;
import com.brarato.ui.activity.device.ViewOrderActivity;
import com.brarato.ui.activity.device.ViewOrderManagerActivity;
import com.brarato.ui.base.BaseRefreshLoadMoreFragment;
import com.brarato.ui.widget.TitleBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Repairs, cleaning and viewing orders: the lists, adding an order, and handling one on its detail screen. */
public class RepairJobsTest extends JobTest {

    /**
     * Builds a client for a service interface from the app's own BaseHttpMethod singleton, so test
     * calls go through the same HTTP setup the screens use; blockingFirst() on its results waits
     * for the first answer.
     */
    static <S> S api(Class<S> service) {
        return BaseHttpMethod.getInstance().create(service);
    }

    /** The view of a list row (the list laid out first, as on a screen). */
    static View row(RecyclerView list, int position) {
        // Without an explicit measure and layout pass the RecyclerView has no size and creates no
        // view holders, so findViewHolderForAdapterPosition would give null. A position whose row
        // does not fit in the fixed 1080 by 4000 pixels also has no holder, and the dereference
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the title bar's action number {@code index} (image or text). */
    static void tapAction(View root, int index) {
        // The one-element array is a counter the lambda can decrement. The predicate compares the
        // old value with zero, so index 1 works like this: the first action sees 1 (now 0) and
        // fails, and the second sees 0 and matches.
        int[] left = {index};
        View action = find(root, v -> v.getTag() instanceof TitleBar.Action && left[0]-- == 0);
        action.performClick();
        idle();
    }

    /**
     * Elements are typed per row, and the unchecked cast lets one helper set any row by its tag,
     * so the value's type is not checked at this point.
     */
    @SuppressWarnings("unchecked")
    static void set(Form form, String tag, Object value) {
        ((com.brarato.form.model.Element<Object>) form.getElementByTag(tag)).setValue(value);
    }

    /** Picks item {@code which} of the list dialog on top. */
    static void pick(int which) {
        // Assumes the dialog on top is the support-library AlertDialog with a list; any other
        // dialog throws ClassCastException. which is passed as both position and id to the item
        // listener.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        idle();
    }

    /** The text of the error dialog on top (CommonSubscribe's way of showing a refused request). */
    static String errorShown() {
        // If the latest dialog is not a MaterialDialog the cast throws.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    static <D> BaseRefreshLoadMoreFragment<?, D> tab(AppCompatActivity screen, int index) {
        // Takes the fragment by its index in the fragment manager's list, so tabs 0 and 1 are
        // whichever fragments the screen added first and second. The cast is unchecked, and a
        // mismatch surfaces only when the data is used.
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(index);
        return (BaseRefreshLoadMoreFragment<?, D>) fragment;
    }

    // ---- the jobs ----

    @Test
    public void theRepairListShowsOpenAndFinishedOrdersAndOpensOne() {
        listJob(RepairActivity.class, RepairManagerActivity.class);
    }

    @Test
    public void theCleaningListShowsOpenAndFinishedOrdersAndOpensOne() {
        // Adds an open cleaning order with clean type 1 through the API first, so the open tab
        // that listJob requires to be non-empty has an entry.
        logIn();
        Map<String, Object> order = newOrder("13900000023");
        order.put("cleanTypeId", 1);
        api(CleanService.class).add(order).blockingFirst();
        listJob(CleanActivity.class, CleanManagerActivity.class);
    }

    @Test
    public void theViewingListShowsOpenAndFinishedOrdersAndOpensOne() {
        listJob(ViewOrderActivity.class, ViewOrderManagerActivity.class);
    }

    @Test
    public void addingARepairSavesItAndTheListShowsIt() throws Exception {
        logIn();
        // The repair kind is a three-level tree taken from the mapping: the first area, its first
        // type and that type's second item, whose name the final assertion checks.
        List<RepairMappingResponse> mapping = api(RepairService.class).repairMapping().blockingFirst();
        RepairMappingResponse area = mapping.get(0), type = area.getChList().get(0), item = type.getChList().get(1);
        ManagerInfoResponse saved = addJob(RepairActivity.class, "repairItem", new TripleValue<>(area, type, item), "新增报修成功",
                () -> api(RepairService.class).getRepairList(openOrders()).blockingFirst().getData());
        assertEquals("马桶", saved.getRepairItemName());
    }

    @Test
    public void addingACleaningSavesItAndTheListShowsIt() throws Exception {
        logIn();
        // The cleaning kind is a single value: the second entry of the cleaning mapping. The
        // lambda re-reads open cleanings after the save.
        ManagerInfoResponse saved = addJob(CleanActivity.class, "cleanTypeId", api(CleanService.class).getCleanMapping().blockingFirst().get(1),
                "新增保洁成功", () -> api(CleanService.class).getCleanList(openOrders()).blockingFirst().getData());
        assertEquals("深度保洁", saved.getCleanTypeName());
    }

    /** Adds an order from the list's "+" with the house, the kind and a phone; answers the order the backend now holds. */
    private static ManagerInfoResponse addJob(Class<? extends AppCompatActivity> listScreen, String kindTag, Object kind, String done,
                                              Supplier<List<ManagerInfoResponse>> openOrders) throws ReflectiveOperationException {
        // The list screen stays started behind the form, so its refreshed tab can be checked at
        // the end.
        AppCompatActivity list = start(listScreen);
        Activity add = openAddForm(list);
        Form form = form(add);
        set(form, kindTag, kind);
        // The first hit of a house search by estate name is the order's house; its full address is
        // compared with the saved order's below. An empty result throws here.
        SearchHouseResponse house = api(HouseService.class).search(null, "望京花园").blockingFirst().getData().get(0);
        set(form, "house", house);
        set(form, "userPhone", "13900000011");
        // After submitting, the form must finish and show the kind's success toast.
        click(add, R.id.btn_next);
        assertTrue(add.isFinishing());
        assertEquals(done, toast());
        // Takes the first open order as the new one; the phone and address checks confirm it is
        // the one just added.
        ManagerInfoResponse saved = openOrders.get().get(0);
        assertEquals("13900000011", saved.getUserPhone());
        assertEquals(house.getAddressFull(), saved.getAddressFull());
        // The list behind the form must show the same order at the top of its open tab, which
        // requires that it reloaded after the add.
        assertEquals(saved.getId(), RepairJobsTest.<ManagerInfoResponse>tab(list, 0).getDataList().get(0).getId());
        return saved;
    }

    @Test
    public void handlingARepairSavesEachStepAndLogsIt() {
        logIn();
        // Seeds an open repair so the detail screen has an order of known id.
        int id = api(RepairService.class).add(newOrder("13900000021")).blockingFirst().getId();
        // The functions read the order, pick the field that the urgency choice writes (repair
        // state here, priority for cleaning, view state for viewing), and read the action log.
        handleJob(RepairManagerActivity.class, id, i -> api(RepairService.class).getRepairInfo(i).blockingFirst(),
                ManagerInfoResponse::getRepairState, i -> api(RepairService.class).actions(i).blockingFirst());
    }

    @Test
    public void handlingACleaningSavesEachStepAndLogsIt() {
        logIn();
        Map<String, Object> order = newOrder("13900000022");
        order.put("cleanTypeId", 1);
        int id = api(CleanService.class).add(order).blockingFirst().getId();
        handleJob(CleanManagerActivity.class, id, i -> api(CleanService.class).getCleanInfo(i).blockingFirst(),
                ManagerInfoResponse::getPriority, i -> api(CleanService.class).actions(i).blockingFirst());
    }

    @Test
    public void handlingAViewingSavesEachStepAndLogsIt() {
        logIn();
        // Uses the first open viewing the backend lists, rather than adding one.
        ManagerInfoResponse open = api(ViewOrderService.class).getViewOrderList(openOrders()).blockingFirst().getData().get(0);
        handleJob(ViewOrderManagerActivity.class, open.getId(), i -> api(ViewOrderService.class).getViewOrderInfo(i).blockingFirst(),
                ManagerInfoResponse::getViewState, i -> api(ViewOrderService.class).actions(i).blockingFirst());
        // back to open, so that the viewing list keeps an open order
        click(start(ViewOrderManagerActivity.class, managerIntent(ViewOrderManagerActivity.class, open.getId())), R.id.tv_manager_status);
        // Item 0 of the status dialog sets status 1 again; item 1 in handleJob set status 2.
        pick(0);
        assertEquals(1, api(ViewOrderService.class).getViewOrderInfo(open.getId()).blockingFirst().getStatus());
    }

    private static void listJob(Class<? extends AppCompatActivity> listScreen, Class<? extends Activity> detailScreen) {
        logIn();
        AppCompatActivity list = start(listScreen);
        // The loops below check that tab 0 holds only status 1 and tab 1 only status 2; the
        // finished tab may be empty and then passes trivially.
        BaseRefreshLoadMoreFragment<?, ManagerInfoResponse> open = tab(list, 0), finished = tab(list, 1);
        assertFalse(open.getDataList().isEmpty());
        for (ManagerInfoResponse order : open.getDataList()) {
            assertEquals(1, order.getStatus());
        }
        for (ManagerInfoResponse order : finished.getDataList()) {
            assertEquals(2, order.getStatus());
        }
        // each order is at a unit that the house search finds by its address
        for (ManagerInfoResponse order : open.getDataList()) {
            // The address is the assertion message, so a failure names the order whose address the
            // search cannot find.
            assertFalse(order.getAddressFull(), api(HouseService.class).search(null, order.getAddressFull()).blockingFirst().getData().isEmpty());
        }
        for (ManagerInfoResponse order : finished.getDataList()) {
            assertFalse(order.getAddressFull(), api(HouseService.class).search(null, order.getAddressFull()).blockingFirst().getData().isEmpty());
        }
        // Tapping the first open row must start the detail screen class with that row's id in the
        // manager_id extra.
        row(open.getRecyclerView(), 0).performClick();
        Intent detail = next(list);
        assertEquals(detailScreen.getName(), detail.getComponent().getClassName());
        assertEquals(open.getDataList().get(0).getId(), detail.getIntExtra("manager_id", 0));
    }

    private static Activity openAddForm(Activity list) {
        // The add form is the first title-bar action of the list screen.
        tapAction(list.getWindow().getDecorView(), 0);
        return follow(list);
    }

    /**
     * The list tests read the result of searchType 1 as the open orders.
     */
    private static Map<String, Object> openOrders() {
        Map<String, Object> query = new HashMap<>();
        query.put("searchType", 1);
        return query;
    }

    /**
     * House 1 and a phone that differs per test, so each seeded order can be told apart by its
     * phone; callers add cleanTypeId for cleanings.
     */
    private static Map<String, Object> newOrder(String phone) {
        Map<String, Object> order = new HashMap<>();
        order.put("houseId", 1);
        order.put("userPhone", phone);
        order.put("remark", "测试");
        return order;
    }

    /**
     * The detail screens read the order id from the manager_id extra.
     */
    private static Intent managerIntent(Class<? extends Activity> screen, int id) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("manager_id", id);
    }

    /** Assigns, sets the visit time, the urgency and the status, and comments, each read back from the backend. */
    private static void handleJob(Class<? extends Activity> screen, int id, IntFunction<ManagerInfoResponse> read,
                                  ToIntFunction<ManagerInfoResponse> state, IntFunction<List<ManagerRecorder>> actions) {
        Activity detail = start(screen, managerIntent(screen, id));
        // The phone shown must match the backend's, which shows the detail loaded this order.
        assertEquals(read.apply(id).getUserPhone(), ((TextView) detail.findViewById(R.id.tv_manager_phone)).getText().toString());

        click(detail, R.id.tv_manager_track);
        // Item 1 of the assignee dialog must be written both to the backend and to the row.
        pick(1);
        assertEquals("李管家", read.apply(id).getTrackUserName());
        assertEquals("李管家", ((TextView) detail.findViewById(R.id.tv_manager_track)).getText().toString());

        // The visit time takes two successive platform AlertDialogs, each accepted at its preset
        // value with the positive button. The row shows the time without seconds, so ':00' is
        // appended before comparing with the stored value, e.g. a row ending in 14:30 is stored as
        // 14:30:00.
        click(detail, R.id.tv_manager_visit);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(((TextView) detail.findViewById(R.id.tv_manager_visit)).getText().toString() + ":00", read.apply(id).getVisitTime());

        click(detail, R.id.tv_manager_state);
        // Item 2 of the urgency dialog is stored as 10 in whichever field state reads.
        pick(2);
        assertEquals(10, state.applyAsInt(read.apply(id)));

        click(detail, R.id.tv_manager_status);
        // Item 1 of the status dialog marks the order finished: status 2 in the backend and the
        // finished label on the row.
        pick(1);
        assertEquals(2, read.apply(id).getStatus());
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.tv_manager_status)).getText().toString());

        ((EditText) detail.findViewById(R.id.et_manager_comment)).setText("已联系租客");
        click(detail, R.id.btn_manager_comment);
        // The new comment must head the backend's log, and the screen's log list must have as many
        // entries as the backend holds, so it reloaded after the comment.
        List<ManagerRecorder> log = actions.apply(id);
        assertTrue(log.get(0).getComment().contains("已联系租客"));
        assertEquals(log.size(), ((RecyclerView) detail.findViewById(R.id.recyclerView_manager)).getAdapter().getItemCount());
    }

    // ---- rules and error paths ----

    @Test
    public void anOrderWithoutItsRequiredRowsIsNotSent() {
        logIn();
        // Counting open repairs before and after shows that the refused form sent nothing.
        int before = api(RepairService.class).getRepairList(openOrders()).blockingFirst().getData().size();
        Activity add = openAddForm(start(RepairActivity.class));
        // With no row filled, the house check comes first and stops the send with its toast while
        // the form stays open.
        click(add, R.id.btn_next);
        assertEquals("请选择房源", toast());
        assertFalse(add.isFinishing());
        assertEquals(before, api(RepairService.class).getRepairList(openOrders()).blockingFirst().getData().size());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        logIn();
        int id = api(RepairService.class).add(newOrder("13900000031")).blockingFirst().getId();
        Activity detail = start(RepairManagerActivity.class, managerIntent(RepairManagerActivity.class, id));
        click(detail, R.id.btn_manager_comment);
        assertEquals(detail.getString(R.string.uc_comment_hint), toast());
        // A newly added order's log has one entry, and the empty comment must leave it at one.
        assertEquals(1, api(RepairService.class).actions(id).blockingFirst().size());
    }

    @Test
    public void staffWithoutTheRightsCanListAndViewOrdersButNotAddOrHandleThem() {
        logIn();
        int id = api(RepairService.class).add(newOrder("13900000041")).blockingFirst().getId();
        // The order was added as the first user; this staff account lacks the add and handle
        // rights.
        logIn("13800138001", "staff123");
        RepairActivity list = start(RepairActivity.class);
        // Without the add right, the add action starts nothing and toasts the refusal.
        tapAction(list.getWindow().getDecorView(), 0);
        assertNull(next(list));
        assertEquals(list.getString(R.string.tip_no_add_repair_permission), toast());

        Activity detail = start(RepairManagerActivity.class, managerIntent(RepairManagerActivity.class, id));
        assertEquals("13900000041", ((TextView) detail.findViewById(R.id.tv_manager_phone)).getText().toString());
        // The latest dialog before the tap is kept to show that the tap on the urgency row opens
        // none.
        Dialog before = ShadowDialog.getLatestDialog();
        click(detail, R.id.tv_manager_state);
        assertEquals(detail.getString(R.string.no_permission), toast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        // For this user the comment box is hidden and the action log stays empty.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_manager_comment).getVisibility());
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recyclerView_manager)).getAdapter().getItemCount());
    }

    @Test
    public void anUnknownOrderShowsTheBackendsErrorAndNoDetail() {
        logIn();
        // Id 9999 is expected to have no order: the backend's message appears in the error dialog
        // and the phone row stays empty.
        Activity detail = start(RepairManagerActivity.class, managerIntent(RepairManagerActivity.class, 9999));
        assertEquals("记录不存在", errorShown());
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_manager_phone)).getText().toString());
    }
}
