/*
 * Lets the user type a community or door number and pick a matching house. Typed text is debounced
 * and, when non-empty, sent to HouseService.search along with the searchType read from the
 * launching intent; the results fill a SearchAdapter. Picking a row either returns the house to
 * the caller as an activity result (searchType 2) or posts it on the default EventBus for any
 * other type. A two-second guard on item clicks keeps rapid taps from delivering the same pick
 * twice.
 */
package com.brarato.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.api.HouseService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.adapter.SearchAdapter;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.NetworkThrowableUtil;
import com.brarato.utils.RxSearch;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索房源
 */
public class SearchHouseActivity extends BaseMvpActivity {


    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.rl_empty)
    ConstraintLayout empty;
    /**
     * Read from the intent extra "searchType" and left at 0 when there are no extras. It is sent
     * with each query and decides how a pick is delivered.
     */
    private int searchType;

    @Override
    protected int buildView() {
        return R.layout.dialog_compound_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the activity calls HouseService directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the option is already in place when the base class's
        // onCreate runs.
        setImmersive(false);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void viewDidCreated() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchType = bundle.getInt("searchType");
        }
        // Expands the search field at once so it is ready for typing without a tap.
        searchView.onActionViewExpanded();
        searchView.setQueryHint("搜入住房源所在小区/门牌号，并选择");
        // Each row shows getAddressFull; the current query is passed along with each data
        // replacement.
        final SearchAdapter<SearchHouseResponse> adapter = new SearchAdapter<>(this, SearchHouseResponse::getAddressFull);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        // Shows the empty view when the new adapter holds no rows.
        if (adapter.getCount() <= 0) {
            empty.setVisibility(View.VISIBLE);
        }

        HouseService houseService = BaseHttpMethod.getInstance().create(HouseService.class);
        // Example: typing "a", "ab", "abc" quickly passes only "abc", once typing has paused for
        // 300 ms. switchMap then drops any request still running for older text, so late results
        // can't overwrite newer ones. A failed request shows a toast and emits nothing, which
        // keeps the query stream alive.
        RxSearch.fromSearchView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(string -> {
                    // Clearing the query resets the list and shows the empty view here, because
                    // the filter that follows keeps blank text from reaching the server.
                    if (EmptyUtils.isEmpty(string)) {
                        empty.setVisibility(View.VISIBLE);
                        adapter.replaceData(null, "");
                    }
                })
                .filter(EmptyUtils::isNotEmpty)
                .switchMap(string -> houseService.search(searchType, string).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(throwable -> ToastUtils.showShort(context, NetworkThrowableUtil.getMessage(throwable)))
                        .onErrorResumeNext(Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithToast(context, response -> {
                    // The empty view hides only for a non-null list with at least one item; a null
                    // list or a size of 0 shows it.
                    empty.setVisibility(response.getData() != null && response.getData().size() > 0 ? View.GONE : View.VISIBLE);
                    // The query is read from the view at delivery time, not taken from the string
                    // that produced this response.
                    adapter.replaceData(response.getData(), searchView.getQuery().toString());
                }));
        //触发item，返回当前点击item实体
        listView.setOnItemClickListener(new NoDoubleItemClickListener());



    }


    /**
     * Accepts a click only if more than MIN_CLICK_DELAY_TIME ms have passed since the last
     * accepted one. Example: a pick at 10000 ms is accepted; a tap at 11500 ms is 1500 ms later,
     * not over 2000, so it is only logged; a tap at 12001 ms passes.
     */
    class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {
        static final int MIN_CLICK_DELAY_TIME = 2000;//设置不可点击的时间
        /**
         * Starting at 0 lets the first click through, since the current time far exceeds 2000 ms.
         */
        long lastClickTime = 0;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The comparison is strict, so a tap exactly 2000 ms after the last accepted one is
            // rejected.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                SearchHouseResponse response = (SearchHouseResponse) listView.getAdapter().getItem(i);

                // For type 2 the house goes back to the caller under "searchHouse" with RESULT_OK,
                // and the screen closes.
                if (searchType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchHouse", response);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    SearchHouseActivity.this.setResult(RESULT_OK, intent);
                    SearchHouseActivity.this.finish();
                } else {
                    // Any other type posts the pick on the default bus and leaves this screen
                    // open, so the subscribers decide what happens next.
                    EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENETBUS_SEARCH_HOUSE_FINISH, response));
                }
            } else {
                // A rejected click is only logged; nothing is delivered.
                Log.e("wsl", "手太快哦");
            }
        }
    }


}
