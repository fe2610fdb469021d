// Stand-in for QRCodeView (BGAQRCode-Android core): the scanner view the app calls. The camera
// and its decoder are a device, so the camera calls do nothing here.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Keeps the delegate that a scan result goes to; whoever plays the camera calls the delegate's
 * onScanQRCodeSuccess with the scanned text.
 */
public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void showScanRect() {
    }

    public void hiddenScanRect() {
    }

    public void startSpot() {
    }

    public void startSpotDelay(int delay) {
    }

    public void stopSpot() {
    }

    /** Drops the delegate, so nothing is reported after the screen is gone. */
    public void onDestroy() {
        mDelegate = null;
    }
}
