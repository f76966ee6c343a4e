package com.sankuai.meituan.urlconnectiondns;

public final class R {
    //SUPPRESS CHECKSTYLE
    public static final class string {

        public static final int app_name = 2131689549;

    }
}
