/*
 * Callbacks that hand slide content to a room, house or building adapter, switch between those
 * three adapters, and signal that refresh and load have finished.
 */
package com.brarato.service.view;

import com.brarato.service.entity.response.SlideContentResponse;

public interface MetersView {

    void showSlideAdapterRoomData(SlideContentResponse meterSlideContentResponse);

    void showSlideAdapterHouseData(SlideContentResponse meterSlideContentResponse);

    void showSlideAdapterBuildingData(SlideContentResponse meterSlideContentResponse);

    void changeToSlideAdapterHouse();

    void changeToSlideAdapterRoom();

    void changeToSlideAdapterBuilding();

    void onFinishFreshAndLoad();
}
