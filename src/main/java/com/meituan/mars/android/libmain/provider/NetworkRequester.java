/*
 * Declares the network calls the library makes through a pluggable requester. Uploads take a byte
 * array and return the server reply as a string, downloads return an InputStream, and every method
 * may throw IOException.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.SharedPreferences;
import android.location.Location;

import java.io.IOException;
import java.io.InputStream;

public interface NetworkRequester {
    InputStream getMegrezJarFile(String currentVersion, String url, String catAge) throws IOException;

    /**
     * requestOfflineData passes its numeric network type as wifi and writes any non-null stream to
     * the offline user file.
     */
    InputStream getOfflineUserData(String centerLocation, int wifi, String imei, String traiTime, SharedPreferences preferences) throws IOException;

    InputStream getOfflineData(String deviceId, int type, String centerLocation, String traiTime, SharedPreferences preferences) throws IOException;

    String sendGearsWithPlain(byte[] content, String url, String loc) throws IOException;

    String sendGearsWithGzipped(byte[] content, String url, String loc) throws IOException;

    String uploadNaviInfo(byte[] content, SharedPreferences preferences) throws IOException;

    String reportException(byte[] content) throws IOException;

    String reportCollectorRecord(byte[] content) throws IOException;

    String sendAlogRecord(byte[] content) throws IOException;

    void uploadOfflineLog(byte[] locationOfflineLog) throws IOException;

    String getConfigKeyValues(String url, String from, String diff, String fpId, String osVersion) throws IOException;

    String doGeoAddressRequest(Location location, int locateTimeout) throws IOException;
}
