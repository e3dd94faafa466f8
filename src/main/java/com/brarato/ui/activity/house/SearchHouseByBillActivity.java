/*
 * Door-number search used for bills. It reads billType from the launching intent, debounces typed
 * text and queries HouseService.searcByBillType with the latest non-empty query. Each house is
 * listed as its full address joined to its action status text. Picking a row returns the house to
 * the caller as an activity result under "searchHouse" and closes the screen. A failed request
 * emits nothing, so the list keeps its last contents.
 */
package com.brarato.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.brarato.R;
import com.brarato.service.api.HouseService;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.adapter.SearchAdapter;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.RxSearch;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 账单时候的门牌号搜索
 */
public class SearchHouseByBillActivity extends BaseMvpActivity {

    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Read from the intent extra "billType" and left at 0 when there are no extras; it is sent
     * with each query.
     */
    private int billType;
    @BindView(R.id.rl_empty)
    ConstraintLayout empty;

    @Override
    protected int buildView() {
        return R.layout.dialog_compound_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersive(false);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void viewDidCreated() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            billType = bundle.getInt("billType");
        }
        // Shows the field expanded instead of as a collapsed icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("搜入住房源所在小区/门牌号，并选择");
        // The row text joins the two values with a dot: an address "A" with status "B" shows as
        // "A.B".
        final SearchAdapter<SearchHouseResponse> adapter = new SearchAdapter<SearchHouseResponse>(this, response -> response.getAddressFull() + "." + response.getActionStatusStr());
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        // Shows the empty view when the new adapter holds no rows.
        if (adapter.getCount() <= 0) {
            empty.setVisibility(View.VISIBLE);
        }
        HouseService houseService = BaseHttpMethod.getInstance().create(HouseService.class);
        // Only text that stays unchanged for 300 ms is passed on. switchMap then drops any request
        // still running for older text, so late results can't overwrite newer ones.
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
                .switchMap(string -> houseService.searcByBillType(billType, string).subscribeOn(Schedulers.io())
                        .onErrorResumeNext(Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // The empty view shows only when the data is null; a non-null list, even one
                    // with size 0, hides it.
                    empty.setVisibility(response.getData() == null ? View.VISIBLE : View.GONE);
                    // The query is read from the view at delivery time, not taken from the string
                    // that produced this response.
                    adapter.replaceData(response.getData(), searchView.getQuery().toString());
                });
        //触发item，返回当前点击item实体
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // These clicks have no repeat guard; each tap returns the tapped house and closes the
            // screen.
            SearchHouseResponse response = (SearchHouseResponse) listView.getAdapter().getItem(i);
            Bundle bd = new Bundle();
            bd.putSerializable("searchHouse", response);
            Intent it = new Intent();
            it.putExtras(bd);
            // The result is set before finish(), so the caller receives RESULT_OK together with
            // the house.
            setResult(RESULT_OK, it);
            finish();
        });


    }
}
