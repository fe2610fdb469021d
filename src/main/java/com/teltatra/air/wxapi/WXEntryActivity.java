/*
 * Handles WeChat's callback for an auth request. The SDK passes each incoming intent to onResp,
 * which drops anything but a successful SendAuth reply and otherwise exchanges the reply's code
 * through UserApi.wechatlogin. The server's answer picks the route: a bound account is announced
 * on the EventBus, an unbound one goes back to LoginActivity with its bind code, and a failure is
 * shown as a toast. The screen finishes itself on every path.
 */
package com.teltatra.air.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltatra.air.model.LoginResult;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.user.LoginActivity;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.ToastUtil;
import com.teltatra.air.utils.WXConfigUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's answer to the login screen's SendAuth request and logs in with its code: a
 * bound account posts WXLoginEvent, an unbound one brings LoginActivity back with "wxBindCode".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK handle is built before the first intent is handled and is reused for later
        // intents that reach this instance.
        api = WXAPIFactory.createWXAPI(this, WXConfigUtil.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the reply now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or refused auth, or a reply of any other type, closes the screen without
        // contacting the server.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        UserApi.wechatlogin(((SendAuth.Resp) resp).code, new SimpleResultCallback<LoginResult>() {
            @Override
            public void onSuccessOnUiThread(LoginResult result) {
                if (result.isWxBoundStatus()) {
                    EventBus.getDefault().post(new EventUtil.WXLoginEvent(result.getUserInfo().getId()));
                } else {
                    Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                    intent.putExtra("wxBindCode", String.valueOf(result.getWxBindCode()));
                    // With both flags, an existing LoginActivity below this screen is brought to
                    // the top and receives the intent in onNewIntent, instead of a second copy
                    // being created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                ToastUtil.show(WXEntryActivity.this, errorCode.toString());
                finish();
            }
        });
    }
}
