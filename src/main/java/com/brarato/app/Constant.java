/*
 * Gathers app-wide compile-time values: input length limits, list page sizes, icon and text sizes,
 * EventBus message codes, house type codes, per-flavor Bugly keys, a base URL and build flavor
 * names.
 */
package com.brarato.app;

import com.brarato.BuildConfig;

/**
 * 程序中用到的常量  每次都要看下是哪个地方的常量麻烦，都放这里整理一下
 */

public class Constant {

    /**
     * Java inlines static final primitives and Strings like these into the classes that use them,
     * so changing a value needs those classes recompiled.
     */
    public static final int MOBILEPHONE_LENGTH = 11;
    public static final int MESSAGECODE_LENGTH = 6;
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PAGE_SIZE = 1500;
    public static final int DEVICE_PAGE_SIZE = 1500;
    public static final int HOUSE_PAGE_SIZE = 1500;

    // 设置界面图标大小
    public static final int SETTING_IMG_SIZE = 20;
    public static final int BIZTYPE_IMG_SIZE = 20;
    public static final int HOME_BOTTOM_IMG_SIZE = 24;
    public static final int WELCOME_TYPE_IMG_SIZE = 30;
    // 设置界面Drawable 右边距
    public static final int SETTING_DRAWABLE_PADDING = 8;
    // 首页顶部标题大小
    public static final int MAGICINDICATOR_TITLEVIEW_TEXTSIZE = 16;
    // 公用SearchFragment 顶部标题大小
    public static final int FRAGMENT_TITLE_TEXTSIZE = 20;

    //  EventBus 发送常量
    public static final int EVENETS_PROOF_IMAGES = 103;                 // 添加认证资料传递图片
    /**
     * The EventBus codes 54 and 101 to 106 are all distinct, so a receiver can tell the image
     * lists apart by code alone, and a new code must avoid all of them.
     */
    public static final int EVENETS_ADD_REPAIR_IMAGES = 104;            // 添加维修用户选择的图片
    public static final int EVENTBUS_HOUSE_CERTIFS_IMAGES = 102;        // 添加房产证图片
    public static final int EVENTBUS_HOUSE_CONTRACT_IMAGES = 101;       // 添加房屋合同图片
    public static final int EVENTBUS_CREATE_SELECT_PREVIEW_IMAGE_FINISHED = 54;        // 房源修改预览选择的图片
    public static final int EVENTBUS_BOOK_PROOF_IMAGES = 105;           // 添加预约证明文档
    public static final int EVENTBUS_LIVING_COST_IMAGES = 106;          // 添加住户缴费图片

    public static final int HOUSE_RENT_ENTIRE = 1; //整租类型
    public static final int HOUSE_RENT_ROOMMATE = 2; //合租类型
    public static final int HOUSE_OWNER = 3; //业主合同
    public static final int HOUSE_TENANT = 4; //租约定价
    public static final int HOUSE_BOOK = 5; //预约定价

    /**
     * Has the same value 2 as HOUSE_RENT_ROOMMATE, so the two cannot both be case labels of one
     * switch.
     */
    public static final int SEARCH_HOUSE = 2; //搜索房源时使用

    /**
     * Package-private, so only classes in com.brarato.app, such as LocalApplication, can read
     * these keys.
     */
    static final String BUGLY_KEY_BRARATO = "YOUR_BUGLY_APP_ID_BRARATO";
    static final String BUGLY_KEY_YUDUODUO = "YOUR_BUGLY_APP_ID_YUDUODUO";
    static final String BUGLY_KEY_YUDUODUO_SH = "YOUR_BUGLY_APP_ID_YUDUODUO_SH";

    public static final String baseUrl = "https://assets.example/";

    public static final String FLAVOR = BuildConfig.FLAVOR;
    /**
     * LocalApplication matches BuildConfig.FLAVOR against these with case-sensitive equals, so
     * they must equal the Gradle flavor names exactly.
     */
    public static final String YuduoduoShFLAVOR = "YuduoduoSh";
    public static final String YuduoduoFLAVOR = "Yuduoduo";
}
