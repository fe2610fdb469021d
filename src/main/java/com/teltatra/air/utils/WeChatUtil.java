/*
 * Wraps WeChat and Umeng sharing and WeChat payment. Each method creates its own IWXAPI for the
 * app id, fills one request object and sends it. WeChat then handles the request outside this
 * code, and no method here waits for a reply. The payment path and the install check use the
 * application context from MWApp, while the sharing paths need an Activity.
 */
package com.teltatra.air.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teltatra.air.MWApp;
import com.teltatra.air.R;
import com.teltatra.air.model.PayResult;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class WeChatUtil {
    private static final String TAG = WeChatUtil.class.getSimpleName();
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Format string with three %s slots: two names placed in the visible text and the device id
     * placed in the link's deviceID query parameter.
     */
    public static final String shareText = "来自《%s》的米微净化器（检测仪）《%s》分享，请点击如下链接查看设备https://share.example/addDevice?deviceID=%s";

    public static void share(final Activity context) {
        UMWeb web = new UMWeb("http://www.baidu.com");
        web.setTitle("我的设备");//标题
        web.setDescription("我是描述");//描述

        // The share board lists only WeChat. Picking it starts a second ShareAction that sends the
        // web card, and its callbacks only log progress or errors.
        new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                        MwLog.d(TAG, "onStart");
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        MwLog.d(TAG, "onResult");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        MwLog.d(TAG, throwable.toString());
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        MwLog.d(TAG, "onCancel");
                                    }
                                }).share();
                    }
                }).open();
    }

    public static void share2MiniProgram(Activity activity) {
        //应用的AppID
        String wxLoginAppAppId = "YOUR_WECHAT_APP_ID";
        //小程序原始ID
        String wxMiniAppAppId = "YOUR_MINI_PROGRAM_ID";

        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxLoginAppAppId, false);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        // Selects the test build of the mini-program rather than the release build.
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = wxMiniAppAppId;     // 小程序原始ID
        miniProgramObj.path = "/pages/preIndex/preIndex";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "小程序消息Title";                    // 小程序消息title
        msg.description = "小程序消息Desc";            // 小程序消息desc
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);

        // WeChat shows thumbData as the card image; the launcher icon is decoded and converted to
        // bytes for it.
        msg.thumbData = FileUtil.bitmap2Bytes(bmp);   // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "我正在使用米微净化器";
        req.message = msg;
        // WXSceneSession sends the card to a chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void share2Session(Activity activity, String text) {
        wxShare(activity, SendMessageToWX.Req.WXSceneSession, text);
    }

    //0为session，1为timline微信分享
    private static void wxShare(Activity activity, int type, String text) {
        // registerApp binds the API to the app id before sending. type must be a
        // SendMessageToWX.Req scene constant such as WXSceneSession.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        api.registerApp(APP_ID);
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = text;
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxTextObject;
        wxMediaMessage.description = "米微新风";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMediaMessage;
        req.scene = type;
        api.sendReq(req);
    }

    public static void pay(PayResult payResult) {
        // Uses the application context from MWApp, so payment can start without an Activity.
        IWXAPI api = WXAPIFactory.createWXAPI(MWApp.context, APP_ID, false);
        api.registerApp(APP_ID);

        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = payResult.payParams.partnerId;
        request.prepayId = payResult.payParams.prepayId;
        // "Sign=WXPay" is the fixed package value that WeChat app payment expects. The other
        // fields are copied unchanged from the server's payParams and must match the values the
        // server signed.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payResult.payParams.nonceStr;
        request.timeStamp = payResult.payParams.timeStamp;
        request.sign = payResult.payParams.sign;
        // The checkArgs result is only logged; the request is sent whether or not the check
        // passes.
        MwLog.d(TAG, "pay: parameters=" + request.checkArgs());
        api.sendReq(request);
    }

    public static boolean isWxAppInstalledAndSupported() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(MWApp.context, null);

        wxApi.registerApp(APP_ID);

        // True only when WeChat is installed and its supported API level reaches the SDK's minimum
        // level for payment.
        boolean bIsWxAppInstalledAndSupported = wxApi.isWXAppInstalled()
                && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

        return bIsWxAppInstalledAndSupported;
    }
}
