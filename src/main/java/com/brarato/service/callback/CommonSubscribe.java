/*
 * Wraps RxJava callbacks so that a network call shows a spinner dialog while it runs and shows
 * failures on screen. A static factory decides whether the spinner is built and whether errors
 * appear as a dialog or a toast. The private constructors store the caller's onNext and onError
 * consumers. onSubscribe posts the spinner's show; onNext closes it before handing the value on;
 * onError and onComplete close it and dispose the subscription. The spinner's show and the error
 * messages go through a handler bound to the main looper.
 */
package com.brarato.service.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.utils.NetworkThrowableUtil;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CommonSubscribe<T> implements Observer<T> {
    /**
     * Values for presentType: 1 shows errors in a dialog and 2 in a short toast; showErrorMessage
     * shows nothing for any other value.
     */
    private static final int PRESENT_TYPE_DIALOG = 1;
    private static final int PRESENT_TYPE_TOAST = 2;
    private Context context;
    private MaterialDialog progressDialog;
    /**
     * Starts as the dialog value, and only the newInstanceWithToast factories change it, after
     * construction.
     */
    private int presentType = 1;
    /**
     * Set in onSubscribe; until then it is null and dispose does nothing.
     */
    private Disposable disposable;
    private Consumer<T> onNext;
    private Consumer<? super Throwable> onError;
    /**
     * Bound to the main looper, so posted shows, dismisses and messages run on the UI thread
     * whichever thread delivers the Rx events.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private CommonSubscribe(Context context, Consumer<T> onNext,
                            Consumer<? super Throwable> onError, boolean needProgressDialog) {
        this.context = context;
        this.onNext = onNext;
        this.onError = onError;
        // A null onError leaves only the built-in error handling in onError.
        initProgressDialog(context, needProgressDialog);
    }

    private CommonSubscribe(Context context, Consumer<T> onNext, boolean needProgressDialog) {
        this(context, onNext, null, needProgressDialog);
    }

    /**
     * Builds the spinner but does not show it, and touching outside cannot cancel it; without
     * needProgressDialog the field stays null and every spinner step below is skipped.
     */
    private void initProgressDialog(Context context, boolean needProgressDialog) {
        if (needProgressDialog) {
            progressDialog = new MaterialDialog.Builder(context)
                    .content("请稍等...")
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .build();
        }
    }

    public static <U> CommonSubscribe<U> newInstance(Context context, Consumer<U> onNext) {
        return new CommonSubscribe<>(context, onNext, true);
    }

    public static <U> CommonSubscribe<U> newInstance(Context context, Consumer<U> onNext, Consumer<? super Throwable> onError) {
        return new CommonSubscribe<>(context, onNext, onError, true);
    }

    public static <U> CommonSubscribe<U> newInstanceWithOutProgress(Context context, Consumer<U> onNext) {
        return new CommonSubscribe<>(context, onNext, false);
    }

    public static <U> CommonSubscribe<U> newInstanceWithOutProgress(Context context, Consumer<U> onNext, Consumer<? super Throwable> onError) {
        return new CommonSubscribe<>(context, onNext, onError, false);
    }

    /**
     * The toast variants also build no spinner, because they start from
     * newInstanceWithOutProgress.
     */
    public static <U> CommonSubscribe<U> newInstanceWithToast(Context context, Consumer<U> onNext) {
        CommonSubscribe<U> commonSubscribe = newInstanceWithOutProgress(context, onNext);
        commonSubscribe.presentType = PRESENT_TYPE_TOAST;
        return commonSubscribe;
    }

    public static <U> CommonSubscribe<U> newInstanceWithToast(Context context, Consumer<U> onNext, Consumer<? super Throwable> onError) {
        CommonSubscribe<U> commonSubscribe = newInstanceWithOutProgress(context, onNext, onError);
        commonSubscribe.presentType = PRESENT_TYPE_TOAST;
        return commonSubscribe;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // A subscription that is already disposed when this callback runs shows no spinner.
        if (!disposable.isDisposed()) {
            showWaiting();
        }
    }

    private void showWaiting() {
        // A non-Activity context or a finishing screen gets no spinner; the show is posted, so it
        // runs after anything already queued on the main thread.
        if (progressDialog != null && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            handler.post(() -> progressDialog.show());
        }
    }

    @Override
    public void onNext(T t) {
        // The spinner closes before the consumer runs, but nothing is disposed here; that waits
        // for onComplete or onError.
        dismissProgressDialog();
        if (onNext != null) {
            try {
                onNext.accept(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The caller's handler runs first, then the built-in message; a handler that throws is
        // only printed.
        if (onError != null) {
            try {
                onError.accept(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        dismissWaiting();
        // These three network failures get one fixed toast, posted without checking the screen's
        // state; every other error goes to dealError for a message in the presentType style.
        if (e instanceof SocketTimeoutException ||
                e instanceof UnknownHostException ||
                e instanceof ConnectException) {
            handler.post(() -> ToastUtils.showShort(context, "网络连接超时,请稍后重试!"));
        } else {
            dealError(e);
        }
    }

    @Override
    public void onComplete() {
        dismissWaiting();
    }

    private void dismissWaiting() {
        dismissProgressDialog();
        dispose();
    }

    private void dismissProgressDialog() {
        // A dialog already up closes at once, before onNext runs (which may finish the screen). An
        // answer that comes before the show posted by onSubscribe posts its dismiss after that show.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissNow();
        } else {
            handler.post(this::dismissNow);
        }
    }

    private void dismissNow() {
        // A finishing screen can still close its dialog; a destroyed one has lost its window.
        if (progressDialog != null && progressDialog.isShowing()
                && context instanceof Activity
                && !((Activity) context).isDestroyed()) {
            progressDialog.dismiss();
            // Clearing the field turns later dismiss calls for this observer into no-ops.
            progressDialog = null;
        }
    }

    private void dispose() {
        // The isDisposed check lets both onError and onComplete reach here without a second
        // dispose.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    private void dealError(Throwable e) {
        // A non-Activity context or a finishing screen shows nothing; the text comes from
        // NetworkThrowableUtil.getMessage.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            handler.post(() -> showErrorMessage(NetworkThrowableUtil.getMessage(e)));
        }
    }

    private void showErrorMessage(String message) {
        if (presentType == PRESENT_TYPE_DIALOG) {
            new MaterialDialog.Builder(context)
                    .title("错误")
                    .content(message)
                    .positiveText("确定")
                    .show();
        } else if (presentType == PRESENT_TYPE_TOAST) {
            ToastUtils.showShort(context, message);
        }
    }
}
