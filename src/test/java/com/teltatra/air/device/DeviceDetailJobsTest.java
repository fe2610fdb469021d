/*
 * Tests the sell and rent detail screens: readings, charts, control commands and their
 * confirmation, rotation, read-only permission and the rent countdown and links. Static helpers
 * locate views by their visible text and scroll the RecyclerView until a matching row is bound;
 * DeviceListJobsTest reuses openLoaded and prompts. openLoaded waits until the PM25 label shows a
 * reading, so assertions run after the first details reply. Charts are read through their
 * MPAndroidChart data objects, and popups through ShadowDialog's list of shown dialogs. Server
 * records are changed in place, and the screen's own polling picks the changes up.
 */
package com.teltatra.air.device;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teltatra.air.AppTestBase;
import com.teltatra.air.MainActivity;
import com.teltatra.air.PayActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.StatisResult;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 to 11: the sell and rent detail screens, their charts and the device controls. */
public class DeviceDetailJobsTest extends AppTestBase {

    /** The first view under root showing exactly this text, or null. */
    static View find(View v, String s) {
        // Searches depth first in child order and needs the whole text to match, not a prefix.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), s);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of this list that shows the text, scrolling to it as a user does. */
    static View row(RecyclerView list, String s) {
        // Single-element arrays let the polling lambda write results that it cannot capture as
        // plain locals.
        View[] row = new View[1];
        int[] tries = new int[1];
        // Each poll scans the bound children; if none matches, it scrolls to the next position
        // round robin, e.g. with 5 items it goes 0, 1, 2, 3, 4, 0, so every position is eventually
        // bound.
        waitFor("row " + s, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), s) != null) row[0] = list.getChildAt(i);
            }
            // With no adapter, or no items yet, it does not scroll and simply polls again.
            int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            if (row[0] == null && n > 0) list.scrollToPosition(tries[0]++ % n);
            return row[0] != null;
        });
        return row[0];
    }

    /** Taps the device-list row showing this name and returns the screen it opens. */
    static Activity open(MainActivity main, String name, Class<? extends Activity> screen) {
        // The clickable rows are in the inner FamiliarRecyclerView of the refresh wrapper.
        RecyclerView list = ((FamiliarRefreshRecyclerView) main.findViewById(R.id.deviceListView)).getFamiliarRecyclerView();
        row(list, name).performClick();
        return next(screen);
    }

    /** A device screen once its first details have arrived. */
    static Activity openLoaded(MainActivity main, String name, Class<? extends Activity> screen) {
        Activity d = open(main, name, screen);
        // The label only starts with PM25 once the details have been filled in.
        waitFor("details", () -> text(d, R.id.tvDeviceDataPM25).startsWith("PM25"));
        return d;
    }

    static java.util.List<Dialog> prompts() {
        java.util.List<Dialog> list = new java.util.ArrayList<>();
        // Keeps only PromptPopupDialog instances, so other dialogs do not change the counts tests
        // assert.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.teltatra.air.widget.PromptPopupDialog) list.add(dialog);
        }
        return list;
    }

    private static ChartData<?> data(View chart) {
        // Any view that is not a LineChart is cast to BarChart, so only these two chart types may
        // be passed.
        return chart instanceof LineChart ? ((LineChart) chart).getData() : ((BarChart) chart).getData();
    }

    private static int entries(View chart) {
        // Before data arrives the chart data is null, and 0 is returned so that waitFor can keep
        // polling.
        return data(chart) == null ? 0 : data(chart).getEntryCount();
    }

    /** How many different x positions the chart's first data set uses. */
    private static long distinctX(View chart) {
        // Counts distinct x values in the first data set; 24 for 24 entries shows no two hourly
        // points share a position.
        IDataSet<?> set = data(chart).getDataSetByIndex(0);
        return java.util.stream.IntStream.range(0, set.getEntryCount()).mapToObj(i -> set.getEntryForIndex(i).getX()).distinct().count();
    }

    @Test
    public void sellDetailShowsReadingsChartsAndRefreshes() {
        Activity d = openLoaded(logIn(), "客厅净化器", SellDeviceDetailActivity.class);
        assertEquals("PM25：28", text(d, R.id.tvDeviceDataPM25));
        assertEquals("甲醛：0.03", text(d, R.id.tvDeviceDataCH2O));
        assertEquals("CO2：520.00", text(d, R.id.tvDeviceDataCO2));
        assertEquals("温度：24.50", text(d, R.id.tvDeviceDataTemp));
        assertEquals("湿度：45.00", text(d, R.id.tvDeviceDataHumidity));
        assertEquals("TVOC：0.12", text(d, R.id.tvDeviceDataTVOC));
        assertEquals("28", text(d, R.id.tvInDoorPM25));
        assertEquals("86", text(d, R.id.tvOutDoorPM25));
        assertEquals("室内PM2.5优于87%的设备", text(d, R.id.tvDevicePM25RankText));
        assertEquals("空气优", text(d, R.id.tvDevicePM25AirText));
        // The name is followed by a timestamp in yyyy-MM-dd HH:mm:ss form.
        assertTrue(text(d, R.id.tvDeviceName).matches("客厅净化器 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("北京市北京市朝阳区", text(d, R.id.tvDeviceAddr));
        // Companion C1 is switched on for S1, C2 is not.
        ViewGroup companions = d.findViewById(R.id.llCompanionDeviceContainer);
        // Only one companion row is shown, because only C1 is switched on for S1.
        assertEquals(1, companions.getChildCount());
        View c1 = companions.getChildAt(0);
        // Joins the four labels so that one comparison checks the whole row.
        assertEquals("新风加速器1 开 在线 档位3", text(c1, R.id.tvCompanionName) + " " + text(c1, R.id.tvCompanionSwitch)
                + " " + text(c1, R.id.tvCompanionConnection) + " " + text(c1, R.id.tvCompanionLevel));
        waitFor("strainer warning", () -> text(d, R.id.tvDeviceStrainerWarning).equals("初效滤网需要更换，请及时处理"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvDeviceStrainerWarning).getVisibility());

        // Charts: a day is 24 hourly points; the tabs load a week (7) and a year (12).
        LineChart line = d.findViewById(R.id.lineChart);
        BarChart bar = d.findViewById(R.id.barChart);
        // The day tab is selected by default, and both charts carry its 24 points.
        waitFor("day charts", () -> entries(line) == 24 && entries(bar) == 24 && d.findViewById(R.id.tvDay).isSelected());
        assertEquals(24, distinctX(line));
        assertEquals(24, distinctX(bar));
        click(d, R.id.tvWeek);
        waitFor("week line", () -> entries(line) == 7 && d.findViewById(R.id.tvWeek).isSelected());
        assertFalse(d.findViewById(R.id.tvDay).isSelected());
        click(d, R.id.tvBarYear);
        waitFor("year bars", () -> entries(bar) == 12 && d.findViewById(R.id.tvBarYear).isSelected());
        // Switching the bar chart's tab leaves the line chart on its week data.
        assertEquals(7, entries(line));

        // The screen polls the details every 2 s.
        server.device("S1").getAsJsonObject("data").addProperty("pm25", 50);
        waitFor("refreshed reading", () -> text(d, R.id.tvDeviceDataPM25).equals("PM25：50"));
        assertEquals("空气良", text(d, R.id.tvDevicePM25AirText));
        d.finish();
    }

    @Test
    public void statisResultDropsRepeatedTimes() {
        // Time 10 appears twice; the first entry (value 1) is kept and the later one dropped,
        // leaving times 10 and 20 in order.
        StatisResult r = new Gson().fromJson("{\"data\":[{\"time\":10,\"value\":1},{\"time\":20,\"value\":2},"
                + "{\"time\":10,\"value\":3}]}", StatisResult.class);
        assertEquals(2, r.getData().size());
        assertEquals(1, r.getData().get(0).value);
        assertEquals(20, r.getData().get(1).time);
    }

    @Test
    public void controlsConfirmAndSelectionScreensSend() {
        Activity d = openLoaded(logIn(), "客厅净化器", SellDeviceDetailActivity.class);
        // The live server record, so reads after a command show what the device received.
        JsonObject status = server.device("S1").getAsJsonObject("status");
        click(d, R.id.tvControlPowerOn);
        // The label flips as soon as the command is sent, before the device confirms it.
        waitFor("power off sent", () -> text(d, R.id.tvControlPowerOn).equals("关"));
        assertFalse(status.get("powerOn").getAsBoolean());
        // While the command waits for confirmation every other control is refused.
        click(d, R.id.tvControlAuxiliaryHeat);
        assertEquals("控制忙，请稍后", ShadowToast.getTextOfLatestToast());
        assertFalse(status.get("auxiliaryHeat").getAsBoolean());
        waitForToast("控制成功");
        assertEquals("关", text(d, R.id.tvControlPowerOn));

        // Powered off, the other controls are unavailable; power on again, then heat.
        waitFor("panel follows power", () -> !d.findViewById(R.id.tvControlAirSpeed).isSelected());
        // Clearing the toast makes the next waitForToast wait for a new success instead of
        // matching the previous one.
        ShadowToast.reset();
        click(d, R.id.tvControlPowerOn);
        waitFor("power on", () -> text(d, R.id.tvControlPowerOn).equals("开"));
        waitForToast("控制成功");
        ShadowToast.reset();
        // The heat control becomes selectable again only once power on has taken effect.
        waitFor("panel available", () -> d.findViewById(R.id.tvControlAuxiliaryHeat).isSelected());
        click(d, R.id.tvControlAuxiliaryHeat);
        waitFor("heat on", () -> text(d, R.id.tvControlAuxiliaryHeat).equals("开"));
        assertTrue(status.get("auxiliaryHeat").getAsBoolean());
        waitForToast("控制成功");
        ShadowToast.reset();

        // Air speed: the selection screen marks the current speed (舒适) and sends the tapped one.
        click(d, R.id.tvControlAirSpeed);
        Activity speed = next(SetAirSpeedActivity.class);
        RecyclerView rows = speed.findViewById(R.id.familiarRecyclerView);
        // The current speed's row shows the selection tag when the screen opens.
        assertEquals(View.VISIBLE, row(rows, "舒适").findViewById(R.id.ivItemSelectTag).getVisibility());
        row(rows, "强力").performClick();
        // The right-hand action text confirms the choice, sends it and closes the screen; the
        // tapped speed arrives as 4.
        click(speed, R.id.action_bar_right_text);
        waitFor("speed sent", speed::isFinishing);
        assertEquals(4, status.get("airSpeed").getAsInt());
        assertEquals("强力", text(d, R.id.tvControlAirSpeed));
        waitForToast("控制成功");

        click(d, R.id.tvControlVentilationMode);
        Activity mode = next(SetVentilationModeActivity.class);
        row((RecyclerView) mode.findViewById(R.id.familiarRecyclerView), "高效").performClick();
        click(mode, R.id.action_bar_right_text);
        waitFor("mode sent", mode::isFinishing);
        // The chosen ventilation mode arrives on the server as 2.
        assertEquals(2, status.get("ventilationMode").getAsInt());
        assertEquals("高效", text(d, R.id.tvControlVentilationMode));
        d.finish();
    }

    @Test
    public void controlUnconfirmedFor20sFails() {
        Activity d = openLoaded(logIn(), "客厅净化器", SellDeviceDetailActivity.class);
        click(d, R.id.tvControlPowerOn);
        waitFor("power off sent", () -> text(d, R.id.tvControlPowerOn).equals("关"));
        // A device gone offline never confirms: ten checks, 2 s apart, then the failure.
        server.setOnline("S1", false);
        ShadowToast.reset();
        // Measured in real time: every 100 ms a trivial waitFor lets the app run, until a toast
        // appears or 30 s pass. The failure must take over 15 s, in line with ten checks 2 s
        // apart.
        long start = System.currentTimeMillis();
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() - start < 30000) {
            waitFor("a tick", () -> true);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(System.currentTimeMillis() - start > 15000);
        assertEquals("控制失败", ShadowToast.getTextOfLatestToast());
        // The control is released: the refreshes now show the offline device.
        waitFor("offline panel", () -> !d.findViewById(R.id.tvControlPowerOn).isSelected());
        d.finish();
    }

    @Test
    public void repliesAfterRotationLeaveTheTurnedScreenWorking() {
        Activity d = openLoaded(logIn(), "客厅净化器", SellDeviceDetailActivity.class);
        // The controller comes from the shadow's private field, so after recreate, screen.get()
        // gives the new instance.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(d), "controller");
        // The phone turns while the power command and the week bars are on their way.
        d.recreate();
        d.findViewById(R.id.tvControlPowerOn).performClick();
        d.findViewById(R.id.tvBarWeek).performClick();
        waitFor("power off sent", () -> !server.device("S1").getAsJsonObject("status").get("powerOn").getAsBoolean());
        server.device("S1").getAsJsonObject("data").addProperty("pm25", 50);
        waitFor("turned screen refreshed", () -> text(screen.get(), R.id.tvDeviceDataPM25).equals("PM25：50")
                && text(screen.get(), R.id.tvControlPowerOn).equals("关"));
        // The turned screen is a new instance, and its bars remain on the day tab even though the
        // week request came from the old one.
        assertTrue(screen.get() != d && screen.get().findViewById(R.id.tvBarDay).isSelected());
        screen.get().finish();
    }

    @Test
    public void readOnlyPermissionGreysThePanel() {
        // This second user holds only read permission on S1.
        Activity d = openLoaded(logIn("13800000002", PWD), "客厅净化器", SellDeviceDetailActivity.class);
        // Every control is unselected and drawn in color999.
        for (int id : new int[]{R.id.tvControlPowerOn, R.id.tvControlAirSpeed, R.id.tvControlVentilationMode,
                R.id.tvControlAuxiliaryHeat, R.id.tvControlTiming}) {
            TextView control = d.findViewById(id);
            assertFalse(control.isSelected());
            assertEquals(d.getResources().getColor(R.color.color999), control.getCurrentTextColor());
        }
        assertEquals("关", text(d, R.id.tvControlPowerOn));
        // Cleared so that the null check below counts only launches caused by these clicks.
        shadowOf(d.getApplication()).clearNextStartedActivities();
        click(d, R.id.tvControlPowerOn);
        click(d, R.id.tvControlAirSpeed);
        assertNull(shadowOf(d).getNextStartedActivity());
        // powerOn is still true on the server, so no command was sent.
        assertTrue(server.device("S1").getAsJsonObject("status").get("powerOn").getAsBoolean());
        // Settings stays open to every permission.
        assertTrue(d.findViewById(R.id.tvControlSetting).isSelected());
        d.finish();
    }

    @Test
    public void rentDetailCountsDownPromptsAndLinksOut() {
        Activity d = openLoaded(logIn(), "租赁净化器", RentDeviceDetailActivity.class);
        assertEquals("5.00元/1小时", text(d, R.id.tvDeviceRentPrice));
        assertEquals("广东省深圳市南山区", text(d, R.id.tvDeviceAddr));
        assertTrue(text(d, R.id.tvDeviceTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String left = text(d, R.id.tvDeviceRentRemainingTime);
        // The seed rental has about an hour left: 00:59:xx, or 01:00:00 if read within the first
        // second.
        assertTrue(left, left.matches("00:59:\\d\\d|01:00:00"));
        waitFor("countdown", () -> !text(d, R.id.tvDeviceRentRemainingTime).equals(left));
        waitFor("charts", () -> entries(d.findViewById(R.id.lineChart)) == 24 && entries(d.findViewById(R.id.barChart)) == 24);
        assertEquals(0, prompts().size());

        // Under 10 minutes left, the next refresh prompts once to renew.
        JsonObject rent = server.device("R1").getAsJsonObject("rent");
        // Moving the end to now + 300 s leaves five minutes, under the ten-minute mark, so the
        // next refresh prompts once and the countdown restarts at 00:04:xx.
        rent.addProperty("end", System.currentTimeMillis() / 1000 + 300);
        waitFor("expiry prompt", () -> prompts().size() == 1);
        Dialog prompt = prompts().get(0);
        assertEquals("租赁时长将到期，到时请点击续费继续使用", text(prompt.getWindow().getDecorView(), R.id.prompt_message));
        waitFor("countdown from 5 min", () -> text(d, R.id.tvDeviceRentRemainingTime).startsWith("00:04:"));
        // Still one prompt after later refreshes, so the expiry prompt is not repeated.
        assertEquals(1, prompts().size());
        prompt.dismiss();

        click(d, R.id.tvRenew);
        assertEquals("R1", next(PayActivity.class).getIntent().getStringExtra("deviceID"));
        click(d, R.id.tvStore);
        Activity store = next(WebViewActivity.class);
        // The store button opens the web screen on this URL.
        assertEquals("http://mall.example/m/?tid=97539", shadowOf((WebView) store.findViewById(R.id.webView)).getLastLoadedUrl());
        d.finish();
    }
}
