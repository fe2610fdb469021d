/*
 * Shows a spinning progress overlay at once and returns it, so the caller can dismiss it when its
 * request ends.
 */
package com.teltatra.air.utils;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * The spinner shown while a request runs; the caller dismisses it.
 */
public class LoadingUtil {

    public static KProgressHUD showLoading(Context context) {
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .show();
    }
}
