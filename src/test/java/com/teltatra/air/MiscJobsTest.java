/*
 * Drives the order history, about and update screens, and calls API helpers directly, each against
 * the fresh server state from AppTestBase. The order tests read the list through its
 * FamiliarRefreshRecyclerView and adapter. The update test follows the service intent the about
 * screen starts into UpdateService. The last test chains region, download, captcha and share
 * calls, each checked by polling for a value its callback stores. The default time zone is saved
 * per test instance and restored afterwards, because one test switches it to UTC.
 */
package com.teltatra.air;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltatra.air.about.AboutActivity;
import com.teltatra.air.about.UpdateService;
import com.teltatra.air.model.LoginResult;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.Callback;
import com.teltatra.air.net.CommonApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.PayApi;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.model.PayResult;
import com.teltatra.air.utils.CacheUtil;
import com.teltatra.air.utils.FileUtil;
import com.teltatra.air.utils.WeChatUtil;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 order history, 21 about and update, 23 the API calls no screen makes. */
public class MiscJobsTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test, so this holds the default zone as it was when
     * that test began.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void orderHistoryListsPayments() {
        // UTC makes the formatted pay date and time come out the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        MainActivity main = logIn();
        click(main, R.id.llMe);
        click(main, R.id.llPayHistory);
        Activity orders = next(OrderHistoryActivity.class);
        RecyclerView list = orderList(orders).getFamiliarRecyclerView();
        waitFor("orders", () -> list.getAdapter().getItemCount() == 1);
        // Row 0 is the one payment the seed gives this user.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("租赁净化器", text(row, R.id.tvDeviceName));
        assertEquals("2024-05-29", text(row, R.id.tvPayTime));
        assertEquals("5.00元/1小时", text(row, R.id.tvRentPrice));
        assertEquals(" 16:26:40", text(row, R.id.tvRentPayTimeStr));
    }

    @Test
    public void orderHistoryLoadsMoreAfterAFullPageAndRefreshStartsOver() {
        logIn();
        // Thirty new paid orders plus the seeded one make 31, one more than the first page shows.
        for (int i = 0; i < 30; i++) {
            payR1();
        }
        Activity orders = launch(OrderHistoryActivity.class);
        FamiliarRefreshRecyclerView refresh = orderList(orders);
        RecyclerView.Adapter<?> adapter = refresh.getFamiliarRecyclerView().getAdapter();
        waitFor("first page", () -> adapter.getItemCount() == 30);
        refresh.loadMore();
        waitFor("second page", () -> adapter.getItemCount() == 31);
        // A load past the end is followed at once by a refresh, which must start over at the first
        // page rather than add to the list.
        refresh.loadMore();
        refresh.pullRefresh();
        waitFor("refreshed", () -> !refresh.isRefreshing());
        assertEquals(30, adapter.getItemCount());
    }

    @Test
    public void orderHistoryWithoutPaymentsSaysSo() {
        // This second user has no payments in the seed.
        logIn("13800000002", PWD);
        // created, not yet shown: the reply to the first request can only arrive after this look
        ActivityController<OrderHistoryActivity> c = Robolectric.buildActivity(OrderHistoryActivity.class).create();
        // The empty-state text is looked for among the list's sibling views.
        ViewGroup frame = (ViewGroup) orderList(c.get()).getFamiliarRecyclerView().getParent();
        // May be null or some other view; the wait only needs the visible TextView to change.
        View before = emptyView(frame);
        c.start().resume().visible();
        waitFor("empty page", () -> emptyView(frame) != before);
        assertEquals("暂无订单", ((TextView) emptyView(frame)).getText().toString());
    }

    /**
     * Returns the first visible TextView child of the frame, or null when none is visible.
     */
    private static View emptyView(ViewGroup frame) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof TextView && frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return frame.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aboutOffersTheNewerVersionAndTheServiceDownloadsIt() throws Exception {
        MainActivity main = logIn();
        click(main, R.id.llMe);
        click(main, R.id.about);
        Activity about = next(AboutActivity.class);
        // The title changes once the app-info reply arrives naming version 2 as newer.
        waitFor("version", () -> "有新版本：2".equals(text(about, R.id.tvVersionTitle)));
        assertEquals("新增设备分享功能，优化界面", text(about, R.id.tvVersionDescription));
        assertEquals(View.VISIBLE, about.findViewById(R.id.btnUpgrade).getVisibility());
        click(about, R.id.btnUpgrade);
        waitForToast("开始下载, 请在通知栏查看下载进度");
        assertEquals(View.GONE, about.findViewById(R.id.btnUpgrade).getVisibility());

        // The intent the about screen used to start UpdateService carries the download url.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(start.getStringExtra("url").endsWith("/v1/common/file/download/apk-2.apk"));
        // Robolectric does not run started services, so the service is built from that intent and
        // given a single start command.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The flag is polled as the download's end.
        waitFor("download done", () -> !MWApp.downloadApk);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("下载完成", n.extras.getString(Notification.EXTRA_TEXT));
        // The cached file must hold exactly the bytes the server served.
        assertEquals("PK stand-in update package, version 2",
                new String(Files.readAllBytes(new File(service.getCacheDir(), "update.apk").toPath()), "UTF-8"));
    }

    @Test
    public void aboutShowsTheCurrentVersionWhenNoneIsNewer() {
        // Setting the server's version to 1 before login makes the app's own version the current
        // one.
        server.appInfo().addProperty("version", "1");
        logIn();
        Activity about = launch(AboutActivity.class);
        waitFor("version", () -> "当前版本：1.0".equals(text(about, R.id.tvVersionTitle)));
        assertEquals(View.GONE, about.findViewById(R.id.btnUpgrade).getVisibility());
    }

    @Test
    public void callsWithoutACallerWork() throws Exception {
        MainActivity main = logIn();
        android.app.Application app = RuntimeEnvironment.getApplication();

        CommonApi.getAllRegion();
        // getAllRegion takes no callback, so its effect shows only in the region cache.
        waitFor("region cached", () -> CacheUtil.getRegion(app).contains("南山区"));

        AtomicReference<File> file = new AtomicReference<>();
        AtomicLong total = new AtomicLong();
        // The progress listener keeps the last byte count reported.
        CommonApi.downloadFile(FileUtil.getImageUrl("img-device"), new Callback<File>() {
            @Override
            public void onSuccess(File result) {
                file.set(result);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
            }
        }, (size, progress) -> total.set(progress));
        waitFor("downloaded", () -> file.get() != null);
        byte[] png = Files.readAllBytes(file.get().toPath());
        // Bytes 1 to 3 of every PNG file spell PNG, showing that an image came back.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        // The last progress value must equal the file's size.
        assertEquals(png.length, total.get());

        AtomicReference<String> verified = new AtomicReference<>();
        UserApi.sendCaptcha(PHONE, 0, new BooleanResultCallback() {
            @Override
            public void onTrueOnUiThread() {
                verified.set("sent");
            }
        });
        waitFor("captcha sent", () -> "sent".equals(verified.get()));
        // A wrong code stores the error code's text, replacing "sent".
        verify("000000", verified);
        waitFor("wrong captcha", () -> ErrorCode.verify_code_error.toString().equals(verified.get()));
        // The code the server issued for this phone and type 0 is accepted.
        verify(server.captcha(PHONE, 0), verified);
        waitFor("captcha verified", () -> "ok".equals(verified.get()));

        // Cleared so that only logs from this share can match.
        ShadowLog.clear();
        WeChatUtil.share(main);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board's first item must be WeChat, and clicking it must reach the share result
        // callback, which is seen through its MwLog entry.
        assertEquals("WEIXIN", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);
        assertTrue(ShadowLog.getLogsForTag("MwLog").stream().anyMatch(l -> l.msg.equals("WeChatUtil:onResult")));

        WeChatUtil.share2MiniProgram(main);
        // The mini-program share starts an activity in WeChat's package, carrying the program id.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("YOUR_MINI_PROGRAM_ID", sent.getStringExtra("_wxminiprogram_username"));
    }

    /**
     * Writes "ok" or the error code's text into the shared reference; callers poll for the value
     * they expect.
     */
    private static void verify(String code, AtomicReference<String> result) {
        UserApi.verifyCaptcha(PHONE, code, new SimpleResultCallback<LoginResult>() {
            @Override
            public void onSuccessOnUiThread(LoginResult r) {
                result.set("ok");
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                result.set(errorCode.toString());
            }
        });
    }

    /** 小明 orders an hour of R1 (which he rents) and the billing stand-in marks it paid. */
    private static void payR1() {
        // Zero means no order id has arrived yet.
        AtomicLong order = new AtomicLong();
        PayApi.pay("R1", 1, new SimpleResultCallback<PayResult>() {
            @Override
            public void onSuccessOnUiThread(PayResult r) {
                order.set(server.lastOrder().get("orderID").getAsLong());
            }
        });
        waitFor("order", () -> order.get() != 0);
        // The order is marked paid on the server directly, since no WeChat reply is involved.
        server.markOrderPaid(order.get());
    }

    private static FamiliarRefreshRecyclerView orderList(Activity orders) {
        return orders.findViewById(R.id.payListView);
    }
}
