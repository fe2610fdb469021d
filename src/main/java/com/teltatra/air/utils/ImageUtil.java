/*
 * Loads images into ImageViews with Glide. Some methods first turn an image id into a Uri through
 * FileUtil, one takes a Uri directly, and the avatar variants crop the result to a circle. Every
 * request shows the given drawable resource while it loads and lets Glide choose disk caching
 * automatically. Each load is tied to the lifecycle of the Context passed in.
 */
package com.teltatra.air.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();

    public static void displayAvatar(Context context, String imageID, ImageView iv, int defaultImgRid) {
        Uri uri = FileUtil.getImageUrl(imageID);
        // Printed only when MWApp.isDebug is set, because MwLog.d checks it.
        MwLog.d(TAG, "loading image : " + uri);
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(defaultImgRid)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(uri).apply(requestOptions).into(iv);
    }

    public static void displayAvatar(Context context, Uri uri, ImageView iv, int defaultImgRid) {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(defaultImgRid);
        Glide.with(context).load(uri).apply(requestOptions).into(iv);
    }

    public static void displayImage(Context context, String imageID, ImageView iv, int defaultImgRid) {
        Uri uri = FileUtil.getImageUrl(imageID);
        MwLog.d(TAG, "loading image : " + uri);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImgRid)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(uri).apply(requestOptions).into(iv);
    }
}
