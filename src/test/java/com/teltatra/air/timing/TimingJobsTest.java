/*
 * Drives the timer list and timer editor through Robolectric, and compares the rows drawn with the
 * timers stored on the server object for device S1. Each test logs in and calls openList, which
 * waits until the device's single timer row is present, then works the screens by clicks. Screens
 * the app starts are not run on their own: nextScreen takes the last started intent, checks where
 * it points and builds that activity by hand. pick does the same for the item picker and then
 * hands its result back to the editor. row and assertRow read bound rows through the
 * RecyclerView's view holders, and timers reads the stored timer array.
 */
package com.teltatra.air.timing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltatra.air.AppTestBase;
import com.teltatra.air.R;
import com.teltatra.air.SelectItemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the timer list of a device and the timer editor. */
public class TimingJobsTest extends AppTestBase {

    @Test
    public void addTimerWithDaysSpeedModePowerAndHeatIsSavedAndListed() {
        logIn();
        TimingSettingActivity list = openList("S1");
        RecyclerView rows = list.findViewById(R.id.timingRecyclerView);
        // Row 0 is the timer the device already has, so the new timer is expected to land after it
        // at position 1.
        assertRow(list, 0, "08:00", "( 星期一 星期二 星期三 星期四 星期五)", "开 辅热开 舒适 低效");

        click(list, R.id.rightContainer);
        // nextScreen must come right after the click, because it consumes the intent that the
        // click started.
        ActivityController<TimingAddActivity> add = nextScreen(TimingAddActivity.class);
        TimingAddActivity editor = add.get();
        TimePicker picker = editor.findViewById(R.id.timepicker);
        picker.setHour(21);
        picker.setMinute(30);
        // Entries 0 and 2 choose Monday and Wednesday. The editor label puts a space after each
        // chosen day, which is why the expected text ends in a space.
        pick(editor, R.id.rlWeek, 0, 2);
        assertEquals("星期一 星期三 ", text(editor, R.id.tvWeekRepeat));
        // Picker entry 4 is stored as airSpeed 4 and entry 2 as ventilationMode 2, so the picker
        // index is the stored value for these two settings.
        pick(editor, R.id.rlAirSpeed, 4);
        pick(editor, R.id.rlVentilationMode, 2);
        assertEquals("强力", text(editor, R.id.tvAirSpeed));
        assertEquals("高效", text(editor, R.id.tvVentilationMode));
        // Each switch is clicked once, and the stored timer then has both powerOn and
        // auxiliaryHeat true.
        click(editor, R.id.sbPowerOn);
        click(editor, R.id.sbAuxiliaryHeat);
        click(editor, R.id.rightContainer);
        waitFor("saved", editor::isFinishing);
        // The editor was built by hand, so its controller is destroyed here before the list is
        // checked.
        add.destroy();

        // The list only gains the second row once the editor has closed and the list has fetched
        // again.
        waitFor("list reload", () -> rows.getAdapter().getItemCount() == 2);
        assertRow(list, 1, "21:30", "( 星期一 星期三)", "开 辅热开 强力 高效");
        JsonObject t = timers("S1").get(1).getAsJsonObject();
        // startTime counts minutes from midnight: 21 * 60 + 30 = 1290.
        assertEquals(1290, t.get("startTime").getAsInt());
        // Repetition keeps one bit per weekday, starting at Monday. Monday is 1 and Wednesday is
        // 4, so 1 + 4 = 5.
        assertEquals(5, t.get("repetition").getAsInt());
        assertEquals(4, t.get("airSpeed").getAsInt());
        assertEquals(2, t.get("ventilationMode").getAsInt());
        // enable was never touched in the editor, so a new timer is saved already enabled.
        assertTrue(t.get("powerOn").getAsBoolean() && t.get("auxiliaryHeat").getAsBoolean()
                && t.get("enable").getAsBoolean());
    }

