/*
 * Ties a presenter and EventBus into a rent-type switch and an estate drawer. After viewDidCreated
 * asks for the house counts, the presenter answers through the showType* and showTitle* callbacks,
 * which fill tenementTypes and set the title. A FragmentHouseEvent naming a rent type, such as one
 * the picker posts, reaches onEventMainThread, which stores the type and asks for its estates. The
 * answer lands in showEstates, which refills the drawer and calls chooseEstate.
 */
package com.brarato.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.app.enumpackage.SearchTypeEnum;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.bean.SlideTypeBean;
import com.brarato.service.entity.bean.TenementTypeBean;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.SlideContentResponse;
import com.brarato.service.present.base.BaseEstateListPresent;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.service.view.base.EstateListView;
import com.brarato.ui.adapter.SlideAdapter;
import com.brarato.ui.adapter.TextAdapter;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.ui.popupwindow.BasePop;
import com.brarato.ui.popupwindow.PopupWindowManager;
import com.brarato.ui.widget.TitleBar;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The estate lists (houses, devices, meters): the counts pick the rent types there are (公寓 for
 * HOUSE, 整租 for ROOM, 宿舍 for BUILDING) and the first one shown; the title opens a picker of
 * those types; the left drawer lists the estates of the current type. Choosing an estate (the
 * first one, or "全部" where the list has it, when the list loads) posts
 * EVENTBUS_HOUSE_FRAGMENT_CLICK to the list pages.
 */
public abstract class BaseEstateListFragment extends BaseViewPagerDrawerFragment implements EstateListView, SpringView.OnFreshListener {
    /**
     * These are the titles shown in the bar and the picker; bizType maps them back to
     * HouseBizTypeEnum, so the three strings must match there.
     */
    private static final String APT = "公寓";
    private static final String ROOM = "整租";
    private static final String BUILDING = "宿舍";

    /**
     * The current rent type, ROOM until an event changes it; every estate request and every posted
     * estate choice uses it.
     */
    protected HouseBizTypeEnum houseBizTypeEnum = HouseBizTypeEnum.ROOM;
    protected SearchTypeEnum searchType;

    private BaseEstateListPresent present;
    /**
     * The rent types the picker offers, in the order last given to showTypes.
     */
    private final List<String> tenementTypes = new ArrayList<>();
    /**
     * Parallel lists: the name at index i in the drawer belongs to the estate id at index i, and
     * showEstates clears and fills both together.
     */
    private final List<SlideTypeBean> estateNames = new ArrayList<>();
    private final List<Integer> estateIds = new ArrayList<>();
    /**
     * Shows estateNames itself, so changes to that list appear after notifyDataSetChanged.
     */
    private SlideAdapter estateAdapter;

    @Override
    protected BasePresenter createPresenter() {
        present = new BaseEstateListPresent(context, this, this);
        return present;
    }

    /**
     * The arguments are read first: the pages are made from them.
     */
    @Override
    public void viewDidCreated() {
        initBundle();
        resetSp();
        super.viewDidCreated();
        setTitleBar(titleBar);
        // The drawer adapter must exist before the count request, because every estates answer
        // ends in showEstates, which uses estateAdapter.
        initDrawer();
        present.getHouseCount(setHouseCountObservable());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so an event posted while the fragment is stopped does not
        // reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initDrawer() {
        recyclerViewLeftDrawer.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewLeftDrawer.addItemDecoration(new SimpleDividerDecoration(context, false));
        estateAdapter = new SlideAdapter(R.layout.item_slide_layout, estateNames);
        // A tap in the drawer marks that estate and posts it, just as the first estate is posted
        // on load.
        estateAdapter.setOnItemClickListener((adapter, view, position) -> chooseEstate(position));
        recyclerViewLeftDrawer.setAdapter(estateAdapter);
        springView.setHeader(new DefaultHeader(context));
        // Pulling the drawer down calls onRefresh, which reloads the estates of the current type.
        springView.setListener(this);
    }

