/*
 * Drives the device settings screen for device S1 under Robolectric against the test server,
 * checking both the screen's text and the server's stored JSON after each action. Each test logs
 * in first, then reaches settings either through the detail screen or through settings(), which
 * launches it directly with chosen permission and online extras. The server's S1 object, read
 * through s1(), is shared state: tests change its perms, status, match and companions and then
 * poll it with waitFor. Statics from DeviceDetailJobsTest (find, row, prompts, openLoaded) locate
 * rows, views and prompt dialogs.
 */
package com.teltatra.air.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonObject;
import com.teltatra.air.AppTestBase;
import com.teltatra.air.MainActivity;
import com.teltatra.air.R;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.user.ChangeAddrActivity;
import com.teltatra.air.widget.PromptPopupDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import static com.teltatra.air.device.DeviceDetailJobsTest.find;
import static com.teltatra.air.device.DeviceDetailJobsTest.openLoaded;
import static com.teltatra.air.device.DeviceDetailJobsTest.prompts;
import static com.teltatra.air.device.DeviceDetailJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: DeviceDetailSettingActivity and the screens it opens, for S1. */
public class DeviceSettingsJobsTest extends AppTestBase {

    /** The settings screen as the detail screen's settings control opens it. */
    private static Activity settings(int permission, boolean online) {
        // The same extras the detail screen passes, with isDetector false and prodId zero fixed;
        // permission and online come from the caller, which is how the tests pick owner rights (7)
        // or read-only rights (1) without going through the detail screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailSettingActivity.class)
                .putExtra("deviceID", "S1").putExtra("isDetector", false).putExtra("permission", permission)
                .putExtra("online", online).putExtra("prodId", 0L);
        Activity s = launch(DeviceDetailSettingActivity.class, intent);
        // The MAC/IMEI field reads S1 only once the device request has answered, so waiting here
        // keeps later taps from landing on a screen whose device fields are still empty.
        waitFor("device loaded", () -> text(s, R.id.tvMacImei).equals("S1"));
        return s;
    }

    /**
     * Used for views that click() cannot reach by id on an activity, such as switches, list rows
     * and dialog buttons; idle() runs the work the click posted to the main looper before the
     * caller asserts.
     */
    private static void tap(View v) {
        v.performClick();
        idle();
    }

