/*
 * Robolectric tests that walk the bill screens end to end. A contract is booked through
 * ContractService, and its generated payment rows are picked from the backend's payments table by
 * contract id and payment type. The test then opens BillInformationActivity,
 * BillReceivablesActivity, BillRentActivity or BillRefundActivity, clicks through them, and checks
 * toasts, dialogs and those rows. The JsonObject rows are fetched before the screens act and read
 * again afterwards, so the status checks rely on the backend changing those same objects. Across
 * these tests a payment status of 2 is the open state and 1 the settled one.
 */
package com.brarato.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.service.api.ContractService;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.billcenter.BillInformationActivity;
import com.brarato.ui.activity.billcenter.BillReceivablesActivity;
import com.brarato.ui.activity.billcenter.BillRefundActivity;
import com.brarato.ui.activity.billcenter.BillRentActivity;
import com.brarato.ui.form.CostSettlementElement;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The bill jobs: a bill's detail and rent reminder, receiving it, checking out, refunding. */
public class BillJobsTest extends JobTest {

    /** A tenant's contract on a copy of seed house 1 that began a month ago (a deposit and monthly rent bills); its id. */
    static int newContract(String tenant) {
        // The term starts one month before today and ends eleven months after it, twelve months in
        // all, so it is already running when the bill tests open its first rent bill.
        return newContract(tenant, LocalDate.now().minusMonths(1), LocalDate.now().plusMonths(11));
    }

    /** A tenant's contract on a copy of seed house 1 for those days; its id. */
    static int newContract(String tenant, LocalDate rentStart, LocalDate rentEnd) {
        return newContract(tenant, rentStart, rentEnd, 1);
    }

    /** A tenant's contract (constate 1) or booking (0) for those days on a copy of seed house 1, which a contract in force lets; its id. */
    static int newContract(String tenant, LocalDate rentStart, LocalDate rentEnd, int constate) {
        // The session is set up before the service call; tests such as the staff-rights one log in
        // again afterwards as someone else.
        logIn();
        Map<String, Object> form = new HashMap<>();
        form.put("firstName", tenant);
        form.put("mobilePhone", "13911112222");
        // Each contract gets its own copy of house 1, inserted as a new row, so contracts made by
        // different tests never share a house; the new row's id is read back from what insert
        // returns.
        form.put("houseId", backend.insert("houses", backend.find("houses", 1).deepCopy()).get("id").getAsInt());
        form.put("roomId", 0);
        form.put("bizType", 1);
        form.put("billType", 1);
        form.put("constate", constate);
        form.put("rentStart", rentStart.toString());
        form.put("rentEnd", rentEnd.toString());
        form.put("price", 3000);
        form.put("paymentCycle", 1);
        // The deposit list travels as a JSON string holding one entry of 3000, the same as the
        // monthly price; its bill is the type-12 one that the refund tests receive.
        form.put("depositCon", "[{\"price\":3000}]");
        // blockingFirst waits for the reply, so the contracts table already holds the new row when
        // the scan below runs.
        BaseHttpMethod.getInstance().create(ContractService.class).book(form).blockingFirst();
        // The id is found by tenant name, which each test keeps unique; with no match 0 is
        // returned, and with several the last one scanned wins.
        int id = 0;
        for (JsonElement e : backend.table("contracts")) {
            if (tenant.equals(e.getAsJsonObject().get("firstName").getAsString())) {
                id = e.getAsJsonObject().get("id").getAsInt();
            }
        }
        return id;
    }

