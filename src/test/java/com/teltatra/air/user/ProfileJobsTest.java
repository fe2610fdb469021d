/*
 * Covers the me tab's pages: the profile with nickname, address and avatar, password change, the
 * per-device alarm switches, and feedback. Each test starts from logIn, usually through meTab,
 * opens a page by clicking, and checks both the screens that show the data and the server object's
 * user record. Avatar uploads are checked by building pictures of known sizes and handing them to
 * the profile page the way a gallery or camera would. The upload is then downloaded straight from
 * the server's file endpoint and its size decoded. Failure paths stop the server or leave fields
 * empty and read the toast.
 */
package com.teltatra.air.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltatra.air.AppTestBase;
import com.teltatra.air.FeedbackActivity;
import com.teltatra.air.MainActivity;
import com.teltatra.air.R;
import com.teltatra.air.WarningManagerActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 profile, 17 change password, 19 alarm settings and 20 feedback, from the me tab. */
public class ProfileJobsTest extends AppTestBase {

    @Test
    public void profileChangesNicknameAddressAndAvatar() throws IOException {
        MainActivity main = meTab();
        waitFor("me tab", () -> "小明".equals(text(main, R.id.tvNickname)));
        assertEquals("北京市北京市朝阳区望京街1号", text(main, R.id.tvAddr));
        click(main, R.id.rightContainer);
        PersonalProfileActivity profile = (PersonalProfileActivity) next(PersonalProfileActivity.class);
        assertEquals("小明", text(profile, R.id.tvNickName));

        click(profile, R.id.llNickName);
        Activity nick = next(ChangeNicknameActivity.class);
        assertEquals("小明", text(nick, R.id.edtNickName));
        type(nick, R.id.edtNickName, "明明");
        click(nick, R.id.btnSave);
        waitForToast("修改成功");
        assertTrue(nick.isFinishing());
        assertEquals("明明", text(profile, R.id.tvNickName));
        // A saved nickname shows at once in both the profile page and the main screen behind it,
        // as well as on the server.
        assertEquals("明明", text(main, R.id.tvNickname));
        assertEquals("明明", server.user(PHONE).get("nickName").getAsString());

        click(profile, R.id.llAddr);
        ChangeAddrActivity addr = (ChangeAddrActivity) next(ChangeAddrActivity.class);
        assertEquals("北京市北京市朝阳区", text(addr, R.id.tvRegionContent));
        click(addr, R.id.tvRegionContent);
        // The three indices select province, city and district, and returnData fires the picker's
        // selection callback as a confirm tap would.
        addr.optionsPickerView.setSelectOptions(1, 0, 1);
        addr.optionsPickerView.returnData();
        assertEquals("广东省深圳市南山区", text(addr, R.id.tvRegionContent));
        type(addr, R.id.edtAddrContent, "科技园1号");
        click(addr, R.id.btnSave);
        waitFor("address saved", addr::isFinishing);
        assertEquals("广东省深圳市南山区科技园1号", text(profile, R.id.tvDeviceAddr));
        assertEquals("广东省深圳市南山区科技园1号", text(main, R.id.tvAddr));
        // The district picked above is stored as a numeric area code, separate from the street
        // text.
        assertEquals(440305, server.user(PHONE).get("addrCode").getAsLong());
        assertEquals("科技园1号", server.user(PHONE).get("addrDetail").getAsString());

        // avatar: a 1920x1280 picture from the gallery is compressed, uploaded and shown
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap red = Bitmap.createBitmap(1920, 1280, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile, R.id.llPortrait);
        // The portrait dialog lists the camera at index 0 and the gallery at index 1.
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
        assertEquals("从相册选择", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result is delivered with a file uri pointing at the PNG written above.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitForToast("上传成功");
        String portrait = server.user(PHONE).get("portraitID").getAsString();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeByteArray fill only outWidth and outHeight, without
        // building a bitmap.
        bounds.inJustDecodeBounds = true;
        byte[] uploaded = download(portrait);
        BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, bounds);
        assertEquals(960, bounds.outWidth);
        // 1920x1280 arrives as 960x640: both sides are scaled by 0.5, so the 3:2 shape is kept.
        assertEquals(640, bounds.outHeight);
        ImageView avatar = profile.findViewById(R.id.ivPortraitContent);
        // the picture Glide loaded replaces the grey placeholder resource
        waitFor("avatar shown", () -> avatar.getDrawable() instanceof BitmapDrawable && !shadowOf(
                ((BitmapDrawable) avatar.getDrawable()).getBitmap()).getDescription().contains("ic_avatar"));

        // 拍照: the camera writes to a content uri it is handed; that photo becomes the avatar
        click(profile, R.id.llPortrait);
        options = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
        options.getChildAt(0).performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The camera is not run, so the test writes a photo through the content resolver to the
        // uri the app handed over.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data; the app must read the photo from its own output uri.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        // A new portraitID shows that a second upload replaced the gallery one.
        waitFor("photo uploaded", () -> !portrait.equals(server.user(PHONE).get("portraitID").getAsString()));
        byte[] taken = download(server.user(PHONE).get("portraitID").getAsString());
        // bounds still has inJustDecodeBounds set; the decode overwrites the sizes from the
        // earlier picture.
        BitmapFactory.decodeByteArray(taken, 0, taken.length, bounds);
        assertEquals(960, bounds.outWidth);
        // 1600x1200 arrives as 960x720. The factor is 960 / 1600 = 0.6, and 1200 * 0.6 = 720, so
        // this one is scaled by 0.6, not halved.
        assertEquals(720, bounds.outHeight);
    }