    @Test
    public void switchesEditAndDeleteChangeTheServersTimers() {
        logIn();
        TimingSettingActivity list = openList("S1");
        RecyclerView rows = list.findViewById(R.id.timingRecyclerView);
        assertTrue(((CompoundButton) list.findViewById(R.id.sbTimingEnable)).isChecked());

        // master switch off: saved, row switches hidden; on again
        click(list, R.id.sbTimingEnable);
        // Both conditions must hold: the server's fanTiming flag is off, and row 0 was drawn again
        // with its own switch hidden.
        waitFor("timing off", () -> !server.device("S1").getAsJsonObject("status").get("fanTiming").getAsBoolean()
                && row(rows, 0).findViewById(R.id.sbTimingItemEnable).getVisibility() == View.GONE);
        click(list, R.id.sbTimingEnable);
        waitFor("timing on", () -> server.device("S1").getAsJsonObject("status").get("fanTiming").getAsBoolean()
                && row(rows, 0).findViewById(R.id.sbTimingItemEnable).getVisibility() == View.VISIBLE);

        // the row's own switch
        View first = row(rows, 0);
        first.findViewById(R.id.sbTimingItemEnable).performClick();
        // The dialog is taken right after the click, while the save is still running. Waiting for
        // it to close means the save request has answered.
        Dialog saving = ShadowDialog.getLatestDialog();
        waitFor("timer off", () -> !saving.isShowing()
                && !timers("S1").get(0).getAsJsonObject().get("enable").getAsBoolean());
        // edit mode on and off draws the row again, with the switch as saved
        click(list, R.id.action_bar_left);
        // Two clicks enter and leave edit mode, which makes the rows bind again. The check below
        // therefore reads the saved enable flag, not the switch's state left over from the click.
        click(list, R.id.action_bar_left);
        assertFalse(((CompoundButton) row(rows, 0).findViewById(R.id.sbTimingItemEnable)).isChecked());

        // edit mode: rows open in the editor, prefilled; a changed time is saved on the same timer
        click(list, R.id.action_bar_left);
        assertEquals("完成", text(list, R.id.action_bar_left));
        row(rows, 0).performClick();
        // The row click starts the editor. idle lets that start be recorded before nextScreen
        // reads it.
        idle();
        ActivityController<TimingAddActivity> edit = nextScreen(TimingAddActivity.class);
        TimingAddActivity editor = edit.get();
        // The editor's day text puts a space before each day, while the list row wraps the days in
        // parentheses, so the two formats differ.
        assertEquals(" 星期一 星期二 星期三 星期四 星期五", text(editor, R.id.tvWeekRepeat));
        assertEquals("舒适", text(editor, R.id.tvAirSpeed));
        // Hour 8 comes from the timer's 08:00 start, which shows that the editor is prefilled from
        // the tapped timer.
        assertEquals(8, ((TimePicker) editor.findViewById(R.id.timepicker)).getHour());
        ((TimePicker) editor.findViewById(R.id.timepicker)).setHour(9);
        click(editor, R.id.rightContainer);
        waitFor("edited", editor::isFinishing);
        edit.destroy();
        waitFor("list reload", () -> "09:00".equals(text(row(rows, 0), R.id.tvTimingStartTime)));
        JsonObject t = timers("S1").get(0).getAsJsonObject();
        // id 501 is unchanged, so the edit updated the existing timer rather than adding one. 540
        // = 9 * 60, and 31 = 1 + 2 + 4 + 8 + 16 keeps Monday to Friday.
        assertEquals(501, t.get("id").getAsInt());
        assertEquals(540, t.get("startTime").getAsInt());
        assertEquals(31, t.get("repetition").getAsInt());
        // untouched switches keep the timer's power and heat
        assertTrue(t.get("powerOn").getAsBoolean() && t.get("auxiliaryHeat").getAsBoolean());

        // delete
        View del = row(rows, 0).findViewById(R.id.ivTimingDel);
        // The delete icon is visible because the list is still in edit mode from the clicks above.
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        waitFor("deleted", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, timers("S1").size());
    }

    @Test
    public void masterSwitchTurnsBackWhenTheServerIsUnreachable() {
        logIn();
        TimingSettingActivity list = openList("S1");
        // The server is stopped only after the list has loaded, so only the toggle's save request
        // fails.
        server.stop();
        click(list, R.id.sbTimingEnable);
        waitForToast("设置失败网络错误");
        // The failed save turns the switch back to its checked state.
        assertTrue(((CompoundButton) list.findViewById(R.id.sbTimingEnable)).isChecked());
    }

    /** The device's timer list, once its one timer is shown. */
    private static TimingSettingActivity openList(String deviceID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingSettingActivity.class);
        // The list screen reads the device from the deviceID extra.
        intent.putExtra("deviceID", deviceID);
        TimingSettingActivity list = launch(TimingSettingActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.timingRecyclerView);
        // Waiting for exactly one row means every caller relies on the device starting with a
        // single timer.
        waitFor("timer list", () -> rows.getAdapter().getItemCount() == 1);
        return list;
    }

    /** Opens a row's picker, taps the given entries and confirms; the editor gets the result. */
    private static void pick(Activity editor, int rowId, int... entries) {
        click(editor, rowId);
        // The editor starts the picker, and nextScreen builds it from that start intent.
        ActivityController<SelectItemActivity> c = nextScreen(SelectItemActivity.class);
        // the page is turned (recreated) once while open and keeps its rows
        SelectItemActivity select = c.recreate().get();
        RecyclerView items = select.findViewById(R.id.familiarRecyclerView);
        for (int e : entries) {
            row(items, e).performClick();
            // idle after each tap lets the picker update its selection before the next entry is
            // tapped.
            idle();
        }
        click(select, R.id.rightContainer);
        assertTrue(select.isFinishing());
        // receiveResult looks up the request code the editor used when it started this picker
        // intent, and delivers the picker's result code and data to the editor's onActivityResult.
        shadowOf(editor).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        c.destroy();
        // The picker controller is destroyed and the main looper drained, so the editor's labels
        // are updated before the caller reads them.
        idle();
    }

    private static <T extends Activity> ActivityController<T> nextScreen(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, using the app's own intent and
        // its extras.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return c;
    }

    private static View row(RecyclerView rv, int position) {
        // idle runs pending layout, so a position that was just bound has a view holder. The
        // position must be laid out on screen for findViewHolderForAdapterPosition to return it.
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertRow(TimingSettingActivity list, int position, String time, String repeat, String func) {
        View row = row(list.findViewById(R.id.timingRecyclerView), position);
        assertEquals(time, text(row, R.id.tvTimingStartTime));
        assertEquals(repeat, text(row, R.id.tvTimingRepeat));
        assertEquals(func, text(row, R.id.tvFunc));
    }

    private static JsonArray timers(String deviceID) {
        // Reads the live timers array from the server's record of the device, so the test sees
        // what was saved, not what was drawn.
        return server.device(deviceID).getAsJsonArray("timers");
    }
}
