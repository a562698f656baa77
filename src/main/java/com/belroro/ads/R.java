package com.belroro.ads;

public final class R {

    public static final class attr {
        public static final int aspectRatio = 2130968647;
        public static final int adTag = 2130968624;
        public static final int customTag = 2130968988;
        public static final int isInitSize = 2130969276;
        public static final int isPreLoadPlaceholder = 2130969281;
        public static final int isUseInitSize = 2130969282;
        public static final int placeholderLayout = 2130969621;
    }

    public static final class dimen {
        public static final int banner_height = 2131165266;
        public static final int dp_1 = 2131165332;
    }

    public static final class drawable {
        public static final int abc_jump_shape = 2131230797;
        public static final int ads_ic_banner_close = 2131230841;
        public static final int ads_ic_interaction_close = 2131230842;
    }

    public static final class id {
        public static final int iv_app_icon = 2131296787;
        public static final int tv_app_name = 2131297172;
        public static final int ll_logo_area = 2131296821;
        public static final int tv_app_copyright = 2131297171;
        public static final int splash_container = 2131297053;
        public static final int guideLine = 2131296718;
        public static final int closeText = 2131296592;
        public static final int logo_area = 2131296834;
        public static final int tagDefault = 2131297083;
        public static final int tagEight = 2131297084;
        public static final int tagFives = 2131297085;
        public static final int tagFour = 2131297086;
        public static final int tagNine = 2131297087;
        public static final int tagOne = 2131297088;
        public static final int tagSeven = 2131297089;
        public static final int tagSix = 2131297090;
        public static final int tagTen = 2131297091;
        public static final int tagThree = 2131297092;
        public static final int tagTwo = 2131297093;
    }

    public static final class layout {
        public static final int fragment_splash_ads = 2131492965;
    }

    public static final class string {
        public static final int jump = 2131755604;
    }

    public static final class styleable {
        public static final int AdBannerView_aspectRatio = 1;
        public static final int[] ATTRS = new int[]{2130968624, 2130968647, 2130968988, 2130969276, 2130969281, 2130969282, 2130969621};
        public static final int AdBannerView_adTag = 0;
        public static final int AdBannerView_isUseInitSize = 5;
        public static final int AdBannerView_isPreLoadPlaceholder = 4;
        public static final int AdBannerView_customTag = 2;
        public static final int AdBannerView_placeholderLayout = 6;
        public static final int AdBannerView_isInitSize = 3;
    }
}
