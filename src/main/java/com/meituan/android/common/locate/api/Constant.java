/*
 * Names of Android Wi-Fi, telephony and location framework methods, held as package-private string
 * constants whose text matches the framework method each one names, for use as method keys in this
 * package.
 */
package com.meituan.android.common.locate.api;

interface Constant {
    String START_SCAN = "startScan";
    String GET_SCAN_RESULTS = "getScanResults";
    String GET_CONFIGURED_NETWORKS = "getConfiguredNetworks";
    String GET_CONNECTION_INFO = "getConnectionInfo";
    String GET_WIFI_STATE = "getWifiState";
    String GET_CELL_LOCATION = "getCellLocation";
    String GET_LAST_KNOWN_LOCATION = "getLastKnownLocation";
    String REQUEST_LOCATION_UPDATES = "requestLocationUpdates";
    String GET_GPS_STATUS = "getGpsStatus";
    String ADD_GPS_STATUS = "addGpsStatusListener";
    String GET_ALL_CELL_INFO = "getAllCellInfo";
    String REQUEST_CELL_INFO_UPDATE = "requestCellInfoUpdate";
    String REGISTER_GNSS = "registerGnssStatusCallback";
    String ADD_NMEA_LISTENER = "addNmeaListener";
}
