/*
 * Asks the user to take a photo or choose one from the gallery, then starts the matching activity
 * for a result. The Activity's onActivityResult receives REQUEST_CAMERA or REQUEST_GALLERY. For a
 * camera request, the photo is written to the uri kept in takingPhoto, and the caller reads it
 * back with getTakingPhoto after the camera result comes in. The gallery choice brings its image
 * back in the result intent instead.
 */
package com.teltatra.air.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.teltatra.air.widget.OptionsPopupDialog;

import java.io.File;

/**
 * Lets the user take a photo or pick one from the gallery; the result comes back to the
 * activity's onActivityResult with request code 1 (camera) or 2 (gallery).
 */
public class SelectImageUtil {
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;

    /**
     * Static and shared by both methods. It holds only the latest camera request, and a new
     * request overwrites it.
     */
    private static Uri takingPhoto;

    /**
     * Builds the chooser; the caller shows it.
     */
    public static OptionsPopupDialog showDialog(final Activity activity) {
        return new OptionsPopupDialog(activity, new String[]{"拍照", "从相册选择"},
                new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        // Option 0 is the first label in the array; any other choice opens the
                        // gallery.
                        if (which == 0) {
                            // The fixed file name means each new photo replaces the previous one.
                            File f = new File(FileUtil.getCachePath(activity, "photo"), "taking_photo.jpg");
                            // The camera gets a content uri: a file uri may not leave the app.
                            takingPhoto = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", f);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, takingPhoto);
                            // The grant flags let the camera app write into the uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.startActivityForResult(intent, REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            // Restricting the pick to image types on external media keeps other
                            // files out of the chooser.
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    }
                });
    }

    /**
     * The uri the camera was asked to write the last photo to.
     */
    public static Uri getTakingPhoto() {
        return takingPhoto;
    }
}
