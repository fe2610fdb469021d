/*
 * Handles WeChat's callback for a pay request. The SDK parses each incoming intent and calls
 * onResp, which forwards a pay reply's errCode on the EventBus. Every reply closes the screen.
 */
package com.teltatra.air.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.WXConfigUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's answer to a PayReq and posts its errCode as PayResultEvent (0 is paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXConfigUtil.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Later replies can reach this same instance, so each new intent is parsed as well.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies of other types are dropped but still close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventUtil.PayResultEvent(resp.errCode));
        }
        finish();
    }
}
