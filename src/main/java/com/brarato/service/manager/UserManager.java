/*
 * Keeps the logged-in user's session state in one shared instance: the user, global preferences,
 * employees, setting items and permission codes. Each is held in memory and also written to disk
 * through ObjectWriter under an "obj_" key, so the getters can reload it after a restart. A
 * successful login or token refresh stores the token and starts four background refreshes, whose
 * results overwrite both the memory fields and the disk copies. The common-information refresh
 * compares server hashes with hashes kept in the LitePal database, downloads only the changed
 * dictionary lists, replaces their tables and then loads city areas. The static helpers filter the
 * cached preferences into option lists and memoize them.
 */
package com.brarato.service.manager;

import com.brarato.app.LocalApplication;
import com.brarato.form.model.helpers.Convert;
import com.brarato.service.api.GoodsDeliveryService;
import com.brarato.service.api.LoginService;
import com.brarato.service.api.SettingsService;
import com.brarato.service.converter.GsonResponseBodyConverterCityArea;
import com.brarato.service.converter.GsonResponseBodyConverterSettingsList;
import com.brarato.service.converter.MyGsononverterFactory;
import com.brarato.service.entity.litepal.BankData;
import com.brarato.service.entity.litepal.CityAreaData;
import com.brarato.service.entity.litepal.CityAreaRoadData;
import com.brarato.service.entity.litepal.CityData;
import com.brarato.service.entity.litepal.CountryData;
import com.brarato.service.entity.litepal.DemandHouseTypeData;
import com.brarato.service.entity.litepal.DemandPointData;
import com.brarato.service.entity.litepal.FlatmateTypeData;
import com.brarato.service.entity.litepal.IdCardTypeData;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.litepal.JobData;
import com.brarato.service.entity.litepal.LivingCostTypeData;
import com.brarato.service.entity.litepal.OrientationData;
import com.brarato.service.entity.litepal.SettingHashData;
import com.brarato.service.entity.response.CityAreaResponse;
import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.entity.response.SettingItem;
import com.brarato.service.entity.response.SettingsListResponse;
import com.brarato.service.entity.response.User;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.form.model.CycleModel;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.LogUtil;
import com.brarato.utils.ObjectWriter;
import com.brarato.utils.SharedPreferencesUtils;

import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * The constructor is private, so callers reach the one instance created at class load through
 * getInstance, and the static helpers below reach it through the manager field. Instance fields
 * start null and are filled lazily, either from disk or by refresh callbacks. Those callbacks run
 * on io threads, because no observeOn is set for them.
 */
public class UserManager {

    /**
     * Created eagerly when the class loads, so the synchronized getInstance only guards a plain
     * read of an already set field.
     */
    private static UserManager manager = new UserManager();
    /**
     * Set by a login whose status is accepted or by getCurrentUser from disk, and reset to null by
     * the logout cleanup.
     */
    private User currentUser;
    /**
     * Filled from disk by getPreference or by writePreferences on each common-information pass.
     * Several static helpers below set sublists of this object to null once they have copied them.
     */
    private PreferencesResponse preference;
    private List<Employee> employees;
    private List<SettingItem> settingItems;
    /**
     * Holds the subscriptions of every refresh and every database write started by this manager.
     */
    private CompositeDisposable disposableBag = new CompositeDisposable();
    /**
     * null means not yet loaded, while an empty list means the disk was read and held nothing.
     */
    private List<String> permissionCodes;

    private UserManager() {
    }

    public synchronized static UserManager getInstance() {
        return manager;
    }

    public boolean hasPermission(String code) {
        // An empty list is cached when nothing is stored, so the disk is not read again until
        // refreshPermissionCode sets new codes or a logout clears them.
        if (permissionCodes == null) {
            //从本地读取
            permissionCodes = (List<String>) ObjectWriter.read(LocalApplication.getContext(), "obj_permissionCodes");
            if (EmptyUtils.isEmpty(permissionCodes)) {
                permissionCodes = new ArrayList<>();
            }
        }

        // "SUPER" grants every code, and otherwise the exact code must be present. Example: with
        // ["SUPER"] any code gives true, and with ["A"] only "A" gives true.
        return permissionCodes.contains("SUPER") || permissionCodes.contains(code);
    }

    /**
     * When nothing valid is on disk, a new empty User is returned but not cached. Each such call
     * reads the disk again and gets a different object, and changes made to that object are not
     * kept.
     */
    public User getCurrentUser() {
        if (currentUser == null) {
            Object value = ObjectWriter.read(LocalApplication.getContext(), "obj_user");
            if (value != null && value instanceof User) {
                currentUser = (User) value;
            } else {
                return new User();
            }
        }
        return currentUser;
    }

    /**
     * 获取当前登录用户的全局设置
     */
    @Nullable
    public PreferencesResponse getPreference() {
        // This uses the same fallback as getCurrentUser: the empty PreferencesResponse is not
        // stored, so a helper that sets one of its sublists to null changes only a throwaway
        // object, and the next call reads the disk again.
        if (preference == null) {
            Object value = ObjectWriter.read(LocalApplication.getContext(), "obj_preference");
            if (value != null && value instanceof PreferencesResponse) {
                preference = (PreferencesResponse) value;
            } else {
                return new PreferencesResponse();
            }
        }
        return preference;
    }

    public List<Employee> getEmployees() {
        // An empty stored list counts as nothing stored. The field stays null, and each call reads
        // the disk and returns a fresh empty list.
        if (employees == null) {
            List<Employee> temp = (List<Employee>) ObjectWriter.read(LocalApplication.getContext(), "obj_employees");
            if (temp != null && !temp.isEmpty()) {
                employees = temp;
            } else {
                return new ArrayList<>();
            }
        }
        return employees;
    }

