/*
 * Receives WeChat SDK callbacks. onCreate builds the API object and hands it the launching intent,
 * onNewIntent repeats that for later deliveries, and any response ends the activity.
 */
package com.zenvivo.tellus.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.view.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi; // 微信 API
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is kept in a field so onNewIntent can reuse it. It stays null until onCreate
        // runs, which is why both handleIntent calls are guarded.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the newest delivery.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Integer errCode = ((baseResp != null) ? Integer.valueOf(baseResp.errCode) : null);
        if (errCode != null) {
            errCode.intValue();
        }
        // The screen closes on every response, even when baseResp is null.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wxapi_layout;
    }
}
