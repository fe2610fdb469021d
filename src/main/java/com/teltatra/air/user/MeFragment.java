/*
 * Shows the signed-in user's nickname, avatar and address, and routes taps to the password,
 * feedback, order history, warning, about and profile screens. When the view is created, it
 * fetches the user from the server into curUserInfo and registers with the default EventBus. Edits
 * made in PersonalProfileActivity and its child screens then arrive as events and patch both the
 * labels and curUserInfo. curUserInfo is what the settings icon hands to the profile screen, so
 * the events keep that hand-off current. Logging out takes two steps: the push alias is removed
 * first, and its callback then ends the session and opens the login screen.
 */
package com.teltatra.air.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltatra.air.BaseActivity;
import com.teltatra.air.BaseFragment;
import com.teltatra.air.FeedbackActivity;
import com.teltatra.air.MWApp;
import com.teltatra.air.OrderHistoryActivity;
import com.teltatra.air.R;
import com.teltatra.air.WarningManagerActivity;
import com.teltatra.air.about.AboutActivity;
import com.teltatra.air.model.UserInfo;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.utils.CacheUtil;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.ImageUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.StringUtil;
import com.umeng.message.UTrack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {
    private static final String TAG = MeFragment.class.getSimpleName();
    /**
     * Set in onCreateView and released in onDestroyView, so each inflated view gets exactly one
     * bind and one unbind.
     */
    Unbinder unbinder;

    @BindView(R.id.ivDevicePic)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.changePwd)
    LinearLayout changePwd;
    @BindView(R.id.tvAddr)
    TextView tvAddr;
    @BindView(R.id.about)
    LinearLayout about;
    @BindView(R.id.feedback)
    LinearLayout feedback;
    @BindView(R.id.logout)
    LinearLayout logout;

    @BindView(R.id.llPayHistory)
    LinearLayout orderCenter;
    @BindView(R.id.warningMngr)
    LinearLayout warningMngr;

    /**
     * Latest known user. It is null until the first fetch succeeds; after that, events keep its
     * nickname and portrait ID current.
     */
    UserInfo curUserInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_me, null);
        unbinder = ButterKnife.bind(this, v);

        // The fetch is asynchronous, so the labels show their layout defaults until it returns. A
        // null result, or a host activity that is missing or finishing, drops the result, so
        // nothing is written once the screen is leaving.
        UserApi.getUserInfo(new SimpleResultCallback<UserInfo>() {
            @Override
            public void onSuccessOnUiThread(UserInfo userInfo) {
                if (userInfo == null || getActivity() == null || getActivity().isFinishing())
                    return;

                curUserInfo = userInfo;
                tvNickname.setText(userInfo.getNickName());
                ImageUtil.displayAvatar(getActivity(), userInfo.getPortraitID(), ivAvatar, R.drawable.ic_avatar);
                tvAddr.setText(StringUtil.getAddrDetail(userInfo.getDistrict(), userInfo.getAddrDetail()));
            }
        });
        // Registered here and unregistered in onDestroyView, so the subscription lasts exactly as
        // long as this view. EventBus rejects a second register of the same subscriber, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);

        return v;
    }

    /**
     * Applies the same refresh as the initial fetch callback, for callers that already hold a
     * UserInfo. Null input, or a missing or finishing activity, leaves the labels and curUserInfo
     * unchanged.
     */
    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo == null || getActivity() == null || getActivity().isFinishing())
            return;

        curUserInfo = userInfo;
        tvNickname.setText(userInfo.getNickName());
        ImageUtil.displayAvatar(getActivity(), userInfo.getPortraitID(), ivAvatar, R.drawable.ic_avatar);
        tvAddr.setText(StringUtil.getAddrDetail(userInfo.getDistrict(), userInfo.getAddrDetail()));
    }

    @Override
    public void onSelected(final BaseActivity activity) {
        super.onSelected(activity);

        activity.setTitle("个人设置", R.color.colorWhite);
        activity.setActionBarBG(activity.getResources().getColor(R.color.colorPrimary));
        // The settings icon opens the profile screen with curUserInfo as the "userInfo" extra. If
        // the fetch has not returned yet, the extra is null and the profile screen leaves its
        // fields unfilled.
        activity.setRightImageAction(activity.getDrawable(R.drawable.ic_settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonalProfileActivity.class);
                intent.putExtra("userInfo", curUserInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler serves five rows; the about row has its own handler below. Every case opens a
     * screen except logout, which starts the sign-out sequence.
     */
    @OnClick({R.id.changePwd, R.id.feedback, R.id.llPayHistory,
              R.id.logout, R.id.warningMngr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.changePwd:
                Intent intent = new Intent(getActivity(), ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback:
                Intent feedbackIntent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.llPayHistory:
                Intent orderHistoryIntent = new Intent(getActivity(), OrderHistoryActivity.class);
                startActivity(orderHistoryIntent);
                break;
            case R.id.logout:
                // Removes the push alias registered under the user ID, turned into a string, with
                // alias type "miiot_push". The actual logout happens in alaisCallback once the
                // push service answers.
                MWApp.pushAgent.deleteAlias(CacheUtil.getUserID(getActivity())+"" ,
                        "miiot_push", alaisCallback);
                break;
            case R.id.warningMngr:
                Intent warningIntent = new Intent(getActivity(), WarningManagerActivity.class);
                startActivity(warningIntent);
                break;
        }
    }

    @OnClick(R.id.about)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.UploadedFileEvent event) {
        // Shows the freshly uploaded local file straight away and records the server file ID, so a
        // later profile launch carries the new portrait.
        ImageUtil.displayAvatar(getActivity(), event.fileUri, ivAvatar, R.drawable.ic_avatar_gray);
        if (curUserInfo != null) curUserInfo.setPortraitID(event.fileID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.ChangedAddrEvent event) {
        // The label takes the event text at once, while curUserInfo is refetched so that the
        // district and address detail handed to the profile screen match the server. Unlike the
        // initial fetch, this callback checks only for a null result.
        tvAddr.setText(event.addr);

        UserApi.getUserInfo(new SimpleResultCallback<UserInfo>() {
            @Override
            public void onSuccessOnUiThread(UserInfo userInfo) {
                if (userInfo == null)
                    return;

                curUserInfo = userInfo;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.ChangedNickNameEvent event) {
        // Patches the cached object as well as the label, so no server round trip is needed.
        tvNickname.setText(event.nickName);
        if (curUserInfo != null) curUserInfo.setNickName(event.nickName);
    }

    // Once the push alias is removed, log out and return to the login screen
    UTrack.ICallBack alaisCallback = new UTrack.ICallBack() {
        @Override
        public void onMessage(boolean isSuccess, String message) {
            // Logged at error level whatever isSuccess is.
            MwLog.e(TAG, message + ", b=" + isSuccess);

            // The server logout is sent with no callback and before the activity check, so it goes
            // out even when the fragment is no longer attached.
            UserApi.logout(null);
            Activity activity = MeFragment.this.getActivity();
            if (activity != null) {
                // Clears the cached password, then replaces the host activity with the login
                // screen. Finishing the host removes it from the back stack.
                CacheUtil.clearPwd(activity);
                Intent intent = new Intent(MeFragment.this.getActivity(), LoginActivity.class);
                startActivity(intent);
                activity.finish();
            }
        }
    };
}
