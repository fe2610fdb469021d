/*
 * Profile editing screen that shows the UserInfo passed in the "userInfo" extra and lets the user
 * change address, nickname and portrait. Address and nickname edits open child activities. The
 * labels here are updated by ChangedAddrEvent and ChangedNickNameEvent from the default EventBus,
 * the same events MeFragment handles. A portrait change runs in this class: an image is picked or
 * shot through SelectImageUtil and returns in onActivityResult. It is then compressed, uploaded,
 * stored as the user's portrait ID on the server, and announced with an UploadedFileEvent.
 */
package com.teltatra.air.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.UserInfo;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.CommonApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.ProgressCallback;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.FileUtil;
import com.teltatra.air.utils.ImageUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.SelectImageUtil;
import com.teltatra.air.utils.StringUtil;
import com.teltatra.air.widget.OptionsPopupDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalProfileActivity extends BaseActivity {
    @BindView(R.id.ivPortraitContent)
    ImageView ivPortraitContent;
    @BindView(R.id.portraitArrow)
    ImageView portraitArrow;
    @BindView(R.id.llPortrait)
    LinearLayout llPortrait;
    @BindView(R.id.nickNameArrow)
    ImageView nickNameArrow;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.llNickName)
    LinearLayout llNickName;
    @BindView(R.id.addrTitle)
    TextView addrTitle;
    @BindView(R.id.tvDeviceAddr)
    TextView tvAddr;
    @BindView(R.id.addrArrow)
    ImageView addrArrow;
    @BindView(R.id.llAddr)
    LinearLayout llAddr;

    /**
     * Assigned only in onCreate from the launching intent and may be null. Events update the
     * labels but not this object, so ChangeAddrActivity receives the launch-time copy.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_profile);
        unbinder = ButterKnife.bind(this);
        setRightVisible(View.GONE);
        setTitle("个人资料");

        // Null when, for example, MeFragment launched this screen before its fetch returned; the
        // fields then keep their layout defaults.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        if (userInfo != null) {
            tvNickName.setText(userInfo.getNickName());
            tvAddr.setText(StringUtil.getAddrDetail(userInfo.getDistrict(), userInfo.getAddrDetail()));
            // Without a portrait ID, the avatar view keeps its layout image.
            if (userInfo.getPortraitID() != null)
                ImageUtil.displayAvatar(this, userInfo.getPortraitID(), ivPortraitContent, R.drawable.ic_avatar_gray);
        }

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.llAddr, R.id.llNickName, R.id.llPortrait})
    public void onViewClicked(View view) {
        OptionsPopupDialog dialog;
        switch (view.getId()) {
        case R.id.llAddr:
            Intent intent = new Intent(this, ChangeAddrActivity.class);
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
            break;
        case R.id.llNickName:
            Intent nicknameIntent = new Intent(this, ChangeNicknameActivity.class);
            // The nickname is read from the label rather than from userInfo, so it includes any
            // change received through ChangedNickNameEvent.
            nicknameIntent.putExtra("nickname", tvNickName.getText().toString());
            startActivity(nicknameIntent);
            break;
        case R.id.llPortrait:
            // The dialog only starts the pick or capture; the chosen image comes back through
            // onActivityResult.
            dialog = SelectImageUtil.showDialog(this);
            dialog.show();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored without a message. In the gallery case the URI comes from
        // data; otherwise the photo location is read back from SelectImageUtil.
        if (resultCode == Activity.RESULT_OK) {
            File f;
            // request code 2 is picking from the gallery, otherwise the photo was just taken
            if (requestCode == 2)
                f = FileUtil.compressImage(this, data.getData(), 960, 960);
            else
                f = FileUtil.compressImage(this, SelectImageUtil.getTakingPhoto(), 960, 960);
            // Compression can yield no file. This return happens before the loading HUD is shown,
            // so there is nothing to dismiss.
            if (f == null || !f.exists()) {
                MwLog.e(TAG, "select image failure");
                return;
            }

            // The HUD is dismissed on each of the three end paths below: portrait saved, portrait
            // change rejected, or upload failed.
            final KProgressHUD hud = LoadingUtil.showLoading(this);
            final File imageFile = f;

            // Upload progress is not displayed; only the resulting server file ID is used.
            CommonApi.uploadImage(f, new ProgressCallback() {
                @Override
                public void onProgress(long total, long progress) {
                }
            }, new SimpleResultCallback<String>() {
                    @Override
                    public void onSuccessOnUiThread(final String fileID) {
                        // The upload alone does not change the profile; the returned file ID must
                        // also be stored as portraitID through changeUserInfo.
                        UserApi.UserType userType = new UserApi.UserType();
                        userType.portraitID = fileID;
                        UserApi.changeUserInfo(userType, new BooleanResultCallback() {
                            @Override
                            public void onTrueOnUiThread() {
                                MwLog.d(TAG, "set portrait ok.");
                                Toast.makeText(PersonalProfileActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

                                // The event carries the local file URI, so the image can be
                                // displayed without downloading, plus the server ID. This activity
                                // and MeFragment both receive it.
                                EventUtil.UploadedFileEvent event = new EventUtil.UploadedFileEvent();
                                event.fileUri = Uri.fromFile(imageFile);
                                event.fileID = fileID;
                                EventBus.getDefault().post(event);
                                hud.dismiss();
                            }

                            @Override
                            public void onFalseOnUiThread(ErrorCode errorCode) {
                                Toast.makeText(PersonalProfileActivity.this, "上传失败：" + errorCode, Toast.LENGTH_SHORT).show();
                                hud.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailOnUiThread(ErrorCode errorCode) {
                        Toast.makeText(PersonalProfileActivity.this, "上传失败：" + errorCode, Toast.LENGTH_SHORT).show();
                        hud.dismiss();
                    }
                });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.UploadedFileEvent event) {
        // Displays the local file from the event, including for uploads started here, since this
        // activity receives its own post.
        ImageUtil.displayAvatar(this, event.fileUri, ivPortraitContent, R.drawable.ic_avatar_gray);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.ChangedAddrEvent event) {
        tvAddr.setText(event.addr);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.ChangedNickNameEvent event) {
        tvNickName.setText(event.nickName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
