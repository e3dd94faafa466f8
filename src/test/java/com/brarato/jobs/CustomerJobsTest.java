/*
 * Robolectric tests that drive the customer and transaction screens the way a user would, against
 * the `backend` rows that the tests seed and then read back. Each test logs in, inserts rows
 * through `row`, `makeCustomer` or `makeBill`, and starts a screen, either directly or through
 * `fromHome`. It then clicks views and calls `idle()` so pending work finishes, and checks toasts,
 * the next launched intent, the shown texts and the stored rows. `result` and `pickRelated` chain
 * a screen that was opened for a result back into the screen that opened it. The tall "h2000dp"
 * screen matters because `field`, `listOf` and the `getChildAt` lookups only see rows the
 * RecyclerView has laid out.
 */
package com.brarato.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.api.HouseService;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.account.AddAccountActivity;
import com.brarato.ui.activity.account.AddRemarkActivity;
import com.brarato.ui.activity.contract.BookActivity;
import com.brarato.ui.activity.contract.TenantActivity;
import com.brarato.ui.activity.customer.CreateCustomerActivity;
import com.brarato.ui.activity.customer.EditCustomerActivity;
import com.brarato.ui.activity.customer.WithLookDetailActivity;
import com.brarato.ui.activity.home.CustomerActivity;
import com.brarato.ui.activity.home.TransactionsActivity;
import com.brarato.ui.activity.home.TransactionsDetailActivity;
import com.brarato.ui.activity.house.SearchHouseActivity;
import com.brarato.ui.activity.house.SearchHouseByBillActivity;
import com.brarato.ui.fragment.hometype.PrivateCustomerFragment;
import com.brarato.ui.fragment.hometype.PublicCustomerFragment;
import com.brarato.ui.fragment.hometype.TransactionsDetailFragment;
import com.brarato.ui.fragment.hometype.TransactionsTotalFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer and transaction jobs: the lists, a customer's detail, follow-ups, giving up and taking, creating, editing, signing and booking; the transaction lists and one transaction; bookkeeping. */
@Config(qualifiers = "h2000dp")
public class CustomerJobsTest extends JobTest {

