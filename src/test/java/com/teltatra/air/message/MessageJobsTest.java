/*
 * Exercises the main screen's message tab against the test server, where a second account's
 * permission requests, sent over raw HTTP by xiaohongRequestsS1, become share-request messages for
 * the logged-in owner. Tests open the tab, wait for the list adapter to reach a count and then
 * read rows by position through row(), which scrolls and idles so the holder is bound. Answering,
 * the tab badge, deletion, including with the server stopped, and paging are checked against both
 * the list and the server's stored permissions for S1.
 */
package com.teltatra.air.message;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.allenliu.badgeview.BadgeView;
import com.google.gson.JsonParser;
import com.teltatra.air.AppTestBase;
import com.teltatra.air.MainActivity;
import com.teltatra.air.R;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the message tab, its share-request answers, badge, deletion and paging. */
public class MessageJobsTest extends AppTestBase {

    @Test
    public void messageTabShowsTheMessagesAndAnswersAShareRequest() throws IOException {
        // One request is made before login, so the first load already holds the share message next
        // to the two standing messages.
        xiaohongRequestsS1(1);
        MainActivity main = logIn();
        click(main, R.id.llMessage);
        RecyclerView list = list(main);
        waitFor("messages", () -> list.getAdapter().getItemCount() == 3);

        View share = row(list, 0);
        assertEquals("来自小红", text(share, R.id.tvShareUserName));
        assertEquals("客厅净化器", text(share, R.id.tvShareDeviceName));
        View air = row(list, 1);
        assertEquals("120", text(air, R.id.tvAirPM25));
        assertEquals("PM2.5", text(air, R.id.tvAirPM25Tip));
        assertEquals("PM2.5浓度过高，请开启净化器", text(air, R.id.tvAirMsgDescription));
        View strainer = row(list, 2);
        assertEquals("初效", text(strainer, R.id.tvStrainerAlarmStateName));
        // Strainer times are shown as hours, minutes and seconds, with the hours allowed past 24.
        assertEquals("345:36:00", text(strainer, R.id.tvStrainerAlarmStateTime));
        assertEquals("除甲醛: 2808:00:00", text(strainer, R.id.tvStrainerLeftState));
        assertEquals("除菌: 3888:00:00", text(strainer, R.id.tvStrainerRightState));

        // All three answers go to the same row in turn; each one must toast and store 3, 7 and
        // then 1 as the requester's permission.
        answer(share, R.id.tvShareAllow, "分配成功", 3);
        answer(share, R.id.tvShareOwner, "分配成功", 7);
        answer(share, R.id.tvShareReject, "已拒绝", 1);
    }

    @Test
    public void newMessageBadgesTheTabPullFetchesItAndATapDeletesOne() throws IOException {
        MainActivity main = logIn();
        click(main, R.id.llMessage);
        RecyclerView list = list(main);
        // Without a pending request the tab has only the two standing messages.
        waitFor("messages", () -> list.getAdapter().getItemCount() == 2);
        // The badge is added as a sibling of the message icon, so its parent is what badge()
        // searches.
        ViewGroup icon = (ViewGroup) main.findViewById(R.id.ivMessage).getParent();

        // This request arrives while the tab is open, so it must badge the tab before any refresh.
        xiaohongRequestsS1(1);
        waitFor("badge", () -> badge(icon) != null);
        ((FamiliarRefreshRecyclerView) main.findViewById(R.id.messageListView)).pullRefresh();
        waitFor("newer message", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("来自小红", text(row(list, 0), R.id.tvShareUserName));
        waitFor("badge cleared", () -> badge(icon) == null);

        row(list, 1).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除该消息", text(confirm.findViewById(android.R.id.content), R.id.prompt_message));
        confirm.findViewById(R.id.prompt_confirm).performClick();
        waitFor("deleted", () -> list.getAdapter().getItemCount() == 2);
        // The share row is still first and the strainer row is now second, so the air message at
        // index 1 was the one deleted.
        assertEquals("来自小红", text(row(list, 0), R.id.tvShareUserName));
        assertNotNull(row(list, 1).findViewById(R.id.tvStrainerAlarmStateName));

        // a delete the server never gets keeps the row and closes the loading dialog
        server.stop();
        row(list, 0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm).performClick();
        // After confirming, the latest dialog is the loading dialog opened for the delete request.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("loading closed", () -> !loading.isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void olderMessagesLoadAfterAFullPageAndAnEmptyPullAddsNothing() throws IOException {
        // Thirty requests fill the first page with share rows, so the tab offers older messages;
        // the two standing messages then come as rows 30 and 31.
        xiaohongRequestsS1(30);
        MainActivity main = logIn();
        click(main, R.id.llMessage);
        RecyclerView list = list(main);
        FamiliarRefreshRecyclerView refresh = main.findViewById(R.id.messageListView);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 30);

        refresh.loadMore();
        waitFor("older page", () -> list.getAdapter().getItemCount() == 32);
        assertNotNull(row(list, 31).findViewById(R.id.tvStrainerAlarmStateName));
        assertNotNull(row(list, 30).findViewById(R.id.tvAirPM25));

        // A pull with nothing new ends the refresh and leaves all 32 rows.
        refresh.pullRefresh();
        waitFor("pull done", () -> !refresh.isRefreshing());
        assertEquals(32, list.getAdapter().getItemCount());
    }

    /** Taps an answer button of a share row; the toast shows and the server holds the permission. */
    private static void answer(View share, int button, String toast, int permission) {
        // The reset makes showedToast see only toasts raised after this click.
        ShadowToast.reset();
        share.findViewById(button).performClick();
        waitFor("toast " + toast, () -> ShadowToast.showedToast(toast));
        // 1002 is the requesting account's key in the device's perms; polled until the answer is
        // stored.
        waitFor("permission " + permission, () ->
                server.device("S1").getAsJsonObject("perms").get("1002").getAsInt() == permission);
    }

    /** 小红 (permission 1 on S1) asks the server for control of S1, which messages its owner 小明. */
    private static void xiaohongRequestsS1(int times) throws IOException {
        // A client of its own, apart from the app's, so these requests carry the second account's
        // token rather than the logged-in user's.
        OkHttpClient http = new OkHttpClient();
        String token = JsonParser.parseString(post(http, null, "/v1/mobile/user/login",
                "userPhone", "13800000002", "userPwd", PWD)).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString();
        for (int i = 0; i < times; i++) {
            post(http, token, "/v1/mobile/device/requestPermission", "deviceID", "S1");
        }
    }

    /**
     * kv holds keys and values in turn and must have an even length; a null token sends no
     * Authorization header; the response is closed after its body is read.
     */
    private static String post(OkHttpClient http, String token, String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request.Builder req = new Request.Builder().url(server.baseUrl() + path).post(form.build());
        if (token != null) {
            req.header("Authorization", "Bearer " + token);
        }
        try (Response r = http.newCall(req.build()).execute()) {
            return r.body().string();
        }
    }

    /**
     * Returns the first BadgeView among the parent's children, or null when the tab has no badge.
     */
    private static BadgeView badge(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) parent.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView list(MainActivity main) {
        return ((FamiliarRefreshRecyclerView) main.findViewById(R.id.messageListView)).getFamiliarRecyclerView();
    }

    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Idling for 100 ms lets the scroll lay out and bind the row, so the holder can be found;
        // the assertion names the position when it is not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }
}
