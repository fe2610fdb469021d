// Stand-in for UMShareAPI (Umeng share): the members the app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Shares here finish at once, so no activity result is awaited.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
