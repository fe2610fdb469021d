// Stand-in for BadgeFactory (com.allenliu.badgeview): makes the badge views the app binds.
package com.allenliu.badgeview;

import android.content.Context;

/**
 * Entry point: create(context) gives a new, unbound badge.
 */
public class BadgeFactory {

    public static BadgeView create(Context context) {
        return new BadgeView(context);
    }
}
