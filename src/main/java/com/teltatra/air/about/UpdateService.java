/*
 * A started service that downloads an APK from the url extra into update.apk in the cache
 * directory and reports progress through one notification. onStartCommand creates the channel on
 * Android O and later, posts the notification with start, then hands the download to
 * HttpClientHelper. Progress, success and failure arrive off the UI thread and are posted to the
 * UI handler, which calls update, success or error. success and error both end in done, which
 * shows the final text, clears MWApp.downloadApk and stops the service.
 */
package com.teltatra.air.about;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.teltatra.air.MWApp;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.HttpClientHelper;
import com.teltatra.air.net.ProgressCallback;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.ThreadPool;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Downloads the new APK into the cache dir, showing the progress in a notification. When the
 * download ends MWApp.downloadApk is cleared; a finished one also posts DownloadApkFinishEvent.
 */
public class UpdateService extends Service implements UpdateProgressListener {
    /**
     * The channel and id are shared by every notify call, so each call replaces the same
     * notification.
     */
    private static final String CHANNEL_ID = "update";
    private static final int NOTIFY_ID = 1;

    private NotificationManager notificationManager;
    /**
     * Created in start and reused by update and done, so start must run before them.
     */
    private NotificationCompat.Builder notification;

    /**
     * Builder.create(url).build(context) launches the download; the url reaches onStartCommand as
     * the url extra.
     */
    public static class Builder {
        private String url;

        public static Builder create(String url) {
            Builder builder = new Builder();
            builder.url = url;
            return builder;
        }

        /**
         * Starts the service on this url.
         */
        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("url", url);
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications need a channel from Android O on; IMPORTANCE_LOW shows the progress
            // without sound.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "升级",
                    NotificationManager.IMPORTANCE_LOW));
        }
        start();

        // The file name is fixed, so every download writes to the same path.
        File apk = new File(getCacheDir(), "update.apk");
        HttpClientHelper.get().downLoadFile(Uri.parse(intent.getStringExtra("url")), Uri.fromFile(apk),
                new ProgressCallback() {
                    // The last percent shown; it starts at -1 so the first callback, even at 0%,
                    // updates the notification.
                    int last = -1;

                    @Override
                    public void onProgress(long contentSize, long currentProgress) {
                        // For example, 2,500,000 of 10,000,000 bytes gives 2,500,000 * 100 /
                        // 10,000,000 = 25; multiplying before dividing keeps the long arithmetic
                        // from truncating to 0. An unknown or zero size shows 0 instead of
                        // dividing by zero.
                        final int progress = contentSize > 0 ? (int) (currentProgress * 100 / contentSize) : 0;
                        // One notification update per percent, not per chunk.
                        if (progress != last) {
                            last = progress;
                            // Notification changes are made on the UI thread, like the other
                            // callbacks.
                            ThreadPool.getUiHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    update(progress);
                                }
                            });
                        }
                    }
                }, new HttpClientHelper.Callback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        ThreadPool.getUiHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                success();
                            }
                        });
                    }

                    @Override
                    public void onFail(ErrorCode errorCode) {
                        ThreadPool.getUiHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                error();
                            }
                        });
                    }
                });
        // The service is not recreated after the process is killed, so a lost download is not
        // resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void start() {
        // setOnlyAlertOnce keeps the many progress updates from alerting again; progress starts at
        // 0 of 100.
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("下载新版本")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        notificationManager.notify(NOTIFY_ID, notification.build());
    }

    @Override
    public void update(int progress) {
        notification.setProgress(100, progress, false).setContentText(progress + "%");
        notificationManager.notify(NOTIFY_ID, notification.build());
    }

    @Override
    public void success() {
        done("下载完成");
        EventBus.getDefault().post(new EventUtil.DownloadApkFinishEvent());
    }

    @Override
    public void error() {
        done("下载失败");
    }

    private void done(String text) {
        // A maximum of 0 removes the progress bar, leaving the text and the done icon.
        notification.setProgress(0, 0, false).setContentText(text)
                .setSmallIcon(android.R.drawable.stat_sys_download_done);
        notificationManager.notify(NOTIFY_ID, notification.build());
        // Cleared on both outcomes, so the flag does not stay set after a download that reached
        // success or error.
        MWApp.downloadApk = false;
        stopSelf();
    }
}
