/*
 * Robolectric tests that drive the main screen's home tab by clicks and check what it shows or
 * starts against the backend fixture's tables. Each test adds its rows (through logIn or
 * BillJobsTest.newContract) before it starts MainActivity. The reminder-list helpers find the
 * BillNoticeActivity's NoticeAdapter and SlideAdapter lists through HouseJobsTest.findList and
 * call their click listeners directly, with idle() after each step so posted work has run before
 * the assertions. A test that removes a seed row puts it back in a finally block, so later tests
 * see the same seed.
 */
package com.brarato.jobs;

import android.widget.ImageView;

import com.brarato.R;
import com.brarato.ui.activity.PayBarCodeActivity;
import com.brarato.utils.FileUtils;

import android.content.Intent;
import android.widget.TextView;

import com.brarato.app.enumpackage.NoticeTypeEnum;
import com.brarato.service.entity.response.NoticeResponse;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.billcenter.BillInformationActivity;
import com.brarato.ui.activity.billcenter.BillNoticeActivity;
import com.brarato.ui.adapter.NoticeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home jobs: the dashboard, the reminder lists, the payment code. */
public class HomeJobsTest extends JobTest {

    /** Runs the main looper until the condition holds (Glide loads on its own threads), at most 10 s. */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times with a 50 ms sleep each, so about 10 s in all, and runs the main
        // looper between checks so results posted from other threads are handled.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checks once more after the loop, so a condition that turns true on the last pass still
        // counts as met.
        return condition.getAsBoolean();
    }

    @Test
    public void thePaymentCodeIsFetchedShownAndKeptForTheNextVisit() throws InterruptedException {
        logIn();
        // The cached code is deleted first, so the file existing afterwards shows it was written
        // on this visit and not left by an earlier test.
        File cached = new File(FileUtils.getFileDirPath(), "PayCodeImage.png");
        cached.delete();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.add).performClick();
        PayBarCodeActivity screen = follow(main, PayBarCodeActivity.class);
        ImageView code = screen.findViewById(R.id.img_bar_code);
        // The test waits on the file, not the drawable, and then requires the image view to hold a
        // drawable too.
        assertTrue(waitFor(cached::exists));
        assertNotNull(code.getDrawable());
    }

    @Test
    public void aCompanyWithoutAPaymentCodeIsToldSo() {
        logIn();
        new File(FileUtils.getFileDirPath(), "PayCodeImage.png").delete();
        // Taking the first companyQaCodes row out leaves the company without a code; the removed
        // row is kept so the finally block can restore it for the tests that follow.
        com.google.gson.JsonElement row = backend.table("companyQaCodes").remove(0);
        try {
            MainActivity main = start(MainActivity.class);
            main.findViewById(R.id.add).performClick();
            follow(main, PayBarCodeActivity.class);
            // Lets the failed request finish and post its toast before the latest toast is read.
            idle();
            assertEquals("获取收款二维码失败", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.table("companyQaCodes").add(row);
        }
    }

    /** The reminder list that the home tab's row opens, started from the main screen. */
    private static BillNoticeActivity noticesFromHome(int row) {
        MainActivity main = start(MainActivity.class);
        main.findViewById(row).performClick();
        return follow(main, BillNoticeActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<NoticeResponse.DataBean, ?> notices(BillNoticeActivity list) {
        return (BaseQuickAdapter<NoticeResponse.DataBean, ?>) HouseJobsTest.findList(list.getWindow().getDecorView(), NoticeAdapter.class).getAdapter();
    }

    /**
     * Names come in adapter order, so a name's index in this list is its row position for
     * clickRow.
     */
    private static List<String> names(BillNoticeActivity list) {
        List<String> names = new ArrayList<>();
        for (NoticeResponse.DataBean n : notices(list).getData()) {
            names.add(n.getFirstName());
        }
        return names;
    }

    private static void clickRow(BillNoticeActivity list, String name) {
        BaseQuickAdapter<NoticeResponse.DataBean, ?> adapter = notices(list);
        // indexOf gives the first row with that name, or -1 when none; the assertion then names
        // the missing tenant instead of passing a bad position to the listener.
        int row = names(list).indexOf(name);
        assertTrue(name + " not listed", row >= 0);
        // Calls the adapter's item-click listener directly with the found position, not by tapping
        // a view; idle() lets the dialog or activity it opens settle.
        adapter.getOnItemClickListener().onItemClick(adapter, list.getWindow().getDecorView(), row);
        idle();
    }

    @Test
    public void theDashboardCountsTheBillsToCollect() {
        BillJobsTest.newContract("戊租客");
        MainActivity main = start(MainActivity.class);
        String collect = ((TextView) main.findViewById(R.id.tv_bill_collect)).getText().toString();
        // Checks only that the summary text mentions the today and overdue parts, not any count.
        assertTrue(collect, collect.contains("今日") && collect.contains("逾期"));
    }

    private static String shownText(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theDashboardCountsTheDevicesUnitsContractsAndMoneyFromTheRows() {
        // A contract that starts today and runs one year, so today's move-in and its first bills
        // are due now.
        BillJobsTest.newContract("甲今租客", LocalDate.now(), LocalDate.now().plusYears(1));
        MainActivity main = start(MainActivity.class);
        // the seed's locks: two online, one offline; its 602 B, vacant since June
        assertEquals("2", shownText(main, R.id.tv_lock_online_count));
        assertEquals("1", shownText(main, R.id.tv_lock_offline_count));
        // Only a lower bound is checked here, not an exact count.
        assertTrue(Integer.parseInt(shownText(main, R.id.tv_not_busy_99)) >= 1);
        // the contract begun today, and its deposit and first rent due today
        assertTrue(Integer.parseInt(shownText(main, R.id.tv_fm_day)) >= 1);
        // The move-in summary is expected to carry no overdue text.
        assertFalse(shownText(main, R.id.tv_soon_move_in), shownText(main, R.id.tv_soon_move_in).contains("逾期"));
        // Expected income must differ from the zero amount "0.00".
        assertTrue(shownText(main, R.id.tv_expect_in_num), !shownText(main, R.id.tv_expect_in_num).equals("0.00"));
    }

    @Test
    public void theBillsToCollectAreListedAndOneOpensItsDetail() {
        int contract = BillJobsTest.newContract("己租客");
        BillNoticeActivity list = noticesFromHome(R.id.rl_bill_collect);
        // Position 2 is the today filter, per the filter helper's comment.
        filter(list, 2);
        clickRow(list, "己租客");
        Intent detail = next(list);
        assertEquals(BillInformationActivity.class.getName(), detail.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing; the payments row found by that id
        // must belong to the contract just made, tying the detail to this tenant's bill.
        int paymentId = detail.getIntExtra("paymentId", 0);
        assertEquals(contract, backend.find("payments", paymentId).get("contractId").getAsInt());
    }

    /** Picks one of the list's day filters (0 all, 1 overdue, 2 today, ...) in its side menu. */
    private static void filter(BillNoticeActivity list, int position) {
        // The side menu's list is the one whose adapter is a SlideAdapter; its listener is called
        // with the filter's position, as for the notice rows.
        BaseQuickAdapter<?, ?> slide = (BaseQuickAdapter<?, ?>) HouseJobsTest.findList(list.getWindow().getDecorView(), com.brarato.ui.adapter.SlideAdapter.class).getAdapter();
        slide.getOnItemClickListener().onItemClick(slide, list.getWindow().getDecorView(), position);
        idle();
    }

    @Test
    public void theOverdueFilterKeepsOnlyOverdueBills() {
        BillJobsTest.newContract("庚租客");
        BillNoticeActivity list = noticesFromHome(R.id.rl_bill_collect);
        filter(list, 1);
        // The list must be non-empty, or the loop below would pass without checking anything.
        assertFalse(notices(list).getData().isEmpty());
        for (NoticeResponse.DataBean n : notices(list).getData()) {
            // Every row kept by the overdue filter has a negative notice period.
            assertTrue(n.getNoticePeriod() < 0);
        }
        // 全部: the bands together, up to 20 days ahead, not the rent of the months after
        filter(list, 0);
        for (NoticeResponse.DataBean n : notices(list).getData()) {
            assertTrue(n.getNoticePeriod() <= 20);
        }
    }

    @Test
    public void anIgnoredMoveInLeavesTheList() {
        // Move-in five days ahead puts the contract among the upcoming move-ins.
        BillJobsTest.newContract("辛租客", LocalDate.now().plusDays(5), LocalDate.now().plusYears(1));
        BillNoticeActivity list = noticesFromHome(R.id.rl_soon_move_in);
        clickRow(list, "辛租客");
        // The row's dialog's second button is the one expected to drop the reminder; the list is
        // read again after idle().
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        idle();
        assertFalse(names(list).contains("辛租客"));
    }

    @Test
    public void statisticsAreNotOpenYet() {
        logIn();
        start(MainActivity.class).findViewById(R.id.tv_total).performClick();
        idle(); // lets ButterKnife's click debouncing re-arm for the next test
        // Compared against the string resource rather than literal text.
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.notOpen), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMoveOutReminderLeadsToTheCheckOut() {
        // Begun a month ago and ending in three days, so the contract appears among the upcoming
        // move-outs.
        int contract = BillJobsTest.newContract("壬租客", LocalDate.now().minusMonths(1), LocalDate.now().plusDays(3));
        BillNoticeActivity list = noticesFromHome(R.id.rl_soon_move_out);
        clickRow(list, "壬租客");
        // The dialog's first button leads on to BillRentActivity, which must carry this contract's
        // id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_first).performClick();
        Intent checkOut = next(list);
        assertEquals(com.brarato.ui.activity.billcenter.BillRentActivity.class.getName(), checkOut.getComponent().getClassName());
        assertEquals(contract, checkOut.getIntExtra("contractId", 0));
    }

    @Test
    public void aBookingReminderOpensTheBooking() {
        // The returned id is the one BookInfoActivity must later receive as its id extra.
        int booking = BillJobsTest.newContract("癸订客", LocalDate.now().plusDays(7), LocalDate.now().plusYears(1), 0);
        MainActivity main = start(MainActivity.class);
        // Checks both tiles' collected texts end with their labels, so the click below goes to the
        // booking tile and not the appointment tile.
        assertTrue(texts(main.findViewById(R.id.ll_book)).endsWith("|预定|") && texts(main.findViewById(R.id.ll_order)).endsWith("|预约|"));
        main.findViewById(R.id.ll_book).performClick();
        BillNoticeActivity list = follow(main, BillNoticeActivity.class);
        clickRow(list, "癸订客");
        Intent info = next(list);
        assertEquals(com.brarato.ui.activity.contract.BookInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(booking, info.getIntExtra("id", 0));
    }
}
