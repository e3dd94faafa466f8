/*
 * Robolectric tests of contracts and bookings, each run logged in as the owner with the settings
 * tables loaded. Contracts reach the backend either through the registration screens, filled by
 * form-row tag and submitted, or directly through ContractService.book in saved(). Either way the
 * test finds its contract again by a unique tenant name from newName(), using the same search the
 * contract list uses. It then opens contract, booking, reset, renewal, revoke or preview screens,
 * follows the activity each click starts, and confirms dialogs found by title. Finally it checks
 * the search result, the backend row or the screen's views.
 */
package com.brarato.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.support.v7.widget.RecyclerView;
import com.brarato.service.entity.response.ContractContentResponse;
import com.brarato.ui.activity.contract.BillInfoActivity;
import com.brarato.ui.activity.contract.ContractDetailActivity;
import com.brarato.ui.activity.home.ContractActivity;
import com.brarato.ui.base.BaseRefreshLoadMoreFragment;
import com.brarato.ui.fragment.contract.detail.BillListFragment;
import com.brarato.ui.fragment.contract.detail.ContractPersonInfoFragment;
import com.brarato.ui.fragment.contract.detail.ContractsFragment;
import com.brarato.ui.fragment.contracttype.ContractAllFragment;
import com.brarato.ui.activity.PreViewBillActivity;
import com.brarato.ui.activity.PreViewContractActivity;
import com.brarato.ui.fragment.contract.create.AddLivingCostFragment;
import com.brarato.ui.fragment.contract.create.CredentialsFragment;
import com.brarato.ui.fragment.contract.create.LivingCostsFragment;
import com.brarato.ui.fragment.contract.create.RoomItemsFragment;
import com.brarato.ui.fragment.contract.model.LivingCost;
import com.brarato.ui.fragment.contract.model.LivingCostType;
import com.brarato.ui.fragment.contract.model.LivingCosts;
import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.Element;
import com.brarato.form.model.helpers.DoubleDate;
import com.brarato.form.model.helpers.RadioModel;
import com.brarato.service.api.ContractService;
import com.brarato.service.entity.litepal.LivingCostTypeData;
import com.brarato.service.entity.response.ContractInfoResponse;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.contract.BookActivity;
import com.brarato.ui.activity.contract.BookInfoActivity;
import com.brarato.ui.activity.contract.RevokeContractActivity;
import com.brarato.ui.activity.contract.ContractInfoActivity;
import com.brarato.ui.activity.contract.OwnerActivity;
import com.brarato.ui.activity.contract.TenantActivity;
import com.brarato.ui.fragment.contract.model.CredentialValue;

import org.junit.Before;
import org.litepal.crud.DataSupport;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.brarato.jobs.RepairJobsTest.row;
import static com.brarato.jobs.RepairJobsTest.set;

/** Contracts and bookings: registering, booking, renewing, resetting, revoking, and their views. */
public class ContractJobsTest extends JobTest {

    /** An ID-card number whose check digit is right. */
    private static final String ID_NUM = "110101199003071233";

    /**
     * Counter appended to each generated name; it keeps names distinct within a run even when two
     * nanoTime remainders coincide.
     */
    private static int names;

    @Before
    public void logInAsOwner() throws InterruptedException {
        logIn();
        // The settings reach the local stores on LitePal's own threads: wait for the last table.
        for (int i = 0; i < 250 && DataSupport.findAll(LivingCostTypeData.class).isEmpty(); i++) {
            // At most 250 rounds of 20 ms, about five seconds; the loop stops as soon as
            // living-cost types are stored, and if they never arrive the test simply goes on.
            Thread.sleep(20);
            idle();
        }
    }

    private static ContractService contracts() {
        return BaseHttpMethod.getInstance().create(ContractService.class);
    }

    /** A name no other test uses, to find the contract it makes. */
    private static String newName() {
        // nanoTime modulo 100000 gives at most five digits, followed by the counter: a remainder
        // of 4321 with counter 7 gives 租客4321_7.
        return "租客" + System.nanoTime() % 100000 + "_" + names++;
    }

    /** The contracts whose name, phone or address holds {@code key}, as the list reads them. */
    private static List<ContractInfoResponse> find(String key) {
        // Only the first page of at most 50 matches is fetched, ample for the unique names used
        // here.
        Map<String, Object> query = new HashMap<>();
        query.put("searchKey", key);
        query.put("pageNum", 1);
        query.put("pageSize", 50);
        // blockingFirst waits for the reply, so callers see the list as it stands after their
        // earlier calls.
        return contracts().getContracts(query).blockingFirst().getData();
    }

