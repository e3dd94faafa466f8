/*
 * Hosts four bottom tabs (home, house, message, mine) in one frame layout and swaps them with
 * hide/show fragment transactions, tracking the visible fragment in tempFragment and the
 * highlighted icon in tempImageView. The centre release button opens a MoreWindow popup. Choices
 * made there arrive as ActivityEvent messages over EventBus. Each choice checks a permission and
 * then either opens a creation screen, or stores searchType and opens the house search. The
 * search-finished event then routes the picked house to the owner, tenant or book screen by that
 * stored searchType. EventBus is registered in viewDidCreated and unregistered in onDestroy, and
 * Back needs two presses within two seconds.
 */
package com.brarato.ui.activity;

import com.brarato.app.Constant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mikepenz.iconics.IconicsDrawable;
import com.brarato.R;
import com.brarato.app.LocalApplication;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.service.permission.AddAccountPermission;
import com.brarato.service.permission.ContractPermission;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.activity.account.AddAccountActivity;
import com.brarato.ui.activity.contract.BookActivity;
import com.brarato.ui.activity.contract.OwnerActivity;
import com.brarato.ui.activity.contract.TenantActivity;
import com.brarato.ui.activity.customer.CreateCustomerActivity;
import com.brarato.ui.activity.house.CreateBuildingActivity;
import com.brarato.ui.activity.house.CreateEntireHouseActivity;
import com.brarato.ui.activity.house.CreateSharedHouseActivity;
import com.brarato.ui.activity.house.SearchHouseActivity;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.ui.fragment.HomeFragment;
import com.brarato.ui.fragment.HouseFragment;
import com.brarato.ui.fragment.MessageFragment;
import com.brarato.ui.fragment.MineFragment;
import com.brarato.ui.popupwindow.weibo.MoreWindow;
import com.brarato.utils.LogUtil;
import com.brarato.utils.SharedPreferencesUtils;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.fonts.CustomFont;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses no presenter, calling UserManager and the permission helpers directly; the layout from
 * buildView must contain every id bound below and R.id.frameLayout.
 */
