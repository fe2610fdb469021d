/*
 * Tests the pay screen for a device, from opening it to WeChat's answer. openPay logs in and waits
 * for the two price rows. installWeChat registers a WeChat package the SDK accepts, and answer
 * feeds a pay reply back through WXPayEntryActivity the way WeChat would, so the screen's reaction
 * to success and failure can be checked. Without installWeChat the screen must refuse to pay and
 * create no order.
 */
package com.teltatra.air;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltatra.air.device.PayTextDialog;
import com.teltatra.air.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: paying rent for R1 (小明 rents it) on PayActivity, as the rent screen's renew opens it. */
public class PayJobTest extends AppTestBase {
    private static final String WECHAT = "com.tencent.mm";

    private static PayActivity openPay() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("deviceID", "R1");
        PayActivity pay = launch(PayActivity.class, intent);
        // The checks below rely on exactly two price rows arriving from the server.
        waitFor("prices", () -> ((ViewGroup) pay.findViewById(R.id.llPayListContainer)).getChildCount() == 2);
        return pay;
    }

    private static CheckBox price(Activity pay, int i) {
        return ((ViewGroup) pay.findViewById(R.id.llPayListContainer)).getChildAt(i).findViewById(R.id.checkbox);
    }

    /**
     * WeChat as the SDK finds it installed: its package with the signing certificate the SDK checks
     * (read from the SDK's own class), an open-SDK version that supports pay and its pay screen.
     */
    private static void installWeChat() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The class file is read as raw bytes from the SDK's jar.
        try (InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class")) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        byte[] cls = out.toByteArray();
        // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets.
        String pool = new String(cls, StandardCharsets.ISO_8859_1);
        // Finds the first occurrence of the marker text among the class file's bytes.
        int at = pool.indexOf("308202");
        // The two bytes before the marker are read as a big-endian unsigned length, the way class
        // files store string lengths; bytes 0x01 0x02 give 258.
        int len = (cls[at - 2] & 0xff) << 8 | (cls[at - 1] & 0xff);
        PackageInfo wx = new PackageInfo();
        wx.packageName = WECHAT;
        // That many chars, starting at the marker, become the package's only signature.
        wx.signatures = new Signature[]{new Signature(pool.substring(at, at + len))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = WECHAT;
        wx.applicationInfo.metaData = new Bundle();
        // Declaring the pay-supporting SDK version makes the SDK treat this WeChat as able to pay.
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION",
                com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT);
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT + ".PayEntry");
        // Registered with Robolectric's package manager so the SDK's lookups find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** WeChat's answer to the pay request, delivered to the app's wxapi.WXPayEntryActivity. */
    private static void answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // The reply's fields travel as bundle extras, as in an intent from WeChat.
        resp.toBundle(b);
        String content = "weixin://pay";
        int version = com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, WECHAT));
        // onResp always finishes, so a finishing screen shows that the SDK accepted the intent and
        // delivered the reply.
        assertTrue(launch(WXPayEntryActivity.class, intent).isFinishing());
    }

    @Test
    public void payScreenShowsPricesAndNeedsWeChat() {
        PayActivity pay = openPay();
        assertEquals("5.00元/1小时", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("20.00元/5小时", ((TextView) ((ViewGroup) pay.findViewById(R.id.llPayListContainer)).getChildAt(1)
                .findViewById(R.id.tvPrice)).getText().toString());
        // The first price starts checked.
        assertTrue(price(pay, 0).isChecked());
        assertFalse(price(pay, 1).isChecked());
        assertEquals("上次使用时间" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1717000000000L)),
                ((TextView) pay.findViewById(R.id.tvPayLastUseTime)).getText().toString());
        assertEquals("机器开启前PM2.5数值为80毫克每立方使用时间120分钟，累计去除35毫克PM2.5",
                ((TextView) pay.findViewById(R.id.tvPayText)).getText().toString());
        // Opening the pay screen also shows a PayTextDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayTextDialog);
        assertEquals("机器性能良好，一次性过滤PM2.5效率99.99%，请放心使用！",
                ((TextView) dialog.findViewById(R.id.tvPayText)).getText().toString());
        dialog.findViewById(R.id.btnClose).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // The newest order id before the tap, which must be unchanged afterwards.
        int orders = server.lastOrder().get("orderID").getAsInt();
        click(pay, R.id.btnBuy);
        // Without a WeChat package, the buy tap only shows a toast and no order reaches the
        // server.
        assertEquals("未安装微信，无法支付", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.lastOrder().get("orderID").getAsInt());
    }

    @Test
    public void payWithWeChatSendsPayReqAndTakesItsAnswer() throws Exception {
        // Installed before the screen opens, so the screen's WeChat check finds the package.
        installWeChat();
        PayActivity pay = openPay();
        // Choosing the second price unchecks the first.
        price(pay, 1).performClick();
        assertFalse(price(pay, 0).isChecked());
        // Drops intents started so far, so the next one read is the PayReq to WeChat.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(pay, R.id.btnBuy);
        // Waits until the newest order has no payTime, meaning it is the new unpaid order.
        waitFor("order", () -> !server.lastOrder().has("payTime"));
        JsonObject order = server.lastOrder();
        // 2000 is the second price, 20.00, counted in hundredths.
        assertEquals(2000, order.get("price").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        Intent[] toWeChat = new Intent[1];
        // The array lets the lambda hand the intent out.
        waitFor("PayReq sent", () -> (toWeChat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WECHAT, toWeChat[0].getComponent().getPackageName());
        // The prepay id the app sends is "wx" followed by the order id.
        assertEquals("wx" + order.get("orderID").getAsLong(), toWeChat[0].getStringExtra("_wxapi_payreq_prepayid"));

        answer(-2);
        // errCode -2 appears in the failure toast and leaves the screen open for another try.
        waitForToast("支付失败-2");
        assertFalse(pay.isFinishing());
        answer(0);
        // errCode 0 counts as paid, and the screen then closes.
        waitForToast("支付成功");
        waitFor("pay screen closes", pay::isFinishing);
    }
}