    protected abstract void initBundle();

    protected abstract Observable<HouseCountResponse> setHouseCountObservable();

    protected abstract Observable<SlideContentResponse> setEstatesObservable();

    protected abstract void makeIcon(TitleBar titleBar, int iconRes);

    protected abstract void setTenementTypeTitle(TitleBar titleBar, String title);

    protected abstract void setTitleBar(TitleBar titleBar);

    /**
     * Clears the filters a list keeps between visits.
     */
    protected void resetSp() {
    }

    /**
     * Whether the estate list starts with "全部" (estate id 0).
     */
    protected boolean isListHaveAll() {
        return false;
    }

    /**
     * Opens the picker of the rent types there are, under the title bar.
     */
    public void onClickTenementType() {
        // With no types yet, or only one, there is nothing to pick, so no picker opens.
        if (tenementTypes.size() < 2) return;
        BasePop pop = new BasePop(getActivity()) {
            @Override
            public void initPop(View popupView, PopupWindow popupWindow) {
                List<TenementTypeBean> list = new ArrayList<>();
                for (String type : tenementTypes) {
                    TenementTypeBean bean = new TenementTypeBean();
                    bean.setContent(type);
                    // The type in use is marked, matched through bizType.
                    bean.setChoice(bizType(type) == houseBizTypeEnum);
                    list.add(bean);
                }
                RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                TextAdapter adapter = new TextAdapter(R.layout.item_text_layout, list);
                adapter.setOnItemClickListener((a, view, position) -> {
                    // The picker only posts the chosen type; this fragment's own subscriber then
                    // sets the title and loads the estates. The list is built in tenementTypes
                    // order, so position indexes both lists.
                    EventBus.getDefault().post(new FragmentHouseEvent(bizTypeEvent(bizType(tenementTypes.get(position)))));
                    popupWindow.dismiss();
                });
                recyclerView.setAdapter(adapter);
            }
        };
        PopupWindowManager.getInstance().showPop(pop, R.layout.layout_popupwindow_tenementtype,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, titleBar, Gravity.TOP, 0, 0);
    }

    /**
     * Example: 宿舍 gives BUILDING and 公寓 gives HOUSE; any other text, including 整租 and null, gives
     * ROOM.
     */
    private static HouseBizTypeEnum bizType(String type) {
        return APT.equals(type) ? HouseBizTypeEnum.HOUSE : BUILDING.equals(type) ? HouseBizTypeEnum.BUILDING : HouseBizTypeEnum.ROOM;
    }

    /**
     * ROOM, and any value not listed, gives the ROOM event.
     */
    private static EventBusEnum bizTypeEvent(HouseBizTypeEnum type) {
        switch (type) {
            case HOUSE:
                return EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE;
            case BUILDING:
                return EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING;
            default:
                return EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM;
        }
    }