public class MainActivity extends BaseMvpActivity {
    /**
     * Made visible by whetherIsDemoAccount when the stored IS_DEMO flag is true; a click on it
     * runs logoutDemo.
     */
    @BindView(R.id.tv_demo_logout)
    TextView tvDemoLogout;
    /**
     * Each tab has an icon and a label; hideOrShowButton recolours all four pairs so the chosen
     * one uses the select colour and the other three the unselect colour.
     */
    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.img_house)
    ImageView imgHouse;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.img_message)
    ImageView imgMessage;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.img_mine)
    ImageView imgMine;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    /**
     * Icon of the highlighted tab. It starts null, so the first hideOrShowButton(imgHome) call
     * sees a change and paints every icon.
     */
    private ImageView tempImageView;

    /**
     * Fragment currently shown in R.id.frameLayout. hideOrShowFragment hides it before showing
     * another, so it must be set (by initFragments) before any tab switch.
     */
    private Fragment tempFragment;
    /**
     * Tab fragments are created on first use and then kept, so going back to a tab shows the same
     * instance again instead of building a new one.
     */
    private Fragment homeFragment;
    private Fragment houseFragment;
    private Fragment messageFragment;
    private Fragment mineFragment;

    /**
     * 上次按返回键的时间;毫秒
     */
    private long mExitTime = 0;

    /**
     * Created on the first release click and reused after that; each popup choice handled in
     * onEventMainThread dismisses it, and onDestroy dismisses, destroys and drops it.
     */
    private MoreWindow mMoreWindow;

    /**
     * Runs the setup in order: demo check, EventBus registration (undone in onDestroy), home icon
     * highlight, then home fragment. After this, tempImageView and tempFragment both point at
     * home.
     */
    @Override
    public void viewDidCreated() {
        whetherIsDemoAccount();

        EventBus.getDefault().register(this);

        initBottomImages();

        initFragments();

        //屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogUtil.e("DisplayMetrics", "width = " + dm.widthPixels + ";height = " + dm.heightPixels + ";density = " + dm.density + ";densityDpi = " + dm.densityDpi);
    }

    private void whetherIsDemoAccount() {
        // The stored value is cast to boolean, and the default false means a missing key counts as
        // not a demo account.
        if ((boolean) SharedPreferencesUtils.get(LocalApplication.getContext(), "IS_DEMO",
                false)) {
            tvDemoLogout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化底部按钮图片
     */
    private void initBottomImages() {
        // Because tempImageView is still null, this call paints home selected and the other three
        // tabs unselected.
        hideOrShowButton(imgHome);
        tempImageView = imgHome;
    }

    /**
     * Only the home fragment is added here; the other tabs are added by hideOrShowFragment when
     * first chosen.
     */
    private void initFragments() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }

        // Uses plain commit(), unlike the tab switches, which use commitAllowingStateLoss.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout, homeFragment)
                .commit();

        // Gives the first tab switch a current fragment to hide.
        tempFragment = homeFragment;
    }

    /**
     * 底部按钮的切换
     *
     * @param view
     */
    @OnClick({R.id.rl_home, R.id.rl_house, R.id.rl_release, R.id.rl_message, R.id.rl_mine,
            R.id.tv_demo_logout})
    public void onViewClicked(View view) {
        // Each tab case swaps the fragment first and then recolours the icons. The release case
        // only opens the popup, so the current tab and its highlight stay as they are.
        switch (view.getId()) {
            case R.id.rl_home:
                changeToHomeFragment();
                setHomeFragmentCheck();
                break;
            case R.id.rl_house:
                changeToHouseFragment();
                setHouseFragmentCheck();
                break;
            case R.id.rl_release:
                showMoreWindow(view);
                break;
            case R.id.rl_message:
                changeToMessageFragment();
                setMessageFragmentCheck();
                break;
            case R.id.rl_mine:
                changeToSettingFragment();
                setMineFragmentCheck();
                break;
            case R.id.tv_demo_logout:
                logoutDemo();
                break;
            default:
                break;
        }
    }

    /**
     * Logs out through UserManager, and in the callback passed to CommonSubscribe starts
     * WelcomeActivity. FLAG_ACTIVITY_CLEAR_TASK with FLAG_ACTIVITY_NEW_TASK clears the existing
     * task first, so Back cannot return to this screen.
     */
    private void logoutDemo() {
        UserManager.getInstance()
                .logout()
                .subscribe(CommonSubscribe.newInstance(context,
                        v -> skipActivity(WelcomeActivity.class, null, Intent
                                .FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)));

    }

    /**
     * Builds the popup once and anchors it to the clicked release view on every click.
     */
    private void showMoreWindow(View view) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(this);
        }
        mMoreWindow.showMoreWindow(view);
    }

    /**
     * Each changeTo method creates its fragment if it is still null and passes it to
     * hideOrShowFragment; homeFragment normally already exists from initFragments.
     */
    private void changeToHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        hideOrShowFragment(homeFragment);
    }

    private void changeToHouseFragment() {
        if (houseFragment == null) {
            houseFragment = new HouseFragment();
        }
        hideOrShowFragment(houseFragment);
    }

    private void changeToMessageFragment() {
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
        hideOrShowFragment(messageFragment);
    }

    /**
     * Switches to mineFragment, the fourth tab.
     */
    private void changeToSettingFragment() {
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        hideOrShowFragment(mineFragment);
    }

    /**
     * Does nothing when the fragment is already current. Otherwise it hides the current fragment
     * and either adds the new one to frameLayout the first time or shows it on later visits. For
     * example, home to house adds house, and house back to home shows the hidden home.
     * commitAllowingStateLoss avoids an IllegalStateException when this runs after state is saved,
     * at the cost that such a transaction may not be restored.
     */
    private void hideOrShowFragment(Fragment fragment) {
        if (fragment != tempFragment) {
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .hide(tempFragment)
                        .add(R.id.frameLayout, fragment)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .hide(tempFragment)
                        .show(fragment)
                        .commitAllowingStateLoss();
            }
            // Updated only after a transaction is committed, so a tap on the same tab leaves it
            // unchanged.
            tempFragment = fragment;
        }
    }

    /**
     * The four setXFragmentCheck wrappers each pass their tab's icon to hideOrShowButton.
     */
    private void setHomeFragmentCheck() {
        hideOrShowButton(imgHome);
    }

    private void setHouseFragmentCheck() {
        hideOrShowButton(imgHouse);
    }

    /**
     * 消息
     */
    private void setMessageFragmentCheck() {
        hideOrShowButton(imgMessage);
    }

    /**
     * 我的
     */
    private void setMineFragmentCheck() {
        hideOrShowButton(imgMine);
    }

    /**
     * Redraws nothing when the same tab is tapped again. Otherwise it rebuilds all four icons as
     * new IconicsDrawable font icons of HOME_BOTTOM_IMG_SIZE dp and recolours all four labels.
     * Every branch repeats the full set, so a change to an icon or colour, or a new tab, must be
     * made in each branch.
     */
    private void hideOrShowButton(ImageView selectImageView) {
        if (selectImageView != tempImageView) {
            if (selectImageView == imgHome) {

                // The icon mapping is the same in every branch: home uses fon_room, house
                // fon_building, message fon_message and mine fon_me; only the colour changes.
                imgHome.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_room)
                        .color(ContextCompat.getColor(context, R.color.homeButtonSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgHouse.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_building)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgMessage.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_message)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgMine.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_me)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                // Label colours follow the icons: the select colour only on the chosen tab.
                tvHome.setTextColor(ContextCompat.getColor(context, R.color.homeButtonSelectColor));
                tvHouse.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));
                tvMessage.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));
                tvMine.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));

            } else if (selectImageView == imgHouse) {

                // House selected: only imgHouse and tvHouse get the select colour below.
                imgHome.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_room)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgHouse.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_building)
                        .color(ContextCompat.getColor(context, R.color.homeButtonSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgMessage.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_message)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgMine.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_me)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                tvHome.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));
                tvHouse.setTextColor(ContextCompat.getColor(context, R.color.homeButtonSelectColor));
                tvMessage.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));
                tvMine.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));

            } else if (selectImageView == imgMessage) {

                // Message selected: only imgMessage and tvMessage get the select colour below.
                imgHome.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_room)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgHouse.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_building)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgMessage.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_message)
                        .color(ContextCompat.getColor(context, R.color.homeButtonSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgMine.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_me)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                tvHome.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));
                tvHouse.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));
                tvMessage.setTextColor(ContextCompat.getColor(context, R.color.homeButtonSelectColor));
                tvMine.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));

            } else if (selectImageView == imgMine) {

                // Mine selected: only imgMine and tvMine get the select colour below.
                imgHome.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_room)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgHouse.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_building)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgMessage.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_message)
                        .color(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                imgMine.setImageDrawable(new IconicsDrawable(this)
                        .icon(CustomFont.Icon.fon_me)
                        .color(ContextCompat.getColor(context, R.color.homeButtonSelectColor))
                        .sizeDp(Constant.HOME_BOTTOM_IMG_SIZE)
                        .respectFontBounds(true));

                tvHome.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));
                tvHouse.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));
                tvMessage.setTextColor(ContextCompat.getColor(context, R.color.homeButtonUnSelectColor));
                tvMine.setTextColor(ContextCompat.getColor(context, R.color.homeButtonSelectColor));
            }
        }
        // Set even when nothing was redrawn, which keeps it equal to the last requested tab.
        tempImageView = selectImageView;
    }

    /**
     * No presenter for this screen.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int buildView() {
        return R.layout.activity_main_layout;
    }

    /**
     * 处理发布弹窗的选择和房源搜索结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent event) {
        // ThreadMode.MAIN delivers these events on the UI thread, so the handlers can start
        // activities and show toasts directly. A choice without permission shows a toast instead,
        // and the popup is dismissed either way.
        switch (event.getMessage()) {
            case EVENTBUS_WINDOW_RENT_ENTIRE: {
                // The three house-creation choices share the "SPACE_A" permission code and differ
                // only in the screen they open.
                if (UserManager.getInstance().hasPermission("SPACE_A")) {
                    skipActivity(CreateEntireHouseActivity.class);
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_house_permission));
                }
                mMoreWindow.dismiss();
            }
            break;
            case EVENTBUS_WINDOW_RENT_JOINT: {
                if (UserManager.getInstance().hasPermission("SPACE_A")) {
                    skipActivity(CreateSharedHouseActivity.class);
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_house_permission));
                }
                mMoreWindow.dismiss();
            }
            break;
            case EVENTBUS_WINDOW_BUILDING_SINGLE: {
                if (UserManager.getInstance().hasPermission("SPACE_A")) {
                    skipActivity(CreateBuildingActivity.class);
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_house_permission));
                }
                mMoreWindow.dismiss();
            }
            break;
            case EVENTBUS_WINDOW_OWNER: {
                // searchType is stored before the permission check, so it is set even when access
                // is denied and no search opens. The three contract choices use 3 for owner, 4 for
                // tenant and 5 for book.
                searchType = 3;
                if (UserManager.getInstance().hasPermission("FLCONINFO_A")) {
                    toSearchHouse();
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_owner_contract_permission));
                }
                mMoreWindow.dismiss();
            }
            break;
            case EVENTBUS_WINDOW_RENT: {
                searchType = 4;
                // Tenant and book permissions are decided by ContractPermission rather than a code
                // passed to hasPermission.
                if (ContractPermission.hasCreateTenantPermission()) {
                    toSearchHouse();
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_tenant_contract_permission));
                }
                mMoreWindow.dismiss();
            }
            break;
            case EVENTBUS_WINDOW_RESERVE: {
                searchType = 5;
                if (ContractPermission.hasBookPermission()) {
                    toSearchHouse();
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_book_contract_permission));
                }
                mMoreWindow.dismiss();
            }
            break;
            case EVENTBUS_WINDOW_CUSTOMER_NEW: {
                if (UserManager.getInstance().hasPermission("FMPOTENTIAL_A")) {
                    skipActivity(CreateCustomerActivity.class);
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_customer_permission));
                }
                mMoreWindow.dismiss();
            }
            break;
            case EVENTBUS_WINDOW_ACCOUNTING: {
                // Account permission is decided by AddAccountPermission.
                if (AddAccountPermission.hasAddAccountPermission()) {
                    skipActivity(AddAccountActivity.class);
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_account_permission));
                }
                mMoreWindow.dismiss();
            }
            break;
            // The event object is cast to SearchHouseResponse and passed as a Serializable under
            // "searchHouse". The target depends on searchType: after a tenant choice (4), the
            // search result opens TenantActivity. Any other value, such as the 0 set by onResume,
            // opens nothing. This event must therefore arrive before this activity resumes.
            case EVENETBUS_SEARCH_HOUSE_FINISH: {
                SearchHouseResponse searchHouseResponse = (SearchHouseResponse) event.getObject();
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchHouse", searchHouseResponse);
                if (searchType == 3) {
                    skipActivity(OwnerActivity.class, bundle);
                } else if (searchType == 4) {
                    skipActivity(TenantActivity.class, bundle);
                } else if (searchType == 5) {
                    skipActivity(BookActivity.class, bundle);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Which contract flow the current house search serves: 0 none, 3 owner, 4 tenant, 5 book. It
     * is written by the popup events, cleared in onResume, and read by toSearchHouse and the
     * search-finished case.
     */
    private int searchType;

    @Override
    protected void onResume() {
        super.onResume();
        // Back in front, no search of this screen's is open: a house picked for another screen
        // (a customer's 签约 or 预定) opens nothing here.
        searchType = 0;
    }

    /**
     * Passes the current searchType to SearchHouseActivity under the key "searchType".
     */
    private void toSearchHouse() {
        Bundle bundle = new Bundle();
        bundle.putInt("searchType", searchType);
        skipActivity(SearchHouseActivity.class, bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the default back handling that would finish this
        // activity is skipped and exit() decides what happens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With mExitTime at 0, the first press always toasts. For example, a press at 10000 ms toasts
     * and stores 10000, and a press at 11500 ms is within 2000 ms, so it launches the home screen.
     * That path does not update mExitTime, so a press at 12500 ms toasts again.
     */
    private void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showShort(this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            // The ACTION_MAIN plus CATEGORY_HOME intent opens the launcher, which moves the app to
            // the background without finishing this activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in viewDidCreated, so a destroyed activity
        // receives no more events.
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);

        // The popup is dismissed and destroyed, then the field is nulled so the activity no longer
        // holds it.
        if (mMoreWindow != null) {
            mMoreWindow.dismiss();
            mMoreWindow.destroy();
            mMoreWindow = null;
        }
    }
}
