/*
 * Base for the app's screens: onCreate builds a vertical root holding an inflated action bar above
 * a FrameLayout. The setContentView overrides put each screen's layout into that frame instead of
 * replacing the root. Subclasses must call super.onCreate before setContentView or any action bar
 * setter, since the frame and the bar's views are only found there. The setters change the bar's
 * back text, title, colours and a right slot that shows either a text or an image. The class also
 * asks for camera and location permissions through EasyPermissions and releases a ButterKnife
 * binding in onDestroy.
 */
package com.teltatra.air;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Parent of the app's screens: an action bar (back item, title, right text or image) built in
 * onCreate, with the screen's own layout placed below it by setContentView.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Request code passed to EasyPermissions with the camera and location request.
     */
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    /**
     * Used by subclasses' anonymous callbacks as the Context, for example for toasts and for views
     * they create.
     */
    protected BaseActivity mThis = this;
    /**
     * Simple name of the runtime class, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set by subclasses to ButterKnife.bind(this); unbound in onDestroy.
     */
    protected Unbinder unbinder;

    /**
     * Views of the action bar, looked up once in onCreate; content is the frame that holds the
     * screen's layout.
     */
    private View actionBar;
    private TextView tvLeft;
    private TextView tvTitle;
    private View rightContainer;
    private TextView tvRight;
    private ImageView ivRight;
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = getLayoutInflater().inflate(R.layout.view_action_bar, root, false);
        root.addView(actionBar);
        content = new FrameLayout(this);
        // Height 0 with weight 1 makes the frame take all the height the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Calls the parent's version directly, because this class's overrides would put the root
        // inside content, which is the root's own child.
        super.setContentView(root);

        tvLeft = actionBar.findViewById(R.id.action_bar_left);
        tvTitle = actionBar.findViewById(R.id.action_bar_title);
        rightContainer = actionBar.findViewById(R.id.rightContainer);
        tvRight = actionBar.findViewById(R.id.action_bar_right_text);
        ivRight = actionBar.findViewById(R.id.action_bar_right_image);
        // By default the left item closes the screen; setLeftTextAction replaces this listener.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Earlier content is removed, so a second call replaces the layout rather than stacking
        // it.
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(String title, int colorRes) {
        tvTitle.setText(title);
        // colorRes is a resource id here, unlike setActionBarBG, which takes a colour value.
        tvTitle.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * color is a colour value, not a resource id.
     */
    public void setActionBarBG(int color) {
        actionBar.setBackgroundColor(color);
        // The side texts turn white on a dark bar and stay dark on a light one.
        int textColor = Color.luminance(color) < 0.5f ? Color.WHITE : getResources().getColor(R.color.colorBlack);
        // The title keeps its colour; only the left and right texts follow the background.
        tvLeft.setTextColor(textColor);
        tvRight.setTextColor(textColor);
    }

    public void setLeftVisible(int visibility) {
        tvLeft.setVisibility(visibility);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    /**
     * Replaces going back with the given action.
     */
    public void setLeftTextAction(String text, View.OnClickListener listener) {
        tvLeft.setText(text);
        tvLeft.setOnClickListener(listener);
    }

    public void setRightVisible(int visibility) {
        // Hides or shows the whole right slot, text and image together.
        rightContainer.setVisibility(visibility);
    }

    /**
     * Shows the text instead of the image; the action runs on a click on the text or its container.
     */
    public void setRightTextAction(String text, View.OnClickListener listener) {
        rightContainer.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
        rightContainer.setOnClickListener(listener);
    }

    /**
     * Shows the image instead of the text; the action runs on a click on the image or its container.
     */
    public void setRightImageAction(Drawable drawable, View.OnClickListener listener) {
        rightContainer.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageDrawable(drawable);
        ivRight.setOnClickListener(listener);
        rightContainer.setOnClickListener(listener);
    }

    public void requestCodeQRCodePermissions() {
        // Asks for camera and fine location together; the boolean result is dropped here.
        requestCodeQRCodePermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * True when every permission in perms is granted; otherwise asks for them and returns false.
     */
    public boolean requestCodeQRCodePermissions(String[] perms) {
        // One missing permission is enough to fall through and request the whole array again.
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        // The answer arrives after this returns, so false means only that the permissions were not
        // all granted at the time of the call.
        EasyPermissions.requestPermissions(this, "扫描二维码需要相机和定位权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        return false;
    }
}
