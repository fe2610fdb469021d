/*
 * Covers the account screens from the launcher entry through login, registration, password reset,
 * WeChat login and binding, and logout. The tests drive activities, read toasts and started
 * intents, and check the server object's user records and the client state: the cached token,
 * cached password, push alias and logged-in user id. Two flows need hand-built input. The
 * countdown on the captcha button is stepped with the main looper's clock, and WeChat's reply
 * reaches the app as an intent that wechatAnswer builds the way the SDK expects. Several checks go
 * through UserApi directly, to observe server state that the screens cannot show.
 */
package com.teltatra.air.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltatra.air.AppTestBase;
import com.teltatra.air.MWApp;
import com.teltatra.air.MainActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.LoginResult;
import com.teltatra.air.model.UserInfo;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.utils.CacheUtil;
import com.teltatra.air.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-5 and 22: start, log in, register, find password, WeChat login and bind, log out. */
public class AccountJobsTest extends AppTestBase {

    private static int color(Activity screen, int id) {
        // Reads the label's current text color, which the tab bar uses to mark the selected tab.
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void startShowsLoginScreenAndLogsInFromCache() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the app's launcher intent to show that the login screen is the entry activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        LoginActivity login = launch(LoginActivity.class);
        assertEquals("登录", text(login, R.id.login));
        assertEquals("", text(login, R.id.edtPhone));
        assertFalse(login.isFinishing());

        CacheUtil.cachePhone(login, PHONE);
        CacheUtil.cachePwd(login, PWD);
        // With the phone and password cached, a fresh login screen logs in by itself, finishes,
        // and starts the main screen.
        LoginActivity again = launch(LoginActivity.class);
        waitFor("auto login", again::isFinishing);
        next(MainActivity.class);
        // 1001 is the id of the PHONE account.
        assertEquals(1001, userId());
    }

    @Test
    public void logInOpensDeviceTabAndTabsSwitch() throws ReflectiveOperationException {
        MainActivity main = logIn();
        // Login registers the user id, as a string, as the push alias, and stores a token.
        assertEquals("1001", MWApp.pushAgent.getAlias());
        assertNotNull(CacheUtil.getToken(main));
        int selected = main.getResources().getColor(R.color.colorPrimary);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, color(main, R.id.tvDevice));

