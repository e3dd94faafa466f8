package com.brarato.utils;

import android.support.v7.widget.SearchView;

import io.reactivex.Observable;

/**
 * A SearchView's query as a stream: its text on every change and on submit, empty text included.
 * Disposing the stream detaches the listener.
 */
public class RxSearch {

    private RxSearch() {
    }

    public static Observable<String> fromSearchView(SearchView searchView) {
        return Observable.create(emitter -> {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    emitter.onNext(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    emitter.onNext(newText);
                    return true;
                }
            });
            emitter.setCancellable(() -> searchView.setOnQueryTextListener(null));
        });
    }
}
