/*
 * Drives an estate list fragment inside a Robolectric activity with canned responses, and records
 * what it asks for and what it posts. EstatesFragment answers the house-count and estate requests
 * from fixed JSON. It notes in estatesAsked the rent type current at each estate request, and
 * keeps in title the title it is given. The test class registers itself on the default EventBus
 * before each test, so onHouseEvent collects the click events the fragment posts into chosen; it
 * unregisters after each test. The io scheduler is swapped for a trampoline, so both requests
 * finish on the calling thread while the fragment is set up.
 */
package com.brarato.ui.base;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.SlideContentResponse;
import com.brarato.ui.widget.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An estate list page: the house counts pick the rent type shown, that type's estates fill the
 * drawer, and the first estate, then each one tapped, is handed to the list pages.
 */
@RunWith(RobolectricTestRunner.class)
public class EstateListTest {

    static final Gson gson = new Gson();
    /**
     * Static because EstatesFragment is a static nested class and can reach only static members of
     * the test; cleared in setUp so each test starts empty.
     */
    static final List<HouseBizTypeEnum> estatesAsked = new ArrayList<>();
    static String title;
    /**
     * An instance field, so JUnit's fresh instance per test gives each test an empty list.
     */
    final List<FragmentHouseEvent> chosen = new ArrayList<>();

    public static class EstatesFragment extends BaseEstateListFragment {
        @Override
        protected void initBundle() {
        }

        @Override
        protected String[] setViewpagerTitleDataList() {
            return null;
        }

        @Override
        protected List<Fragment> createFragments() {
            // One plain page is enough for the pager; the test only checks what reaches the event
            // bus.
            return Collections.singletonList(new Fragment());
        }

        @Override
        protected Observable<HouseCountResponse> setHouseCountObservable() {
            // Four apartments, nine whole-rent houses and no building houses; with these counts
            // the page settles on ROOM, as asserted below.
            return Observable.just(gson.fromJson("{\"aptCount\":4,\"roomCount\":9,\"buildingHouseCount\":0}", HouseCountResponse.class));
        }

        @Override
        protected Observable<SlideContentResponse> setEstatesObservable() {
            // Records the type the base class holds at the moment it asks, so the test can see
            // which type was chosen before the estates were loaded.
            estatesAsked.add(houseBizTypeEnum);
            return Observable.just(gson.fromJson("{\"data\":[{\"id\":31,\"name\":\"东苑\"},{\"id\":32,\"name\":\"西苑\"}]}", SlideContentResponse.class));
        }

        @Override
        protected void makeIcon(TitleBar titleBar, int iconRes) {
        }

        @Override
        protected void setTenementTypeTitle(TitleBar titleBar, String tenementTitle) {
            title = tenementTitle;
        }

        @Override
        protected void setTitleBar(TitleBar titleBar) {
        }
    }

    @Subscribe
    public void onHouseEvent(FragmentHouseEvent event) {
        // Keeps only click events; other FragmentHouseEvent messages on the bus are ignored.
        if (event.getMessage() == EventBusEnum.EVENTBUS_HOUSE_FRAGMENT_CLICK) chosen.add(event);
    }

    @Before
    public void setUp() {
        // Requests subscribed on Schedulers.io() then run at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        estatesAsked.clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so a leftover registration would keep an old test
        // instance receiving events.
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    @Test
    public void countsPickTheTypeAndItsFirstEstateGoesToTheLists() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EstatesFragment fragment = new EstatesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs work posted to the main looper, so the counts, the title and the first event are in
        // place before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // Apartments and whole-rent houses: whole rent (ROOM) is shown first.
        assertEquals(Collections.singletonList(HouseBizTypeEnum.ROOM), estatesAsked);
        assertEquals("整租", title);
        // Exactly one event: the first estate, id 31, is sent without any tap once the drawer
        // fills.
        assertEquals(1, chosen.size());
        assertEquals(31, chosen.get(0).getEstateId());
        assertEquals(HouseBizTypeEnum.ROOM, chosen.get(0).getType());

        BaseQuickAdapter drawer = (BaseQuickAdapter) fragment.recyclerViewLeftDrawer.getAdapter();
        assertEquals(2, drawer.getItemCount());
        // Simulates a tap on the second drawer row with no view; position 1 maps to estate 32,
        // which arrives as a second click event.
        drawer.getOnItemClickListener().onItemClick(drawer, null, 1);
        assertEquals(32, chosen.get(1).getEstateId());
    }
}
