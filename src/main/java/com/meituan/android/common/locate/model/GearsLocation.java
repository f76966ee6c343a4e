/*
 * String constants naming location fields: coordinates, accuracy and floor, coordinate types,
 * address and city parts, POI and AOI entries, and sections of a service result. As interface
 * fields, they are implicitly public, static and final.
 */
package com.meituan.android.common.locate.model;

public interface GearsLocation {
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String GEARS = "gears";
    String FLOOR = "floor";
    String ACCURACY = "accuracy";
    String ADDRESS = "address";
    String NEED_ADDRESS = "need_address";
    String NEED_POI = "need_poi";
    String GPS_LAT = "gpslat";
    String GPS_LNG = "gpslng";
    String NAME = "name";
    String LOC_TYPE = "loctype";
    String COORD_TYPE = "coord_type";
    /**
     * Unlike the other entries, these two hold upper-case coordinate-system names.
     */
    String COORD_WGS84 = "WGS84";
    String COORD_GCJ02 = "GCJ02";

    String GPS = "gps";
    String MARS = "mars";

    String COUNTRY = "country";
    String PROVINCE = "province";
    String CITY = "city";
    String DISTRICT = "district";
    String DETAIL = "detail";
    String FRONT_AREA_NAME = "frontAreaName";
    String FRONT_AREA_ID = "frontAreaId";
    String DISTRICT_ID = "districtId";
    String ID = "id";
    String REQ_TYPE = "reqtype";
    String INDOOR_TYPE = "indoortype";
    String MTADDRESS = "mtaddress";
    String DPID = "dpId";
    String MTID = "mtId";
    String ID_TYPE = "idtype";
    /**
     * CITY_NAME has the same value as NAME, POIS_NAME and AOIS_NAME, so all of them denote one
     * key.
     */
    String CITY_NAME = "name";
    String TYPE = "type";
    String WEIGHT = "weight";
    String LANGUAGE = "address_language";
    String PINYIN = "pinyin";
    String FROM = "from";
    String DP_CITY_ID = "cityid_dp";
    String MT_CITY_ID = "cityid_mt";
    String TOWNSHIP = "township";
    String TOWNCODE = "towncode";
    String SOURCE = "source";
    String NEED_OPEN_CITY = "need_openCity";
    String FROM_WHERE ="fromWhere";
    String POI_SOURCE = "poiSource";
    String ORIGIN_CITY_ID = "originCityId";
    /**
     * POIS_LOCATION equals SERVICE_LOCATION and AOIS_LOCATION, and POIS_ID, POIS_TYPE and
     * POIS_WEIGHT equal ID, TYPE and WEIGHT.
     */
    String POIS_LOCATION = "location";
    String POIS_ID = "id";
    String POIS_NAME = "name";
    String POIS_TYPE = "type";
    String POIS_WEIGHT = "weight";
    /**
     * These camel-case strings differ from REQ_TYPE and INDOOR_TYPE, whose values are all lower
     * case.
     */
    String EXTRAS_INDOOR_TYPE = "indoorType";
    String EXTRAS_REQ_TYPE = "reqType";
    /**
     * INDOOR is "indoors", which differs from both indoor-type strings.
     */
    String INDOOR = "indoors";
    String AD_CODE = "adcode";
    String POIS_DISTANCE = "distance";


    String SERVICE_LOCATION = "location";
    String SERVICE_EXTRAS = "extras";
    String SERVICE_POIS = "pois";
    String SERVICE_OPEN_CITY = "openCity";
    String NEED_AOI = "need_aoi";
    String AOIS_LOCATION = "location";
    String AOIS_NAME = "name";
    String AOIS_TYPE = "type";
    String AOIS_DISTANCE = "distance";
    String AOIS_AOIS = "aois";
    String TIME_GOT_LOCATION = "time_got_location";
    String LOCATION_REAL_TIME = "location_real_time";

}
