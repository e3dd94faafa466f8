/*
 * Checks that the search screen, opened from the home screen, the house tab, the device list and
 * the meter readings list, shows exactly what the backend returns for the same query. Each test
 * reaches SearchActivity through a title-bar action or a view click and types a key while a
 * TestScheduler drives the debounce clock. It then repeats the results page's request through the
 * API and compares the counts. Grouped answers (houses, devices) are summed over their child lists
 * before comparing, since the results page lists them flat.
 */
package com.brarato.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;

import android.support.v4.view.ViewPager;
import com.brarato.R;
import com.brarato.service.api.ContentService;
import com.brarato.service.api.ContractService;
import com.brarato.service.api.DeviceService;
import com.brarato.service.entity.response.HouseContentResponse;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.fragment.HouseFragment;
import com.brarato.ui.fragment.search.CustomerSearchFragment;
import java.util.List;
import com.brarato.service.api.MeterRecorderService;
import com.brarato.service.entity.response.DeviceListResponse;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.activity.meterrecorder.MetersActivity;
import com.brarato.ui.base.BaseRefreshLoadMoreFragment;
import com.brarato.ui.fragment.device.DeviceListFragment;
import com.brarato.app.enumpackage.DeviceTypeEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.brarato.jobs.RepairJobsTest.api;
import static com.brarato.jobs.RepairJobsTest.tapAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen, as the device list and the meter reading screen open it. */
public class SearchJobsTest extends JobTest {

    /** Taps the search action of a list screen's title bar and types the key; answers the results' page. */
    private static BaseRefreshLoadMoreFragment<?, ?> search(Activity from, View titleBarHolder, String key) {
        // The first title-bar action of the given holder is the search; the intent it started is
        // handed to the other overload.
        tapAction(titleBarHolder, 0);
        // The results page is the first fragment of the search screen.
        return (BaseRefreshLoadMoreFragment<?, ?>) search(next(from), key).getSupportFragmentManager().getFragments().get(0);
    }

    /** Opens the search screen with the intent and types the key. */
    private static SearchActivity search(Intent intent, String key) {
        // Fails early if the tap opened something other than the search screen.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // the typing settles (300 ms) on the test's clock
        TestScheduler clock = new TestScheduler();
        // Routes RxJava's computation scheduler to the test clock so that the debounce fires only
        // when advanced. The handler must be installed before the screen starts and subscribes to
        // the query; idle then delivers the results.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        SearchActivity screen = start(SearchActivity.class, intent);
        // false changes the query without submitting it, so the typed-text path is what runs.
        searchView(screen.getWindow().getDecorView()).setQuery(key, false);
        clock.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        idle();
        return screen;
    }

    private static SearchView searchView(View view) {
        return (SearchView) find(view, v -> v instanceof SearchView);
    }

    @Test
    public void searchingFromHomeListsTheMatchingContractsAndPublicCustomers() {
        logIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.search).performClick();
        idle();
        // The key here is a phone number.
        SearchActivity screen = search(next(main), "13900000001");
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        idle();
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        BaseRefreshLoadMoreFragment<?, ?> contracts = (BaseRefreshLoadMoreFragment<?, ?>) tabs.get(0);
        BaseRefreshLoadMoreFragment<?, ?> customers = null;
        // Keeps the last CustomerSearchFragment found; if there is none, customers stays null and
        // reading its request map throws.
        for (Fragment tab : tabs) {
            customers = tab instanceof CustomerSearchFragment ? (BaseRefreshLoadMoreFragment<?, ?>) tab : customers;
        }
        // The contract count may be zero; only the customer search must find something.
        assertEquals(api(ContractService.class).getContracts(contracts.getRequestMap()).blockingFirst().getData().size(),
                contracts.getDataList().size());
        int found = api(ContentService.class).getCustomerContentData(customers.getRequestMap()).blockingFirst().getData().size();
        assertTrue(found > 0);
        assertEquals(found, customers.getDataList().size());
    }

    @Test
    public void searchingHousesListsTheMatchingEntireRentHouses() {
        logIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_house).performClick();
        idle();
        Fragment houses = null;
        // Keeps the HouseFragment of the house tab; its view holds the title bar with the search
        // action.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            houses = tab instanceof HouseFragment ? tab : houses;
        }
        BaseRefreshLoadMoreFragment<?, ?> results = search(main, houses.getView(), "望京花园");
        int found = 0;
        // House answers are grouped, and summing the child lists gives the flat row count of the
        // results page.
        for (HouseContentResponse.DataBean group : api(ContentService.class).getHouseContentData(results.getRequestMap()).blockingFirst().getData()) {
            found += group.getChildList().size();
        }
        assertTrue(found > 0);
        assertEquals(found, results.getDataList().size());
    }

    @Test
    public void searchingDevicesListsTheMatchingDevicesOfTheKindAndRentType() {
        logIn();
        // DeviceJobsTest opens the lock list and sets its rent type before the search.
        DeviceListFragment list = DeviceJobsTest.deviceList(DeviceTypeEnum.DEVICE_TYPE_LOCK);
        DeviceJobsTest.chooseRentType(list, "公寓");
        // The search action sits in the parent fragment's view, not the list's own.
        BaseRefreshLoadMoreFragment<?, ?> results = search(list.getActivity(), list.getParentFragment().getView(), "1201");

        // Builds the query by hand rather than from the results page's map, so a wrong bizType
        // passed on by the list shows as a count mismatch.
        Map<String, Object> query = new HashMap<>();
        query.put("searchKey", "1201");
        query.put("bizType", 1);
        int found = 0;
        for (DeviceListResponse.DataBean group : api(DeviceService.class).getLocks(query).blockingFirst().getData()) {
            found += group.getChildList().size();
        }
        assertTrue(found > 0);
        assertEquals(found, results.getDataList().size());
    }

    @Test
    public void searchingMeterReadingsListsTheMatchingMetersOfTheRentType() {
        logIn();
        // The direct query below uses bizType 2, the value the meter screen's search is expected
        // to carry.
        MetersActivity meters = MeterJobsTest.metersScreen();
        BaseRefreshLoadMoreFragment<?, ?> results = search(meters, meters.getWindow().getDecorView(), "中关村小区");

        Map<String, Object> query = new HashMap<>();
        query.put("searchKey", "中关村小区");
        query.put("bizType", 2);
        // Meter readings come as a flat list, unlike devices.
        int found = api(MeterRecorderService.class).meterRecorderInfo(query).blockingFirst().getData().size();
        assertTrue(found > 0);
        assertEquals(found, results.getDataList().size());
    }
}
