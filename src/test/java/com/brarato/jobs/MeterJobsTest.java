/*
 * Tests the meter-reading screens against the shared backend, reading the stored state through the
 * MeterRecorderService API so that each test compares what a screen sent with what is kept. The
 * helper reading opens RecorderMeterActivity with a freshly fetched meter row, read fills the
 * form's scale and presses the record button, and openHistory taps the reading screen's action 0
 * and follows what it starts. Because the tests change shared rows (meters 1, 3 and 4), they
 * assert against values read at the start or written by the test itself. Each test logs in first
 * so the API calls carry a token.
 */
package com.brarato.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brarato.R;
import com.brarato.service.api.MeterRecorderService;
import com.brarato.service.entity.response.ContractInfoResponse;
import com.brarato.service.entity.response.MeterRecorderInfoResponse;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import com.brarato.service.entity.bean.MeterTypeBean;
import com.brarato.service.entity.response.MeterTypeResponse;
import com.brarato.ui.activity.meterrecorder.ChangeMeterActivity;
import com.brarato.ui.activity.meterrecorder.MetersActivity;
import com.brarato.ui.fragment.meters.MeterListFragment;
import java.util.ArrayList;
import com.brarato.ui.activity.meterrecorder.HistoryRecordersActivity;
import com.brarato.ui.activity.meterrecorder.RecorderMeterActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.brarato.jobs.RepairJobsTest.api;
import static com.brarato.jobs.RepairJobsTest.set;
import static com.brarato.jobs.RepairJobsTest.tapAction;
import static com.brarato.jobs.RepairJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Meter reading: one reading, a meter's reading history and changing a meter. */
public class MeterJobsTest extends JobTest {

    /** The meter (a row of costrecords) as the backend holds it now. */
    private static MeterRecorderInfoResponse meter(int id) {
        // The unfiltered meter list is scanned for the id, and an id that is absent fails the test
        // instead of returning null.
        for (MeterRecorderInfoResponse meter : api(MeterRecorderService.class).meterRecorderInfo(new HashMap<>()).blockingFirst().getData()) {
            if (meter.getId() == id) {
                return meter;
            }
        }
        throw new AssertionError("no meter " + id);
    }

    /** The meter's last reading, 0 while it has none. */
    private static double scale(int id) {
        // getScale is untyped: null, meaning no reading yet, becomes 0, and any Number is widened
        // to double.
        Object scale = meter(id).getScale();
        return scale == null ? 0 : ((Number) scale).doubleValue();
    }

    private static List<MeterRecorderInfoResponse> history(MeterRecorderInfoResponse meter) {
        // Together with the house, room and cost type, historyListFlag 1 asks for one meter's list
        // of readings, which the tests count before and after a change.
        Map<String, Object> query = new HashMap<>();
        query.put("houseId", meter.getHouseId());
        query.put("roomId", meter.getRoomId());
        query.put("costTypeId", meter.getCostTypeId());
        query.put("historyListFlag", 1);
        return api(MeterRecorderService.class).meterRecorderInfo(query).blockingFirst().getData();
    }

