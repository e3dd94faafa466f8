package com.brarato.app.enumpackage;

import java.io.Serializable;

/**
 * Enum constants serialize by name, so renaming a constant breaks any value serialized under the
 * old name; reordering keeps serialization working but changes ordinal().
 */
public enum EventBusEnum implements Serializable {

    /**
     * Each constant is a distinct event key; receivers can only tell events apart by constant
     * identity, so two meanings must never share one constant.
     */
    EVENTBUS_POPUPWINDOW_DISMISS,//popupwindow按钮统一通知事件
    //筛选弹窗

    EVENTBUS_WINDOW_RENT_ENTIRE,//筛选弹窗选择整租
    EVENTBUS_WINDOW_RENT_JOINT,//筛选弹窗选择合租
    EVENTBUS_WINDOW_BUILDING_SINGLE,//单元楼

    EVENTBUS_WINDOW_OWNER,//筛选弹窗选择业主
    EVENTBUS_WINDOW_RENT,//筛选弹窗选择租客
    EVENTBUS_WINDOW_RESERVE,//筛选弹窗选择预定
    EVENTBUS_WINDOW_CUSTOMER_NEW,//筛选弹窗选择意向客户
    EVENTBUS_WINDOW_ACCOUNTING,//筛选弹窗选择会计

    EVENTBUS_HOUSE_FRAGMENT_CLICK,//筛选弹窗事件
    EVENTBUS_POPUPWINDOW_SEARCH,//PopupWindow中按钮统一事件
    EVENTBUS_POPUPWINDOW_CONTRACT_ITEM_CLICK,//popupwindow主体、房源、客源、房源交换按钮统一接收事件

    EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE,//主体、房源、客源、房源交换弹窗中事件
    EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM,//主体、房源、客源、房源交换弹窗中事件
    EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING,//主体、房源、客源、房源交换弹窗中事件
    EVENTBUS_POPUPWINDOW_CONNECT_ALL,//筛选弹窗连接“全部”事件集合
    EVENTBUS_POPUPWINDOW_CONNECT_ON,//筛选弹窗连接“已连接”事件集合
    EVENTBUS_POPUPWINDOW_CONNECT_OFF,//筛选弹窗连接“未连接”事件集合
    EVENTBUS_POPUPWINDOW_ELE_ALL,//筛选弹窗电“全部”事件集合
    EVENTBUS_POPUPWINDOW_ELE_ON,//筛选弹窗电“已连接”事件集合
    EVENTBUS_POPUPWINDOW_ELE_OFF,//筛选弹窗电“未连接”事件集合
    EVENTBUS_POPUPWINDOW_WATER_ALL,//筛选弹窗水“全部”事件集合
    EVENTBUS_POPUPWINDOW_WATER_ON,//筛选弹窗水“已连接”事件集合
    EVENTBUS_POPUPWINDOW_WATER_OFF,//筛选弹窗水“未连接”事件集合
    EVENTBUS_POPUPWINDOW_LOWPOWER_ON,//筛选弹窗低电量“开”事件集合
    EVENTBUS_POPUPWINDOW_LOWPOWER_OFF,//筛选弹窗低电量“关”事件集合
    EVENTBUS_POPUPWINDOW_LOWPOWER_ALL,//筛选弹窗低电量“全部”事件集合
    EVENTBUS_POPUPWINDOW_WATER_HOT_ALL,//筛选弹窗热水器“全部”事件集合
    EVENTBUS_POPUPWINDOW_WATER_HOT_ON,//筛选弹窗热水器“开”事件集合
    EVENTBUS_POPUPWINDOW_WATER_HOT_OFF,//筛选弹窗热水器“关”事件集合
    //筛选弹窗

    //新增/编辑房源
    EVENTBUS_CREATE_HOUSE_COMPLETE,//创建房源完成
    EVENTBUS_HOUSE_EDIT_SAVE,//房源编辑保存点击
    EVENTBUS_HOUSE_REFRESH,//房源模板页页面跳转后刷新数据传递
    EVENTBUS_POPUPWINDOW_HOUSE_ACTION,//房源状态switch条件过滤
    /**
     * The three step constants are told apart only by name; adding a step needs a new constant
     * rather than reusing one.
     */
    EVENTBUS_CREATE_HOUSE_STEP_ONE_FINISHED,//新增/编辑房源进入下一步
    EVENTBUS_CREATE_HOUSE_STEP_TWO_FINISHED,//新增/编辑房源进入下一步
    EVENTBUS_CREATE_HOUSE_STEP_THREE_FINISHED,//新增/编辑房源进入下一步

    //新增/编辑房源

    EVENTBUS_BOOK_FINISHED,//新增预定完成
    EVENTBUS_CONTRACT_FINISHED,//新增合同完成
    EVENTBUS_CONTRACT_PREVIEW_CONTRACT,//新增合同预览
    EVENTBUS_CONTRACT_PREVIEW_BILL,//合同账单预览
    EVENTBUS_MODIFY_CONTRCT_PERSON_INFO,//财务账单签约人修改
    EVENTBUS_HOUSE_PRICE_SAVE,//房源价格保存
    EVENETBUS_SEARCH_HOUSE_FINISH,//搜索房源
    EVENTBUS_CONTRACT_TYPE,//合同类型选择
    EVENTBUS_FILTER_METER,//过滤抄表

    //抄表
    EVENTBUS_HIDE_SAVE_METER_RECORDER_BUTTON,//隐藏保存抄表记录按钮
    EVENTBUS_BTN_SAVE_METER_RECORDER,//保存抄表记录

    EVENTBUS_SWITCH_FLASH_LIGHT,//扫一扫打开或关闭灯光

    EVENTBUS_ADD_ROOM_ITEM,//房间下新增请求

    EVENTBUS_ADD_LIVING_COST,//新增生活费 展示列表

}
