/*
 * Hosts a paged list fragment over an in-memory backend and checks paging, refresh and the empty
 * view. RowsFragment serves slices of the static rows list by the pageNum and pageSize of each
 * request, and logs every page number in pagesAsked. Its adapter renders getDataList(), so
 * appended pages show up. Both the io and the main-thread schedulers become trampolines, so each
 * request and its delivery finish inside the call that triggers it. show() attaches the fragment
 * and gives the RecyclerView a fixed 480 by 800 size, since near-end detection needs laid-out
 * rows.
 */
package com.brarato.ui.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarato.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A list page on BaseRefreshLoadMoreFragment: it loads page 1, loads the next page when scrolled near
 * its end, starts over on a pull, and shows its empty view when there is nothing, reloading on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshLoadMoreListTest {

    /** The backend: rows "row 0".."row n-1", served pageSize at a time. */
    static final List<String> rows = new ArrayList<>();
    /**
     * Static, like rows, because the static nested fragment can reach only static members; cleared
     * before each test.
     */
    static final List<Object> pagesAsked = new ArrayList<>();

    public static class RowsFragment extends BaseRefreshLoadMoreFragment<List<String>, String> {
        @Override
        protected Observable<List<String>> getContentObservable(Map<String, Object> requestMap) {
            // Both values are unboxed from the map, so a missing key would throw
            // NullPointerException rather than fall back to a default.
            int page = (int) requestMap.get("pageNum");
            int size = (int) requestMap.get("pageSize");
            pagesAsked.add(page);
            // Clamping both ends to rows.size() turns a short last page into a partial slice and a
            // page past the end into an empty one: with 20 rows and size 15, page 2 is rows 15 to
            // 19 and page 3 is empty. The copy detaches the page from rows, so a later serve()
            // that clears rows cannot disturb it.
            List<String> pageRows = new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size),
                    Math.min(rows.size(), page * size)));
            return Observable.just(pageRows);
        }

        @Override
        protected List<String> getObservableResponseList(List<String> data) {
            return data;
        }

        @Override
        protected BaseQuickAdapter getContentAdapter() {
            // Built on getDataList() itself, so rows added to or replaced in that list are what
            // the adapter shows.
            return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_layout, getDataList()) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(R.id.tv_item, item);
                }
            };
        }

        @Override
        protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
        }
    }

    @Before
    public void immediateSchedulers() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        rows.clear();
        pagesAsked.clear();
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void serve(int count, String prefix) {
        rows.clear();
        for (int i = 0; i < count; i++) rows.add(prefix + i);
    }

    private RowsFragment show() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RowsFragment fragment = new RowsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A RecyclerView with no size lays out no rows, so scrolling and near-end checks need this
        // explicit measure and layout.
        layout(fragment.getRecyclerView());
        return fragment;
    }

    private static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
    }

    @Test
    public void loadsTheNextPageWhenScrolledNearTheEndAndStartsOverOnPull() {
        serve(20, "row ");
        RowsFragment fragment = show();
        // Page 1 of 20 rows holds 15, which shows the fragment's page size.
        assertEquals(15, fragment.getDataList().size());

        RecyclerView recyclerView = fragment.getRecyclerView();
        // Scrolls in small steps and stops as soon as a second request is made, so the test does
        // not depend on the exact trigger offset. The 100-step cap keeps a load that never comes
        // from looping forever.
        for (int i = 0; i < 100 && pagesAsked.size() == 1; i++) {
            recyclerView.scrollBy(0, 10);
        }
        assertEquals(2, pagesAsked.get(1));
        assertEquals(20, fragment.getDataList().size());
        assertEquals("row 19", fragment.getDataList().get(19));

        serve(3, "new ");
        // A pull restarts at page 1 and replaces the list instead of appending: three new rows
        // leave exactly three in the list.
        fragment.onRefresh();
        assertEquals(1, pagesAsked.get(2));
        assertEquals(3, fragment.getDataList().size());
        assertEquals("new 0", fragment.getDataList().get(0));
    }

    @Test
    public void loadsTheNextPageWhenOneScrollJumpsPastTheThreshold() {
        serve(40, "row ");
        RowsFragment fragment = show();
        // One large jump must still trigger exactly one more request: 40 rows give two pages of
        // 15, so 30 rows.
        fragment.getRecyclerView().scrollBy(0, 5000);
        assertEquals(2, pagesAsked.size());
        assertEquals(30, fragment.getDataList().size());
    }

    @Test
    public void showsTheEmptyViewAndReloadsWhenItIsTapped() {
        // Nothing is served, since setUp cleared rows, so page 1 comes back empty.
        RowsFragment fragment = show();
        View emptyView = fragment.getNotDataView();
        // The empty view sits in a wrapper that is itself a child of the RecyclerView.
        assertSame(fragment.getRecyclerView(), emptyView.getParent().getParent());
        assertEquals("暂无数据, 点击重试", ((TextView) emptyView).getText().toString());

        serve(2, "row ");
        emptyView.performClick();
        // Laid out again so the adapter's rows replace the empty view before its count is read.
        layout(fragment.getRecyclerView());
        assertEquals(2, fragment.getDataList().size());
        assertEquals(2, fragment.getRecyclerView().getAdapter().getItemCount());
        // The tap asks for page 1 again rather than continuing from the empty page.
        assertTrue(pagesAsked.size() == 2 && pagesAsked.get(1).equals(1));
    }
}