    /** The reading screen, opened as the meter list's row detail opens it. */
    private static RecorderMeterActivity reading(int id) {
        // meter(id) is fetched again on each call, so the screen always starts from the backend's
        // current last reading.
        return start(RecorderMeterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecorderMeterActivity.class).putExtra("meterRecorder", meter(id)));
    }

    private static void read(RecorderMeterActivity screen, Float scale) throws ReflectiveOperationException {
        set(form(screen), "scale", scale);
        screen.findViewById(R.id.btn_recorder_meter).performClick();
        idle();
    }

    private static HistoryRecordersActivity openHistory(int id) {
        RecorderMeterActivity screen = reading(id);
        // Tapping action index 0 starts the history screen, and follow then starts whatever
        // activity that tap recorded.
        tapAction(screen.getWindow().getDecorView(), 0);
        return follow(screen);
    }

    private static String today() {
        // This uses the default time zone and the same yyyy-MM-dd shape that the tests compare
        // with getCurrDate.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The batch reading screen, opened with the kinds of meter in use as the user centre's 手动抄表 hands them on. */
    static MetersActivity metersScreen() {
        ArrayList<MeterTypeBean> kinds = new ArrayList<>();
        for (MeterTypeResponse kind : api(MeterRecorderService.class).getMeterType().blockingFirst().getData()) {
            // Each type and name pair is added once; the contains check depends on MeterTypeBean's
            // equals.
            if (!kinds.contains(new MeterTypeBean(kind.getType(), kind.getName()))) {
                kinds.add(new MeterTypeBean(kind.getType(), kind.getName()));
            }
        }
        return DeviceJobsTest.startWithLateAnswers(MetersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetersActivity.class).putExtra("meterType", kinds));
    }

    // ---- the jobs ----

    @Test
    public void batchReadingsAreSavedForTheChangedMeters() {
        logIn();
        MetersActivity screen = metersScreen();
        MeterListFragment electricity = null;
        // This walks the first top-level fragment's children and keeps the MeterListFragment with
        // its user-visible hint set; if none matches, electricity stays null and getDataList
        // throws.
        for (Fragment child : screen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (child instanceof MeterListFragment && child.getUserVisibleHint()) {
                electricity = (MeterListFragment) child;
            }
        }
        List<MeterRecorderInfoResponse> rows = electricity.getDataList();
        // This is the first row's stored reading plus 10, so a stored value of 120 is typed as 130
        // and must be stored as 130 after the save.
        double next = scale(rows.get(0).getId()) + 10;
        ((EditText) RepairJobsTest.row(electricity.getRecyclerView(), 0).findViewById(R.id.edt_current_recorder)).setText(String.valueOf(next));
        screen.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(next, scale(rows.get(0).getId()), 0.001);
        assertEquals(today(), meter(rows.get(0).getId()).getCurrDate());
    }

    @Test
    public void aSingleReadingIsSavedAsTheMetersLastReading() throws Exception {
        logIn();
        RecorderMeterActivity screen = reading(1);
        // This value is 100.5 above the last reading, so once it is set in the form, tx_scaleDiff
        // must show 100.5 with its unit before anything is sent.
        float next = (float) scale(1) + 100.5f;
        set(form(screen), "scale", next);
        // what is used since the last reading, and its cost
        assertEquals("100.5度", ((android.widget.TextView) screen.findViewById(R.id.tx_scaleDiff)).getText().toString());
        read(screen, next);
        assertEquals("抄表成功", toast());
        assertTrue(screen.isFinishing());
        assertEquals(next, scale(1), 0.001);
        assertEquals(today(), meter(1).getCurrDate());
    }

    @Test
    public void aRoomsReadingIsBilledToTheContractOfItsTenant() throws Exception {
        logIn();
        RecorderMeterActivity screen = reading(4);
        // Meter 4 belongs to a rented room, so the form's contracts element must already hold that
        // tenant's contract when the screen opens.
        assertEquals("赵租客", ((ContractInfoResponse) form(screen).getElementByTag("contracts").getValue()).getFirstName());
    }

    @Test
    public void theHistoryListsTheMetersReadings() {
        logIn();
        // A batch of one reading under "req" is written straight through the API, so meter 3's
        // newest reading is a known 95 before the history screen is opened.
        Map<String, Object> reading = new HashMap<>();
        reading.put("id", 3);
        reading.put("scale", 95);
        reading.put("currDate", today());
        Map<String, Object> batch = new HashMap<>();
        batch.put("req", java.util.Collections.singletonList(reading));
        api(MeterRecorderService.class).meterRecorder(batch).blockingFirst();

        HistoryRecordersActivity screen = openHistory(3);
        List<?> shown = ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter()).getData();
        assertEquals(history(meter(3)).size(), shown.size());
        assertEquals(95.0, ((Number) ((MeterRecorderInfoResponse) shown.get(0)).getScale()).doubleValue(), 0.001);
    }

    @Test
    public void changingAMeterStartsItFromTheNewReading() throws Exception {
        logIn();
        // The count is taken before the change, because a successful change must add exactly one
        // history row and restart the reading at 3.
        int before = history(meter(4)).size();
        HistoryRecordersActivity history = openHistory(4);
        // The history screen's action 0 opens ChangeMeterActivity, and the same index on the
        // change screen then submits the new meter.
        tapAction(history.getWindow().getDecorView(), 0);
        ChangeMeterActivity change = follow(history);
        set(form(change), "scale", 3f);
        tapAction(change.getWindow().getDecorView(), 0);
        assertEquals("换表成功", toast());
        assertTrue(change.isFinishing());
        assertEquals(3.0, scale(4), 0.001);
        assertEquals(before + 1, history(meter(4)).size());
    }

    // ---- rules and error paths ----

    @Test
    public void aReadingBelowTheLastOneIsRefusedByTheBackend() throws Exception {
        logIn();
        double last = scale(1);
        RecorderMeterActivity screen = reading(1);
        // One below the stored reading must be refused by the backend: the error is shown, the
        // screen stays open and the stored scale stays unchanged.
        read(screen, (float) last - 1);
        assertTrue(RepairJobsTest.errorShown().contains("的读数小于上次读数"));
        assertFalse(screen.isFinishing());
        assertEquals(last, scale(1), 0.001);
    }

    @Test
    public void aReadingOrANewMeterWithoutItsNumberIsNotSent() throws Exception {
        logIn();
        RecorderMeterActivity screen = reading(1);
        // Nothing is set in the form, so the screen must refuse before sending; the second half
        // checks the same rule for the change screen's initial reading.
        screen.findViewById(R.id.btn_recorder_meter).performClick();
        idle();
        assertEquals("请输入仪表读数", toast());
        assertFalse(screen.isFinishing());

        HistoryRecordersActivity history = openHistory(1);
        tapAction(history.getWindow().getDecorView(), 0);
        Activity change = follow(history);
        tapAction(change.getWindow().getDecorView(), 0);
        assertEquals("请输入初始读数", toast());
        assertFalse(change.isFinishing());
    }
}
