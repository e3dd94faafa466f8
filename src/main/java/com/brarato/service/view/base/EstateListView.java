/*
 * Lists the calls that the house list page's presenter makes on its view. They set the title and
 * the type filter, supply slide-list data for each of the three house kinds, switch which slide
 * adapter is in use, and end a pull.
 */
package com.brarato.service.view.base;

import com.brarato.service.entity.response.SlideContentResponse;

/**
 * The house list page: its title, its type filter and the estate slide lists.
 */
public interface EstateListView {

    void showTitleRoom();

    void showTitleApt();

    void showTitleBuilding();

    void showTypeAll();

    void showTypeAptRoom();

    void showTypeAptBuilding();

    void showTypeRoomBuilding();

    void showTypeRoom();

    void showTypeApt();

    void showTypeBuilding();

    void onFinishFreshAndLoad();

    void showSlideAdapterHouseData(SlideContentResponse response);

    void showSlideAdapterRoomData(SlideContentResponse response);

    void showSlideAdapterBuildingData(SlideContentResponse response);

    /**
     * The changeTo methods choose one of the three slide adapters, each of which has a matching
     * show…Data method above.
     */
    void changeToSlideAdapterHouse();

    void changeToSlideAdapterRoom();

    void changeToSlideAdapterBuilding();
}
