package com.evmebex.renthousesystem.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmebex.renthousesystem.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the outcome of a share. It hands errCode and errStr on to WXShare
 * as the broadcast WXShare.ACTION_SHARE_RESPONSE (to this app only) and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
        // An intent that does not come from WeChat carries no result.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            sendBroadcast(new Intent(WXShare.ACTION_SHARE_RESPONSE).setPackage(getPackageName())
                    .putExtra(WXShare.EXTRA_ERR_CODE, resp.errCode).putExtra(WXShare.EXTRA_ERR_STR, resp.errStr));
        }
        finish();
    }
}