    /** The contract's bills of one type (1 rent, 4 check-out refund, 12 deposit), oldest first. */
    static List<JsonObject> bills(int contractId, int type) {
        // Rows keep the table's own order; the list is empty when the contract has no bill of that
        // type, and callers that take get(0) then fail with an index error.
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : backend.table("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("contractId").getAsInt() == contractId && p.get("paymentType").getAsInt() == type) {
                found.add(p);
            }
        }
        return found;
    }

    private static BillInformationActivity billDetail(int paymentId) {
        return start(BillInformationActivity.class, new Intent().putExtra("paymentId", paymentId));
    }

    private static void pressDialogButton(int id) {
        // Only the most recent dialog is used; the failure message carries the last toast, so a
        // failing run shows that text beside the missing dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog; toast: " + ShadowToast.getTextOfLatestToast(), dialog);
        dialog.findViewById(id).performClick();
        // The click's effects are run through idle() before the caller goes on.
        idle();
    }

    /** Whether a dialog with that text was shown (the progress dialog may come after it). */
    private static boolean dialogShown(String text) {
        // Every dialog shown during the test is searched, not just the latest, because a progress
        // dialog can open after the one sought; dialogs without a content view are skipped before
        // their text is read.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && ((MaterialDialog) d).getContentView() != null
                    && text.equals(((MaterialDialog) d).getContentView().getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aBillShowsItsStateAndTheRentReminderIsSent() {
        // get(0) is the first monthly rent bill of the new contract.
        JsonObject rent = bills(newContract("甲租客"), 1).get(0);
        BillInformationActivity detail = billDetail(rent.get("id").getAsInt());
        View remind = detail.findViewById(R.id.btn_remind_rent);
        assertEquals(View.VISIBLE, remind.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_next).getVisibility());
        remind.performClick();
        idle();
        assertEquals("催租信息已发送", ShadowToast.getTextOfLatestToast());
        // The same row object fetched above now carries remStatus 2, and the reminder button is
        // disabled afterwards.
        assertEquals(2, rent.get("remStatus").getAsInt());
        assertFalse(remind.isEnabled());
    }

    @Test
    public void aBillIsReceivedInFullFromItsDetail() {
        JsonObject rent = bills(newContract("乙租客"), 1).get(0);
        BillInformationActivity detail = billDetail(rent.get("id").getAsInt());
        detail.findViewById(R.id.btn_next).performClick();
        // next(detail) reads the intent the click started; it must target the receiving screen,
        // and that same intent starts it so its extras carry over.
        Intent intent = next(detail);
        assertEquals(BillReceivablesActivity.class.getName(), intent.getComponent().getClassName());
        BillReceivablesActivity receive = start(BillReceivablesActivity.class, intent);
        // A fixed pay time is set so it can be found again in the reopened bill detail below.
        HouseJobsTest.element(receive.getWindow().getDecorView(), "payDate").setBaseValue("2026-12-01 09:30");
        receiveInFull(receive, rent);
        assertTrue(dialogShown("支付完成"));
        // Paying the whole balance moves the bill to status 1 and leaves 0 owed.
        assertEquals(1, rent.get("status").getAsInt());
        assertEquals(0, rent.get("leftPayment").getAsDouble(), 0.001);
        // A fresh detail screen is started to see what was recorded, rather than reusing the one
        // opened before paying.
        RecyclerView shown = billDetail(rent.get("id").getAsInt()).findViewById(R.id.recyclerView);
        RepairJobsTest.row(shown, 0);
        assertTrue(texts(shown), texts(shown).contains("收款方式|现金|") && texts(shown).contains("2026-12-01 09:30"));
        // The first row of the transactions list must be this income, with the 3000 rent printed
        // with a thousands separator and two decimals as 3,000.00.
        View log = CustomerJobsTest.listOf(start(com.brarato.ui.activity.home.TransactionsActivity.class), com.brarato.ui.fragment.hometype.TransactionsTotalFragment.class).getChildAt(0);
        assertTrue(texts(log), texts(log).contains("收入·房租·乙租客|望京花园 3栋 1201|3,000.00|"));
    }

    /** Enters the whole amount left on the bill and submits it. */
    private static void receiveInFull(BillReceivablesActivity receive, JsonObject bill) {
        View form = receive.getWindow().getDecorView();
        // The amount is the row's current leftPayment, so even after a partial payment this pays
        // exactly what is left.
        HouseJobsTest.element(form, "amount").setBaseValue(bill.get("leftPayment").getAsFloat());
        receive.findViewById(R.id.btn_next).performClick();
        idle();
    }

    /** Checks the contract out today through the check-out screen and its confirmation, settling now (1) or later (2). */
    @SuppressWarnings("unchecked")
    private static BillRentActivity checkOut(int contractId, int ifNowPay) {
        // The ifNowPay row is cast to Element<Object> so setBaseValue takes the plain int; the
        // method's annotation hides the unchecked-cast warning. Submitting opens a confirmation
        // dialog whose second button confirms.
        BillRentActivity rent = start(BillRentActivity.class, new Intent().putExtra("contractId", contractId));
        ((com.brarato.form.model.Element<Object>) HouseJobsTest.element(rent.getWindow().getDecorView(), "ifNowPay")).setBaseValue(ifNowPay);
        rent.findViewById(R.id.btn_next).performClick();
        idle();
        pressDialogButton(R.id.btn_second);
        return rent;
    }

    @Test
    public void aCheckOutEndsTheContractAndSettlesItNow() {
        int contract = newContract("丙租客");
        // Settling now (1) closes the contract with status 5 and pays its check-out refund bill
        // (type 4) at once.
        checkOut(contract, 1);
        assertEquals(5, backend.find("contracts", contract).get("status").getAsInt());
        assertEquals(1, bills(contract, 4).get(0).get("status").getAsInt());
        // No rent bill may be left open at status 2 once the contract is settled.
        for (JsonObject p : bills(contract, 1)) {
            assertTrue(p.get("status").getAsInt() != 2);
        }
    }

    /** The refund bill of a new contract whose deposit was received and which was checked out to settle later. */
    private static JsonObject refundAfterCheckOut(String tenant) {
        int contract = newContract(tenant);
        // The deposit is received in full first, so the check-out has a received deposit to give
        // back.
        JsonObject deposit = bills(contract, 12).get(0);
        receiveInFull(start(BillReceivablesActivity.class, new Intent().putExtra("paymentId", deposit.get("id").getAsInt())), deposit);
        // Settling later (2) leaves the type-4 refund bill open, for the refund tests to pay.
        checkOut(contract, 2);
        return bills(contract, 4).get(0);
    }

    @Test
    public void theRefundOfACheckOutIsPaid() {
        JsonObject refund = refundAfterCheckOut("丁租客");
        // Before paying, the refund is still open.
        assertEquals(2, refund.get("status").getAsInt());
        BillInformationActivity detail = billDetail(refund.get("id").getAsInt());
        RecyclerView records = detail.findViewById(R.id.recyclerView);
        RepairJobsTest.row(records, 0);
        assertFalse(texts(records), texts(records).contains("/月")); // a deposit back is no monthly fee
        detail.findViewById(R.id.btn_next).performClick();
        Intent intent = next(detail);
        assertEquals(BillRefundActivity.class.getName(), intent.getComponent().getClassName());
        BillRefundActivity pay = start(BillRefundActivity.class, intent);
        // The refund screen is submitted with its preset amounts untouched.
        pay.findViewById(R.id.btn_next).performClick();
        idle();
        assertTrue(dialogShown("支付完成"));
        assertEquals(1, refund.get("status").getAsInt());
    }

    @Test
    public void aRefundAmountTypedInIsTheOnePaid() {
        BillInformationActivity detail = billDetail(refundAfterCheckOut("辰租客").get("id").getAsInt());
        detail.findViewById(R.id.btn_next).performClick();
        BillRefundActivity pay = start(BillRefundActivity.class, next(detail));
        // 0_dispose is the form row of the first cost line on the refund screen; its item holds
        // the amount checked after paying.
        CostSettlementElement row = (CostSettlementElement) HouseJobsTest.element(pay.getWindow().getDecorView(), "0_dispose");
        EditText amount = HouseJobsTest.findList(pay.getWindow().getDecorView(), com.brarato.form.adapter.FormAdapter.class).findViewById(R.id.elementValue);
        // The field is focused before its text changes, the way a user types into it; the row must
        // then take 150 as its amount.
        amount.requestFocus();
        amount.setText("150");
        idle();
        pay.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(150.0, row.getItem().getAmount(), 0.001);
    }

    @Test
    public void anAmountAboveTheBalanceIsRefused() {
        JsonObject rent = bills(newContract("子租客"), 1).get(0);
        BillReceivablesActivity receive = start(BillReceivablesActivity.class, new Intent().putExtra("paymentId", rent.get("id").getAsInt()));
        // Asking for 100 more than is owed is refused: no completion dialog appears, and the bill
        // stays open at status 2.
        HouseJobsTest.element(receive.getWindow().getDecorView(), "amount").setBaseValue(rent.get("leftPayment").getAsFloat() + 100);
        receive.findViewById(R.id.btn_next).performClick();
        idle();
        assertFalse(dialogShown("支付完成"));
        assertEquals(2, rent.get("status").getAsInt());
    }

    @Test
    public void aStaffWithoutBillRightsSeesNeitherReminderNorNextStep() {
        JsonObject rent = bills(newContract("丑租客"), 1).get(0);
        // The contract is made while logged in as owner inside newContract; only then does the
        // test switch to the staff account, whose bill screen hides both actions.
        logIn("13800138001", "staff123");
        BillInformationActivity detail = billDetail(rent.get("id").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_remind_rent).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void aCheckOutsDepositRefundKeepsItsNameWhenItsAmountIsEdited() {
        int contract = newContract("卯租客");
        JsonObject deposit = bills(contract, 12).get(0);
        receiveInFull(start(BillReceivablesActivity.class, new Intent().putExtra("paymentId", deposit.get("id").getAsInt())), deposit);
        BillRentActivity rent = start(BillRentActivity.class, new Intent().putExtra("contractId", contract));
        // RentInfoToPreListOutEvent is posted on the bus before the item list is followed; the fee
        // test below posts RentInfoToPreListInEvent at the same point.
        com.eightbitlab.rxbus.Bus.INSTANCE.send(new com.brarato.service.entity.event.RentInfoToPreListOutEvent());
        com.brarato.ui.activity.billcenter.BillRentInfoActivity items = follow(rent, com.brarato.ui.activity.billcenter.BillRentInfoActivity.class);
        RecyclerView list = items.findViewById(R.id.recyclerView);
        // The first item is the deposit refund; clicking its content view opens its editor.
        RepairJobsTest.row(list, 0).findViewById(R.id.content).performClick();
        com.brarato.ui.activity.billcenter.BillRentAddModifyActivity edit = follow(items, com.brarato.ui.activity.billcenter.BillRentAddModifyActivity.class);
        // Only the money changes, from the received 3000 to 2000; the row must still start with
        // its name and keep its description.
        HouseJobsTest.element(edit.getWindow().getDecorView(), "moneyElement").setBaseValue(2000f);
        edit.findViewById(R.id.btn_next).performClick();
        idle();
        assertTrue(texts(RepairJobsTest.row(list, 0)), texts(RepairJobsTest.row(list, 0)).startsWith("退押金|"));
        assertTrue(texts(RepairJobsTest.row(list, 0)), texts(RepairJobsTest.row(list, 0)).contains("|退还已收押金|"));
    }

    @Test
    public void theSeededTenantsBillsAreListedThoseDueBeforeTodayPaid() {
        logIn();
        com.brarato.ui.activity.contract.BillInfoActivity bills = start(com.brarato.ui.activity.contract.BillInfoActivity.class, new Intent().putExtra("id", 1));
        int[] counts = new int[2];
        for (android.support.v4.app.Fragment f : bills.getSupportFragmentManager().getFragments()) {
            RecyclerView list = f.getView().findViewById(R.id.recyclerView_content);
            // Each tab fragment's status argument is 1 or 2 and picks slot 0 or 1; any other value
            // falls outside the two-slot array.
            counts[f.getArguments().getInt("status") - 1] = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        }
        assertTrue(counts[0] > 0 && counts[1] > 0); // 已完成 and 待处理
    }

    /** Clicks the view in the screen that shows that text (a title bar action). */
    private static void clickText(View view, String text) {
        // Walks the whole view tree depth first and clicks every TextView whose text matches, not
        // only the first.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aFeeAddedToTheCheckOutIsSettledWithIt() {
        int contract = newContract("寅租客");
        BillRentActivity rent = start(BillRentActivity.class, new Intent().putExtra("contractId", contract));
        // The In event is posted here where the deposit-edit test posts the Out one; the list that
        // follows takes the new fee.
        com.eightbitlab.rxbus.Bus.INSTANCE.send(new com.brarato.service.entity.event.RentInfoToPreListInEvent());
        com.brarato.ui.activity.billcenter.BillRentInfoActivity items = follow(rent, com.brarato.ui.activity.billcenter.BillRentInfoActivity.class);
        // The list's next button opens the add-item screen.
        items.findViewById(R.id.btn_next).performClick();
        com.brarato.ui.activity.billcenter.BillRentAddModifyActivity add = follow(items, com.brarato.ui.activity.billcenter.BillRentAddModifyActivity.class);
        HouseJobsTest.element(add.getWindow().getDecorView(), "moneyElement").setBaseValue(150f);
        add.findViewById(R.id.btn_next).performClick();
        idle();
        // Saving the 150 fee closes the add screen.
        assertTrue(add.isFinishing());
        // The list is saved from its title-bar action and a confirmation is accepted; then the
        // check-out itself is submitted and confirmed.
        clickText(items.getWindow().getDecorView(), "保存");
        idle();
        pressDialogButton(R.id.btn_second);
        rent.findViewById(R.id.btn_next).performClick();
        idle();
        pressDialogButton(R.id.btn_second);
        // The fee counts as settled if any record of any type-4 bill has an amount of exactly 150;
        // the exact double comparison holds because 150 is exactly representable.
        boolean settled = false;
        for (JsonObject p : bills(contract, 4)) {
            for (JsonElement r : p.getAsJsonArray("recordList")) {
                settled |= r.getAsJsonObject().get("amount").getAsDouble() == 150;
            }
        }
        assertTrue(settled);
    }
}
