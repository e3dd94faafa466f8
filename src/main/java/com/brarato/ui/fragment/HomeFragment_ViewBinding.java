/*
 * Connects a HomeFragment to its inflated home layout. The constructor looks up every required
 * view and stores most of them in the fragment's fields: text views, layout containers, divider
 * views and a SpringView. It attaches a debounced click listener to fourteen views, and each one
 * calls the fragment's single onViewClicked. unbind reverses all of this in one pass. It first
 * marks the binding cleared, then nulls each field it set, then detaches each listener it
 * attached. After unbind, the fragment and the views no longer point at each other.
 */
package com.brarato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first in unbind. Null therefore means the bindings are
     * cleared, and unbind checks for that.
     */
    private HomeFragment target;

    /**
     * One field for each view given a click listener, fourteen in all, kept so that unbind can
     * detach the listener from that exact view. rlBillCollect, rlBillPay, rlSoonMoveIn and
     * rlSoonMoveOut are also stored on the fragment. The other ten views are referenced only here.
     */
    private View view2131296752;
    private View view2131296753;
    private View view2131296766;
    private View view2131296767;
    private View view2131297007;
    private View view2131296915;
    private View view2131297025;
    private View view2131297026;
    private View view2131296601;
    private View view2131296582;
    private View view2131296593;
    private View view2131296585;
    private View view2131296784;
    private View view2131296288;

    /**
     * Must run on the UI thread. Each lookup throws if its id is missing from source or the view
     * has the wrong type. Lookups run top to bottom, so a failure leaves the fields bound before
     * it set and the later ones unset.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the view long enough to cast it, store it in
        // its view field and attach its listener.
        View view;
        // findRequiredViewAsType looks up the view and checks its class together. The quoted field
        // name appears only in the error message if the lookup fails.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", LinearLayout.class);
        target.tvBillPay = Utils.findRequiredViewAsType(source, R.id.tv_bill_pay, "field 'tvBillPay'", TextView.class);
        target.tvBillCollect = Utils.findRequiredViewAsType(source, R.id.tv_bill_collect, "field 'tvBillCollect'", TextView.class);
        target.tvSoonMoveOut = Utils.findRequiredViewAsType(source, R.id.tv_soon_move_out, "field 'tvSoonMoveOut'", TextView.class);
        target.tvSoonMoveOutSum = Utils.findRequiredViewAsType(source, R.id.tv_soon_move_out_sum, "field 'tvSoonMoveOutSum'", TextView.class);
        target.tvSoonMoveIn = Utils.findRequiredViewAsType(source, R.id.tv_soon_move_in, "field 'tvSoonMoveIn'", TextView.class);
        target.tvSoonMoveInSum = Utils.findRequiredViewAsType(source, R.id.tv_soon_move_in_sum, "field 'tvSoonMoveInSum'", TextView.class);
        // Four count views for orders, bookings, fixes and cleaning, each bound the same way.
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.tvBookNum = Utils.findRequiredViewAsType(source, R.id.tv_book_num, "field 'tvBookNum'", TextView.class);
        target.tvFixNum = Utils.findRequiredViewAsType(source, R.id.tv_fix_num, "field 'tvFixNum'", TextView.class);
        target.tvCleanNum = Utils.findRequiredViewAsType(source, R.id.tv_clean_num, "field 'tvCleanNum'", TextView.class);
        // The "real" group and the "expect" group below use the same six views each: count, month,
        // in and out numbers, and in and out units.
        target.tvRealCount = Utils.findRequiredViewAsType(source, R.id.tv_real_count, "field 'tvRealCount'", TextView.class);
        target.tvRealMonth = Utils.findRequiredViewAsType(source, R.id.tv_real_month, "field 'tvRealMonth'", TextView.class);
        target.tvRealInNum = Utils.findRequiredViewAsType(source, R.id.tv_real_in_num, "field 'tvRealInNum'", TextView.class);
        target.tvRealOutNum = Utils.findRequiredViewAsType(source, R.id.tv_real_out_num, "field 'tvRealOutNum'", TextView.class);
        target.tvRealInUnit = Utils.findRequiredViewAsType(source, R.id.tv_real_in_unit, "field 'tvRealInUnit'", TextView.class);
        target.tvRealOutUnit = Utils.findRequiredViewAsType(source, R.id.tv_real_out_unit, "field 'tvRealOutUnit'", TextView.class);
        target.tvExpectCount = Utils.findRequiredViewAsType(source, R.id.tv_expect_count, "field 'tvExpectCount'", TextView.class);
        target.tvExpectMonth = Utils.findRequiredViewAsType(source, R.id.tv_expect_month, "field 'tvExpectMonth'", TextView.class);
        target.tvExpectInNum = Utils.findRequiredViewAsType(source, R.id.tv_expect_in_num, "field 'tvExpectInNum'", TextView.class);
        target.tvExpectOutNum = Utils.findRequiredViewAsType(source, R.id.tv_expect_out_num, "field 'tvExpectOutNum'", TextView.class);
        target.tvExpectInUnit = Utils.findRequiredViewAsType(source, R.id.tv_expect_in_unit, "field 'tvExpectInUnit'", TextView.class);
        target.tvExpectOutUnit = Utils.findRequiredViewAsType(source, R.id.tv_expect_out_unit, "field 'tvExpectOutUnit'", TextView.class);
        // This id comes from com.brarato.yuduoduo.R, not the imported com.brarato.R. Moving or
        // renaming the resource must keep it reachable through that class.
        target.springView = Utils.findRequiredViewAsType(source, com.brarato.yuduoduo.R.id.springView, "field 'springView'", SpringView.class);
        // House and vacancy figures, plus day, week and month values for the fl and fm groups.
        target.tvNotBusyPercent = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_percent, "field 'tvNotBusyPercent'", TextView.class);
        target.tvAllHouse = Utils.findRequiredViewAsType(source, R.id.tv_all_house, "field 'tvAllHouse'", TextView.class);
        target.tvNotBusyHouse = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_house, "field 'tvNotBusyHouse'", TextView.class);
        target.tvFlDay = Utils.findRequiredViewAsType(source, R.id.tv_fl_day, "field 'tvFlDay'", TextView.class);
        target.tvFlWeek = Utils.findRequiredViewAsType(source, R.id.tv_fl_week, "field 'tvFlWeek'", TextView.class);
        target.tvFlMonth = Utils.findRequiredViewAsType(source, R.id.tv_fl_month, "field 'tvFlMonth'", TextView.class);
        target.tvFmDay = Utils.findRequiredViewAsType(source, R.id.tv_fm_day, "field 'tvFmDay'", TextView.class);
        target.tvFmWeek = Utils.findRequiredViewAsType(source, R.id.tv_fm_week, "field 'tvFmWeek'", TextView.class);
        target.tvFmMonth = Utils.findRequiredViewAsType(source, R.id.tv_fm_month, "field 'tvFmMonth'", TextView.class);
        // Three more text views, bound like the rest. The numbers in their names are part of the
        // ids.
        target.tvNotBusy10 = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_10, "field 'tvNotBusy10'", TextView.class);
        target.tvNotBusy30 = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_30, "field 'tvNotBusy30'", TextView.class);
        target.tvNotBusy99 = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_99, "field 'tvNotBusy99'", TextView.class);
        // Online and offline counts for each device kind, plus a low-power count that only the
        // lock group has.
        target.tvLockOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_lock_online_count, "field 'tvLockOnlineCount'", TextView.class);
        target.tvLockOfflineCount = Utils.findRequiredViewAsType(source, R.id.tv_lock_offline_count, "field 'tvLockOfflineCount'", TextView.class);
        target.tvLockLowPowerCount = Utils.findRequiredViewAsType(source, R.id.tv_lock_low_power_count, "field 'tvLockLowPowerCount'", TextView.class);
        target.tvEleOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_ele_online_count, "field 'tvEleOnlineCount'", TextView.class);
        target.tvEleOfflineCount = Utils.findRequiredViewAsType(source, R.id.tv_ele_offline_count, "field 'tvEleOfflineCount'", TextView.class);
        target.tvWaterOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_water_online_count, "field 'tvWaterOnlineCount'", TextView.class);
        target.tvWaterOfflineCount = Utils.findRequiredViewAsType(source, R.id.tv_water_offline_count, "field 'tvWaterOfflineCount'", TextView.class);
        target.tvHotWaterOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_hot_water_online_count, "field 'tvHotWaterOnlineCount'", TextView.class);
        target.tvHotWaterOfflineCount = Utils.findRequiredViewAsType(source, R.id.tv_hot_water_offline_count, "field 'tvHotWaterOfflineCount'", TextView.class);
        // A view that is both a field and a click source is looked up once. The error text names
        // both uses, and castView then checks that it is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_bill_collect, "field 'rlBillCollect' and method 'onViewClicked'");
        target.rlBillCollect = Utils.castView(view, R.id.rl_bill_collect, "field 'rlBillCollect'", RelativeLayout.class);
        // Kept so that unbind can reach this view even after the fragment's rlBillCollect field is
        // nulled.
        view2131296752 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables them
        // after the current one, so a fast double tap gives one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener here passes the clicked view to the same onViewClicked. The
                // view's id is the only thing that tells the sources apart.
                target.onViewClicked(p0);
            }
        });
        // Same pattern as rl_bill_collect: field on the fragment, listener kept for unbind.
        view = Utils.findRequiredView(source, R.id.rl_bill_pay, "field 'rlBillPay' and method 'onViewClicked'");
        target.rlBillPay = Utils.castView(view, R.id.rl_bill_pay, "field 'rlBillPay'", RelativeLayout.class);
        view2131296753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same pattern again for rl_soon_move_in.
        view = Utils.findRequiredView(source, R.id.rl_soon_move_in, "field 'rlSoonMoveIn' and method 'onViewClicked'");
        target.rlSoonMoveIn = Utils.castView(view, R.id.rl_soon_move_in, "field 'rlSoonMoveIn'", RelativeLayout.class);
        view2131296766 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same pattern again for rl_soon_move_out, the last click source that is also a field.
        view = Utils.findRequiredView(source, R.id.rl_soon_move_out, "field 'rlSoonMoveOut' and method 'onViewClicked'");
        target.rlSoonMoveOut = Utils.castView(view, R.id.rl_soon_move_out, "field 'rlSoonMoveOut'", RelativeLayout.class);
        view2131296767 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The three lines are bound as plain View, so there is no cast and no type check beyond
        // the view existing.
        target.lineBillCollect = Utils.findRequiredView(source, R.id.line_bill_collect, "field 'lineBillCollect'");
        target.lineBillPay = Utils.findRequiredView(source, R.id.line_bill_pay, "field 'lineBillPay'");
        target.lineMoveIn = Utils.findRequiredView(source, R.id.line_move_in, "field 'lineMoveIn'");
        // Text views for the book and fix labels, separate from the count views bound earlier.
        target.tvBook = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tvBook'", TextView.class);
        target.tvFix = Utils.findRequiredViewAsType(source, R.id.tv_fix, "field 'tvFix'", TextView.class);
        // Four section containers, each checked to be a LinearLayout.
        target.monthStatistics = Utils.findRequiredViewAsType(source, R.id.month_statistics, "field 'monthStatistics'", LinearLayout.class);
        target.houseStatistics = Utils.findRequiredViewAsType(source, R.id.house_statistics, "field 'houseStatistics'", LinearLayout.class);
        target.rentedStatistics = Utils.findRequiredViewAsType(source, R.id.rented_statistics, "field 'rentedStatistics'", LinearLayout.class);
        target.deviceStatistics = Utils.findRequiredViewAsType(source, R.id.device_statistics, "field 'deviceStatistics'", LinearLayout.class);
        // Containers for each device group, matching the lock, electricity, water and hot-water
        // counts bound above.
        target.llLockContainer = Utils.findRequiredViewAsType(source, R.id.ll_lock_container, "field 'llLockContainer'", LinearLayout.class);
        target.llEleContainer = Utils.findRequiredViewAsType(source, R.id.ll_ele_container, "field 'llEleContainer'", LinearLayout.class);
        target.llWaterContainer = Utils.findRequiredViewAsType(source, R.id.ll_water_container, "field 'llWaterContainer'", LinearLayout.class);
        target.llHotWaterContainer = Utils.findRequiredViewAsType(source, R.id.ll_hot_water_container, "field 'llHotWaterContainer'", LinearLayout.class);
        // The remaining ten views are click-only. The fragment gets no field for them, so the view
        // fields here are their only references.
        view = Utils.findRequiredView(source, R.id.tv_recent, "method 'onViewClicked'");
        view2131297007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same click-only pattern for tv_customer.
        view = Utils.findRequiredView(source, R.id.tv_customer, "method 'onViewClicked'");
        view2131296915 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same click-only pattern for tv_total.
        view = Utils.findRequiredView(source, R.id.tv_total, "method 'onViewClicked'");
        view2131297025 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same click-only pattern for tv_transaction.
        view = Utils.findRequiredView(source, R.id.tv_transaction, "method 'onViewClicked'");
        view2131297026 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The four ll_ rows below (order, book, fix, clean) are click-only in the same way.
        view = Utils.findRequiredView(source, R.id.ll_order, "method 'onViewClicked'");
        view2131296601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_book, "method 'onViewClicked'");
        view2131296582 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fix, "method 'onViewClicked'");
        view2131296593 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clean, "method 'onViewClicked'");
        view2131296585 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // search and add are also click-only and go to the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
        view2131296784 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
        view2131296288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears every reference this binding made. It checks and nulls target before anything else,
     * so a repeated call throws before it touches any field.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each fragment field the constructor set, in the same order, so the fragment keeps
        // no views after unbind.
        target.mTitle = null;
        target.tvBillPay = null;
        target.tvBillCollect = null;
        target.tvSoonMoveOut = null;
        target.tvSoonMoveOutSum = null;
        target.tvSoonMoveIn = null;
        target.tvSoonMoveInSum = null;
        target.tvOrderNum = null;
        target.tvBookNum = null;
        target.tvFixNum = null;
        target.tvCleanNum = null;
        target.tvRealCount = null;
        target.tvRealMonth = null;
        target.tvRealInNum = null;
        target.tvRealOutNum = null;
        target.tvRealInUnit = null;
        target.tvRealOutUnit = null;
        target.tvExpectCount = null;
        target.tvExpectMonth = null;
        target.tvExpectInNum = null;
        target.tvExpectOutNum = null;
        target.tvExpectInUnit = null;
        target.tvExpectOutUnit = null;
        target.springView = null;
        target.tvNotBusyPercent = null;
        target.tvAllHouse = null;
        target.tvNotBusyHouse = null;
        target.tvFlDay = null;
        target.tvFlWeek = null;
        target.tvFlMonth = null;
        target.tvFmDay = null;
        target.tvFmWeek = null;
        target.tvFmMonth = null;
        target.tvNotBusy10 = null;
        target.tvNotBusy30 = null;
        target.tvNotBusy99 = null;
        target.tvLockOnlineCount = null;
        target.tvLockOfflineCount = null;
        target.tvLockLowPowerCount = null;
        target.tvEleOnlineCount = null;
        target.tvEleOfflineCount = null;
        target.tvWaterOnlineCount = null;
        target.tvWaterOfflineCount = null;
        target.tvHotWaterOnlineCount = null;
        target.tvHotWaterOfflineCount = null;
        // These four fields are nulled on the fragment here. Their views are still reachable
        // through the view fields, which the listener removal below needs.
        target.rlBillCollect = null;
        target.rlBillPay = null;
        target.rlSoonMoveIn = null;
        target.rlSoonMoveOut = null;
        // The plain View lines are cleared just like the typed fields.
        target.lineBillCollect = null;
        target.lineBillPay = null;
        target.lineMoveIn = null;
        target.tvBook = null;
        target.tvFix = null;
        target.monthStatistics = null;
        target.houseStatistics = null;
        target.rentedStatistics = null;
        target.deviceStatistics = null;
        target.llLockContainer = null;
        target.llEleContainer = null;
        target.llWaterContainer = null;
        target.llHotWaterContainer = null;

        // Removing each listener matters because every anonymous listener holds the fragment. A
        // view that outlives the binding would otherwise keep the fragment reachable.
        view2131296752.setOnClickListener(null);
        view2131296752 = null;
        view2131296753.setOnClickListener(null);
        view2131296753 = null;
        view2131296766.setOnClickListener(null);
        view2131296766 = null;
        view2131296767.setOnClickListener(null);
        view2131296767 = null;
        view2131297007.setOnClickListener(null);
        view2131297007 = null;
        view2131296915.setOnClickListener(null);
        view2131296915 = null;
        view2131297025.setOnClickListener(null);
        view2131297025 = null;
        view2131297026.setOnClickListener(null);
        view2131297026 = null;
        view2131296601.setOnClickListener(null);
        view2131296601 = null;
        view2131296582.setOnClickListener(null);
        view2131296582 = null;
        view2131296593.setOnClickListener(null);
        view2131296593 = null;
        view2131296585.setOnClickListener(null);
        view2131296585 = null;
        view2131296784.setOnClickListener(null);
        view2131296784 = null;
        // The last of the fourteen click sources. After this the binding holds no views and no
        // fragment.
        view2131296288.setOnClickListener(null);
        view2131296288 = null;
    }
}
