/*
 * Builds file-server download addresses by joining ApiUtil.HOST, ApiUtil.COMMON, a fixed path and
 * the file id. Keeps named folders under the app's cache folder. compressImage reads an image
 * through the content resolver, shrinks it in two stages and writes a JPEG into the "image" cache
 * folder through getCachePath. bitmap2Bytes turns a bitmap into PNG bytes in memory.
 */
package com.teltatra.air.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.teltatra.air.net.ApiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File server addresses, the app's cache folders and image compression.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Download address of a file the server holds under id.
     */
    public static Uri getImageUrl(String id) {
        return Uri.parse(ApiUtil.HOST + ApiUtil.COMMON + "/file/download/" + id);
    }

    /**
     * As getImageUrl, with the name suffix (e.g. ".apk") the download should carry.
     */
    public static Uri getFileUrl(String id, String suffix) {
        return Uri.parse(ApiUtil.HOST + ApiUtil.COMMON + "/file/download/" + id + suffix);
    }

    /**
     * The folder dir under the app's cache folder, created if missing.
     */
    public static String getCachePath(Context context, String dir) {
        // mkdirs creates any missing parents and does nothing if the folder exists, so the path
        // can be used at once for new files.
        File f = new File(context.getCacheDir(), dir);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * Decodes the image at uri scaled down to fit maxW x maxH and writes it as a JPEG into the
     * cache. Null when the image cannot be read or written.
     */
    public static File compressImage(Context context, Uri uri, int maxW, int maxH) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the width and height into options, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            options.inSampleSize = 1;
            // The sample size doubles while halving again would still leave the image at least
            // maxW wide or maxH high. For example, 4000x3000 with a 1024x768 limit stops at 2,
            // because 4000/4 = 1000 and 3000/4 = 750 are both under the limit. The image then
            // decodes at 2000x1500.
            while (options.outWidth / (options.inSampleSize * 2) >= maxW
                    || options.outHeight / (options.inSampleSize * 2) >= maxH) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }

            // The scale is capped at 1, so small images are never enlarged. In the example,
            // min(1024/2000, 768/1500) = 0.512 turns 2000x1500 into 1024x768.
            float scale = Math.min(1f, Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight()));
            if (scale < 1f) {
                // Math.max(1, …) keeps a very thin image from scaling to a width or height of 0.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }

            // The millisecond timestamp names each result, so earlier results stay in the cache
            // folder.
            File f = new File(getCachePath(context, "image"), "compress_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(f);
            // JPEG at quality 80 trades some detail for a smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return f;
        } catch (IOException e) {
            MwLog.e(TAG, e);
            return null;
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect, and the bytes keep any
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
