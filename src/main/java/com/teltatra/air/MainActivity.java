/*
 * Hosts a three-page ViewPager with a bottom tab bar, a polled message badge, and back-key
 * handling that backgrounds the task. Pages and tabs share one index order: 0 device, 1 message, 2
 * me. A tab click calls setTab, which recolors the tab icons and labels and moves the pager. The
 * page-change listener then runs setTab again and calls onSelected on the selected fragment. A
 * Timer calls DeviceApi.msgNeedUpdate every two seconds and adds or removes a red dot on the
 * message icon on the UI thread, and selecting the me tab refetches user info into meFragment.
 */
package com.teltatra.air;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenliu.badgeview.BadgeFactory;
import com.allenliu.badgeview.BadgeView;
import com.teltatra.air.device.DeviceFragment;
import com.teltatra.air.message.MessageFragment;
import com.teltatra.air.model.MsgNeedUpdateResult;
import com.teltatra.air.model.UserInfo;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.user.MeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    @BindView(R.id.ivDevice)
    ImageView ivDevice;
    @BindView(R.id.tvDevice)
    TextView tvDevice;
    @BindView(R.id.llDevice)
    LinearLayout llDevice;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.ivMe)
    ImageView ivMe;
    @BindView(R.id.tvMe)
    TextView tvMe;
    @BindView(R.id.llMe)
    LinearLayout llMe;
    @BindView(R.id.indicator)
    LinearLayout indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Index order fixes the mapping used by setTab, onViewClicked and PagerAdapter: 0 device, 1
     * message, 2 me.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Assigned in onCreate before the timer is scheduled; the timer task reads it for the
     * isFinishing check and as the badge context.
     */
    Activity mThis;
    @BindView(R.id.rlMessage)
    RelativeLayout rlMessage;
    BadgeView badgeView;
    /**
     * Milliseconds, used as both the first delay and the period: the first poll runs 2 s after
     * onCreate, then one every 2 s.
     */
    private static final int update_interval = 2000;
    /**
     * Created with the activity and cancelled either by its own task or in onDestroy; after cancel
     * it accepts no new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Kept apart from fragmentList so setTab can push fetched user info into it directly.
     */
    private MeFragment meFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftVisible(View.GONE);
        setContentView(R.layout.activity_main);
        // Binding must come before the pager and tab views below are touched, since those fields
        // are null until then.
        unbinder = ButterKnife.bind(this);
        mThis = this;

        fragmentList.add(new DeviceFragment());
        fragmentList.add(new MessageFragment());
        meFragment = new MeFragment();
        fragmentList.add(meFragment);

        // Swipes and setCurrentItem calls both land here when the page actually changes; after
        // startup this is the only path that calls a fragment's onSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
                fragmentList.get(position).onSelected(MainActivity.this);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // With three pages the limit is 3, so every page stays created off screen and none is torn
        // down while swiping.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        // On a fresh pager item 0 is already current, so setCurrentItem(0) dispatches no page
        // change; the first fragment and the tab colors are set up by hand here.
        fragmentList.get(0).onSelected(this);
        setTab(0);

        requestCodeQRCodePermissions();

        // Runs on the Timer's own thread; the badge is touched only in onSuccessOnUiThread. badgeView
        // is null exactly when no badge is shown.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!mThis.isFinishing()) {
                    // The result callback runs on the UI thread, so the badge is only created and
                    // removed there. A new request starts on every tick, whether or not the
                    // previous one has answered.
                    DeviceApi.msgNeedUpdate(new SimpleResultCallback<MsgNeedUpdateResult>() {
                        @Override
                        public void onSuccessOnUiThread(MsgNeedUpdateResult result) {
                            if (result.isNeedUpdate()) {
                                // Only one badge is ever bound: repeated true results leave the
                                // existing dot in place.
                                if (badgeView == null) {
                                    // A small red dot anchored to the top right of the message
                                    // icon.
                                    badgeView = BadgeFactory.create(mThis)
                                            .setTextColor(Color.WHITE)
                                            .setWidthAndHeight(5, 5)
                                            .setBadgeBackground(Color.RED)
                                            .setTextSize(10)
                                            .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                                            .setShape(1)
                                            .setSpace(0, 0)
                                            .bind(ivMessage);
                                }
                            } else if (badgeView != null){
                                badgeView.unbind();
                                badgeView = null;
                            }
                        }
                    });
                } else {
                    // Polling stops once the activity is finishing or destroyed; it keeps running
                    // while the task sits in the background.
                    cancel();
                    // cancel() stops only this task; timer.cancel() also ends the Timer's thread,
                    // so nothing else runs on it.
                    timer.cancel();
                }
            }
        }, update_interval, update_interval);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the task has not yet seen isFinishing; after this no further tick
        // starts.
        timer.cancel();
    }

    /**
     * Writes nothing and skips super, so no view or fragment state is put into outState for
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Maps each tab container to its pager index. The setCurrentItem call inside setTab then fires
     * the page listener when that index differs from the current page.
     */
    @OnClick({R.id.llDevice, R.id.llMe, R.id.llMessage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llDevice:
                setTab(0);
                break;
            case R.id.llMe:
                setTab(2);
                break;
            case R.id.llMessage:
                setTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Recolors all three tabs so exactly one shows the selected icon and primary color. A position
     * outside 0 to 2 leaves the tabs unchanged but is still passed to setCurrentItem.
     */
    private void setTab(int position) {
        switch (position) {
            case 0:
                ivDevice.setImageResource(R.drawable.ic_device_selected);
                tvDevice.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivMessage.setImageResource(R.drawable.ic_message);
                tvMessage.setTextColor(getResources().getColor(R.color.colorBlack));
                ivMe.setImageResource(R.drawable.ic_me);
                tvMe.setTextColor(getResources().getColor(R.color.colorBlack));
                break;
            case 1:
                ivDevice.setImageResource(R.drawable.ic_device);
                tvDevice.setTextColor(getResources().getColor(R.color.colorBlack));
                ivMessage.setImageResource(R.drawable.ic_message_selected);
                tvMessage.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivMe.setImageResource(R.drawable.ic_me);
                tvMe.setTextColor(getResources().getColor(R.color.colorBlack));
                break;
            case 2:
                ivDevice.setImageResource(R.drawable.ic_device);
                tvDevice.setTextColor(getResources().getColor(R.color.colorBlack));
                ivMessage.setImageResource(R.drawable.ic_message);
                tvMessage.setTextColor(getResources().getColor(R.color.colorBlack));
                ivMe.setImageResource(R.drawable.ic_me_selected);
                tvMe.setTextColor(getResources().getColor(R.color.colorPrimary));
                // Refetches on every selection of position 2, whether it comes from a click, a
                // swipe or the listener. meFragment is updated only on success.
                UserApi.getUserInfo(new SimpleResultCallback<UserInfo>() {
                    @Override
                    public void onSuccessOnUiThread(UserInfo userInfo) {
                        meFragment.updateUserInfo(userInfo);
                    }
                });
                break;
            default:
                break;
        }
        // Kept last, so the listener's reentrant setTab call runs after the colors are already
        // set; when position equals the current item, nothing is dispatched.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The back key is consumed and the task moved behind others instead of finishing, so
     * onBackPressed is not reached through this key. moveTaskToBack(false) only acts when this
     * activity is the root of its task.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Serves the pre-built instances in fragmentList, so pager indices match setTab's cases and
     * onSelected reaches the same objects that are displayed.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