    private static ContractInfoResponse only(String key) {
        // Fails unless the key matches exactly one contract, so duplicates are caught as well as
        // absence.
        List<ContractInfoResponse> found = find(key);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static Date day(int year, int month, int date) {
        // clear() zeroes every field, so the time of day is midnight; Calendar months count from
        // 0, hence month - 1: day(2097, 7, 1) sets month 6, July.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, date);
        return calendar.getTime();
    }

    private static Intent forHouse(Class<? extends Activity> screen, int houseId) {
        // The registration screens read the house from a SearchHouseResponse extra named
        // searchHouse; only its id and bizType 1 are set.
        SearchHouseResponse house = new SearchHouseResponse();
        house.setHouseId(houseId);
        house.setBizType(1);
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("searchHouse", house);
    }

    /** The form of the screen's top fragment (or of the screen itself). */
    private static Form form(FragmentActivity screen) throws ReflectiveOperationException {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Fragments are searched from the last added backwards, so a sub-page pushed over the
        // registration wins over it; the screen's own form is taken when no fragment has one.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Form form = JobTest.form(fragments.get(i));
            if (form != null) {
                return form;
            }
        }
        return JobTest.form(screen);
    }

    /** The value of the form's row with this title. */
    private static Object shown(Form form, String title) {
        // Returns the value of the first row with that title; a missing title fails the test
        // instead of returning null.
        for (Element<?> element : form) {
            if (title.equals(element.getTitle())) {
                return element.getValue();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The dialog showing with this title (the toast shown last tells why there is none). */
    private static MaterialDialog dialog(String title) {
        List<String> titles = new ArrayList<>();
        // Only MaterialDialogs still showing are considered; each one passed over is listed with
        // its title and content in the failure message, along with the last toast.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MaterialDialog && shown.isShowing()) {
                MaterialDialog dialog = (MaterialDialog) shown;
                if (title.equals(dialog.getTitleView().getText().toString())) {
                    return dialog;
                }
                titles.add(dialog.getTitleView().getText() + ": " + dialog.getContentView().getText());
            }
        }
        throw new AssertionError("no dialog " + title + " among " + titles + ", toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Fills what the contract form needs: the tenant, the term and the rent. */
    private static void fillContract(Form form, String name) {
        set(form, "firstName", name);
        set(form, "RENT", new DoubleDate(day(2097, 1, 1), day(2097, 12, 31)));
        set(form, "price", 3000f);
    }

    /**
     * Adds to the contract rows what a tenant registration also needs: gender 0, a valid mobile
     * number and credentials built from ID_NUM.
     */
    private static void fillTenant(Form form, String name) {
        fillContract(form, name);
        set(form, "gender", 0);
        set(form, "mobilePhone", "13912345678");
        set(form, "ELEMENT_CREDENTIALS", new CredentialValue(ID_NUM, day(1990, 3, 7), new ArrayList<>()));
    }

    /** A tenant contract (or booking: constate 0) made through the app's own service. */
    private static ContractInfoResponse saved(String name, int constate, int billType) {
        // Posts fixed values: house 1, a six-month term in the first half of 2097 at 2000 a month
        // paid monthly, and advanceType 1 with advance 3, which the contract screen shows as rent
        // collected 3 days ahead.
        Map<String, Object> form = new HashMap<>();
        form.put("firstName", name);
        form.put("mobilePhone", "13912345678");
        form.put("houseId", 1);
        form.put("bizType", 1);
        form.put("constate", constate);
        form.put("billType", billType);
        form.put("rentStart", "2097-01-01");
        form.put("rentEnd", "2097-06-30");
        form.put("price", 2000);
        form.put("paymentCycle", 1);
        form.put("advanceType", 1);
        form.put("advance", 3);
        form.put("sginTime", "2026-12-01");
        form.put("rentType", 1);
        form.put("paidType", 2);
        form.put("receType", 1);
        form.put("paid", 500);
        // The reply is waited for and ignored; the contract is read back through the search
        // instead.
        contracts().book(form).blockingFirst();
        return only(name);
    }

    /** One contract's screen, opened as the linked-contracts list opens it. */
    private static ContractInfoActivity contractInfo(int id) {
        // Both the id and contractId extras carry the same id.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContractInfoActivity.class)
                .putExtra("id", id).putExtra("contractId", id);
        return start(ContractInfoActivity.class, intent);
    }

    /** Resets the contract from its screen (confirming the warning) and saves it at a new rent. */
    private static Activity resetAtNewRent(ContractInfoResponse contract) throws Exception {
        ContractInfoActivity info = contractInfo(contract.getId());
        // Reset first shows a warning titled 提示; its positive button opens the reset screen.
        click(info, R.id.btn_reset);
        dialog("提示").getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        FragmentActivity reset = follow(info);
        set(form(reset), "price", 4200f);
        // Only the price changes, to 4200; the success dialog is then confirmed, which leaves the
        // reset screen to start its next activity.
        click(reset, R.id.btn_next);
        dialog("重置成功").getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        return reset;
    }

    /** Registers a contract for house 1 on the screen (tenant or owner) and sees the dialog that ends it. */
    private static <A extends FragmentActivity> A register(Class<A> screen, String name, String done) throws Exception {
        A registration = start(screen, forHouse(screen, 1));
        // Tenant registrations need the extra tenant rows; owner registrations take only name,
        // term and rent.
        if (screen == TenantActivity.class) {
            fillTenant(form(registration), name);
        } else {
            fillContract(form(registration), name);
        }
        click(registration, R.id.btn_next);
        // The title of the success dialog is the caller's check that the registration went
        // through.
        dialog(done);
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        // Returns the first fragment of that class; the cast follows from the isInstance check.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (F) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The screen started with one id extra. */
    private static <A extends Activity> A open(Class<A> screen, String key, int id) {
        return start(screen, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra(key, id));
    }

    private static ContractDetailActivity contractDetail(int id) {
        return open(ContractDetailActivity.class, "contractId", id);
    }

    /** The first row of the linked-contracts tab of a contract's detail screen. */
    private static android.view.View linkedContract(ContractDetailActivity detail) {
        // The linked-contracts tab must list exactly one contract; its first row is returned so
        // its buttons can be clicked.
        RecyclerView list = fragment(detail, ContractsFragment.class).getView().findViewById(R.id.recyclerView_content);
        assertEquals(1, list.getAdapter().getItemCount());
        return row(list, 0);
    }

    /** Renews the contract from its screen for the rest of 2097. */
    private static Activity renew(ContractInfoResponse old) throws Exception {
        ContractInfoActivity info = contractInfo(old.getId());
        // The renewal term follows saved()'s six-month term: the second half of 2097.
        click(info, R.id.btn_renewal);
        FragmentActivity renewal = follow(info);
        set(form(renewal), "RENT", new DoubleDate(day(2097, 7, 1), day(2097, 12, 31)));
        click(renewal, R.id.btn_next);
        dialog("合同续租成功").getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        return renewal;
    }

    // ---- the jobs that make or change a contract ----

    @Test
    public void aTenantContractInvitesTheTenantOnline() throws Exception {
        String name = newName();
        register(TenantActivity.class, name, "邀请发送成功");
        ContractInfoResponse contract = only(name);
        // Tenant contracts carry bill type 1, owner ones 5, as the owner tests check.
        assertEquals(1, contract.getBillType());
        assertEquals(1, contract.getHouseId());
        // Only the date part is compared, the first ten characters of rentEnd.
        assertEquals("2097-12-31", contract.getRentEnd().substring(0, 10));
        assertEquals(3000f, contract.getPrice(), 0.001);
        // Gender is checked on the backend row directly.
        assertEquals(0, backend.find("contracts", contract.getId()).get("gender").getAsInt());
    }

    @Test
    public void anOwnerContractIsCreatedWithTheOwnersBillType() throws Exception {
        String name = newName();
        OwnerActivity screen = register(OwnerActivity.class, name, "合同创建成功");
        assertEquals(5, only(name).getBillType());
        // The dialog's negative button leads back to the main screen.
        dialog("合同创建成功").getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertEquals("com.brarato.ui.activity.MainActivity", next(screen).getComponent().getClassName());
    }

    @Test
    public void aBookingIsSaved() throws Exception {
        BookActivity screen = start(BookActivity.class, forHouse(BookActivity.class, 1));
        String name = newName();
        Form form = form(screen);
        set(form, "firstName", name);
        set(form, "mobilePhone", "13912345678");
        set(form, "idNum", ID_NUM);
        set(form, "RENT", new DoubleDate(day(2097, 2, 1), day(2097, 7, 31)));
        set(form, "price", 2500f);
        set(form, "paid", 800f);
        click(screen, R.id.btn_next);

        dialog("预定成功");
        ContractInfoResponse booking = only(name);
        // A new booking reports action status 1 and keeps its earnest money of 800 as paid.
        assertEquals(1, booking.getActionStatus());
        assertEquals(800f, booking.getPaid(), 0.001);
        // the job the booking screen gives every tenant is one of the settings' jobs
        assertEquals("职业：其他", ((android.widget.TextView) contractDetail(booking.getId()).findViewById(R.id.occupation)).getText().toString());
    }

    @Test
    public void aContractIsRenewedFromItsScreen() throws Exception {
        String name = newName();
        ContractInfoResponse old = saved(name, 1, 1);
        // An attachment is put on the stored contract row by hand before renewing.
        backend.find("contracts", old.getId()).addProperty("contractImages", "[{\"name\":\"contract_9.jpg\",\"fileName\":\"a.jpg\"}]");
        Activity renewal = renew(old);

        assertEquals("com.brarato.ui.activity.contract.ContractDetailActivity", next(renewal).getComponent().getClassName());
        List<ContractInfoResponse> both = find(name);
        // The old and renewed contracts both match the name; the first is the renewal, ending with
        // the new term, so the search lists the newest first.
        assertEquals(2, both.size());
        assertEquals("2097-12-31", both.get(0).getRentEnd().substring(0, 10));
        // the attachment goes on under its stored name
        assertTrue(backend.find("contracts", both.get(0).getId()).get("contractImages").toString().contains("contract_9.jpg"));
    }

    @Test
    public void anOwnerContractIsResetInPlace() throws Exception {
        String name = newName();
        // Bill type 5 makes an owner contract, which the reset sends to the owner reset screen.
        Activity reset = resetAtNewRent(saved(name, 1, 5));

        assertEquals("ResetOwnerActivity", reset.getClass().getSimpleName());
        assertEquals("com.brarato.ui.activity.MainActivity", next(reset).getComponent().getClassName());
        ContractInfoResponse contract = only(name);
        assertEquals(4200f, contract.getPrice(), 0.001);
        assertEquals(5, contract.getBillType());
    }

    @Test
    public void depositsAreAddedBesideTheOnesAResetContractHas() throws Exception {
        String name = newName();
        ContractInfoResponse contract = saved(name, 1, 1);
        // One deposit of 3000 is stored on the contract before the reset screen reads it.
        backend.find("contracts", contract.getId()).addProperty("depositCon", "[{\"index\":0,\"type\":1,\"price\":3000}]");
        ContractInfoActivity info = contractInfo(contract.getId());
        click(info, R.id.btn_reset);
        dialog("提示").getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Form form = form(follow(info));
        // Each click on the depositCon row adds one deposit row; one stored plus two added gives
        // the 3 rows tagged deposit_.
        form.getElementByTag("depositCon").didClicked();
        form.getElementByTag("depositCon").didClicked();
        idle();
        int deposits = 0;
        for (Element<?> element : form) {
            deposits += element.getTag() != null && element.getTag().startsWith("deposit_") ? 1 : 0;
        }
        assertEquals(3, deposits);
    }

    @Test
    public void aResetContractKeepsItsRentDayWhenItsPickerIsConfirmed() throws Exception {
        ContractInfoResponse contract = saved(newName(), 1, 5);
        // advanceType 2 with advance 7 replaces saved()'s 1 and 3 before the reset screen loads
        // them.
        backend.find("contracts", contract.getId()).addProperty("advanceType", 2);
        backend.find("contracts", contract.getId()).addProperty("advance", 7);
        ContractInfoActivity info = contractInfo(contract.getId());
        click(info, R.id.btn_reset);
        dialog("提示").getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Element<?> timing = form(follow(info)).getElementByTag("advanceType");
        // Opening the payment-time picker and confirming without a change must leave the
        // right-hand value at 7.
        timing.didClicked();
        dialog("支付时间").getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(7, ((com.brarato.form.model.helpers.DoubleValue<?, ?>) timing.getValue()).getR());
    }

    @Test
    public void theMoreInformationPageKeepsTheJobPicked() throws Exception {
        TenantActivity screen = start(TenantActivity.class, forHouse(TenantActivity.class, 1));
        Element<?> row = form(screen).getElementByTag("ELEMENT_MORE_INFORMATION");
        com.brarato.service.entity.litepal.JobData job = DataSupport.findAll(com.brarato.service.entity.litepal.JobData.class).get(0);
        // The page is opened twice. The job is picked only on the first visit; the second visit
        // checks that the row still holds it after the page was confirmed and reopened.
        for (int open = 0; open < 2; open++) {
            row.didClicked();
            idle();
            com.brarato.ui.fragment.contract.create.MoreInfoFragment page = fragment(screen, com.brarato.ui.fragment.contract.create.MoreInfoFragment.class);
            if (open == 0) {
                set(page.getForm(), "occupation", job);
            }
            assertEquals(job.getName(), ((com.brarato.service.entity.litepal.JobData) page.getForm().getElementByTag("occupation").getValue()).getName());
            // Confirming returns the page to the registration.
            page.getView().findViewById(R.id.btn_next).performClick();
            idle();
        }
    }

    @Test
    public void aTenantContractIsResetInPlace() throws Exception {
        String name = newName();
        Activity reset = resetAtNewRent(saved(name, 1, 1));

        assertEquals("ResetTenantActivity", reset.getClass().getSimpleName());
        assertEquals(4200f, only(name).getPrice(), 0.001);
    }

    @Test
    public void aBookingIsRevokedWithItsRefund() throws Exception {
        String name = newName();
        // constate 0 makes a booking, the kind the revoke screen handles.
        ContractInfoResponse booking = saved(name, 0, 1);
        BookInfoActivity info = open(BookInfoActivity.class, "id", booking.getId());
        click(info, R.id.btn_revoke);
        RevokeContractActivity revoke = follow(info);
        click(revoke, R.id.btn_next);

        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("com.brarato.ui.activity.MainActivity", next(revoke).getComponent().getClassName());
        // Revoking drops the action status to 0.
        assertEquals(0, only(name).getActionStatus());
        // 现在支付, the form's default: the refund is paid at once
        for (com.google.gson.JsonElement p : backend.table("payments")) {
            // Payment type 11 is the booking's refund; the test passes on the first such bill that
            // is paid, and fails if there is none.
            if (p.getAsJsonObject().get("contractId").getAsInt() == booking.getId() && p.getAsJsonObject().get("paymentType").getAsInt() == 11) {
                assertEquals(1, p.getAsJsonObject().get("status").getAsInt());
                return;
            }
        }
        fail("no refund");
    }

    @Test
    public void aBookingWithoutEarnestMoneyIsRevoked() throws Exception {
        String name = newName();
        // The map carries only name, house and constate 0, so there is no earnest money to give
        // back.
        Map<String, Object> booking = new HashMap<>();
        booking.put("firstName", name);
        booking.put("houseId", 1);
        booking.put("constate", 0);
        contracts().book(booking).blockingFirst();
        RevokeContractActivity revoke = open(RevokeContractActivity.class, "id", only(name).getId());
        click(revoke, R.id.btn_next);

        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, only(name).getActionStatus());
    }

    @Test
    public void aContractIsShownAndDeleted() throws Exception {
        String name = newName();
        ContractInfoActivity info = contractInfo(saved(name, 1, 1).getId());
        assertEquals(name, shown(form(info), "姓名"));
        assertEquals("2026-12-01", shown(form(info), "签约时间"));
        // Advance 3 from saved() is shown as the payment way text.
        assertEquals("提前3天收租", shown(form(info), "支付方式"));
        // Deleting asks for confirmation; afterwards the app returns to the main screen and the
        // name matches no contract.
        click(info, R.id.btn_delete);
        dialog("提示").getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals("com.brarato.ui.activity.MainActivity", next(info).getComponent().getClassName());
        assertTrue(find(name).isEmpty());
    }

    @Test
    public void aBookingIsShownAndSignedAsAContract() throws Exception {
        String name = newName();
        ContractInfoResponse booking = saved(name, 0, 1);
        BookInfoActivity info = open(BookInfoActivity.class, "id", booking.getId());
        assertEquals(name, shown(form(info), "姓名"));
        click(info, R.id.btn_sign);
        // Signing opens the tenant registration; filling it under the same name turns the booking
        // itself into the contract: the id is unchanged and the action status becomes 3.
        TenantActivity sign = follow(info);
        fillTenant(form(sign), name);
        click(sign, R.id.btn_next);

        dialog("邀请发送成功");
        ContractInfoResponse contract = only(name);
        assertEquals(booking.getId(), contract.getId());
        assertEquals(3, contract.getActionStatus());
    }

    // ---- the views ----

    @Test
    public void theContractListShowsTheNewestContractAndOpensIt() throws Exception {
        String name = newName();
        int id = saved(name, 1, 1).getId();
        ContractActivity list = start(ContractActivity.class);
        BaseRefreshLoadMoreFragment<?, ContractContentResponse.DataBean> all = fragment(list, ContractAllFragment.class);
        // The all-contracts tab lists the newest first, so row 0 is the one just saved, and
        // clicking it starts the detail screen with its contractId.
        assertEquals(name, all.getDataList().get(0).getFirstName());
        row(all.getRecyclerView(), 0).performClick();

        assertEquals(id, next(list).getIntExtra("contractId", 0));
    }

    @Test
    public void theContractDetailShowsTheTenantAndOpensTheLinkedContract() throws Exception {
        String name = newName();
        int id = saved(name, 1, 1).getId();
        ContractDetailActivity detail = contractDetail(id);
        assertEquals(name, ((android.widget.TextView) detail.findViewById(R.id.name)).getText().toString());
        // The info button of the linked contract opens ContractInfoActivity with the contract's id
        // in the id extra.
        linkedContract(detail).findViewById(R.id.btn_contract_info).performClick();

        Intent info = next(detail);
        assertEquals(ContractInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(id, info.getIntExtra("id", 0));
    }

    @Test
    public void theLinkedContractShowsItsHousesPicture() {
        com.google.gson.JsonObject house = backend.find("houses", 1).deepCopy();
        // A copy of house 1 with its own room and one picture, so the thumbnail can be traced to
        // that file name.
        house.addProperty("room", "1208");
        com.google.gson.JsonObject picture = new com.google.gson.JsonObject();
        picture.addProperty("name", "house_pic.png");
        picture.addProperty("fileName", "house_pic.png");
        house.add("images", new com.google.gson.JsonArray());
        house.getAsJsonArray("images").add(picture);
        int houseId = backend.insert("houses", house).get("id").getAsInt();
        String name = newName();
        Map<String, Object> booking = new HashMap<>();
        booking.put("firstName", name);
        booking.put("houseId", houseId);
        booking.put("constate", 0);
        contracts().book(booking).blockingFirst();
        RecyclerView linked = fragment(contractDetail(only(name).getId()), ContractsFragment.class).getView().findViewById(R.id.recyclerView_content);
        // The thumbnail's full address is the backend's base URL, then files/, then the picture's
        // fileName.
        assertEquals(backend.baseUrl() + "files/house_pic.png",
                ((com.brarato.ui.adapter.ContractsAdapter) linked.getAdapter()).getData().get(0).getThumbnailFull());
    }

    @Test
    public void theTenantsDetailsAreEditedOnTheDetailScreen() throws Exception {
        String name = newName();
        int id = saved(name, 1, 1).getId();
        ContractDetailActivity detail = contractDetail(id);
        ContractPersonInfoFragment person = fragment(detail, ContractPersonInfoFragment.class);
        set(JobTest.form(person), "company", "远洋公司");
        person.getView().findViewById(R.id.btn_next).performClick();
        idle();

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("远洋公司", contracts().contractPerson(id).blockingFirst().getCompany());
    }

    @Test
    public void aContractsBillsAreListedFromItsDetail() throws Exception {
        ContractDetailActivity detail = contractDetail(saved(newName(), 1, 1).getId());
        linkedContract(detail).findViewById(R.id.btn_bill_info).performClick();
        BillInfoActivity bills = follow(detail);
        idle();

        RecyclerView pending = fragment(bills, BillListFragment.class).getView().findViewById(R.id.recyclerView_content);
        // saved() makes six monthly periods, so the first bill list holds six bills plus one more
        // row.
        assertEquals(6 + 1, pending.getAdapter().getItemCount());
    }

    @Test
    public void theSeededContractInForceShowsItsTermsAndItsPaidBills() throws Exception {
        // the seed's contract of 602 A, let to 赵租客 since June
        assertEquals("3200.0", shown(form(contractInfo(1)), "月租金（元）"));
        ContractDetailActivity detail = contractDetail(1);
        linkedContract(detail).findViewById(R.id.btn_bill_info).performClick();
        BillInfoActivity bills = follow(detail);
        idle();
        // The second fragment of the bill screen holds the completed bills; its second row must
        // read 完成.
        RecyclerView done = bills.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView_content);
        assertEquals("完成", ((android.widget.TextView) row(done, 1).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void theBillScheduleIsPreviewedBeforeRegistering() throws Exception {
        OwnerActivity screen = start(OwnerActivity.class, forHouse(OwnerActivity.class, 1));
        // The term fillContract enters covers all of 2097, which previews as 12 periods.
        fillContract(form(screen), newName());
        click(screen, R.id.btn_preview_bill);
        PreViewBillActivity preview = follow(screen);

        RecyclerView periods = preview.findViewById(R.id.recyclerView);
        assertEquals(12, periods.getAdapter().getItemCount());
    }

    @Test
    public void theContractDocumentIsPreviewedBeforeInviting() throws Exception {
        TenantActivity screen = start(TenantActivity.class, forHouse(TenantActivity.class, 1));
        String name = newName();
        fillTenant(form(screen), name);
        click(screen, R.id.btn_preview_contract);
        PreViewContractActivity preview = follow(screen);

        android.webkit.WebView page = preview.findViewById(R.id.webView);
        // The preview renders the contract through loadDataWithBaseURL; the loaded page must carry
        // the tenant's name.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(name));
    }

    /** Opens the credentials sub-page of a tenant registration and types the ID number there. */
    private static Element<?> credentials(TenantActivity screen, String idNum) throws Exception {
        Element<?> row = form(screen).getElementByTag("ELEMENT_CREDENTIALS");
        // Clicking the credentials row pushes CredentialsFragment; the ID typed there is confirmed
        // with its next button and lands in the row's value if accepted.
        row.didClicked();
        idle();
        CredentialsFragment page = fragment(screen, CredentialsFragment.class);
        set(page.getForm(), "idNum", idNum);
        page.getView().findViewById(R.id.btn_next).performClick();
        idle();
        return row;
    }

    @Test
    public void theCredentialsSubPageFillsTheRegistration() throws Exception {
        TenantActivity screen = start(TenantActivity.class, forHouse(TenantActivity.class, 1));
        Element<?> row = credentials(screen, ID_NUM);

        assertEquals(ID_NUM, ((CredentialValue) row.getValue()).getIdNum());
    }

    /** Taps the view that shows {@code text} (a title-bar action) on the fragment. */
    private static void tap(Fragment page, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // Collects every view whose text contains the string; only the first is clicked, and
        // get(0) throws when there is none.
        page.getView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    @Test
    public void aLivingCostIsAddedOnItsSubPagesToTheRegistration() throws Exception {
        TenantActivity screen = start(TenantActivity.class, forHouse(TenantActivity.class, 1));
        String name = newName();
        fillTenant(form(screen), name);
        Element<?> costs = form(screen).getElementByTag("preLivingCost");
        // A new registration starts with two preset living costs.
        assertEquals(2, ((LivingCosts) costs.getValue()).getLivingCosts().size());
        costs.didClicked();
        idle();
        LivingCostsFragment list = fragment(screen, LivingCostsFragment.class);
        // The list's next button opens the add page; the new cost is finished there with its
        // title-bar action, then the list is saved with its own.
        list.getView().findViewById(R.id.btn_next).performClick();
        idle();
        AddLivingCostFragment add = fragment(screen, AddLivingCostFragment.class);
        set(add.getForm(), "typeId", new LivingCostType(3, "燃气费"));
        set(add.getForm(), "paymentMode", 1);
        set(add.getForm(), "feeMeter", 120f);
        tap(add, "完成");
        tap(list, "保存");
        // Two preset costs plus the gas fee give 3; after submitting, the contract screen lists
        // them in that order.
        assertEquals(3, ((LivingCosts) costs.getValue()).getLivingCosts().size());
        click(screen, R.id.btn_next);

        dialog("邀请发送成功");
        ContractInfoActivity info = contractInfo(only(name).getId());
        List<String> types = new ArrayList<>();
        for (LivingCost cost : ((LivingCosts) shown(form(info), "生活费用")).getLivingCosts()) {
            types.add(cost.getType().getName());
        }
        assertEquals(Arrays.asList("水费", "电费", "燃气费"), types);
    }

    @Test
    public void theRegisteredRoomItemsAreViewedFromTheContract() throws Exception {
        String name = newName();
        register(TenantActivity.class, name, "邀请发送成功");
        ContractInfoActivity info = contractInfo(only(name).getId());
        form(info).getElementByTag("roomItems").didClicked();
        idle();

        RoomItemsFragment items = fragment(info, RoomItemsFragment.class);
        // Two room items are listed and the next button is hidden, so the list is read-only from
        // the contract screen.
        assertEquals(2, ((RecyclerView) items.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, items.getView().findViewById(R.id.btn_next).getVisibility());
    }

    // ---- the rules they rest on ----

    @Test
    public void anIdCardNumberWithAWrongCheckDigitIsRefusedOnTheCredentialsPage() throws Exception {
        TenantActivity screen = start(TenantActivity.class, forHouse(TenantActivity.class, 1));
        // The same number as ID_NUM except the last digit, so only the check digit is wrong; the
        // page refuses it and leaves the row's value null.
        Element<?> row = credentials(screen, "110101199003071234");

        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());
        assertNull(row.getValue());
    }

    @Test
    public void aPaperTenantContractIsSavedWithoutAnInvitation() throws Exception {
        TenantActivity screen = start(TenantActivity.class, forHouse(TenantActivity.class, 1));
        String name = newName();
        Form form = form(screen);
        set(form, "preing", new RadioModel(0, "已签纸质合同", true));
        fillTenant(form, name);
        click(screen, R.id.btn_next);

        dialog("合同创建成功");
        assertEquals(1, only(name).getBillType());
    }

    @Test
    public void aTenantContractWithAnInvalidPhoneIsNotSent() throws Exception {
        TenantActivity screen = start(TenantActivity.class, forHouse(TenantActivity.class, 1));
        String name = newName();
        fillTenant(form(screen), name);
        set(form(screen), "mobilePhone", "12345");
        click(screen, R.id.btn_next);

        assertEquals("请输入有效的电话号码", ShadowToast.getTextOfLatestToast());
        assertTrue(find(name).isEmpty());
    }

    @Test
    public void aContractWithoutATenantNameIsNotSent() throws Exception {
        OwnerActivity screen = start(OwnerActivity.class, forHouse(OwnerActivity.class, 1));
        // An empty name is the only gap, and the toast names it.
        fillContract(form(screen), "");
        click(screen, R.id.btn_next);

        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOwnerContractIsRenewedAsAnOwnerContract() throws Exception {
        String name = newName();
        renew(saved(name, 1, 5));

        // Every contract under the name, old and renewal, must keep the owner bill type 5.
        for (ContractInfoResponse contract : find(name)) {
            assertEquals(5, contract.getBillType());
        }
    }

    @Test
    public void theContractListSwitchesToOwnersFromTheTitleMenu() throws Exception {
        String owner = newName();
        // The owner contract is saved before the tenant one, so it comes first only once the list
        // is switched to owners.
        saved(owner, 1, 5);
        saved(newName(), 1, 1);
        ContractActivity list = start(ContractActivity.class);
        // The parent of the title text is the clickable title bar; clicking it opens a popup of
        // contract types, whose second row picks owners.
        android.view.ViewGroup title = (android.view.ViewGroup) shown(list.getWindow().getDecorView(), list.getString(R.string.title_contract_recent)).getParent();
        title.performClick();
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        RepairJobsTest.row(types, 1).performClick();
        idle();
        BaseRefreshLoadMoreFragment<?, ContractContentResponse.DataBean> all = fragment(list, ContractAllFragment.class);

        assertEquals(owner, all.getDataList().get(0).getFirstName());
        // After the choice, the title's arrow is back to arrow_down.
        ImageView arrow = (ImageView) find(title, v -> v instanceof ImageView);
        assertEquals(R.drawable.arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSignedContractCannotBeRevokedLikeABooking() throws Exception {
        String name = newName();
        // constate 1 makes a signed contract; the revoke screen answers with an error dialog,
        // starts no screen, and leaves the action status at 3.
        RevokeContractActivity revoke = open(RevokeContractActivity.class, "id", saved(name, 1, 1).getId());
        click(revoke, R.id.btn_next);

        dialog("错误");
        assertNull(next(revoke));
        assertEquals(3, only(name).getActionStatus());
    }

    @Test
    public void anOwnersBookingIsSignedOnTheOwnerRegistration() throws Exception {
        BookInfoActivity info = open(BookInfoActivity.class, "id", saved(newName(), 0, 5).getId());
        // Signing an owner booking starts OwnerActivity, not the tenant screen, with a value map
        // whose reseting entry is 1.
        click(info, R.id.btn_sign);

        Intent sign = next(info);
        assertEquals(OwnerActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(1, ((Map<?, ?>) sign.getSerializableExtra("value")).get("reseting"));
    }

    @Test
    public void aContractThatIsGoneShowsTheEmptyView() {
        // 99999 matches no contract, so the screen shows its empty view.
        ContractInfoActivity info = contractInfo(99999);

        assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aRevokedBookingOffersNeitherRevokeNorSign() {
        int id = saved(newName(), 0, 1).getId();
        // The booking is revoked through contracts().bolt with an empty map before its screen
        // opens; both actions are then hidden.
        contracts().bolt(id, new HashMap<>()).blockingFirst();
        BookInfoActivity info = open(BookInfoActivity.class, "id", id);

        assertEquals(android.view.View.GONE, info.findViewById(R.id.btn_revoke).getVisibility());
        assertEquals(android.view.View.GONE, info.findViewById(R.id.btn_sign).getVisibility());
    }

    @Test
    public void aStaffMemberWithoutTheEditRightOnlyReadsTheTenantsDetails() {
        int id = saved(newName(), 1, 1).getId();
        // The contract is saved as owner first; the staff account then sees the details without
        // the save button.
        logIn("13800138001", "staff123");
        ContractDetailActivity detail = contractDetail(id);
        ContractPersonInfoFragment person = fragment(detail, ContractPersonInfoFragment.class);

        assertEquals(android.view.View.GONE, person.getView().findViewById(R.id.btn_next).getVisibility());
    }
}
