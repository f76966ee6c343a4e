package com.meituan.mtwebkit;

import java.util.Set;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: the origins allowed to locate the user, as android.webkit.GeolocationPermissions.
 */
public abstract class MTGeolocationPermissions {

    public abstract void getOrigins(MTValueCallback<Set<String>> callback);

    public abstract void getAllowed(String origin, MTValueCallback<Boolean> callback);

    public abstract void clear(String origin);

    public abstract void allow(String origin);

    public abstract void clearAll();
}
