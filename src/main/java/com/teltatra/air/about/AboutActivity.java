/*
 * Shows the installed version or, when the server reports a newer one, that version's number, its
 * description and an upgrade button. onCreate fetches app info through CommonApi and compares the
 * remote version, parsed as an integer, with the cached local version code. A newer version also
 * stores the file id that the click handler needs. Tapping upgrade builds an .apk file URL from
 * that id, starts UpdateService, hides the button and sets the process-wide MWApp.downloadApk
 * flag, which keeps the button hidden whenever the screen reopens.
 */
package com.teltatra.air.about;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltatra.air.BaseActivity;
import com.teltatra.air.MWApp;
import com.teltatra.air.R;
import com.teltatra.air.model.AppInfoResult;
import com.teltatra.air.net.CommonApi;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.CacheUtil;
import com.teltatra.air.utils.FileUtil;
import com.teltatra.air.utils.ToastUtil;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvVersionTitle)
    TextView tvVersionTitle;
    @BindView(R.id.tvVersionDescription)
    TextView tvVersionDescription;
    @BindView(R.id.btnUpgrade)
    Button btnUpgrade;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        unbinder = ButterKnife.bind(this);

        setTitle("关于星禾");
        setRightVisible(View.GONE);

        CommonApi.getAppInfo(new SimpleResultCallback<AppInfoResult>() {
            @Override
            public void onSuccessOnUiThread(AppInfoResult appInfoResult) {
                int localV = CacheUtil.getVersionCode(mThis);
                String vname = CacheUtil.getVersionName(mThis);
                if (appInfoResult != null) {
                    int remoteV = Integer.parseInt(appInfoResult.getVersion());
                    // Only a strictly greater remote code counts as an upgrade; an equal code,
                    // like a null result, falls through to the current-version text.
                    if (localV < remoteV) {
                        tvVersionTitle.setText("有新版本：" + appInfoResult.getVersion());
                        tvVersionDescription.setText(appInfoResult.getDescr());
                        // If a download was already started earlier in this process, the button
                        // stays hidden, so a second tap cannot start another download.
                        if (!MWApp.downloadApk) {
                            btnUpgrade.setVisibility(View.VISIBLE);
                        }
                        // This is the only path that stores pacakgeID, and it is also the only
                        // path that shows the button, so the click handler always finds an id set.
                        pacakgeID = appInfoResult.getAppFileID();
                    } else {
                        tvVersionTitle.setText("当前版本：" + vname);
                        tvVersionDescription.setText("优化UI，提升交互体验");
                    }
                } else {
                    tvVersionTitle.setText("当前版本：" + vname);
                    tvVersionDescription.setText("优化UI，提升交互体验");
                }

            }
        });
    }

    String pacakgeID;
    @OnClick(R.id.btnUpgrade)
    public void onViewClicked() {
        Uri url = FileUtil.getFileUrl(pacakgeID, ".apk");
        UpdateService.Builder.create(url.toString())
                .build(this);
        ToastUtil.show(mThis, "开始下载, 请在通知栏查看下载进度");
        btnUpgrade.setVisibility(View.GONE);
        // The flag is static and outlives this activity, so onCreate reads it on later visits.
        MWApp.downloadApk = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
