// Stand-in for EasyPermissions (pub.devrel:easypermissions): the members the app calls, over the
// platform's permission calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions, and sorts a request's results into granted and denied
 * for PermissionCallbacks.
 */
public class EasyPermissions {

    /**
     * The library's version also extends ActivityCompat.OnRequestPermissionsResultCallback; this
     * one extends nothing.
     */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the platform directly; the rationale is not shown here. */
    public static void requestPermissions(Activity activity, String rationale, int requestCode,
                                          String... perms) {
        // Unlike EasyPermissions, this asks the platform even when all are already granted,
        // instead of reporting them granted at once.
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /**
     * Calls onPermissionsGranted with the granted ones and onPermissionsDenied with the denied
     * ones (each only when there are any) on every receiver that is a PermissionCallbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Unlike EasyPermissions, no @AfterPermissionGranted method is run when all are granted.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
