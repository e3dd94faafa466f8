package com.fendavex.iosactionsheet;

public final class R {
    public static final class attr {
        public static final int ias_background = 0x7f0400d7;
        public static final int ias_cancelButtonMarginTop = 0x7f0400d8;
        public static final int ias_cancelButtonTextColor = 0x7f0400d9;
        public static final int ias_cancleButtonTextSize = 0x7f0400da;
        public static final int ias_checkButtonTextColor = 0x7f0400db;
        public static final int ias_chooseBackground = 0x7f0400dc;
        public static final int ias_lineHeight = 0x7f0400dd;
        public static final int ias_otherButtonTextColor = 0x7f0400de;
        public static final int ias_otherButtonTextSize = 0x7f0400df;
        public static final int ias_padding = 0x7f0400e0;
        public static final int ias_radius = 0x7f0400e1;
        public static final int ias_subTitleTextSize = 0x7f0400e2;
        public static final int ias_titleTextColor = 0x7f0400e3;
        public static final int ias_titleTextSize = 0x7f0400e4;
        public static final int ias_warningButtonTextColor = 0x7f0400e5;
        public static final int ias_warningButtonTextSize = 0x7f0400e6;
    }

    public static final class styleable {
        public static final int[] IOSActionSheet = {0x7f0400d7, 0x7f0400d8, 0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd, 0x7f0400de, 0x7f0400df, 0x7f0400e0, 0x7f0400e1, 0x7f0400e2, 0x7f0400e3, 0x7f0400e4, 0x7f0400e5, 0x7f0400e6};
        public static final int IOSActionSheet_ias_background = 0;
        public static final int IOSActionSheet_ias_cancelButtonMarginTop = 1;
        public static final int IOSActionSheet_ias_cancelButtonTextColor = 2;
        public static final int IOSActionSheet_ias_cancleButtonTextSize = 3;
        public static final int IOSActionSheet_ias_checkButtonTextColor = 4;
        public static final int IOSActionSheet_ias_chooseBackground = 5;
        public static final int IOSActionSheet_ias_lineHeight = 6;
        public static final int IOSActionSheet_ias_otherButtonTextColor = 7;
        public static final int IOSActionSheet_ias_otherButtonTextSize = 8;
        public static final int IOSActionSheet_ias_padding = 9;
        public static final int IOSActionSheet_ias_radius = 10;
        public static final int IOSActionSheet_ias_subTitleTextSize = 11;
        public static final int IOSActionSheet_ias_titleTextColor = 12;
        public static final int IOSActionSheet_ias_titleTextSize = 13;
        public static final int IOSActionSheet_ias_warningButtonTextColor = 14;
        public static final int IOSActionSheet_ias_warningButtonTextSize = 15;
    }
}
