/*
 * Hands out one shared Gson built from a default GsonBuilder: getInstance lazily creates the
 * singleton under the class lock, and getGson builds the Gson on its first call and returns that
 * same object afterwards.
 */
package com.meituan.android.yoda.network.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    private final GsonBuilder gsonBuilder;
    private Gson gson;

    private static GsonProvider instance;

    private GsonProvider() {
        this.gsonBuilder = new GsonBuilder();
    }

    public static synchronized GsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    public Gson getGson() {
        if (gson == null) {
            gson = gsonBuilder.create();
        }

        return gson;
    }
}
