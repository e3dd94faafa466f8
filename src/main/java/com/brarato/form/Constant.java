/*
 * Integer codes, one per form row style, kept as compile-time constants in one holder class. The
 * values fall into separate ranges: 2 to 12 for basic rows such as text, edit text, date and
 * single or double pickers and image selectors, 13 to 16 for header variants, and 17 to 46 for
 * composite and business rows. Every value here is distinct, so a new style needs a number not yet
 * taken.
 */
package com.brarato.form;

/**
 * 页面的样式常量
 */
public class Constant {

    /** 空白头部 */
    public static final int FORM_HEADER_BLANK = 13;
    /**
     * Header variants occupy 13 to 16, with the blank header above as the first of the four.
     */
    public static final int FORM_HEADER_COMMON = 14;
    public static final int FORM_HEADER_CUSTOM_1 = 15;
    public static final int FORM_HEADER_CUSTOM_2 = 16;

    /**
     * Composite row codes continue one by one from 17, straight after the headers, so the next
     * free value after this whole block is 47.
     */
    public static final int FORM_DLOBLE_CHOOSE = 17;                  //双选择
    public static final int FORM_ADD = 18;                            //添加
    public static final int FORM_TRIPLE_CHOOSE = 19;                  //三个文本选择
    public static final int FORM_ITEM_SELECTOR = 20;                  //item选择器
    public static final int FORM_TYPE_EDITTEXT_THREE = 21;          //3个可编辑框
    public static final int FORM_TYPE_TEXT_THREE = 22;              //3个文本
    public static final int FORM_TYPE_TEXT_CHARSEQUENCE = 23;       //可设置3种颜色的文本(CharSequence展示 字体比例大)
    public static final int FORM_SEARCH = 24;                  //列表搜索框
    public static final int FORM_REFUND = 25;           //退款 的标题和可编辑框
    public static final int FORM_REFUND_TITLE = 26;                 //退款标题
    public static final int FORM_DATE_TIME_PICKER = 27;              //日期时间点选器item
    public static final int FORM_RANGE_DATE_PICKER = 28;             //日期区间点选器

    public static final int FORM_APARTMENT = 29;                        //公寓
    public static final int FORM_TOGGLE_BUTTON = 30;                    //切换按钮
    public static final int FORM_ITEM_ACCOUNT = 31;                     //线上账户
    public static final int FORM_ITEM_VERSION = 32;                     //单行会计版本形式

    /**
     * Codes 33 to 46 carry on the same range without gaps.
     */
    public static final int FORM_BILL_DETAIL = 33;                      //新增财务用户操作按钮
    public static final int FORM_BILL_TITLE = 34;                       //新增财务配置item
    public static final int FORM_TYPE_TEXT_PICKER = 35;                 //文本选择
    public static final int FORM_BUILDING_STYLE = 36;                   //户型item
    public static final int FORM_TYPE_TEXT_IMAGE = 37;                  //租客合同签约照片
    public static final int FORM_TYPE_DOUBLE_DATE = 38;                 //双时间选择
    public static final int FORM_TYPE_ROOM_ITEM = 39;                   //房间下新增
    public static final int FORM_TYPE_LIVING_COST = 40;                 //生活费
    public static final int FORM_BILLINFO_BASIC = 41;                   //财务签约人信息展示
    public static final int FORM_BILL_RECORD_INFO = 42;                 //签字信息
    public static final int FORM_BILL_RECORD_PAYS = 43;                 //收银台支付信息
    public static final int FORM_RECYCLERVIEW = 44;                     //普通兼容
    public static final int FORM_PUSH = 45;                             //抄表账单
    public static final int FORM_RADIO_BUTTON = 46;                             //单选按钮

    /**
     * Basic row codes run 2 to 6 here and 8 to 12 below; no constant in this class is assigned 1
     * or 7.
     */
    public static final int FORM_TYPE_TEXT = 2;
    public static final int FORM_TYPE_EDIT_TEXT = 3;
    public static final int FORM_PICKER_DATE = 4;

    public static final int FORM_PICKER_SINGLE = 5;
    public static final int FORM_PICKER_DOUBLE = 6;

    public static final int FORM_IMAGE_PREVIEW_SELETOR = 8;
    public static final int FORM_IMAGE_SELECTOR = 9;
    public static final int FORM_MULTI_PICKER = 10;
    public static final int FORM_TEXT_AREA = 11;
    public static final int FORM_SINGLE_IMAGE_PICKER = 12;
}