    /**
     * Presses the confirm button of a prompt dialog; prompts() lists them in the order they were
     * shown, so callers pick one by index.
     */
    private static void confirm(Dialog prompt) {
        tap(prompt.findViewById(R.id.prompt_confirm));
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * The tests rely on this being the server's live object: a reference taken early, such as the
     * status object in the switches test, still shows later server writes.
     */
    private static JsonObject s1() {
        return server.device("S1");
    }

    @Test
    public void settingsFromDetailShowRenameAndRemove() {
        MainActivity main = logIn();
        Activity detail = openLoaded(main, "客厅净化器", SellDeviceDetailActivity.class);
        click(detail, R.id.tvControlSetting);
        Activity s = next(DeviceDetailSettingActivity.class);
        // Opened through the detail screen, not settings(), so the load has to be awaited again
        // here.
        waitFor("device loaded", () -> text(s, R.id.tvMacImei).equals("S1"));
        assertEquals("客厅净化器", text(s, R.id.tvDeviceName));
        assertEquals("北京市北京市朝阳区望京街1号", text(s, R.id.tvDeviceAddr));
        assertEquals("空气净化器", text(s, R.id.tvDeviceProdName));
        assertEquals("MW-A1", text(s, R.id.tvDeviceModelName));

        click(s, R.id.rlDeviceName);
        Activity rename = next(ChangeDeviceNameActivity.class);
        assertEquals("客厅净化器", text(rename, R.id.edtDeviceName));
        type(rename, R.id.edtDeviceName, "主卧净化器");
        click(rename, R.id.btnSave);
        waitFor("renamed", rename::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The name is checked on the server and then on the settings screen, showing the rename
        // was saved and the settings label refreshed when the rename screen closed.
        assertEquals("主卧净化器", s1().get("deviceName").getAsString());
        assertEquals("主卧净化器", text(s, R.id.tvDeviceName));
        // Clears earlier starts such as the rename screen, so the next started activity read below
        // is the share intent.
        shadowOf(s.getApplication()).clearNextStartedActivities();
        click(s, R.id.rlShareDevice);
        // The share text quotes the new name, so the rename also reached the data that sharing
        // uses.
        assertTrue(shadowOf(s.getApplication()).getNextStartedActivity().getStringExtra("_wxtextobject_text").contains("《主卧净化器》"));

        // Removing asks first, then closes settings and detail, and the list drops the device.
        RecyclerView devices = ((FamiliarRefreshRecyclerView) main.findViewById(R.id.deviceListView)).getFamiliarRecyclerView();
        // Taken before removal; the list must end exactly one row shorter.
        int count = devices.getAdapter().getItemCount();
        click(s, R.id.llRemoveDevice);
        Dialog ask = prompts().get(0);
        assertEquals("确认删除该设备？", text(ask.getWindow().getDecorView(), R.id.prompt_message));
        // 1001 is the logged-in account's id, as ApiRulesTest's login shows; removal deletes that
        // entry from the device's perms.
        assertTrue(s1().getAsJsonObject("perms").has("1001"));
        confirm(ask);
        waitFor("removed", s::isFinishing);
        assertFalse(s1().getAsJsonObject("perms").has("1001"));
        // Removal closes the detail screen as well as settings.
        assertTrue(detail.isFinishing());
        // Lets the main list refresh before it is counted.
        idle();
        assertEquals(count - 1, devices.getAdapter().getItemCount());
        assertNull(find(devices, "客厅净化器"));
    }

    @Test
    public void changeAddressThroughRegionPicker() throws Exception {
        logIn();
        Activity s = settings(7, true);
        click(s, R.id.rlDeviceAddr);
        Activity street = next(ChangeDeviceAddressActivity.class);
        assertEquals("望京街1号", text(street, R.id.edtAddrContent));
        // only the street changed: the prefilled region stays
        type(street, R.id.edtAddrContent, "望京街2号");
        click(street, R.id.btnSave);
        waitFor("street saved", street::isFinishing);
        // Saving only the street keeps the prefilled region, so addrCode is unchanged while the
        // shown address takes the new street.
        assertEquals(110105, s1().getAsJsonObject("pos").get("addrCode").getAsLong());
        assertEquals("北京市北京市朝阳区望京街2号", text(s, R.id.tvDeviceAddr));

        click(s, R.id.rlDeviceAddr);
        Activity addr = next(ChangeDeviceAddressActivity.class);
        // The second open prefills the region from the saved address.
        assertEquals("北京市北京市朝阳区", text(addr, R.id.tvRegionContent));
        click(addr, R.id.tvRegionContent);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The wheels turned to 广东省 / 深圳市 / 南山区, then the picker's confirm.
        java.lang.reflect.Field f = ChangeAddrActivity.class.getDeclaredField("optionsPickerView");
        f.setAccessible(true);
        ((OptionsPickerView<?>) f.get(addr)).setSelectOptions(1, 0, 1);
        // The picker's confirm button is found by its text.
        tap(find(picker.getWindow().getDecorView(), "确定"));
        assertEquals("广东省深圳市南山区", text(addr, R.id.tvRegionContent));
        type(addr, R.id.edtAddrContent, "科技园1号");
        click(addr, R.id.btnSave);
        waitFor("saved", addr::isFinishing);
        JsonObject pos = s1().getAsJsonObject("pos");
        // A new region gives a new addrCode, and the street is stored apart from it as addrDetail.
        assertEquals(440305, pos.get("addrCode").getAsLong());
        assertEquals("科技园1号", pos.get("addrDetail").getAsString());
        assertEquals("广东省深圳市南山区科技园1号", text(s, R.id.tvDeviceAddr));
    }

    @Test
    public void switchesAndStrainersNeedAnOnlineOwner() {
        logIn();
        // The server and the online extra both say offline, so the screen and the server agree.
        server.setOnline("S1", false);
        Activity off = settings(7, false);
        CompoundButton light = off.findViewById(R.id.sbLightPanel);
        // The light switch starts on; after the refused tap it must still be on, so a refusal puts
        // the switch back.
        assertTrue(light.isChecked());
        tap(light);
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());
        assertTrue(light.isChecked());
        // Resets the toast so the next check needs a fresh toast from the strainer button, not the
        // one left over from the switch.
        ShadowToast.reset();
        click(off, R.id.btnResetStrainer);
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());
        // Offline, the strainer dialog never opens.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ResetStrainerDialog);
        // Finished so next(), launch and the dialog checks below deal with the online screen only.
        off.finish();

        server.setOnline("S1", true);
        Activity s = settings(7, true);
        // Held once and polled; the server writes the switch changes into this object.
        JsonObject status = s1().getAsJsonObject("status");
        tap(s.findViewById(R.id.sbBabyLock));
        waitFor("baby lock", () -> status.get("babyLock").getAsBoolean());
        tap(s.findViewById(R.id.sbLightPanel));
        // The light panel started on, so one tap turns screenSwitch to false.
        waitFor("light panel", () -> !status.get("screenSwitch").getAsBoolean());

        // Strainers: S1 has three; the first (8%) is reset to 100%.
        click(s, R.id.btnResetStrainer);
        // The dialog appears only after the strainer data arrives, hence the wait instead of an
        // immediate check.
        waitFor("strainer dialog", () -> ShadowDialog.getLatestDialog() instanceof ResetStrainerDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // All three strainer names and percentages are joined into one string, so a single
        // assertion checks names, order and values.
        assertEquals("初效 8% 除甲醛 65% 除菌 90%", text(dialog, R.id.tvChuXiao) + " " + text(dialog, R.id.tvProgress1) + " "
                + text(dialog, R.id.tvJiaQuan) + " " + text(dialog, R.id.tvProgress2) + " "
                + text(dialog, R.id.tvChuJun) + " " + text(dialog, R.id.tvProgress3));
        // With S1's three strainers, the TVOC row stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.llTvoc).getVisibility());
        tap(dialog.findViewById(R.id.btnReset1));
        waitFor("reset", () -> text(dialog, R.id.tvProgress1).equals("100%"));
        // Index 0 of the server's strainers array is the first strainer, the one reset from 8%.
        assertEquals(100, s1().getAsJsonArray("strainers").get(0).getAsInt());
        tap(dialog.findViewById(R.id.btOK));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareAfterTheDeviceFailedToLoad() {
        logIn();
        // Removed from this account on another phone: the settings cannot load it, sharing still works.
        s1().getAsJsonObject("perms").remove("1001");
        // Launched directly without isDetector or prodId, and with no wait on the MAC field,
        // because the load is expected to fail.
        Activity s = launch(DeviceDetailSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeviceDetailSettingActivity.class).putExtra("deviceID", "S1").putExtra("permission", 7).putExtra("online", true));
        waitForToast(ErrorCode.access_denied.toString());
        shadowOf(s.getApplication()).clearNextStartedActivities();
        click(s, R.id.rlShareDevice);
        // The share link ends with the device id from the intent, so sharing works even though no
        // device was loaded.
        assertTrue(shadowOf(s.getApplication()).getNextStartedActivity().getStringExtra("_wxtextobject_text").endsWith("deviceID=S1"));
    }

    @Test
    public void readOnlyPermissionIsRefused() {
        // A second account whose rights on S1 are read-only.
        logIn("13800000002", PWD);
        Activity s = settings(1, true);
        CompoundButton lock = s.findViewById(R.id.sbBabyLock);
        tap(lock);
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        // The refused baby lock stays off.
        assertFalse(lock.isChecked());
        ShadowToast.reset();
        click(s, R.id.rlDeviceName);
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        shadowOf(s.getApplication()).clearNextStartedActivities();
        // Each control is clicked after a toast reset, so each one must raise its own refusal
        // toast.
        for (int id : new int[]{R.id.rlDeviceAddr, R.id.btnResetStrainer, R.id.rlConfigNet, R.id.rlBindDevice}) {
            ShadowToast.reset();
            click(s, id);
            assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused controls started a screen.
        assertNull(shadowOf(s.getApplication()).getNextStartedActivity());
        // The server never received the baby lock change.
        assertFalse(s1().getAsJsonObject("status").get("babyLock").getAsBoolean());
        // Companions are listed for anyone; a refused switch closes the loading and turns back off.
        click(s, R.id.rlCompainionDeviceMngmnt);
        RecyclerView comps = list(next(CompainionDeviceManagementActivity.class), R.id.bindListView);
        // The companion list opens for this account, but the server answers the switch with
        // access_denied.
        tap(row(comps, "新风加速器2").findViewById(R.id.sbBindSwitch));
        waitForToast(ErrorCode.access_denied.toString());
        // The loading dialog shown for the switch is closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((CompoundButton) row(comps, "新风加速器2").findViewById(R.id.sbBindSwitch)).isChecked());
        // The firmware screen opens for anyone, but only the owner may upgrade.
        click(s, R.id.rlDeviceFwMngmnt);
        Activity fw = next(DeviceFirmwareManagementActivity.class);
        ShadowToast.reset();
        // Tapping a firmware row without owner rights is refused before any upgrade prompt.
        tap(row(list(fw, R.id.dfm_devicelist), "客厅净化器"));
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkedDetectorBinding() {
        logIn();
        Activity s = settings(7, true);
        click(s, R.id.rlBindDevice);
        Activity bind = next(BindDeviceActivity.class);
        RecyclerView rows = list(bind, R.id.bindListView);
        View on = row(rows, "绑定设备");
        // Before binding, the only row is the bind switch.
        assertEquals(1, rows.getAdapter().getItemCount());
        tap(on.findViewById(R.id.sbBindSwitch));
        row(rows, "选取设备");
        tap(row(rows, "卧室检测仪"));
        JsonObject match = s1().getAsJsonObject("match");
        waitFor("bound", () -> s1().getAsJsonObject("match").get("matchDeviceID").getAsString().equals("D1"));
        // After binding the list grows to four rows and the chosen detector shows its selection
        // mark.
        waitFor("shown bound", () -> rows.getAdapter().getItemCount() == 4
                && row(rows, "卧室检测仪").findViewById(R.id.ivSelect).getVisibility() == View.VISIBLE);
        assertFalse(match.get("linkControl").getAsBoolean());
        tap(row(rows, "联动控制").findViewById(R.id.sbBindSwitch));
        waitFor("linked", () -> s1().getAsJsonObject("match").get("linkControl").getAsBoolean());

        // Removed from this account on another phone: switching off is refused and both stay on.
        click(s, R.id.rlBindDevice);
        RecyclerView again = list(next(BindDeviceActivity.class), R.id.bindListView);
        row(again, "联动控制");
        // The entry is removed after the bind screen has loaded, so both switches are still shown
        // on when the server starts refusing.
        s1().getAsJsonObject("perms").remove("1001");
        for (String name : new String[]{"联动控制", "绑定设备"}) {
            ShadowToast.reset();
            tap(row(again, name).findViewById(R.id.sbBindSwitch));
            waitForToast(ErrorCode.access_denied.toString());
            // The row name is the assertion message, so a failure says which switch turned off.
            assertTrue(name, ((CompoundButton) row(again, name).findViewById(R.id.sbBindSwitch)).isChecked());
        }
    }

    @Test
    public void companionsFirmwareProvisioningAndShare() {
        logIn();
        Activity s = settings(7, true);
        click(s, R.id.rlCompainionDeviceMngmnt);
        Activity comp = next(CompainionDeviceManagementActivity.class);
        RecyclerView rows = list(comp, R.id.bindListView);
        assertTrue(((CompoundButton) row(rows, "新风加速器1").findViewById(R.id.sbBindSwitch)).isChecked());
        CompoundButton c2 = row(rows, "新风加速器2").findViewById(R.id.sbBindSwitch);
        assertFalse(c2.isChecked());
        tap(c2);
        // Turning C2's switch on sets its entry in the server's companions object.
        waitFor("C2 on", () -> s1().getAsJsonObject("companions").get("C2").getAsBoolean());

        // Firmware: S1 (3, newest 5) upgrades after confirming; C2 is current.
        click(s, R.id.rlDeviceFwMngmnt);
        Activity fw = next(DeviceFirmwareManagementActivity.class);
        RecyclerView versions = list(fw, R.id.dfm_devicelist);
        // A companion's upgrade names that companion; the main device keeps its version.
        tap(row(versions, "新风加速器1"));
        confirm(prompts().get(0));
        // The companion upgrade confirmed above leaves its row at current 4, newest 4.
        waitFor("C1 upgraded", () -> text(row(versions, "新风加速器1"), R.id.tvFMDeviceVersion).equals("当前:4, 最新：4"));
        View main = row(versions, "客厅净化器");
        // The main device stays at 3 after a companion's upgrade.
        assertEquals("当前:3, 最新：5", text(main, R.id.tvFMDeviceVersion));
        assertEquals("当前:4, 最新：4", text(row(versions, "新风加速器2"), R.id.tvFMDeviceVersion));
        tap(main);
        // Index 1 because the companion's confirmation was the first prompt.
        Dialog ask = prompts().get(1);
        assertEquals("确定将固件升级到5版本？", text(ask.getWindow().getDecorView(), R.id.prompt_message));
        confirm(ask);
        waitFor("upgraded", () -> text(row(versions, "客厅净化器"), R.id.tvFMDeviceVersion).equals("当前:5, 最新：5"));
        assertEquals(5, s1().get("verFW").getAsInt());
        tap(row(versions, "新风加速器2"));
        // A device already at the newest version gets a toast instead of a prompt.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        click(s, R.id.rlConfigNet);
        // The network setup screen receives the device id.
        assertEquals("S1", next(ConfigDeviceActivity.class).getIntent().getStringExtra("deviceID"));
        // Sharing sends WeChat a text message for a chat.
        shadowOf(s.getApplication()).clearNextStartedActivities();
        click(s, R.id.rlShareDevice);
        Intent share = shadowOf(s.getApplication()).getNextStartedActivity();
        // The share intent is addressed to WeChat's package.
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        // Scene 0 is the value the code writes into the request extra; -1 as the default makes a
        // missing extra fail.
        assertEquals(0, share.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("来自《小明》的示例净化器（检测仪）《客厅净化器》分享，请点击如下链接查看设备https://share.example/addDevice?deviceID=S1",
                share.getStringExtra("_wxtextobject_text"));
    }
}
