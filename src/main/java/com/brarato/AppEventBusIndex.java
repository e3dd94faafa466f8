/*
 * Tells EventBus, ahead of time, which methods on each subscriber class receive which event types,
 * so registration can use this table instead of searching classes for handlers. The static block
 * fills one class-keyed map through putIndex as soon as the class loads. getSubscriberInfo then
 * only reads that map. Each entry pairs a subscriber class with handler names, parameter event
 * types and a thread mode, and every handler listed here is delivered on the main thread.
 */
package com.brarato;

import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.ActivityIntEvent;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.FragmentSearchEvent;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.activity.contract.BookActivity;
import com.brarato.ui.activity.contract.ContractDetailActivity;
import com.brarato.ui.activity.contract.OwnerActivity;
import com.brarato.ui.activity.contract.RenewalContractActivity;
import com.brarato.ui.activity.contract.ResetOwnerActivity;
import com.brarato.ui.activity.contract.ResetTenantActivity;
import com.brarato.ui.activity.contract.TenantActivity;
import com.brarato.ui.activity.customer.WithLookDetailActivity;
import com.brarato.ui.activity.home.ContractActivity;
import com.brarato.ui.activity.house.CreateEntireHouseActivity;
import com.brarato.ui.activity.house.CreateSharedHouseActivity;
import com.brarato.ui.activity.house.detail.HouseDetailActivity;
import com.brarato.ui.activity.meterrecorder.MetersActivity;
import com.brarato.ui.base.BaseEstateListFragment;
import com.brarato.ui.base.BaseRefreshLoadMoreByEstateFragment;
import com.brarato.ui.form.BuildingStyleElement;
import com.brarato.ui.form.ImagePreviewSelectorElement;
import com.brarato.ui.form.ImageSelectorElement;
import com.brarato.ui.fragment.contract.create.ContractFragment;
import com.brarato.ui.fragment.contract.create.LivingCostsFragment;
import com.brarato.ui.fragment.contract.create.RoomItemsFragment;
import com.brarato.ui.fragment.contracttype.BaseContractFragment;
import com.brarato.ui.fragment.house.detail.BaseHouseDetailFragment;
import com.brarato.ui.fragment.house.detail.HousePriceFragment;
import com.brarato.ui.fragment.house.detail.HousePriceManagerFragment;
import com.brarato.ui.fragment.meters.BaseMeterListFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class and filled only during static initialisation; after that
     * it is only read, through getSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must exist before the first putIndex call below, because putIndex writes straight into
        // this map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument is EventBus's flag to check the superclass too, so a class's own
        // handlers and its ancestors' indexed handlers are both collected. The string must be the
        // exact name of a method taking the given event type, since EventBus finds the method by
        // that name and type; renaming a handler without changing this string breaks registration
        // of that class.
        putIndex(new SimpleSubscriberInfo(ContractActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", FragmentHouseEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ImagePreviewSelectorElement.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityIntEvent.class, ThreadMode.MAIN),
        }));

        // Handler names differ between entries, some eventOnMain and some onEventMainThread,
        // because each string has to match the method actually declared in that class, not a
        // shared convention.
        putIndex(new SimpleSubscriberInfo(RoomItemsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventOnMain", ActivityEvent.class, ThreadMode.MAIN),
        }));

        // Base classes are indexed under their own class; a subclass that registers finds these
        // handlers when the superclass walk reaches this key, not through a key of its own.
        putIndex(new SimpleSubscriberInfo(BaseHouseDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ImageSelectorElement.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityIntEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HousePriceFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HousePriceManagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CreateSharedHouseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(OwnerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MetersActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventOnMain", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ResetTenantActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        // Several classes listen for FragmentHouseEvent while most others take ActivityEvent or
        // ActivityIntEvent; posting one event type reaches only the handlers indexed with that
        // type.
        putIndex(new SimpleSubscriberInfo(BaseRefreshLoadMoreByEstateFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", FragmentHouseEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ResetOwnerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BaseContractFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", FragmentHouseEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BookActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        // A class can list more than one handler in its array, one per event type, and each is
        // invoked only for events of its own parameter type.
        putIndex(new SimpleSubscriberInfo(SearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventOnMain", ActivityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", FragmentSearchEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HouseDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ContractDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WithLookDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BuildingStyleElement.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityIntEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LivingCostsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventOnMain", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CreateEntireHouseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TenantActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RenewalContractActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BaseEstateListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", FragmentHouseEvent.class, ThreadMode.MAIN),
        }));

        // The method name here breaks the naming pattern of the other entries, so it must be kept
        // in step with that class separately.
        putIndex(new SimpleSubscriberInfo(BaseMeterListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventTypeFilter", ActivityEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ContractFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventOnMain", ActivityEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Uses the class the info itself reports as the key, so the entry can never be filed under a
     * different class than it describes.
     */
    private static void putIndex(SubscriberInfo info) {
        // HashMap.put replaces any earlier value, so listing the same class twice would silently
        // keep only the later entry and drop the first one's handlers.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus for each class it inspects during registration, including each superclass
     * it walks up to.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class identity: a subclass that is not listed gets null here even if
        // its parent is listed, and the parent is found on the next step of the walk.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null tells the caller this index has nothing for the class, and EventBus then moves
            // on through its own lookup for that class.
            return null;
        }
    }
}