    /**
     * A rent type chosen (by the counts or in the picker): the title shows it and its estates load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentHouseEvent event) {
        // Any other message is ignored here, including the EVENTBUS_HOUSE_FRAGMENT_CLICK that
        // chooseEstate posts.
        switch (event.getMessage()) {
            case EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE:
                showBizType(HouseBizTypeEnum.HOUSE, APT);
                break;
            case EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM:
                showBizType(HouseBizTypeEnum.ROOM, ROOM);
                break;
            case EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING:
                showBizType(HouseBizTypeEnum.BUILDING, BUILDING);
                break;
            default:
                break;
        }
    }

    private void showBizType(HouseBizTypeEnum type, String title) {
        // The type is stored before the request, so the chosen estate that the answer posts
        // carries this type.
        houseBizTypeEnum = type;
        setTenementTypeTitle(titleBar, title);
        present.getEstates(setEstatesObservable(), houseBizTypeEnum);
    }

    @Override
    public void onRefresh() {
        // Reloads only the current type. The drawer has no paging, so onLoadmore does nothing.
        present.getEstates(setEstatesObservable(), houseBizTypeEnum);
    }

    @Override
    public void onLoadmore() {
    }

    @Override
    public void showTitleRoom() {
        // These three only set the title: unlike showBizType they load no estates and leave
        // houseBizTypeEnum unchanged.
        setTenementTypeTitle(titleBar, ROOM);
    }

    @Override
    public void showTitleApt() {
        setTenementTypeTitle(titleBar, APT);
    }

    @Override
    public void showTitleBuilding() {
        setTenementTypeTitle(titleBar, BUILDING);
    }

    @Override
    public void showTypeAll() {
        showTypes(APT, ROOM, BUILDING);
    }

    @Override
    public void showTypeAptRoom() {
        showTypes(APT, ROOM);
    }

    @Override
    public void showTypeAptBuilding() {
        showTypes(APT, BUILDING);
    }

    @Override
    public void showTypeRoomBuilding() {
        showTypes(ROOM, BUILDING);
    }

    @Override
    public void showTypeRoom() {
        showTypes(ROOM);
    }

    @Override
    public void showTypeApt() {
        showTypes(APT);
    }

    @Override
    public void showTypeBuilding() {
        showTypes(BUILDING);
    }

    /**
     * The picker offers these types; the title has a drop-down arrow only when there is a choice.
     */
    private void showTypes(String... types) {
        // The previous types are dropped, not merged.
        tenementTypes.clear();
        tenementTypes.addAll(Arrays.asList(types));
        if (types.length > 1) {
            // Example: showTypeRoom gives one type and no arrow, while showTypeAptRoom gives two
            // and adds the arrow.
            makeIcon(titleBar, R.drawable.arrow_down);
        }
    }

    @Override
    public void onFinishFreshAndLoad() {
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void showSlideAdapterHouseData(SlideContentResponse response) {
        // The three data callbacks share one path; the drawer does not depend on which type
        // answered.
        showEstates(response);
    }

    @Override
    public void showSlideAdapterRoomData(SlideContentResponse response) {
        showEstates(response);
    }

    @Override
    public void showSlideAdapterBuildingData(SlideContentResponse response) {
        showEstates(response);
    }

    @Override
    public void changeToSlideAdapterHouse() {
        // The changeTo callbacks empty the drawer. With isListHaveAll true, only 全部 (id 0) is left
        // and it is chosen; otherwise nothing is shown and no event is posted.
        showEstates(null);
    }

    @Override
    public void changeToSlideAdapterRoom() {
        showEstates(null);
    }

    @Override
    public void changeToSlideAdapterBuilding() {
        showEstates(null);
    }

    /**
     * Fills the drawer with the estates (none when the request failed) and chooses the first.
     */
    private void showEstates(SlideContentResponse response) {
        estateNames.clear();
        estateIds.clear();
        // 全部 goes first, so in such lists position 0 and id 0 mean all estates.
        if (isListHaveAll()) {
            estateNames.add(new SlideTypeBean("全部", false));
            estateIds.add(0);
        }
        // A missing response or data list adds no estates.
        if (response != null && response.getData() != null) {
            for (SlideContentResponse.DataBean estate : response.getData()) {
                estateNames.add(new SlideTypeBean(estate.getName(), false));
                estateIds.add(estate.getId());
            }
        }
        // With no rows the view is only refreshed, since chooseEstate needs at least one id.
        if (estateIds.isEmpty()) {
            estateAdapter.notifyDataSetChanged();
        } else {
            chooseEstate(0);
        }
    }

    private void chooseEstate(int position) {
        // Exactly one row is marked, the one at position.
        for (int i = 0; i < estateNames.size(); i++) {
            estateNames.get(i).setChoice(i == position);
        }
        estateAdapter.notifyDataSetChanged();
        // Posts the id at the same index as the chosen name, with the current type. For example,
        // with 全部 first, position 2 posts the second estate of the response.
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_HOUSE_FRAGMENT_CLICK, estateIds.get(position), houseBizTypeEnum));
    }
}
