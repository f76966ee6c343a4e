package com.sankuai.meituan.android.knb;

/**
 * The web container's settings object that the app may set through KnbConfig.setConfig.
 */
public class Config {
}
