/*
 * Lets the user pick one item of type T by typing a query into a half-screen dialog that runs an
 * asynchronous search and lists the results. The caller configures it through setters:
 * responseItemToString turns items into list labels and the chosen text, and flatMapSearchKey
 * turns a query string into a search Observable. A click on the row opens the dialog. Query
 * changes are debounced, run on an IO thread, and shown on the main thread. Picking a row stores
 * it as the value and closes the dialog. Dismissing the dialog disposes the search stream, and
 * onDestroy dismisses any dialog that is still open.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.form.model.BasePickerElement;
import com.brarato.form.model.helpers.Convert;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.CommonResponse;
import com.brarato.ui.adapter.SearchAdapter;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.NetworkThrowableUtil;
import com.brarato.utils.RxSearch;
import com.brarato.utils.ScreenUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 搜索元素
 * 用于返回类型为List<T>的异步搜索选择
 *
 * @param <T> 属性类型
 */
public class SearchElement<T> extends BasePickerElement<T> {

    private Convert<T, String> responseItemToString;
    /**
     * Must be set before any non-empty query is typed, because the search stream calls it without
     * a null check.
     */
    private Convert<String, Observable<CommonResponse<T>>> flatMapSearchKey;
    private String queryHint;
    /**
     * A weak reference, so the element does not keep a closed dialog in memory; onDestroy only
     * dismisses a dialog that still exists.
     */
    private WeakReference<MaterialDialog> dialog;

    private SearchElement(String title) {
        super(title, Constant.FORM_SEARCH);
        onClick(view -> showCompoundDialog());
    }

    public static <U> SearchElement<U> newInstance(String title) {
        return new SearchElement<>(title);
    }

    public SearchElement<T> setResponseItemToString(Convert<T, String> responseItemToString) {
        this.responseItemToString = responseItemToString;
        return this;
    }

    public SearchElement<T> setFlatMapSearchKey(Convert<String, Observable<CommonResponse<T>>> flatMapSearchKey) {
        this.flatMapSearchKey = flatMapSearchKey;
        return this;
    }

    public SearchElement<T> setQueryHint(String queryHint) {
        this.queryHint = queryHint;
        return this;
    }

    private void showCompoundDialog() {
        // Does nothing until the element is attached to a form. A missing label converter fails
        // fast instead of failing later inside the adapter.
        if (getForm() == null) return;
        if (responseItemToString == null) {
            throw new AssertionError("responseItemToString can not be null. tag: " + getTag());
        }
        Context context = getForm().getContext();
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(getTitle())
                .customView(R.layout.dialog_compound_layout, false)
                .build();

        if (dialog.getWindow() == null) return;

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Limits the dialog to half the screen height.
        layoutParams.height = ScreenUtils.getScreenHeight(context) / 2;
        dialog.getWindow().setAttributes(layoutParams);

        LinearLayout compoundLayout = (LinearLayout) dialog.getCustomView();

        if (compoundLayout == null) {
            throw new AssertionError("Compound Container must not be null");
        }

        final SearchView searchView = compoundLayout.findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(queryHint);

        SearchAdapter<T> adapter = new SearchAdapter<>(context, responseItemToString);
        ListView listView = compoundLayout.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);

        ConstraintLayout emptyLayout = compoundLayout.findViewById(R.id.rl_empty);
        // Shows the empty layout while the new adapter has no rows.
        if (adapter.getCount() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Takes the item from the adapter, so it is whatever the latest replaceData call
            // provided.
            T item = (T) listView.getAdapter().getItem(position);
            setValue(item);
            searchView.setQuery(responseItemToString.apply(item), false);
            dialog.dismiss();
        });

        RxSearch.fromSearchView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    if (EmptyUtils.isEmpty(s)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        adapter.replaceData(null, "");
                    }
                })
                .filter(EmptyUtils::isNotEmpty)
                .switchMap(s -> flatMapSearchKey.apply(s)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e -> ToastUtils.showShort(context, NetworkThrowableUtil.getMessage(e)))
                        .onErrorResumeNext(Observable.<CommonResponse<T>>empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> dialog.setOnDismissListener(dialogInterface -> disposable.dispose()))
                .subscribe(CommonSubscribe.newInstanceWithToast(context, response -> {
                    // A null or empty result list shows the empty layout. The current query text
                    // is passed to the adapter together with the data.
                    emptyLayout.setVisibility(response.getData() == null || response.getData().size() <= 0 ? View.VISIBLE : View.GONE);
                    adapter.replaceData(response.getData(), searchView.getQuery().toString());
                }));

        this.dialog = new WeakReference<>(dialog);
        dialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.get() != null) {
            dialog.get().dismiss();
        }
    }
}
