/*
 * Drives MainActivity after a login against the shared backend: it clicks each bottom-bar tab and
 * checks which fragment is visible, opens the release popup and follows each entry to the screen
 * it starts, and checks that a staff login with few rights is refused the new-house entry. The
 * helper choose reopens the popup through rl_release for every entry and returns the intent that
 * next reports. The helper pickHouse runs the real search screen, so the owner route covers the
 * whole round trip through the search event. Each test logs in first so that the token and stores
 * are filled before MainActivity starts.
 */
package com.brarato.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.account.AddAccountActivity;
import com.brarato.ui.activity.contract.BookActivity;
import com.brarato.ui.activity.contract.OwnerActivity;
import com.brarato.ui.activity.contract.TenantActivity;
import com.brarato.ui.activity.customer.CreateCustomerActivity;
import com.brarato.ui.activity.house.CreateBuildingActivity;
import com.brarato.ui.activity.house.CreateEntireHouseActivity;
import com.brarato.ui.activity.house.CreateSharedHouseActivity;
import com.brarato.ui.activity.house.SearchHouseActivity;
import com.brarato.ui.activity.usercenter.LoginActivity;
import com.brarato.ui.fragment.HomeFragment;
import com.brarato.ui.fragment.HouseFragment;
import com.brarato.ui.fragment.MessageFragment;
import com.brarato.ui.fragment.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The navigation skeleton: the bottom bar's tabs, the release menu's routes behind their permissions, back twice. */
public class MainJobsTest extends JobTest {

    @Test
    public void eachTabShowsItsFragmentAndBackTwiceGoesHome() {
        logIn();
        MainActivity main = start(MainActivity.class);
        assertEquals(HomeFragment.class, shownFragment(main));
        // The tabs and fragments arrays are paired by index, and the order ends on rl_home, so the
        // loop leaves the activity on HomeFragment before the back presses.
        int[] tabs = {R.id.rl_house, R.id.rl_message, R.id.rl_mine, R.id.rl_home};
        Class<?>[] fragments = {HouseFragment.class, MessageFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(fragments[i], shownFragment(main));
        }
        // Robolectric's getNextStartedActivity removes the intent it returns, so the null here
        // means the first back press started nothing and only armed the exit.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(next(main));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press starts an intent in the HOME category instead of finishing, which the
        // isFinishing check below confirms.
        assertEquals(Intent.CATEGORY_HOME, next(main).getCategories().iterator().next());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theReleaseMenuOpensEachCreateScreen() {
        logIn();
        MainActivity main = start(MainActivity.class);
        // The items and screens arrays are paired by index, and each choose call opens the popup
        // afresh before it clicks its entry.
        int[] items = {R.id.more_rent_entire, R.id.more_rent_joint, R.id.more_building_single,
                R.id.more_customer_new, R.id.more_accounting};
        Class<?>[] screens = {CreateEntireHouseActivity.class, CreateSharedHouseActivity.class,
                CreateBuildingActivity.class, CreateCustomerActivity.class, AddAccountActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), choose(main, items[i]).getComponent().getClassName());
        }
        // owner: the house is picked on the search screen the menu opens, whose choice comes back as an event
        Intent search = choose(main, R.id.more_owner);
        // The owner entry opens the search screen with searchType 3, while the tenant and booking
        // entries below expect 4 + i, giving 4 for more_rent and 5 for more_reserve.
        assertEquals(3, search.getIntExtra("searchType", 0));
        SearchHouseResponse house = pickHouse(search, "望京花园");
        // The contract screen is taken from main and not from the search screen, and its
        // searchHouse extra must carry the id of the row that pickHouse clicked.
        Intent owner = next(main);
        assertEquals(OwnerActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals(house.getId(), ((SearchHouseResponse) owner.getSerializableExtra("searchHouse")).getId());
        // tenant and booking: the same search, its result routed by the kind chosen
        int[] kinds = {R.id.more_rent, R.id.more_reserve};
        Class<?>[] contracts = {TenantActivity.class, BookActivity.class};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(4 + i, choose(main, kinds[i]).getIntExtra("searchType", 0));
            // Rather than running the search screen again, this posts the finish event that the
            // search screen sends, carrying the house picked above.
            EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENETBUS_SEARCH_HOUSE_FINISH, house));
            assertEquals(contracts[i].getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void aStaffMemberWithoutTheRightIsRefusedTheNewHouse() {
        // This test logs in through the login form instead of logIn, and starts MainActivity with
        // the intent the login screen started, so the staff user's rights reach the main screen.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mAccountEt)).setText("13800138001");
        ((EditText) login.findViewById(R.id.mPswEt)).setText("staff123");
        login.findViewById(R.id.tv_login).performClick();
        idle();
        MainActivity main = start(MainActivity.class, next(login));
        // A refused entry starts nothing, so choose returns null; the toast must carry the
        // permission tip, and the popup must not be left showing.
        assertNull(choose(main, R.id.more_rent_entire));
        assertEquals(main.getString(R.string.tip_no_add_house_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(latestPopup().isShowing());
    }

    /** Opens the release menu and clicks one of its entries; the screen it started, or null. */
    private static Intent choose(MainActivity main, int item) {
        main.findViewById(R.id.rl_release).performClick();
        idle();
        latestPopup().getContentView().findViewById(item).performClick();
        idle();
        return next(main);
    }

    private static PopupWindow latestPopup() {
        // The popup is looked up through the application's shadow because it is not part of the
        // activity's view tree.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the key on the search screen opened with the intent and clicks the first house found. */
    private static SearchHouseResponse pickHouse(Intent intent, String key) {
        // Only io and main-thread work is trampolined by JobTest, so work the search screen puts
        // on the computation scheduler would otherwise not finish within idle();
        // RxJavaPlugins.reset in JobTest's @After undoes this.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        SearchHouseActivity search = start(SearchHouseActivity.class, intent);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(key, false);
        idle();
        ListView list = search.findViewById(R.id.listView);
        // This fires the list's item-click listener for position 0 with no row view, then returns
        // adapter item 0 as the house the caller expects to be passed on.
        list.performItemClick(null, 0, 0);
        idle();
        return (SearchHouseResponse) list.getAdapter().getItem(0);
    }

    private static Class<?> shownFragment(MainActivity main) {
        // Fragments for hidden tabs stay in the manager's list, so the first visible one names the
        // shown tab; null comes back when none is visible.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }
}
