/*
 * Gives each tab an empty onSelected hook to override; it receives the host as a BaseActivity so
 * the tab can call its action bar setters.
 */
package com.teltatra.air;

import android.support.v4.app.Fragment;

/**
 * A tab of MainActivity; the activity calls onSelected whenever the tab is shown, so the tab can
 * set up the shared action bar.
 */
public class BaseFragment extends Fragment {

    public void onSelected(BaseActivity activity) {
    }
}
