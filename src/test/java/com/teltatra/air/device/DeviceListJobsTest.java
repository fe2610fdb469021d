/*
 * Tests the device tab's list: row layouts for sell and rent devices, the screen each tap opens,
 * permission request labels, pull to refresh, paging, search and removal. Rows are fetched by
 * forcing a very tall layout, so every adapter position has a bound view holder. Server records
 * are edited in place through server.device and perms, and a pull refresh or load makes the app
 * read them again. assertOpened consumes started intents in order, so each click is followed by
 * its own check.
 */
package com.teltatra.air.device;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltatra.air.AppTestBase;
import com.teltatra.air.MainActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.DevicesResult.DeviceInfo;
import com.teltatra.air.server.CloudServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the device tab's list, its rows, paging, search and permission requests. */
public class DeviceListJobsTest extends AppTestBase {

    @Test
    public void listShowsSellAndRentRowsThatOpenTheirScreens() {
        DeviceFragment tab = deviceTab(logIn());
        waitFor("device list", () -> tab.myAdapter.getItemCount() == 4);
        View s1 = row(tab, 0);
        assertEquals("客厅净化器", text(s1, R.id.tvSellDeviceName));
        assertEquals("在线", text(s1, R.id.tvSellDeviceOnline));
        // S1 is owned by this user, so only the owner label shows.
        assertLabels(s1, View.VISIBLE, View.GONE, View.GONE);
        View r1 = row(tab, 3);
        assertEquals("租赁净化器", text(r1, R.id.tvRentDeviceName));
        assertEquals("5.00元/1小时", text(r1, R.id.tvRentDevicePrice));
        String left = text(r1, R.id.tvRentRemainingTime);
        assertTrue(left, left.matches("00:59:\\d\\d|01:00:00"));
        // The row is fetched again on every poll, because the countdown rebinds it.
        waitFor("countdown", () -> !text(row(tab, 3), R.id.tvRentRemainingTime).equals(left));

        row(tab, 0).performClick();
        assertOpened(SellDeviceDetailActivity.class, "S1");
        row(tab, 3).performClick();
        assertOpened(RentDeviceDetailActivity.class, "R1");
        row(tab, 2).performClick();
        // A tap on C1 opens rename with the current name as an extra, not a detail screen.
        assertEquals("新风加速器1", assertOpened(ChangeDeviceNameActivity.class, "C1").getStringExtra("name"));

        // Without ownership a product-2 device is not renamed; a pull shows the server's new state.
        perms("C1").addProperty("1001", 3);
        server.setOnline("S1", false);
        tab.deviceListView.pullRefresh();
        // isRefreshing turning false marks the end of the pull's reload.
        waitFor("refresh", () -> !tab.deviceListView.isRefreshing());
        assertEquals("离线", text(row(tab, 0), R.id.tvSellDeviceOnline));
        assertLabels(row(tab, 2), View.GONE, View.GONE, View.VISIBLE);
        row(tab, 2).performClick();
        assertEquals("无权限，无法修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionRequestButtonsAndEmptyList() {
        // Giving the second user entry 3 on D1 makes its row show the plain request label; the
        // other row shows the host request label.
        perms("D1").addProperty("1002", 3);
        DeviceFragment tab = deviceTab(logIn("13800000002", PWD));
        waitFor("device list", () -> tab.myAdapter.getItemCount() == 2);
        assertLabels(row(tab, 0), View.GONE, View.VISIBLE, View.GONE);
        assertLabels(row(tab, 1), View.GONE, View.GONE, View.VISIBLE);

        row(tab, 0).findViewById(R.id.tvSellDeviceReqPermission).performClick();
        waitForToast("申请成功");
        // With the entry removed before the host request, the server refuses it and the failure
        // toast appears.
        perms("D1").remove("1002");
        row(tab, 1).findViewById(R.id.tvSellDeviceReqHostPermission).performClick();
        waitForToast("申请失败用户无权限");

        // With no 1002 entries left on D1 or S1, the refresh returns no devices and the empty view
        // shows its text.
        perms("S1").remove("1002");
        tab.deviceListView.pullRefresh();
        waitFor("empty list", () -> tab.myAdapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, emptyView(tab).getVisibility());
        assertEquals("暂无设备", emptyView(tab).getText().toString());
    }

    @Test
    public void loadMoreContinuesAfterTheFirstPageAndSearchFiltersUntilCleared() throws Exception {
        // 30 more devices for 小明 after the seed's four: a full first page and four on the second.
        Field f = CloudServer.class.getDeclaredField("devices");
        f.setAccessible(true);
        JsonObject all = (JsonObject) f.get(server);
        List<String> expected = new ArrayList<>(Arrays.asList("S1", "D1", "C1", "R1"));
        for (int i = 1; i <= 30; i++) {
            // deepCopy keeps N1's own record unchanged; each copy gets a new ID and name and its
            // own permissions with 1001 set to 7.
            JsonObject x = server.device("N1").deepCopy();
            x.addProperty("deviceID", "X" + i);
            x.addProperty("deviceName", "备用机" + i);
            x.add("perms", new JsonObject());
            x.getAsJsonObject("perms").addProperty("1001", 7);
            all.add("X" + i, x);
            expected.add("X" + i);
        }
        DeviceFragment tab = deviceTab(logIn());
        // Pages hold 30: the first holds the 4 seed devices and X1 to X26, and load more adds X27
        // to X30 for 34 in total.
        waitFor("first page", () -> tab.myAdapter.getItemCount() == 30);
        tab.deviceListView.loadMore();
        waitFor("second page", () -> tab.myAdapter.getItemCount() == 34);
        assertEquals(expected, ids(tab));
        // Position 33 is the last device, X30.
        row(tab, 33).performClick();
        assertOpened(SellDeviceDetailActivity.class, "X30");

        assertEquals(View.GONE, tab.ivSearchClear.getVisibility());
        // Only D1 matches the search, and the clear icon appears once a search has run.
        search(tab, "检测");
        waitForToast("搜索完成");
        assertEquals(Arrays.asList("D1"), ids(tab));
        assertEquals(View.VISIBLE, tab.ivSearchClear.getVisibility());
        row(tab, 0).performClick();
        assertOpened(SellDeviceDetailActivity.class, "D1");
        search(tab, "不存在");
        waitForToast("未搜索到设备");
        assertEquals(View.VISIBLE, emptyView(tab).getVisibility());

        // Clearing empties the field, hides the icon and reloads the list from its first page of
        // 30.
        tab.ivSearchClear.performClick();
        assertEquals("", tab.edtSearch.getText().toString());
        assertEquals(View.GONE, tab.ivSearchClear.getVisibility());
        waitFor("full list again", () -> tab.myAdapter.getItemCount() == 30);
        assertEquals(expected.subList(0, 30), ids(tab));

        // A search shows every match at once: its end loads nothing more.
        search(tab, "检测");
        waitForToast("搜索完成");
        tab.deviceListView.loadMore();
        // Reflection reads the wrapper's private loadingMore flag, so the test can wait for the
        // load-more call to finish before checking that it added nothing.
        Field loading = FamiliarRefreshRecyclerView.class.getDeclaredField("loadingMore");
        loading.setAccessible(true);
        waitFor("load-more done", () -> !loading.getBoolean(tab.deviceListView));
        assertEquals(Arrays.asList("D1"), ids(tab));
    }

    @Test
    public void removingADeviceFromSearchResultsDropsItsRow() {
        MainActivity main = logIn();
        DeviceFragment tab = deviceTab(main);
        waitFor("device list", () -> tab.myAdapter.getItemCount() == 4);
        // The search keeps S1 and R1; S1 is then removed from its settings screen.
        search(tab, "净化器");
        waitForToast("搜索完成");
        assertEquals(Arrays.asList("S1", "R1"), ids(tab));
        Activity detail = DeviceDetailJobsTest.openLoaded(main, "客厅净化器", SellDeviceDetailActivity.class);
        click(detail, R.id.tvControlSetting);
        Activity settings = next(DeviceDetailSettingActivity.class);
        waitFor("settings", () -> text(settings, R.id.tvMacImei).equals("S1"));
        click(settings, R.id.llRemoveDevice);
        DeviceDetailJobsTest.prompts().get(0).findViewById(R.id.prompt_confirm).performClick();
        waitFor("removed", settings::isFinishing);
        // The search results drop the removed row without a new search.
        idle();
        assertEquals(Arrays.asList("R1"), ids(tab));
        row(tab, 0).performClick();
        assertOpened(RentDeviceDetailActivity.class, "R1");
    }

    /** The row at a position, laid out in a list tall enough to hold every row. */
    private static View row(DeviceFragment tab, int position) {
        // Measured and laid out 1080 wide and 100000 tall, exactly, so every row is laid out;
        // findViewHolderForAdapterPosition returns null for rows that are not.
        FamiliarRecyclerView list = tab.deviceListView.getFamiliarRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertLabels(View row, int owner, int request, int requestHost) {
        // Owner, permission request and host permission request labels, in that argument order.
        assertEquals(owner, row.findViewById(R.id.tvSellDeviceHasPermission).getVisibility());
        assertEquals(request, row.findViewById(R.id.tvSellDeviceReqPermission).getVisibility());
        assertEquals(requestHost, row.findViewById(R.id.tvSellDeviceReqHostPermission).getVisibility());
    }

    private static Intent assertOpened(Class<?> screen, String deviceID) {
        // Consumes the oldest queued launch and checks both its screen class and its deviceID
        // extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(deviceID, intent.getStringExtra("deviceID"));
        return intent;
    }

    private static JsonObject perms(String deviceID) {
        return server.device(deviceID).getAsJsonObject("perms");
    }

    private static TextView emptyView(DeviceFragment tab) {
        // Relies on the empty view being the second child of the list's parent frame.
        ViewGroup frame = (ViewGroup) tab.deviceListView.getFamiliarRecyclerView().getParent();
        return (TextView) frame.getChildAt(1);
    }

    private static void search(DeviceFragment tab, String name) {
        tab.edtSearch.setText(name);
        // Sending the search action as the keyboard's search key would runs the search.
        tab.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> ids(DeviceFragment tab) {
        List<String> ids = new ArrayList<>();
        for (DeviceInfo d : tab.myAdapter.data) ids.add(d.getDeviceID());
        return ids;
    }
}