    /** The input of the form row with the title. */
    private static EditText field(RecyclerView form, String title) {
        // Walks only the laid-out children, not the adapter's items, so a row scrolled out of view
        // is not found. Rows without a title view give null and are skipped, and `contentEquals`
        // compares against the CharSequence without converting it.
        for (int i = 0; i < form.getChildCount(); i++) {
            View row = form.getChildAt(i);
            TextView rowTitle = row.findViewById(R.id.elementTitle);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                return row.findViewById(R.id.elementValue);
            }
        }
        // A missing row fails the test with its title in the message, rather than causing a null
        // dereference later.
        throw new AssertionError("no row " + title);
    }

    /** A backend row from names and values. */
    private static JsonObject row(Object... namesAndValues) {
        JsonObject row = new JsonObject();
        // Arguments alternate name, value, name, value. An odd count throws at `i + 1`, and a name
        // that is not a String throws on the cast. For example, `row("companyId", 1)` gives
        // `{"companyId":1}` through Gson's conversion of each value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.add((String) namesAndValues[i], new com.google.gson.Gson().toJsonTree(namesAndValues[i + 1]));
        }
        return row;
    }

    /** A customer of the seed's company; a private one is the owner's. */
    private static int makeCustomer(String name, String mobile, int recourceType) {
        // The demand fields are fixed, and the detail test reads them back: demandState 2 shows as
        // "急求", and 2000/3500 with the district show as "¥底价2000.0-高价3500.0 | 朝阳". recourceType 1
        // is private and 2 is public, as the give-up test's stored values show.
        JsonObject customer = row("companyId", 1, "fullName", name, "mobilePhone", mobile, "recourceType", recourceType,
                "flatmateType", 1, "channel", 1, "status", 1, "demandState", 2, "demandStartPrice", 2000,
                "demandEndPrice", 3500, "demandDistrict", "朝阳", "demandMonth", 6, "photoUrlFull", "");
        // Only a private customer gets a tracking user, user 1; public customers carry none.
        if (recourceType == 1) {
            customer.addProperty("trackUserId", 1);
        }
        // Both demand lists are sent as empty arrays rather than being left out of the row.
        customer.add("demandHouseTypeList", new JsonArray());
        customer.add("demandPointList", new JsonArray());
        // Returns the id the backend assigned, read from the row that `insert` hands back.
        return backend.insert("flatmatePotentials", customer).get("id").getAsInt();
    }

    private static WithLookDetailActivity detail(int customerId) {
        // The only extra is `customerId`, the same extra a customer list row passes when clicked.
        return start(WithLookDetailActivity.class, new Intent().putExtra("customerId", customerId));
    }

    private static String shownText(Activity screen, int id) {
        // Assumes the view is a TextView and reads its text as a String.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen the home tab's button opens, started. */
    private static <A extends Activity> A fromHome(int button, Class<A> screen) {
        MainActivity main = start(MainActivity.class);
        // The click is followed by `idle()` so its work runs before the launched intent is read.
        // The target class is checked before the screen is started with that same intent, so the
        // started screen sees the extras the home tab gave it.
        main.findViewById(button).performClick();
        idle();
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** A bill of the seed's company with two fees; the newest, so first in the lists. */
    private static int makeBill(String remark) {
        // `amount` is a formatted string while `absAmount` is a number. The list line checked
        // later, "收入·水电费|安居公寓 8-808|88.50|", comes from `paySourceStr`, `typeName`, `addressFull`
        // and `amount`.
        JsonObject bill = row("companyId", 1, "hasPay", 1, "billType", 99, "paySourceStr", "收入",
                "addressFull", "安居公寓 8-808", "payDate", 1765944000000L, "payDateStr", "2025-12-17 12:00:00",
                "receTypeStr", "微信", "commitUser", "王安居", "typeName", "水电费", "feeTypeName", "水电费",
                "absAmount", 88.5, "amount", "88.50", "description", remark);
        int id = backend.insert("billLogs", bill).get("id").getAsInt();
        // `billId` is added after the insert so that each fee row copied from the bill links back
        // to it.
        bill.addProperty("billId", id);
        // The two fees, 30.50 + 58.00, add up to the bill's 88.50.
        for (String[] fee : new String[][]{{"水费", "30.50"}, {"电费", "58.00"}}) {
            // `deepCopy` lets each fee overwrite its own name and amount without changing `bill`
            // or the other fee.
            JsonObject detail = bill.deepCopy();
            detail.addProperty("feeTypeName", fee[0]);
            detail.addProperty("typeName", fee[0]);
            detail.addProperty("amount", fee[1]);
            // The numeric amount is parsed from the same string; for example, "30.50" gives 30.5.
            detail.addProperty("absAmount", Double.parseDouble(fee[1]));
            backend.insert("billLogDetails", detail);
        }
        return id;
    }

    static RecyclerView listOf(FragmentActivity screen, Class<? extends Fragment> tab) {
        // Takes the first attached fragment of the tab's class. Its view must already exist, so
        // the tab has to have been created by the pager.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerView_content);
            }
        }
        // A tab that the screen never created, such as a page hidden by permissions, fails here
        // with the tab's name.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The bookkeeping screen with its first fee type chosen and the amount typed on its number board. */
    private static AddAccountActivity bookkeeping(String amount) {
        AddAccountActivity add = start(AddAccountActivity.class);
        ((RecyclerView) add.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Each character is clicked as the board key labelled with it. For example, "25" presses
        // "2" and then "5", and the bookkeeping test later finds the amount stored as "25.00".
        for (char key : amount.toCharArray()) {
            shown(add.findViewById(R.id.numberBoardView), String.valueOf(key)).performClick();
        }
        return add;
    }

    /** Starts the screen the activity opened for a result, lets the step act on it, and hands its result back. */
    private static <A extends Activity> void result(Activity from, Class<A> screen, java.util.function.Consumer<A> step) {
        // The result code and intent are read only after `step` and `idle()`, so they are the ones
        // the target screen set before finishing. Delivering them through `receiveResult` runs the
        // opener's result handling, and the second `idle()` lets that finish.
        Intent opened = next(from);
        A to = start(screen, opened);
        step.accept(to);
        idle();
        shadowOf(from).receiveResult(opened, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        idle();
    }

    /** Picks the first row that the 关联房源 search screen finds for the key. */
    private static void pickRelated(AddAccountActivity add, Class<? extends Activity> search, String key) {
        // Opens the related-item picker; `result` then reads the intent this click launched.
        click(add, R.id.btn_add_related_house);
        // Has to be set before the search screen starts, so that a debounce built there uses the
        // trampoline and emits on the test's thread instead of a computation thread. The handler
        // is not reset here.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline()); // the search's debounce
        // `setQuery` with submit false only changes the text, so the search runs from the text
        // change. Row 0 of the results is then clicked with a null view, and its result returns to
        // the bookkeeping screen.
        result(add, search, screen -> {
            ((SearchView) screen.findViewById(R.id.searchView)).setQuery(key, false);
            idle();
            ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        });
    }

    /** Whether a request's wait dialog is still up. */
    private static boolean waiting() {
        // `getShownDialogs` also lists dialogs that have closed, hence the `isShowing` check.
        // Every shown dialog is cast to MaterialDialog, and dialogs without content text are
        // skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ((MaterialDialog) dialog).getContentView() != null
                    && "请稍等...".contentEquals(((MaterialDialog) dialog).getContentView().getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCustomersEditIsSaved() {
        logIn();
        // This customer is built inline with demandState 3 and no price or district, so the saved
        // district can only come from the form.
        JsonObject row = row("companyId", 1, "fullName", "周客", "mobilePhone", "13900000009", "recourceType", 1,
                "flatmateType", 1, "channel", 1, "status", 1, "demandState", 3, "demandMonth", 6);
        row.add("demandHouseTypeList", new JsonArray());
        row.add("demandPointList", new JsonArray());
        int id = backend.insert("flatmatePotentials", row).get("id").getAsInt();
        WithLookDetailActivity detail = detail(id);
        // The edit action is found by its label "编辑" inside the title bar.
        shown(detail.findViewById(R.id.title_bar), "编辑").performClick();
        EditCustomerActivity edit = start(EditCustomerActivity.class, next(detail));
        RecyclerView form = edit.findViewById(R.id.recyclerView);
        assertEquals("周客", field(form, "姓名").getText().toString());
        // Each input is focused before its text is set, the same way as in the create test.
        EditText district = field(form, "地址需求");
        district.requestFocus();
        district.setText("望京");
        edit.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JsonObject saved = backend.find("flatmatePotentials", id);
        // Besides the changed district, the remaining checks show that fields the form left
        // untouched keep their stored values after saving.
        assertEquals("望京", saved.get("demandDistrict").getAsString());
        assertEquals("周客", saved.get("fullName").getAsString());
        assertEquals(6, saved.get("demandMonth").getAsInt());
        assertEquals(3, saved.get("demandState").getAsInt());
    }

    @Test
    public void theCustomerListsShowPublicAndOwnPrivateCustomersAndOpenOne() {
        logIn();
        int open = makeCustomer("吴公客", "13900000011", 2);
        makeCustomer("郑私客", "13900000012", 1);
        CustomerActivity customers = fromHome(R.id.tv_customer, CustomerActivity.class);
        // The public list's first row is the newly made public customer, and the private tab lists
        // the private one.
        View first = listOf(customers, PublicCustomerFragment.class).getChildAt(0);
        assertTrue(texts(first), texts(first).contains("吴公客"));
        assertTrue(texts(listOf(customers, PrivateCustomerFragment.class).getChildAt(0)).contains("郑私客"));
        first.performClick();
        idle();
        // Clicking a row passes the customer's id as `customerId`, which is what `detail` uses.
        assertEquals(open, next(customers).getIntExtra("customerId", 0));
    }

    @Test
    public void aCustomersDetailShowsTheDemandAndTheNewestFollowUpFirst() {
        logIn();
        int id = makeCustomer("冯客", "13900000013", 1);
        // Both follow-ups carry the same date. "先看看" is inserted first and "看了两套" second, and the
        // timeline shows the later insert at the top.
        for (String action : new String[]{"王安居 来电: 先看看", "王安居 带看: 看了两套"}) {
            backend.insert("fmPotentialActions", row("tfpId", id, "actionType", 1, "trackDateFormat", "2026-12-16 10:00", "actionFormat", action));
        }
        WithLookDetailActivity detail = detail(id);
        assertEquals("冯客", shownText(detail, R.id.tv_name));
        assertEquals("急求", shownText(detail, R.id.tv_status));
        assertEquals("¥底价2000.0-高价3500.0 | 朝阳", shownText(detail, R.id.tv_content));
        RecyclerView timeline = detail.findViewById(R.id.recyclerView);
        assertTrue(texts(timeline.getChildAt(0)).contains("看了两套"));
        assertTrue(texts(timeline.getChildAt(1)).contains("先看看"));
    }

    @Test
    public void aFollowUpIsWrittenAndHeadsTheTimeline() {
        logIn();
        int id = makeCustomer("陈客", "13900000014", 1);
        WithLookDetailActivity detail = detail(id);
        click(detail, R.id.btn_follow_up);
        // The follow-up form is a popup window, so it is found through the application's latest
        // popup rather than the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) popup.findViewById(R.id.btn_in_call)).setChecked(true);
        EditText comment = popup.findViewById(R.id.edit);
        comment.setText("周末来看房");
        // The editor's DONE action submits the follow-up; there is no separate save button.
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        JsonObject action = backend.findBy("fmPotentialActions", "comment", "周末来看房");
        assertEquals(id, action.get("tfpId").getAsInt());
        assertEquals(2, action.get("actionType").getAsInt());
        assertTrue(texts(((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildAt(0)).contains("周末来看房"));
    }

    @Test
    public void aPrivateCustomerIsGivenUpAndAPublicOneTakenPrivate() {
        logIn();
        int mine = makeCustomer("褚客", "13900000015", 1);
        WithLookDetailActivity detail = detail(mine);
        // A private customer's button reads "放弃". Giving up sends the user back to the customer
        // list with CLEAR_TOP and stores recourceType 2.
        assertEquals("放弃", shownText(detail, R.id.btn_give_up));
        click(detail, R.id.btn_give_up);
        Intent list = next(detail);
        assertEquals(CustomerActivity.class.getName(), list.getComponent().getClassName());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(2, backend.find("flatmatePotentials", mine).get("recourceType").getAsInt());
        // The screen is started again so its button label reflects the stored public state,
        // "转为私客". Pressing it stores recourceType 1 again.
        detail = detail(mine);
        assertEquals("转为私客", shownText(detail, R.id.btn_give_up));
        click(detail, R.id.btn_give_up);
        assertEquals(1, backend.find("flatmatePotentials", mine).get("recourceType").getAsInt());
    }

    @Test
    public void aNewCustomerIsCreatedFromTheForm() {
        logIn();
        CreateCustomerActivity create = start(CreateCustomerActivity.class);
        RecyclerView form = create.findViewById(R.id.recyclerView);
        for (String[] entry : new String[][]{{"姓名", "卫新客"}, {"电话", "13900000016"}, {"地址需求", "国贸"}}) {
            EditText input = field(form, entry[0]);
            input.requestFocus();
            input.setText(entry[1]);
        }
        click(create, R.id.btn_next);
        // Checked right after the click: the wait dialog must not stay up even when the answer
        // arrives before the dialog shows.
        assertFalse("the wait dialog closes when the answer comes before it shows", waiting());
        JsonObject saved = backend.findBy("flatmatePotentials", "mobilePhone", "13900000016");
        assertEquals("卫新客", saved.get("fullName").getAsString());
        assertEquals("国贸", saved.get("demandDistrict").getAsString());
        // A customer entered through this form is stored as private, recourceType 1.
        assertEquals(1, saved.get("recourceType").getAsInt());
        MaterialDialog done = null;
        // Keeps the last showing dialog titled "录入客源成功". If none is found, `done` stays null and
        // the click below throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && "录入客源成功".contentEquals(((MaterialDialog) dialog).getTitleView().getText())) {
                done = (MaterialDialog) dialog;
            }
        }
        done.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), next(create).getComponent().getClassName());
    }

    @Test
    public void signingOrBookingForACustomerPicksAHouseAndFillsTheContractWithTheCustomer() {
        logIn();
        WithLookDetailActivity detail = detail(makeCustomer("蒋客", "13900000017", 1));
        // Takes a real house from the same search service, with type 4, so that the contract
        // intent carries a house with a known id.
        SearchHouseResponse house = BaseHttpMethod.getInstance().create(HouseService.class)
                .search(4, "望京花园").blockingFirst().getData().get(0);
        int[] buttons = {R.id.btn_sign, R.id.btn_book};
        Class<?>[] contracts = {TenantActivity.class, BookActivity.class};
        // Pass 0 signs: searchType 4 and TenantActivity. Pass 1 books: searchType 5 and
        // BookActivity. In each pass the chosen house comes back as an EventBus event, and the
        // contract intent carries the customer's name and phone in `value` together with that
        // house.
        for (int i = 0; i < buttons.length; i++) {
            click(detail, buttons[i]);
            assertEquals(4 + i, next(detail).getIntExtra("searchType", 0));
            // the search screen posts the house picked
            EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENETBUS_SEARCH_HOUSE_FINISH, house));
            Intent contract = next(detail);
            assertEquals(contracts[i].getName(), contract.getComponent().getClassName());
            Map<?, ?> value = (Map<?, ?>) contract.getSerializableExtra("value");
            assertEquals("蒋客", value.get("firstName"));
            assertEquals("13900000017", value.get("mobilePhone"));
            assertEquals(house.getId(), ((SearchHouseResponse) contract.getSerializableExtra("searchHouse")).getId());
        }
    }

    @Test
    public void theTransactionsListTheBillsAndOneOpensWithItsFees() {
        logIn();
        makeBill("月底收水电");
        TransactionsActivity screen = fromHome(R.id.tv_transaction, TransactionsActivity.class);
        // A user with the summary right sees two pages: the totals tab and the per-fee detail tab.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());
        View first = listOf(screen, TransactionsTotalFragment.class).getChildAt(0);
        assertTrue(texts(first), texts(first).contains("收入·水电费|安居公寓 8-808|88.50|"));
        first.performClick();
        idle();
        TransactionsDetailActivity detail = start(TransactionsDetailActivity.class, next(screen));
        String shown = texts(detail.findViewById(R.id.recyclerView));
        // The detail screen lists each fee with a "￥" prefix, and then the receive type, the total
        // and the remark.
        assertTrue(shown, shown.contains("水费") && shown.contains("￥30.50") && shown.contains("电费") && shown.contains("￥58.00"));
        assertTrue(shown, shown.contains("微信") && shown.contains("￥88.50") && shown.contains("月底收水电"));
        // The detail tab lists one row per fee, such as "收入·水费", instead of one row per bill.
        assertTrue(texts(listOf(screen, TransactionsDetailFragment.class)).contains("收入·水费"));
    }

    @Test
    public void aBookkeepingEntryWithAHouseAndARemarkIsStoredAndListed() {
        logIn();
        // Bookkeeping starts in house mode, so the related search is `SearchHouseActivity`, and
        // the picked house's name becomes the button's text.
        AddAccountActivity add = bookkeeping("25");
        pickRelated(add, SearchHouseActivity.class, "望京花园");
        String house = shownText(add, R.id.btn_add_related_house);
        assertTrue(house, house.contains("望京花园"));
        click(add, R.id.btn_remark);
        // The remark screen hands its text back when back is pressed; no save button is involved.
        result(add, AddRemarkActivity.class, remark -> {
            ((EditText) remark.findViewById(R.id.edit_remark)).setText("记账测试的备注");
            remark.onBackPressed();
        });
        shown(add.findViewById(R.id.numberBoardView), "完成").performClick();
        idle();
        assertEquals("记账成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        JsonObject bill = backend.findBy("billLogs", "description", "记账测试的备注");
        // With no receive type chosen, the entry is stored as billType 10, paid, "25.00" and "现金".
        assertEquals(10, bill.get("billType").getAsInt());
        assertEquals(1, bill.get("hasPay").getAsInt());
        assertEquals("25.00", bill.get("amount").getAsString());
        assertEquals("现金", bill.get("receTypeStr").getAsString());
        assertTrue(bill.get("addressFull").getAsString().contains("望京花园"));
        // A fresh transactions screen lists the new entry first, with its house and amount.
        TransactionsActivity screen = start(TransactionsActivity.class);
        String first = texts(listOf(screen, TransactionsTotalFragment.class).getChildAt(0));
        assertTrue(first, first.contains("望京花园") && first.contains("25.00"));
    }

    @Test
    public void bookkeepingForATenantPicksTheContractByItsAddress() {
        // `newContract` makes the tenant contract that the bill search then finds by part of its
        // address, "望京".
        BillJobsTest.newContract("记账租客");
        AddAccountActivity add = bookkeeping("25");
        // Tenant mode switches the related search to `SearchHouseByBillActivity`, and the button
        // then shows the contract's full address.
        click(add, R.id.btn_tenant);
        pickRelated(add, SearchHouseByBillActivity.class, "望京");
        assertEquals("望京花园 3栋 1201", shownText(add, R.id.btn_add_related_house));
    }

    @Test
    public void aSecondEntryMadeWithGoOnStartsFromAnEmptyAmount() {
        logIn();
        // "再记一笔" saves and keeps the screen open with the amount cleared. Had "25" stayed, the
        // keys "1" and "0" would give 2510 rather than the "10.00" found below. The picked house
        // carries over, since the second entry is saved without being picked again.
        AddAccountActivity add = bookkeeping("25");
        pickRelated(add, SearchHouseActivity.class, "望京花园");
        View board = add.findViewById(R.id.numberBoardView);
        shown(board, "再记一笔").performClick();
        idle();
        assertEquals("记账成功", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        shown(board, "1").performClick();
        shown(board, "0").performClick();
        shown(board, "完成").performClick();
        idle();
        assertTrue(add.isFinishing());
        assertNotNull(backend.findBy("billLogs", "amount", "10.00"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aHousePickedBeforeSwitchingToATenantIsNotSentWithTheTenantsBill() {
        // A house picked in house mode is dropped by switching to tenant mode. "完成" is refused
        // with "请添加关联客户", and the billLogs count from before the entry is unchanged.
        logIn();
        int bills = backend.table("billLogs").size();
        AddAccountActivity add = bookkeeping("25");
        pickRelated(add, SearchHouseActivity.class, "望京花园");
        click(add, R.id.btn_tenant);
        shown(add.findViewById(R.id.numberBoardView), "完成").performClick();
        idle();
        assertEquals("请添加关联客户", ShadowToast.getTextOfLatestToast());
        assertEquals(bills, backend.table("billLogs").size());
    }

    @Test
    public void theCallIconDialsTheCustomerOrSaysThePhoneIsMissing() {
        logIn();
        // With CALL_PHONE granted, the icon launches ACTION_CALL on "tel:" plus the stored phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WithLookDetailActivity detail = detail(makeCustomer("沈客", "13900000018", 1));
        click(detail, R.id.img_call_phone);
        Intent call = next(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000018", call.getDataString());
        // An empty phone gives the "电话号码为空" toast and launches nothing.
        detail = detail(makeCustomer("韩客", "", 1));
        click(detail, R.id.img_call_phone);
        assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());
        assertNull(next(detail));
    }

    @Test
    public void aMemberWithoutTheCustomerRightsOnlySeesTheCustomer() {
        // The public customer is made before logging in as the member without customer rights, so
        // it already exists when the detail opens.
        int id = makeCustomer("杨客", "13900000019", 2);
        logIn("13800138001", "staff123");
        WithLookDetailActivity detail = detail(id);
        assertEquals("杨客", shownText(detail, R.id.tv_name));
        // For this member, give-up, follow-up, sign and book are all GONE, and the timeline
        // adapter is empty.
        for (int button : new int[]{R.id.btn_give_up, R.id.btn_follow_up, R.id.btn_sign, R.id.btn_book}) {
            assertEquals(View.GONE, detail.findViewById(button).getVisibility());
        }
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void withoutTheSummaryPermissionOnlyTheDetailTabShows() {
        // A user whose only permission is `FINANCEDETAIL_R`.
        JsonObject user = row("mobilePhone", "13700000010", "password", "detail123", "firstName", "明细员",
                "status", 1, "userType", 3, "companyId", 1, "employeeId", 2);
        JsonArray permissions = new JsonArray();
        permissions.add("FINANCEDETAIL_R");
        user.add("permissions", permissions);
        backend.insert("users", user);
        logIn("13700000010", "detail123");
        TransactionsActivity screen = start(TransactionsActivity.class);
        // Without the summary permission the pager has one page, and the detail tab still lists
        // bills, which here come only from rows already in the backend.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertFalse(texts(listOf(screen, TransactionsDetailFragment.class)).isEmpty());
    }

    @Test
    public void aTransactionWithoutARemarkShowsNoRemarkRow() {
        logIn();
        // An empty remark string stands for a bill without a remark.
        int id = makeBill("");
        TransactionsActivity screen = start(TransactionsActivity.class);
        listOf(screen, TransactionsTotalFragment.class).getChildAt(0).performClick();
        idle();
        Intent open = next(screen);
        // The row click hands over the whole `dataBean`, whose `billId` is the id of the bill just
        // made.
        assertEquals(id, ((com.brarato.service.entity.response.BillLogsResponse.DataBean) open.getSerializableExtra("dataBean")).getBillId());
        TransactionsDetailActivity detail = start(TransactionsDetailActivity.class, open);
        assertFalse(texts(detail.findViewById(R.id.recyclerView)).contains("备注"));
    }

    @Test
    public void bookkeepingForATenantWithoutTheTenantPickedIsRefused() {
        logIn();
        int bills = backend.table("billLogs").size();
        AddAccountActivity add = bookkeeping("25");
        click(add, R.id.btn_tenant);
        // In tenant mode with nothing picked, the button reads "添加关联客户". "完成" is then refused, the
        // screen stays open and no bill is stored.
        assertEquals("添加关联客户", shownText(add, R.id.btn_add_related_house));
        shown(add.findViewById(R.id.numberBoardView), "完成").performClick();
        idle();
        assertEquals("请添加关联客户", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(bills, backend.table("billLogs").size());
    }
}
