// Stand-in for BadgeView (com.allenliu.badgeview): a small badge drawn over a view, the members the
// app calls.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A filled badge: a circle for shape 1, a rounded square otherwise. It shows no text (the app sets
 * none), so the text color and size are only kept.
 * bind(target) adds it to the target's parent at the target's corner given by the gravity;
 * unbind() removes it again.
 */
public class BadgeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int widthDp = 10, heightDp = 10;
    private int badgeColor = 0xFFFF0000;
    private int textColor = 0xFFFFFFFF;
    private int gravity = Gravity.RIGHT | Gravity.TOP;
    private float textSize;
    private int shape;
    private int spaceX, spaceY;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public BadgeView setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** Size in dp. */
    public BadgeView setWidthAndHeight(int width, int height) {
        widthDp = width;
        heightDp = height;
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        badgeColor = color;
        return this;
    }

    /** Text size in sp. */
    public BadgeView setTextSize(int size) {
        textSize = size;
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** 1 draws a circle, anything else a rounded square. */
    public BadgeView setShape(int shape) {
        this.shape = shape;
        return this;
    }

    /** Offset in dp from the target's corner, towards the target's inside. */
    public BadgeView setSpace(int x, int y) {
        spaceX = x;
        spaceY = y;
        return this;
    }

    public BadgeView bind(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int w = (int) (widthDp * density), h = (int) (heightDp * density);
        int dx = (int) (spaceX * density), dy = (int) (spaceY * density);
        ViewGroup.LayoutParams lp;
        if (parent instanceof RelativeLayout) {
            if (target.getId() == NO_ID) {
                target.setId(generateViewId());
            }
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
            boolean right = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
            boolean bottom = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            rlp.addRule(right ? RelativeLayout.ALIGN_RIGHT : RelativeLayout.ALIGN_LEFT, target.getId());
            rlp.addRule(bottom ? RelativeLayout.ALIGN_BOTTOM : RelativeLayout.ALIGN_TOP, target.getId());
            rlp.setMargins(dx, dy, dx, dy);
            lp = rlp;
        } else {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(w, h, gravity);
            flp.setMargins(dx, dy, dx, dy);
            lp = flp;
        }
        parent.addView(this, parent.indexOfChild(target) + 1, lp);
        return this;
    }

    public void unbind() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        paint.setColor(badgeColor);
        if (shape == 1) {
            canvas.drawOval(r, paint);
        } else {
            canvas.drawRoundRect(r, 3 * density, 3 * density, paint);
        }
    }
}
