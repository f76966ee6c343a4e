package com.dianping.titansmodel;

/**
 * The city the host hands to getCityInfo: the chosen and the located city, as TTGetCityId holds
 * them.
 */
public class TTCityInfo extends TTGetCityId {
}
