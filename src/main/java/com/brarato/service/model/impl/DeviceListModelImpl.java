/*
 * Sends device commands and status reloads to the server through DeviceService, keyed by an
 * integer device id, and reports each success to the DeviceListListener given at construction.
 * Every request uses the same pipeline. The service comes from the BaseHttpMethod singleton and
 * the call runs on the RxJava io scheduler. Results are observed on the Android main thread, and
 * the stream is bound to the fragment lifecycle from the provider. CommonSubscribe wraps a lambda
 * that forwards to the listener. The three meter reload methods first check a user permission that
 * depends on the type argument, and show a toast instead of sending the request when it is
 * missing.
 */
package com.brarato.service.model.impl;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.brarato.R;
import com.brarato.service.api.DeviceService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.DeviceLockStatusResponse;
import com.brarato.service.entity.response.DeviceReloadResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.model.interfaces.DeviceListModel;
import com.brarato.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceListModelImpl implements DeviceListModel {
    /**
     * Lifecycle source of the hosting fragment. bindToLifecycle on it ends each request stream at
     * the lifecycle event matching the one in which the request was made, so callbacks are not
     * delivered to a fragment that has gone away.
     */
    private LifecycleProvider<FragmentEvent> provider;
    /**
     * Passed to every CommonSubscribe and also used to load and show the permission toast strings.
     */
    private Context context;
    /**
     * Receives one callback per successful request; its methods run on the main thread because
     * each pipeline observes there.
     */
    private DeviceListListener deviceListListener;


    /**
     * The arguments are stored as given. Every request dereferences the provider and the listener,
     * so both must be non-null before any method is called.
     */
    public DeviceListModelImpl(Context context, LifecycleProvider<FragmentEvent> provider,
                               DeviceListListener deviceListListener) {
        this.context = context;
        this.provider = provider;
        this.deviceListListener = deviceListListener;
    }

    @Override
    public void lockRemoteOpen(int id) {
        // A fresh service instance is created on each call. subscribeOn(io) keeps the network work
        // off the main thread, and observeOn(mainThread) lets the listener touch views. The
        // response content is ignored; only the no-argument success callback is fired.
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .lockRemoteOpen(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.lockRemoteOpenSuccess()
                ));
    }

    @Override
    public void eleSwitchOn(int id) {
        // Same pipeline as lockRemoteOpen. The id goes to the service unchanged and the response
        // content is discarded.
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .eleSwitchOn(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.eleSwitchOnSuccess()
                ));
    }

    @Override
    public void eleSwitchOff(int id) {
        // Mirrors eleSwitchOn, differing only in the service call and the listener method it
        // triggers.
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .eleSwitchOff(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.eleSwitchOffSuccess()
                ));
    }

    @Override
    public void waterSwitchOn(int id) {
        // The water and hot-water switch methods repeat this pattern, each pairing one service
        // call with one listener method.
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .waterSwitchOn(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.waterSwitchOnSuccess()
                ));
    }

    @Override
    public void waterSwitchOff(int id) {
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .waterSwitchOff(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.waterSwitchOffSuccess()
                ));
    }

    @Override
    public void hotWaterSwitchOn(int id) {
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .hotWaterSwitchOn(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.hotWaterSwitchOnSuccess()
                ));
    }

    @Override
    public void hotWaterSwitchOff(int id) {
        // Like the other switch calls, this sends no permission check before the request.
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .hotWaterSwitchOff(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.hotWaterSwitchOffSuccess()
                ));
    }

    @Override
    public void reLoadLockState(int deviceId) {

        // Unlike the switch calls, the lock status response is handed to the listener, and no
        // permission is checked first.
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .getLockStatus(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.getLockStateSuccess(response)
                ));
    }

    @Override
    public void reLoadEleState(int deviceId, int type) {

        // The type picks which permission gates the reload: type 1 needs ELEMETER_F, and any other
        // value, such as 0 or 2, needs ELEMETER_O. For example, type 2 without ELEMETER_O shows
        // the provide-power tip and returns, so no request is made and the listener hears nothing.
        if (type == 1) {
            if (!UserManager.getInstance().hasPermission("ELEMETER_F")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_close_power_permission));
                return;
            }
        } else {
            if (!UserManager.getInstance().hasPermission("ELEMETER_O")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_provide_power_permission));
                return;
            }

        }

        // Reached only after the permission check passes. The lambda captures type and passes it
        // back to reLoadEleStateSuccess with the response, so the listener gets the same type it
        // was called with.
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .getEleStatus(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.reLoadEleStateSuccess(type, response)
                ));
    }

    @Override
    public void reLoadWaterState(int deviceId, int type) {

        // Same gating as reLoadEleState, using the WATERMETER_F code for type 1 and WATERMETER_O
        // for every other type.
        if (type == 1) {
            if (!UserManager.getInstance().hasPermission("WATERMETER_F")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_close_power_permission));
                return;
            }
        } else {
            if (!UserManager.getInstance().hasPermission("WATERMETER_O")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_provide_power_permission));
                return;
            }

        }

        // The type is echoed back to reLoadWaterStateSuccess together with the server response.
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .getWaterStatus(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.reLoadWaterStateSuccess(type, response)
                ));
    }

    @Override
    public void reLoadHotWaterState(int deviceId, int type) {

        // Same gating again, with HOTWATERMETER_F for type 1 and HOTWATERMETER_O otherwise; a
        // missing permission ends the call after the toast.
        if (type == 1) {
            if (!UserManager.getInstance().hasPermission("HOTWATERMETER_F")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_close_power_permission));
                return;
            }
        } else {
            if (!UserManager.getInstance().hasPermission("HOTWATERMETER_O")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_provide_power_permission));
                return;
            }

        }

        // Runs only when the check above passed; the response and the original type go to
        // reLoadHotWaterStateSuccess.
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .getHotWaterStatus(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(
                        context,
                        response -> deviceListListener.reLoadHotWaterStateSuccess(type, response)
                ));
    }

    /**
     * Contract the hosting view implements. The no-argument methods only signal that a command
     * succeeded. The state methods carry the server response, and the three reload methods also
     * return the type passed in.
     */
    public interface DeviceListListener {
        void lockRemoteOpenSuccess();

        void eleSwitchOnSuccess();

        void eleSwitchOffSuccess();

        void waterSwitchOnSuccess();

        void waterSwitchOffSuccess();

        void hotWaterSwitchOnSuccess();

        void hotWaterSwitchOffSuccess();

        void getLockStateSuccess(DeviceLockStatusResponse deviceLockStatusResponse);

        void reLoadEleStateSuccess(int type, DeviceReloadResponse reloadResponse);

        void reLoadWaterStateSuccess(int type, DeviceReloadResponse reloadResponse);

        void reLoadHotWaterStateSuccess(int type, DeviceReloadResponse reloadResponse);
    }
}
