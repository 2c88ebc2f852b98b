/* Stand-in for GsonFactory (com.hjq.gson.factory); see README, "Stand-ins". */
package com.hjq.gson.factory;

import com.google.gson.Gson;

/** The one Gson the app and EasyHttp share. */
public final class GsonFactory {

    private static volatile Gson sGson;

    private GsonFactory() {}

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }
}
