package com.brarato.service.present.base;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: holds the view while attached and the lifecycle that requests are bound to.
 */
public abstract class BasePresenter<V> {

    private final LifecycleProvider<?> provider;
    protected V mView;

    public BasePresenter(LifecycleProvider<?> provider) {
        this.provider = provider;
    }

    public LifecycleProvider<?> getProvider() {
        return provider;
    }

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }

    /**
     * Runs the request on the io scheduler, delivers on the main thread and ends with the lifecycle; no
     * request (a search list before its first key) runs nothing.
     */
    public <T> void excute(Observable<T> observable, LifecycleProvider<?> provider, Observer<T> subscriber) {
        if (observable == null) {
            return;
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<T>bindToLifecycle())
                .subscribe(subscriber);
    }
}