    @Test
    public void changePasswordWithCaptchaAndOldPassword() {
        MainActivity main = meTab();
        click(main, R.id.changePwd);
        Activity change = next(ChangePwdActivity.class);
        type(change, R.id.edtPhone, PHONE);
        click(change, R.id.btnCaptcha);
        waitForToast("验证码已发送");
        assertEquals("重新发送(59)", text(change, R.id.btnCaptcha));
        type(change, R.id.edtCaptcha, server.captcha(PHONE, 0));
        type(change, R.id.edtOldPwd, PWD);
        type(change, R.id.edtNewPwd, "654321");
        type(change, R.id.edtConfirmNewPwd, "654321");
        click(change, R.id.btnChange);
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals("654321", server.user(PHONE).get("pwd").getAsString());
    }

    @Test
    public void changePasswordRefusesMissingOrMismatchedFieldsAndAWrongOldPassword() {
        logIn();
        // The page is launched directly after logIn, with no trip through the me tab.
        Activity change = launch(ChangePwdActivity.class);
        type(change, R.id.edtPhone, PHONE);
        click(change, R.id.btnChange);
        // With the captcha empty, this refusal comes before the other fields are looked at.
        waitForToast("验证码不能为空");
        type(change, R.id.edtCaptcha, "000000");
        type(change, R.id.edtOldPwd, "111111");
        type(change, R.id.edtNewPwd, "654321");
        type(change, R.id.edtConfirmNewPwd, "654322");
        click(change, R.id.btnChange);
        waitForToast("密码不一致");
        type(change, R.id.edtConfirmNewPwd, "654321");
        click(change, R.id.btnChange);
        // With matching new passwords, the request reaches the server, which refuses the old
        // password.
        waitForToast("用户名或密码错误");
        assertFalse(change.isFinishing());
        // A refused change leaves the stored password as it was.
        assertEquals(PWD, server.user(PHONE).get("pwd").getAsString());
    }

    @Test
    public void alarmSwitchPerDeviceIsSaved() {
        MainActivity main = meTab();
        click(main, R.id.warningMngr);
        Activity warnings = next(WarningManagerActivity.class);
        ListView list = warnings.findViewById(R.id.warningList);
        // The list shows one row per device, four here, once the data has loaded.
        waitFor("alarm list", () -> list.getAdapter().getCount() == 4);
        View s1 = null;
        // The row is found by device name among the laid-out children, not by adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvDeviceName);
            if ("客厅净化器".equals(name.getText().toString())) {
                s1 = list.getChildAt(i);
            }
        }
        CompoundButton sw = s1.findViewById(R.id.switchButton);
        assertTrue(sw.isChecked());
        sw.performClick();
        // The dialog shown while saving is taken at once; its closing marks the answer from the
        // server.
        Dialog saving = ShadowDialog.getLatestDialog();
        // The alarms object and its S1 key must both exist before the flag is read, because the
        // user record may lack them until the first save.
        waitFor("alarm off", () -> !saving.isShowing() && server.user(PHONE).has("alarms")
                && server.user(PHONE).getAsJsonObject("alarms").has("S1")
                && !server.user(PHONE).getAsJsonObject("alarms").get("S1").getAsBoolean());
        // the rows drawn again show what was saved
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        idle();
        assertFalse(sw.isChecked());
        sw.performClick();
        waitFor("alarm on", () -> server.user(PHONE).getAsJsonObject("alarms").get("S1").getAsBoolean());
        // a toggle the server never gets turns back
        server.stop();
        sw.performClick();
        // With the server stopped, the toggle's save fails, and the switch turns back to checked.
        waitForToast("网络错误");
        assertTrue(sw.isChecked());
    }

    @Test
    public void feedbackSubmitsTheChosenCategoryAndDescription() {
        MainActivity main = meTab();
        click(main, R.id.feedback);
        Activity feedback = next(FeedbackActivity.class);
        RadioGroup categories = feedback.findViewById(R.id.rgCategory);
        // The category buttons are added once the list arrives, three here.
        waitFor("categories", () -> categories.getChildCount() == 3);
        // The first category is checked by default, but an empty description is still refused.
        assertTrue(((RadioButton) categories.getChildAt(0)).isChecked());
        click(feedback, R.id.btnSubmit);
        waitForToast("请输入问题描述");
        RadioButton app = (RadioButton) categories.getChildAt(1);
        assertEquals("应用问题", app.getText().toString());
        app.performClick();
        type(feedback, R.id.edtDescr, "登录后列表为空");
        click(feedback, R.id.btnSubmit);
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
        JsonObject issue = server.lastIssue();
        // The second button, at index 1, is sent as categoryID 2, so the ids are not the button
        // indices.
        assertEquals(2, issue.get("categoryID").getAsLong());
        assertEquals("登录后列表为空", issue.get("descr").getAsString());
    }

    private static byte[] download(String fileID) throws IOException {
        // Fetches a stored file straight from the server's download endpoint with its own
        // OkHttpClient, outside the app. The try block closes the response once the body bytes are
        // read.
        Request req = new Request.Builder().url(server.baseUrl() + "/v1/common/file/download/" + fileID).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            return r.body().bytes();
        }
    }

    private static MainActivity meTab() {
        // Logs in, then switches the main screen to the me tab, where the profile, password, alarm
        // and feedback entries are.
        MainActivity main = logIn();
        click(main, R.id.llMe);
        return main;
    }
}
