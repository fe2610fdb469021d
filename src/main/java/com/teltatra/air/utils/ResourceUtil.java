/*
 * Keeps a Context in a static field so Resources can be fetched from anywhere; init must run
 * first, or getResource throws NullPointerException.
 */
package com.teltatra.air.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {
    private static Context mContext;

    public static void init(Context context){
        mContext = context;
    }

    public static Resources getResource(){
        return mContext.getResources();
    }
}