        click(main, R.id.llMessage);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, color(main, R.id.tvMessage));
        // Only the selected tab label takes colorPrimary; the tab just left loses it.
        assertTrue(selected != color(main, R.id.tvDevice));
        click(main, R.id.llMe);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, color(main, R.id.tvMe));
        click(main, R.id.llDevice);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, color(main, R.id.tvDevice));

        // a main screen recreated (turned) stops the old one's polling
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        // The Timer sits in a private field, so it is read through reflection before the screen is
        // recreated.
        Field timer = MainActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        Timer old = (Timer) timer.get(turned.get());
        turned.recreate();
        try {
            // Timer.schedule throws IllegalStateException once the timer has been cancelled.
            // Getting past this call to fail means the old screen's timer was still running.
            old.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1);
            fail("the old screen's timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void logInRefusesWrongPasswordAndEmptyFields() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edtPwd, PWD);
        // The empty-phone check comes before the password check. Both toasts appear without a
        // server call, so they are read at once, while the wrong password needs the server and is
        // waited for.
        click(login, R.id.login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtPhone, PHONE);
        type(login, R.id.edtPwd, "");
        click(login, R.id.login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edtPwd, "654321");
        click(login, R.id.login);
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        // A refused login starts no other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registerCreatesAccountThatLogsIn() {
        String phone = "13900000009";
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.register);
        Activity reg = next(RegisterActivity.class);
        Button captcha = reg.findViewById(R.id.btnCaptcha);
        type(reg, R.id.edtPhone, "1");
        // Typing and then clearing shows that the captcha button follows the field when it becomes
        // empty again.
        type(reg, R.id.edtPhone, "");
        assertFalse(captcha.isEnabled());
        type(reg, R.id.edtPhone, phone);
        assertTrue(captcha.isEnabled() && captcha.isClickable());
        click(reg, R.id.btnCaptcha);
        waitForToast("验证码已发送");
        // The countdown starts at 59 on sending. After 1 second it reads 58. After 60 more seconds
        // it is past zero, so the button returns to its first label and can be clicked again.
        assertEquals("重新发送(59)", captcha.getText().toString());
        assertFalse(captcha.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送(58)", captcha.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", captcha.getText().toString());
        assertTrue(captcha.isClickable());

        // Picks a code that is sure to differ from the one the server issued: 111111 if the
        // server's code is 000000, otherwise 000000.
        type(reg, R.id.edtCaptcha, "000000".equals(server.captcha(phone, 0)) ? "111111" : "000000");
        type(reg, R.id.edtPwd, "abc123");
        type(reg, R.id.edtConfirmPwd, "abc124");
        click(reg, R.id.btnRegister);
        // The mismatched confirmation is refused on the device, before any request.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edtConfirmPwd, "abc123");
        click(reg, R.id.btnRegister);
        waitForToast("验证码错误");
        // A wrong captcha creates no user.
        assertNull(server.user(phone));

        // The second argument to server.captcha keeps codes apart by kind. Registration here and
        // password change use kind 0, and the find-password flow below leaves kind 0 empty and
        // fills kind 1.
        type(reg, R.id.edtCaptcha, server.captcha(phone, 0));
        click(reg, R.id.btnRegister);
        waitFor("register closes", reg::isFinishing);
        // The server record holds the password exactly as typed.
        assertEquals("abc123", server.user(phone).get("pwd").getAsString());

        logIn(phone, "abc123");
        assertEquals(server.user(phone).get("id").getAsLong(), userId());
    }

    @Test
    public void findPasswordSetsNewPassword() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forget);
        Activity find = next(FindPasswordActivity.class);
        // Finding a password uses the same field ids as registering, with the button relabeled 修改.
        assertEquals("修改", text(find, R.id.btnRegister));
        type(find, R.id.edtPhone, PHONE);
        click(find, R.id.btnCaptcha);
        waitForToast("验证码已发送");
        // The code from this screen is not stored under kind 0; it is read from kind 1 below.
        assertNull(server.captcha(PHONE, 0));
        type(find, R.id.edtCaptcha, server.captcha(PHONE, 1));
        type(find, R.id.edtPwd, "newpwd1");
        type(find, R.id.edtConfirmPwd, "newpwd1");
        click(find, R.id.btnRegister);
        waitForToast("修改成功");
        assertTrue(find.isFinishing());
        assertEquals("newpwd1", server.user(PHONE).get("pwd").getAsString());

        logIn(PHONE, "newpwd1");
        assertEquals(1001, userId());
    }

    /**
     * WeChat's answer to SendAuth as it reaches wxapi.WXEntryActivity: the Resp's bundle plus the
     * extras the SDK's handleIntent checks (WeChat's token key, sender package, checksum).
     */
    private static Intent wechatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes errCode and code into the extras that WXEntryActivity reads back.
        resp.toBundle(extras);
        String pkg = "com.tencent.mm";
        // The checksum is computed from the same SDK version and package that are put in the other
        // extras, so all three agree.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, pkg));
    }

    @Test
    public void weChatLoginOfBoundAccountOpensMain() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.wchat);
        // Without WeChat installed the SDK still starts WeChat's entry screen with the request.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The request intent carries command type 1 and the snsapi_userinfo scope.
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
        assertEquals(1, sent.getIntExtra("_wxapi_command_type", 0));
        assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));
        assertFalse(login.isFinishing());

        // A code whose WeChat account is already bound logs in at once. The app closes both the
        // login screen and the entry screen, and starts the main screen.
        WXEntryActivity entry = launch(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "wx-xiaoming"));
        waitFor("login screen closes", login::isFinishing);
        assertTrue(entry.isFinishing());
        next(MainActivity.class);
        assertEquals(1001, userId());
        assertEquals("1001", MWApp.pushAgent.getAlias());
    }

    @Test
    public void weChatLoginOfUnboundAccountBindsPhoneAccount() {
        // The controller is kept so the login screen can receive the app's reply intent through
        // newIntent.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        WXEntryActivity entry = launch(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "wx-xiaohong"));
        waitFor("answer handled", entry::isFinishing);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // For an unbound code the app goes back to the existing login screen with
        // FLAG_ACTIVITY_CLEAR_TOP, and passes the code as wxBindCode.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNotNull(back.getStringExtra("wxBindCode"));
        controller.newIntent(back);
        assertEquals("绑定", text(login, R.id.login));
        // In bind mode the button reads 绑定 and the WeChat button is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.wchat).getVisibility());

        type(login, R.id.edtPhone, "13800000002");
        type(login, R.id.edtPwd, PWD);
        // Logging in here with a phone account, id 1002, binds the WeChat code to that account.
        click(login, R.id.login);
        waitFor("bound login", login::isFinishing);
        next(MainActivity.class);
        assertEquals(1002, userId());
        assertEquals("1002", MWApp.pushAgent.getAlias());

        AtomicReference<LoginResult> again = new AtomicReference<>();
        // The bind is checked on the server: the same WeChat code now logs in as bound to 1002.
        UserApi.wechatlogin("wx-xiaohong", new SimpleResultCallback<LoginResult>() {
            @Override
            public void onSuccessOnUiThread(LoginResult result) {
                again.set(result);
            }
        });
        waitFor("WeChat login again", () -> again.get() != null);
        assertTrue(again.get().isWxBoundStatus());
        assertEquals(1002, again.get().getUserInfo().getId());
    }

    @Test
    public void weChatAnswersThatLogNobodyIn() {
        WXEntryActivity cancelled = launch(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        // A cancelled answer closes the entry screen without any request.
        assertTrue(cancelled.isFinishing());
        WXEntryActivity empty = launch(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, ""));
        // An empty code is refused with a toast, and no screen is started.
        waitForToast("无效的微信授权码");
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logOutClearsPasswordAndReturnsToLogin() {
        MainActivity main = logIn();
        click(main, R.id.llMe);
        click(main, R.id.logout);
        // The push alias is removed on logout.
        assertNull(MWApp.pushAgent.getAlias());
        // Logout clears the cached password but keeps the phone, which the new login screen
        // prefills.
        assertEquals("", CacheUtil.getPwd(main));
        assertTrue(main.isFinishing());
        LoginActivity login = (LoginActivity) next(LoginActivity.class);
        assertEquals(PHONE, text(login, R.id.edtPhone));
        assertEquals("", text(login, R.id.edtPwd));
        assertFalse(login.isFinishing());

        AtomicReference<ErrorCode> refused = new AtomicReference<>();
        waitFor("token refused", () -> {
            // Each poll sends a new request with the client's current token. It sleeps 100 ms for
            // the network answer, then idles so the UI-thread callback runs. Polling ends once the
            // server refuses the token with token_invalid.
            UserApi.getUserInfo(new SimpleResultCallback<UserInfo>() {
                @Override
                public void onSuccessOnUiThread(UserInfo info) {
                }

                @Override
                public void onFailOnUiThread(ErrorCode code) {
                    refused.set(code);
                }
            });
            Thread.sleep(100);
            idle();
            return refused.get() == ErrorCode.token_invalid;
        });
    }
}