    public List<SettingItem> getSettingItems() {
        // Same lazy rule as getEmployees: only a non-empty stored list is cached, and the fallback
        // empty list is not kept.
        if (settingItems == null) {
            List<SettingItem> temp = (List<SettingItem>) ObjectWriter.read(LocalApplication.getContext(), "obj_settingItem");
            if (temp != null && !temp.isEmpty()) {
                settingItems = temp;
            } else {
                return new ArrayList<>();
            }
        }
        return settingItems;
    }

    public Employee getDefaultEmployee() {
        // Reads the fields directly, not through the getters, so this returns null until both are
        // in memory. It falls back to the first employee when no id matches, null for an empty list.
        if (employees != null && currentUser != null) {
            for (Employee employee : employees) {
                if (employee.getEmployeeId() == currentUser.getEmployeeId()) {
                    return employee;
                }
            }
            return employees.isEmpty() ? null : employees.get(0);
        }
        return null;
    }

    /**
     * login 登录
     */
    public Observable<com.brarato.service.entity.response.User> login(Map<String, Object> params) {

        // The request runs on an io thread, and doNextStepAfterLoginSucceed runs on the main
        // thread before the caller's onNext. So currentUser is already set when the caller reacts
        // to an accepted user. A rejected user is still passed on, so callers must check status
        // and type themselves.
        return BaseHttpMethod.getInstance()
                .create(LoginService.class)
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::doNextStepAfterLoginSucceed);
    }

    /**
     * 登录成功后的善后保证
     */
    private void doNextStepAfterLoginSucceed(@NonNull com.brarato.service.entity.response.User user) {
        int status = user.getStatus();
        int userType = user.getUserType();
        // Only status 1 with user type 2 or 3 starts a session. Example: status 1 with type 1
        // stores no token, no user and starts no refresh.
        if (status == 1 && (userType == 2 || userType == 3)) {
            SharedPreferencesUtils.put(LocalApplication.getContext(), "KEY_TOKEN", user.getAccess_token());
            currentUser = user;
            ObjectWriter.write(LocalApplication.getContext(), user, "obj_user");

            // These four requests start together and can finish in any order. permissionCodes,
            // employees and settingItems keep their older values until their own response arrives.
            refreshPermissionCode();
            refreshEmployee();
            refreshCommonInformation();
            refreshSettingItem();
        }
    }

    /**
     * 获取权限码
     */
    private void refreshPermissionCode() {
        // With no observeOn, the success callback assigns the shared field from an io thread.
        // Errors are only logged, and the previous codes stay in memory and on disk.
        disposableBag.add(BaseHttpMethod.getInstance().create(LoginService.class)
                .permissionCode()
                .subscribeOn(Schedulers.io())
                .subscribe(strings -> {
                    permissionCodes = strings;
                    ObjectWriter.write(LocalApplication.getContext(), strings, "obj_permissionCodes");
                }, LogUtil::wsl));
    }

    /**
     * 获取员工列表
     */
    private void refreshEmployee() {
        // The response data replaces both the memory list and the stored copy in one step. A
        // failed request only logs and leaves the old list.
        disposableBag.add(BaseHttpMethod.getInstance().create(LoginService.class)
                .autoEmployee("1")
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    employees = response.getData();
                    ObjectWriter.write(LocalApplication.getContext(), response.getData(), "obj_employees");
                }, LogUtil::wsl));
    }

    /**
     * 获取设置项
     */
    private void refreshSettingItem() {
        // Same pattern as refreshEmployee, using the goods delivery service and the
        // "obj_settingItem" key.
        disposableBag.add(BaseHttpMethod.getInstance().create(GoodsDeliveryService.class)
                .getSettingItems()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    settingItems = response.getSettingitem();
                    ObjectWriter.write(LocalApplication.getContext(), response.getSettingitem(), "obj_settingItem");
                }, LogUtil::wsl));
    }

    /**
     * 加载全局设置，以及公共信息
     */
    private void refreshCommonInformation() {
        // Only these ten keys are tracked. Server hash entries for any other key are neither
        // stored nor used to request lists.
        final List<String> hList = Arrays.asList("citylist", "country", "bank", "job", "idcardtypes", "potentialflatmatetype",
                "demandhousetype", "demandpoint", "orientation", "livingcosttypelist");

        //判断本地citydata是否为空
        if (EmptyUtils.isEmpty(DataSupport.findAll(CityData.class))) {
            //把原有hash删除
            DataSupport.deleteAll(SettingHashData.class);
        }

        // Snapshot of the stored hashes, taken before the request starts. If it is empty, every
        // tracked key is requested. The delete just above therefore forces a full download
        // whenever the city table has no rows.
        Map<String, String> localHashMap = new HashMap<>();
        List<SettingHashData> localHashList = DataSupport.findAll(SettingHashData.class);
        if (localHashList != null) {
            //把本地的hash信息转换成Map
            for (SettingHashData localHash : localHashList) {
                localHashMap.put(localHash.getKey(), localHash.getValue());
            }
        }

        // subscribeOn further down moves the hash request, the hash save and the list request onto
        // an io thread.
        disposableBag.add(BaseHttpMethod.getInstance().create(SettingsService.class)
                .getSettingsHasHList()
                .doOnNext(responseMap -> {
                    //把响应数据中是我们需要的部分，存到数据库
                    List<SettingHashData> tempList = new ArrayList<>();
                    // The new hashes are queued for saving before the lists they describe are
                    // fetched. If a later step in this chain fails, the error handler below
                    // deletes every stored hash, so the next pass downloads all lists again.
                    for (String key : responseMap.keySet()) {
                        if (!hList.contains(key)) {
                            continue;
                        }
                        SettingHashData data = new SettingHashData();
                        data.setKey(key);
                        data.setValue(responseMap.get(key));
                        tempList.add(data);
                    }
                    DataSupport.saveAllAsync(tempList).listen(isOk -> LogUtil.kevin("async save settings hash" + (isOk ? "succeed" : "failed")));
                })
                .flatMap(responseMap -> {
                    final String[] needRequestKeys;

                    // Example: local {citylist: a, bank: b} and server {citylist: a, bank: c, job:
                    // d} request only bank and job. job counts as changed because its local hash
                    // is null and "d".equals(null) is false.
                    if (localHashMap.size() == 0) {
                        // With no local hashes, all ten keys are requested, including any the
                        // server did not list.
                        needRequestKeys = hList.toArray(new String[0]);
                    } else {
                        List<String> temp = new ArrayList<>();
                        for (String key : responseMap.keySet()) {
                            if (!hList.contains(key)) {
                                continue;
                            }
                            String hash = responseMap.get(key);
                            if (hash.equals(localHashMap.get(key))) {
                                continue;
                            }
                            temp.add(key);
                        }
                        needRequestKeys = temp.toArray(new String[0]);
                    }
                    List<String> askKeys = Arrays.asList(needRequestKeys);
                    // Completing without an item skips the list write. doOnEach below still fires
                    // on that completion, so the preferences request still goes out.
                    if (askKeys.size() == 0) {
                        return Observable.create(Emitter::onComplete);
                    }

                    // Builds a separate Retrofit client with the settings-list converter for this
                    // call. askKeys travels with the response so the writer replaces only the
                    // tables that were asked for. doOnEach fires once per notification, so an
                    // emitted item and the following completion each start their own preferences
                    // request.
                    return BaseHttpMethod.getRetrofitWithoutConverterFactory()
                            .addConverterFactory(MyGsononverterFactory.create(new GsonResponseBodyConverterSettingsList()))
                            .build()
                            .create(SettingsService.class)
                            .getSettingsList(askKeys)
                            .map(response -> new SettingsUpdateEntity(askKeys, response));
                })
                .subscribeOn(Schedulers.io())
                .doOnEach(listNotification -> {
                    //请求全局设置
                    BaseHttpMethod.getInstance().create(SettingsService.class).getPreferences().subscribeOn(Schedulers.io()).subscribe(this::writePreferences, LogUtil::t);
                }).subscribe(this::writeSettingsListToSQLite, e -> {
                    // An error from the hash request, the hash handling or the list request lands
                    // here and clears all stored hashes. Errors in the later table writes are
                    // handled inside doWrite and do not reach this handler.
                    LogUtil.e("UserManager", e.getLocalizedMessage());
                    DataSupport.deleteAllAsync(SettingHashData.class).listen(integer -> {
                    });
                }));
    }

    public Observable<User> refreshToken() {
        // Unlike login, this checks neither status nor type and does not replace currentUser. It
        // stores the new token, restarts the four refreshes, and then emits the cached or disk
        // user instead of the response. No observeOn is set, so the caller's onNext runs on the io
        // thread.
        return BaseHttpMethod.getInstance().create(LoginService.class)
                .refreshToken()
                .subscribeOn(Schedulers.io())
                .doOnNext(user -> {
                    SharedPreferencesUtils.put(LocalApplication.getContext(), "KEY_TOKEN", user.getAccess_token());

                    refreshPermissionCode();
                    refreshEmployee();
                    refreshCommonInformation();
                    refreshSettingItem();
                }).map(__ -> getCurrentUser());
    }

    /**
     * logout 登出
     */
    public Observable<Void> logout() {
        // Cleanup runs only when the logout call emits an item. If the request fails, nothing
        // local is cleared.
        return BaseHttpMethod.getInstance()
                .create(LoginService.class)
                .logout()
                .doOnNext(this::doCleanWorkAfterLogout)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 登出后的善后清理
     */
    private void doCleanWorkAfterLogout(Void __) {
        // This clears every shared preference, including the token, the permission codes and the
        // stored user, whose token the splash screen checks. Employees, preference and setting
        // items stay on disk.
        SharedPreferencesUtils.clear(LocalApplication.getContext());
        ObjectWriter.delete(LocalApplication.getContext(), "obj_permissionCodes");
        ObjectWriter.delete(LocalApplication.getContext(), "obj_user");
        // Setting these to null makes the next getCurrentUser and hasPermission read the disk,
        // where both entries were just deleted. They then return an empty User and false for any
        // code. The memoized option lists and the employees, preference and setting item fields in
        // memory are not reset.
        currentUser = null;
        permissionCodes = null;

    }

    //获取城市区域信息
    private void doNextStepAfterLoadCityListSucceed(SettingsUpdateEntity updateEntity) {
        // Runs after every successful list write, whatever keys were updated. It only requests
        // areas when the response holds a non-empty city list.
        SettingsService service = BaseHttpMethod.getRetrofitWithoutConverterFactory()
                .addConverterFactory(MyGsononverterFactory.create(new GsonResponseBodyConverterCityArea()))
                .build()
                .create(SettingsService.class);

        if (updateEntity.getResponse().getCitylist() != null && updateEntity.getResponse().getCitylist().size() > 0) {
            // Gathers every city id into one list and sends a single area request for all of them.
            // The result is written on an io thread.
            disposableBag.add(Flowable.fromIterable(updateEntity.getResponse().getCitylist()).map(SettingsListResponse.CitylistBean::getId).toList().toObservable().flatMap(service::getCityAreaList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(this::writeCityAreaToSQLite, LogUtil::t));
        }
    }

    /**
     * Log record of how many rows one table delete removed. doWrite prints it.
     */
    private static class CleanResult {
        private int rowsAffected;
        private String clazz;

        CleanResult(int rowsAffected, Class<?> clazz) {
            this.rowsAffected = rowsAffected;
            this.clazz = clazz.toString();
        }

        @Override
        public String toString() {
            return "clean " + clazz + " succeed. count: " + rowsAffected;
        }
    }

    /**
     * The no-argument form is used when an empty list saves successfully. It prints "insert null
     * succeed. count: 0".
     */
    private static class InsertResult {
        private String clazz;

        InsertResult() {

        }

        private int count;

        InsertResult(int count, Class<?> clazz) {
            this.count = count;
            this.clazz = clazz.toString();
        }

        @Override
        public String toString() {
            return "insert " + clazz + " succeed. count: " + count;
        }
    }

    /**
     * Deferred: the delete starts only on subscription, which happens when doWrite zips the list.
     * It then emits one CleanResult with the row count LitePal reports and completes. It has no
     * error branch.
     */
    private static Observable<CleanResult> cleanClassObservable(Class<?> aClass) {
        return Observable.create(emitter -> DataSupport.deleteAllAsync(aClass).listen(i -> {
            emitter.onNext(new CleanResult(i, aClass));
            emitter.onComplete();
        }));
    }

    /**
     * Maps every source bean through convert, collects the results into one list and saves them as
     * one batch through insertObservable. Nothing runs until doWrite subscribes. An empty source
     * reaches insertObservable as an empty list.
     */
    private static <T extends DataSupport, U> Observable<InsertResult> convertBeans(@NonNull List<U> src, Convert<U, T> convert) {
        return Flowable.fromIterable(src)
                .map(convert::apply)
                .toList()
                .toObservable()
                .flatMap(UserManager::insertObservable);
    }

    /**
     * Emits one InsertResult on success. On failure it emits a java.lang.Error whose message names
     * the first element's class, or null for an empty list. Example: three CityData rows print
     * "insert class …CityData succeed. count: 3".
     */
    private static <T extends DataSupport> Observable<InsertResult> insertObservable(List<T> dataList) {
        return Observable.create(emitter -> DataSupport.saveAllAsync(dataList).listen(isSucceed -> {
            if (isSucceed) {
                final InsertResult result = EmptyUtils.isEmpty(dataList) ? new InsertResult() : new InsertResult(dataList.size(), dataList.get(0).getClass());
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                emitter.onError(new Error("save " + (EmptyUtils.isEmpty(dataList) ? null : dataList.get(0).getClass()) + " failed!"));
            }
        }));
    }

    /**
     * Runs every delete first and only then every insert: the first zip waits until each clean
     * observable has emitted, and only then does the second zip subscribe to the inserts. The
     * success callback gets the array of InsertResults. An error is only logged and skips success.
     * An empty cleanDB list makes the first zip complete without emitting, so no insert runs.
     */
    private void doWrite(List<Observable<CleanResult>> cleanDB, List<Observable<InsertResult>> doWrite, Consumer<Object> success) {
        disposableBag.add(Observable.zip(cleanDB, objects -> objects)
                .subscribeOn(Schedulers.io())
                .doOnNext(objects -> {
                    for (Object object : objects) {
                        LogUtil.kevin(object);
                    }
                })
                .flatMap(objects -> Observable.zip(doWrite, objects1 -> objects1)
                        .subscribeOn(Schedulers.io()))
                .subscribe(objects -> {
                    for (Object object : objects) {
                        LogUtil.kevin(object);
                    }
                    if (success != null) {
                        success.accept(objects);
                    }
                }, LogUtil::t));
    }

    /**
     * Pairs the keys that were requested with the list response, so writeSettingsListToSQLite
     * replaces only those tables.
     */
    private class SettingsUpdateEntity {
        private List<String> keys;
        private SettingsListResponse response;

        private SettingsUpdateEntity(List<String> keys, SettingsListResponse response) {
            this.keys = keys;
            this.response = response;
        }

        private List<String> getKeys() {
            return keys;
        }

        private SettingsListResponse getResponse() {
            return response;
        }
    }

    /**
     * Memoized option lists built by the static helpers below. Some are static fields and some are
     * instance fields of the single manager. Neither logout nor a new preferences response resets
     * them.
     */
    private static List<IdentifiableModel> flDepositList;
    private static List<IdentifiableModel> fmDepositList;
    private List<IdentifiableModel> feeOnFlCycleList;
    private List<IdentifiableModel> feeOnFmCycleList;
    /**
     * Each default holds the last entry marked isHobby seen while its list was built. It stays
     * null until that list is first built.
     */
    private static IdentifiableModel defaultFlCycle;
    private static IdentifiableModel defaultFmCycle;
    private static PreferencesResponse.FlContractBean.AdvanceListBean defaultFlAdvance;
    private static PreferencesResponse.FlContractBean.AdvanceListBean defaultFmAdvance;
    private List<IdentifiableModel> flAdvanceList;
    private List<IdentifiableModel> fmAdvanceList;
    private List<IdentifiableModel> flRaceTypeList;
    private List<IdentifiableModel> fmRaceTypeList;
    private static IdentifiableModel defaultRaceType;
    private List<IdentifiableModel> flAddFeeList;
    private List<IdentifiableModel> fmAddFeeList;
    private static List<IdentifiableModel> billListbeans;
    private static List<PreferencesResponse.AccountListBean> accountTypeListbeans;
    private List<IdentifiableModel> billCostList;
    private List<IdentifiableModel> flCycleList;
    private List<IdentifiableModel> fmCycleList;

    /**
     * Keeps the chosen contract's deposit entries whose isShow is true, in response order, and
     * memoizes them. true selects the whole-rent contract and false the shared-rent one. Once set,
     * the memo is returned even after new preferences arrive.
     */
    public static List<IdentifiableModel> depositList(boolean isWholeType) {
        if (isWholeType && flDepositList != null) { // 整租类型存款
            return flDepositList;
        } else if (!isWholeType && fmDepositList != null) { //  合租类型存款
            return fmDepositList;
        }

        List<IdentifiableModel> tempList = new ArrayList<>();

        if (isWholeType) {
            for (PreferencesResponse.FlContractBean.DepositListBean depositListBean : getInstance().getPreference().getFlContract().getDepositList()) {
                if (depositListBean.isShow()) {
                    tempList.add(depositListBean);
                }
            }
            flDepositList = tempList;
            // Setting the source to null changes only the in-memory preference object. The disk
            // copy is not rewritten here.
            getInstance().getPreference().getFlContract().setDepositList(null);
        } else {
            for (PreferencesResponse.DepositListBeanX depositListBean : getInstance().getPreference().getFmContract().getDepositList()) {
                if (depositListBean.isShow()) {
                    tempList.add(depositListBean);
                }
            }
            fmDepositList = tempList;
            getInstance().getPreference().getFmContract().setDepositList(null);
        }

        return tempList;
    }

    /**
     * Same build, memo and source-nulling steps as depositList, applied to the add-fee lists. The
     * memos are instance fields reached through manager.
     */
    public static List<IdentifiableModel> addFeeList(boolean isWholeType) {
        if (isWholeType && manager.flAddFeeList != null) {
            return manager.flAddFeeList;
        } else if (!isWholeType && manager.fmAddFeeList != null) {
            return manager.fmAddFeeList;
        }

        List<IdentifiableModel> tempList = new ArrayList<>();

        if (isWholeType) {
            for (PreferencesResponse.FlContractBean.AddFeeListBean addFeeListBean : getInstance().getPreference().getFlContract().getAddFeeList()) {
                if (addFeeListBean.isShow()) {
                    tempList.add(addFeeListBean);
                }
            }
            manager.flAddFeeList = tempList;
            manager.getPreference().getFlContract().setAddFeeList(null);
        } else {
            for (PreferencesResponse.AddFeeListBeanX addFeeListBeanX : getInstance().getPreference().getFmContract().getAddFeeList()) {
                if (addFeeListBeanX.isShow()) {
                    tempList.add(addFeeListBeanX);
                }
            }
            manager.fmAddFeeList = tempList;
            manager.getPreference().getFmContract().setAddFeeList(null);
        }

        return tempList;
    }

    /**
     * A fixed list, not read from preferences. Ids 1 to 4, 6 and 12 are the month counts shown in
     * their labels. 13 is the pay-with-rent choice and 14 the pay-in-full choice.
     */
    private static List<IdentifiableModel> feeOnFlCycleList() {
        if (manager.feeOnFlCycleList != null) {
            return manager.feeOnFlCycleList;
        }

        List<IdentifiableModel> tempList = new ArrayList<>();
        tempList.add(new CycleModel(1, "1月一付"));
        tempList.add(new CycleModel(2, "2月一付"));
        tempList.add(new CycleModel(3, "3月一付"));
        tempList.add(new CycleModel(4, "4月一付"));
        tempList.add(new CycleModel(6, "半年一付"));
        tempList.add(new CycleModel(12, "一年一付"));
        tempList.add(new CycleModel(13, "随租金付"));
        tempList.add(new CycleModel(14, "一次付清"));
        manager.feeOnFlCycleList = tempList;
        return tempList;
    }

    /**
     * The same list as the whole-rent one plus a five-month entry with id 5.
     */
    private static List<IdentifiableModel> feeOnFmCycleList() {
        if (manager.feeOnFmCycleList != null) {
            return manager.feeOnFmCycleList;
        }

        List<IdentifiableModel> tempList = new ArrayList<>();
        tempList.add(new CycleModel(1, "1月一付"));
        tempList.add(new CycleModel(2, "2月一付"));
        tempList.add(new CycleModel(3, "3月一付"));
        tempList.add(new CycleModel(4, "4月一付"));
        tempList.add(new CycleModel(5, "5月一付"));
        tempList.add(new CycleModel(6, "半年一付"));
        tempList.add(new CycleModel(12, "一年一付"));
        tempList.add(new CycleModel(13, "随租金付"));
        tempList.add(new CycleModel(14, "一次付清"));
        manager.feeOnFmCycleList = tempList;
        return tempList;
    }

    /**
     * true returns the whole-rent list without id 5, and false returns the shared-rent list with
     * it.
     */
    public static List<IdentifiableModel> feeOnCycleList(boolean isFl) {
        if (isFl) {
            return feeOnFlCycleList();
        } else
            return feeOnFmCycleList();
    }

    /**
     * Keeps bill entries with type 0, level 2 and status 1. This is the same filter as billList
     * but memoized in its own field, so the two return different list objects. The source bill
     * list is not set to null, so billList can still read it.
     */
    public static List<IdentifiableModel> getBillCostList() {
        if (manager.billCostList != null) {
            return manager.billCostList;
        }
        List<IdentifiableModel> list = new ArrayList<>();
        for (PreferencesResponse.BillListBean billListBean : getInstance().getPreference().getBillList()) {  //费用类型--费用
            if (billListBean.getType() == 0 && billListBean.getLevel() == 2) {
                if (billListBean.getStatus() == 1) {
                    list.add(billListBean);
                }
            }
        }
        manager.billCostList = list;
        return list;
    }

    /**
     * Unlike the other helpers, this checks for a null response and a null contract. It leaves the
     * memo unset when the cycle list is missing or empty, so a later call tries again. It does not
     * set the source list to null.
     */
    public static List<IdentifiableModel> cycleList(boolean isWholeTrpe) {
        UserManager manager = getInstance();
        if (isWholeTrpe && manager.flCycleList != null) {
            return manager.flCycleList;
        } else if (!isWholeTrpe && manager.fmCycleList != null) {
            return manager.fmCycleList;
        }

        List<IdentifiableModel> tempList = new ArrayList<>();
        PreferencesResponse response = getInstance().getPreference();

        if (response != null) {
            if (isWholeTrpe) {
                PreferencesResponse.FlContractBean bean = response.getFlContract();
                if (bean != null && EmptyUtils.isNotEmpty(bean.getCycleList())) {
                    for (PreferencesResponse.FlContractBean.CycleListBean cycleListBean : bean.getCycleList()) {
                        if (cycleListBean.isShow()) {
                            tempList.add(cycleListBean);
                        }
                        // isHobby is checked on every entry, shown or hidden, and the last marked
                        // entry wins. The default can therefore be an entry that is absent from
                        // the returned list.
                        if (cycleListBean.isHobby()) {
                            defaultFlCycle = cycleListBean;
                        }
                    }
                    manager.flCycleList = tempList;
                }
            } else {
                PreferencesResponse.FmContractBean bean = response.getFmContract();
                if (bean != null && EmptyUtils.isNotEmpty(bean.getCycleList())) {
                    for (PreferencesResponse.CycleListBeanX cycleListBean : bean.getCycleList()) {
                        if (cycleListBean.isShow()) {
                            tempList.add(cycleListBean);
                        }
                        if (cycleListBean.isHobby()) {
                            defaultFmCycle = cycleListBean;
                        }
                    }
                    manager.fmCycleList = tempList;
                }
            }
        }

        return tempList;
    }

    public static IdentifiableModel getDefaultFlCycle() {
        // null until cycleList(true) has run on a non-empty cycle list.
        return defaultFlCycle;
    }

    public static IdentifiableModel getDefaultFmCycle() {
        return defaultFmCycle;
    }

    /**
     * Filters and memoizes like depositList, records the isHobby default for the chosen contract
     * as cycleList does, and then sets the source list to null.
     */
    public static List<IdentifiableModel> advanceList(boolean isWholeType) {
        if (isWholeType && manager.flAdvanceList != null) {
            return manager.flAdvanceList;
        } else if (!isWholeType && manager.fmAdvanceList != null) {
            return manager.fmAdvanceList;
        }

        List<IdentifiableModel> tempList = new ArrayList<>();
        if (isWholeType) {
            for (PreferencesResponse.FlContractBean.AdvanceListBean advanceListBean : getInstance().getPreference().getFlContract().getAdvanceList()) {
                if (advanceListBean.isShow()) {
                    tempList.add(advanceListBean);
                }
                if (advanceListBean.isHobby()) {
                    defaultFlAdvance = advanceListBean;
                }
            }
            manager.flAdvanceList = tempList;
            manager.getPreference().getFlContract().setAdvanceList(null);
        } else {
            for (PreferencesResponse.AdvanceListBeanX advanceListBeanX : getInstance().getPreference().getFmContract().getAdvanceList()) {
                if (advanceListBeanX.isShow()) {
                    tempList.add(advanceListBeanX);
                }
                if (advanceListBeanX.isHobby()) {
                    defaultFmAdvance = advanceListBeanX;
                }
            }
            manager.fmAdvanceList = tempList;
            manager.getPreference().getFmContract().setAdvanceList(null);
        }
        return tempList;
    }

    public static PreferencesResponse.FlContractBean.AdvanceListBean getDefaultFlAdvance() {
        return defaultFlAdvance;
    }

    public static PreferencesResponse.FlContractBean.AdvanceListBean getDefaultFmAdvance() {
        return defaultFmAdvance;
    }

    /**
     * Both branches write the same defaultRaceType, so it reflects whichever receipt-type list was
     * built last.
     */
    public static List<IdentifiableModel> receTypeList(boolean isWholeType) {
        if (isWholeType && manager.flRaceTypeList != null) { // 整租收款
            return manager.flRaceTypeList;
        } else if (!isWholeType && manager.fmRaceTypeList != null) {
            return manager.fmRaceTypeList;
        }


        List<IdentifiableModel> tempList = new ArrayList<>();
        if (isWholeType) {
            for (PreferencesResponse.ReceTypeBean.FlReceTypeListBean flReceTypeListBean : getInstance().getPreference().getReceType().getFlReceTypeList()) {
                if (flReceTypeListBean.isShow()) {
                    tempList.add(flReceTypeListBean);
                }
                if (flReceTypeListBean.isHobby()) {
                    defaultRaceType = flReceTypeListBean;
                }
            }
            manager.flRaceTypeList = tempList;
            manager.getPreference().getReceType().setFlReceTypeList(null);
        } else {
            for (PreferencesResponse.ReceTypeBean.FmReceTypeListBean fmReceTypeListBean : getInstance().getPreference().getReceType().getFmReceTypeList()) {
                if (fmReceTypeListBean.isShow()) {
                    tempList.add(fmReceTypeListBean);
                }
                if (fmReceTypeListBean.isHobby()) {
                    defaultRaceType = fmReceTypeListBean;
                }
            }
            manager.fmRaceTypeList = tempList;
            manager.getPreference().getReceType().setFmReceTypeList(null);
        }

        return tempList;
    }

    public static IdentifiableModel getDefaultRaceType() {
        return defaultRaceType;
    }

    /**
     * Same status, type and level filter as getBillCostList, with its own static memo. The source
     * list is not set to null.
     */
    public static List<IdentifiableModel> billList() {
        if (billListbeans != null) {
            return billListbeans;
        }
        List<IdentifiableModel> tempList = new ArrayList<>();
        for (PreferencesResponse.BillListBean beans : manager.getPreference().getBillList()) {
            if (beans.getStatus() == 1) {
                if (beans.getType() == 0) {
                    if (beans.getLevel() == 2) {

                        tempList.add(beans);
                    }
                }
            }
        }
        billListbeans = tempList;

        return tempList;
    }

    /**
     * Keeps accounts with status 1, type 0 and level 2, memoizes them, and then sets the
     * preference's account list to null.
     */
    public static List<PreferencesResponse.AccountListBean> accounts() {
        if (accountTypeListbeans != null) {
            return accountTypeListbeans;
        }
        List<PreferencesResponse.AccountListBean> tempList = new ArrayList<>();
        for (PreferencesResponse.AccountListBean beans : manager.getPreference().getAccountList()) {
            if (beans.getStatus() == 1) {
                if (beans.getType() == 0) {
                    if (beans.getLevel() == 2) {

                        tempList.add(beans);
                    }
                }
            }
        }
        accountTypeListbeans = tempList;
        manager.getPreference().setAccountList(null);
        return tempList;
    }

    /**
     * 根据全局参数中的CityId, 查找数据库中相对应的城市
     */
    public static CityData getDefaultCity() {
        // Only the chName and cityId columns are loaded, so other fields of the returned CityData
        // are unset. The result is null when no row matches, for example before the city table has
        // been filled.
        int cityId = getInstance().getPreference().getComm().getCityId();

        List<CityData> cityDataList = DataSupport.select("chName", "cityId")
                .where("cityId = ?", String.valueOf(cityId))
                .find(CityData.class);

        return cityDataList == null || cityDataList.size() < 1 ? null : cityDataList.get(0);
    }

    /**
     * For each requested key, queues one table delete and one insert built from the matching
     * response list, then hands both lists to doWrite. After a successful write, city areas are
     * loaded. Any key outside the ten known ones adds nothing.
     */
    private void writeSettingsListToSQLite(final SettingsUpdateEntity updateEntity) {
        final List<String> keys = updateEntity.getKeys();
        final SettingsListResponse response = updateEntity.getResponse();
        List<Observable<CleanResult>> cleanDB = new ArrayList<>();
        List<Observable<InsertResult>> doWrite = new ArrayList<>();

        for (String key : keys) {
            if ("citylist".equals(key)) {
                cleanDB.add(cleanClassObservable(CityData.class));
                // The server id goes into cityId. The row's own database id is assigned by
                // LitePal, and writeCityAreaToSQLite later uses it to link areas to cities.
                doWrite.add(convertBeans(response.getCitylist(), cd -> {
                        com.brarato.service.entity.litepal.CityData data = new com.brarato.service.entity.litepal.CityData();
                        data.setChName(cd.getChName());
                        data.setEnName(cd.getEnName());
                        data.setCityId(cd.getId());
                        data.setName(cd.getName());
                        data.setParentId(cd.getParentId());
                        return data;
                }));
            } else if ("country".equals(key)) {
                cleanDB.add(cleanClassObservable(CountryData.class));
                doWrite.add(convertBeans(response.getCountrylist(), cd -> {
                    CountryData data = new CountryData();
                    // The country id arrives as a string and is parsed here. A non-numeric id
                    // throws inside the mapping, which ends in doWrite's error log and skips the
                    // city-area step.
                    data.setCountryId(Integer.parseInt(cd.getId()));
                    data.setCountryName(cd.getName());
                    return data;
                }));
            } else if ("bank".equals(key)) {
                cleanDB.add(cleanClassObservable(BankData.class));
                doWrite.add(convertBeans(response.getBanklist(), ad -> {
                    BankData data = new BankData();
                    data.setBankId(ad.getId());
                    data.setName(ad.getName());
                    return data;
                }));
            } else if ("job".equals(key)) {
                cleanDB.add(cleanClassObservable(JobData.class));
                doWrite.add(convertBeans(response.getJobList(), jd -> {
                    JobData data = new JobData();
                    data.setJobId(jd.getId());
                    data.setName(jd.getName());
                    return data;
                }));
            } else if ("idcardtypes".equals(key)) {
                cleanDB.add(cleanClassObservable(IdCardTypeData.class));
                doWrite.add(convertBeans(response.getIdcardTypeList(), icd -> {
                    IdCardTypeData data = new IdCardTypeData();
                    data.setIdcardTypeId(icd.getId());
                    data.setName(icd.getName());
                    return data;
                }));
            } else if ("potentialflatmatetype".equals(key)) {
                cleanDB.add(cleanClassObservable(FlatmateTypeData.class));
                doWrite.add(convertBeans(response.getFlatmateTypeList(), fd -> {
                    FlatmateTypeData data = new FlatmateTypeData();
                    data.setTypeId(fd.getId());
                    data.setName(fd.getName());
                    return data;
                }));
            } else if ("demandhousetype".equals(key)) {
                cleanDB.add(cleanClassObservable(DemandHouseTypeData.class));
                doWrite.add(convertBeans(response.getDemandHouseTypeList(), dhd -> {
                    DemandHouseTypeData data = new DemandHouseTypeData();
                    data.setHouseTypeId(dhd.getId());
                    data.setName(dhd.getName());
                    return data;
                }));
            } else if ("demandpoint".equals(key)) {
                cleanDB.add(cleanClassObservable(DemandPointData.class));
                doWrite.add(convertBeans(response.getDemandPointList(), dpd -> {
                    DemandPointData data = new DemandPointData();
                    data.setPointId(dpd.getId());
                    data.setName(dpd.getName());
                    return data;
                }));
            } else if ("orientation".equals(key)) {
                cleanDB.add(cleanClassObservable(OrientationData.class));
                doWrite.add(convertBeans(response.getOrientationList(), od -> {
                    OrientationData data = new OrientationData();
                    data.setOrientationId(od.getId());
                    data.setName(od.getName());
                    return data;
                }));
            } else if ("livingcosttypelist".equals(key)) {
                cleanDB.add(cleanClassObservable(LivingCostTypeData.class));
                doWrite.add(convertBeans(response.getLivingCostTypeBeans(), d -> {
                    LivingCostTypeData data = new LivingCostTypeData();
                    data.setLivingCostTypeId(d.getId());
                    data.setName(d.getName());
                    return data;
                }));
            }
        }
        doWrite(cleanDB, doWrite, objects -> doNextStepAfterLoadCityListSucceed(updateEntity));
    }

    /**
     * Turns the area response into area rows, each linked to a city by the local database id and
     * holding its own roads, then replaces both tables through doWrite. A null or empty city list
     * writes nothing and leaves the old tables as they are.
     */
    private void writeCityAreaToSQLite(CityAreaResponse response) {
        List<CityAreaResponse.CityBean> cityBeanList = response.getCity();
        if (EmptyUtils.isNotEmpty(cityBeanList)) {

            List<CityAreaData> cityAreaDataList = new ArrayList<>();
            List<CityAreaRoadData> cityAreaRoadDataList = new ArrayList<>();
            List<CityData> cityDataList = DataSupport.findAll(CityData.class);

            for (CityAreaResponse.CityBean cityBean : cityBeanList) {
                String cityId = cityBean.getId();
                // Stays 0 when no stored city has this server id, so areas of an unknown city are
                // saved with city id 0.
                long cityIdLong = 0;
                for (CityData cityData : cityDataList) {
                    if (cityData.getCityId().equals(cityId)) {
                        cityIdLong = cityData.getId();
                        break;
                    }
                }

                List<CityAreaResponse.CityBean.CityAreaBean> cityAreaBeanList = cityBean.getCityArea();
                //区域
                if (EmptyUtils.isNotEmpty(cityAreaBeanList)) {
                    for (CityAreaResponse.CityBean.CityAreaBean cityAreaBean : cityAreaBeanList) {
                        String areaName = cityAreaBean.getName();
                        String areaId = cityAreaBean.getId();
                        CityAreaData cityAreaData = new CityAreaData();
                        cityAreaData.setName(areaName);
                        cityAreaData.setAreaId(areaId);
                        cityAreaData.setCityId(cityIdLong);

                        //街道
                        List<CityAreaRoadData> roadList = new ArrayList<>();
                        List<CityAreaResponse.CityBean.CityAreaBean.DistinctListBean> distinctListBeanList = cityAreaBean.getDistinctListBeanList();
                        if (EmptyUtils.isNotEmpty(distinctListBeanList)) {
                            for (CityAreaResponse.CityBean.CityAreaBean.DistinctListBean distinctListBean : distinctListBeanList) {
                                String roadId = distinctListBean.getId();
                                String roadName = distinctListBean.getName();
                                CityAreaRoadData cityAreaRoadData = new CityAreaRoadData();
                                cityAreaRoadData.setRoadId(roadId);
                                cityAreaRoadData.setName(roadName);
                                roadList.add(cityAreaRoadData);
                            }
                        }

                        // Roads are also gathered into one flat list so they are saved as their
                        // own batch, while each area keeps its own sublist.
                        cityAreaRoadDataList.addAll(roadList);

                        cityAreaData.setCityAreaRoadDataList(roadList);
                        cityAreaDataList.add(cityAreaData);
                    }
                }
            }

            // Both tables are cleared before either insert runs. A null callback means nothing
            // further follows the write.
            doWrite(Arrays.asList(cleanClassObservable(CityAreaData.class), cleanClassObservable(CityAreaRoadData.class)),
                    Arrays.asList(insertObservable(cityAreaDataList), insertObservable(cityAreaRoadDataList)), null);
        }
    }

    private void writePreferences(PreferencesResponse response) {
        // Runs on an io thread from the preferences request. It replaces the in-memory preference
        // and its disk copy, but the memoized option lists built from the previous preference stay
        // in place.
        preference = response;
        ObjectWriter.write(LocalApplication.getContext(), preference, "obj_preference");
    }
}
