package com.ralbenex.utils;

public final class R {

    public static final class string {
        public static final int album_recently = 2131755185;
        public static final int finish = 2131755507;
        public static final int max_select = 2131755767;
    }
}
