/*
 * Runs a WeChat Pay request for one order and reports the outcome to Flutter. start packs the
 * payment JSON and the good and order ids into the intent. onCreate parses them into a PayReq,
 * registers with the WeChat API and sends the request when the installed WeChat reports a high
 * enough support level. WeChat's reply reaches onResp through handleIntent, and onResp sends a
 * paymentDidFinished event echoing the stored ids, then finishes.
 */
package com.zenvivo.tellus.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import app.context.AppContext;
import core.main.app.bridge.channel.FlutterChannelHolder;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.framework.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public String goodId;
    public IWXAPI api;
    public String orderId;
    public PayReq payReq;

    public static void start(Context context, String json, String goodId2, String orderId2) {
        Intent intent = new Intent(AppContext.getApplication(), WXPayEntryActivity.class);
        intent.putExtra("key_payreq", json);
        intent.putExtra("key_good_id", goodId2);
        intent.putExtra("key_order_id", orderId2);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wx_pay_entry);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // initPayRequest has to fill payReq before the send below; when it finds bad extras it
        // calls finish, yet onCreate carries on, and with payReq null no request is sent.
        initPayRequest();
        this.api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        this.api.registerApp("WX_APP_ID_PLACEHOLDER");
        this.api.handleIntent(getIntent(), this);
        int wXAppSupportAPI = this.api.getWXAppSupportAPI();
        // Below this fixed minimum only a toast showing the level in hex appears: no payment is
        // attempted and no event is sent.
        if (wXAppSupportAPI >= 553779201) {
            PayReq payReq2 = this.payReq;
            if (payReq2 != null) {
                this.api.sendReq(payReq2);
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("wxSdkVersion = ");
        sb.append(Integer.toHexString(wXAppSupportAPI));
        sb.append("\ntimeline not supported");
        Toast.makeText(this, sb.toString(), 1).show();
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, and handleIntent passes a WeChat callback arriving on
        // the running activity on to onResp.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq baseReq) {
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp baseResp) {
        String str = "@@@@";
        StringBuilder sb = new StringBuilder();
        sb.append("errorCode = ");
        sb.append(baseResp.errCode);
        sb.append(";errorStr == ");
        sb.append(baseResp.errStr);
        Log.d(str, sb.toString());
        HashMap hashMap = new HashMap();
        hashMap.put("pay_type", Integer.valueOf(0));
        hashMap.put("good_id", this.goodId);
        hashMap.put("order_id", this.orderId);
        // Success needs both response type 5 and error code 0; any other type or a nonzero code is
        // reported as a failure with a fixed message.
        if (baseResp.getType() == 5 && baseResp.errCode == 0) {
            hashMap.put("error_msg", "");
            hashMap.put("success", Boolean.valueOf(true));
        } else {
            hashMap.put("error_msg", "支付失败!");
            hashMap.put("success", Boolean.valueOf(false));
        }
        FlutterChannelHolder.Companion.getInstance().sendEvent("paymentDidFinished", hashMap);
        finish();
    }

    public final void initPayRequest() {
        String stringExtra = getIntent().getStringExtra("key_payreq");
        this.goodId = getIntent().getStringExtra("key_good_id");
        this.orderId = getIntent().getStringExtra("key_order_id");
        // Any of the three extras being null or empty sends a failure event carrying whichever ids
        // were present, then finishes.
        if (TextUtils.isEmpty(stringExtra) || TextUtils.isEmpty(this.goodId) || TextUtils.isEmpty(this.orderId)) {
            HashMap hashMap = new HashMap();
            hashMap.put("error_msg", "支付参数有误");
            hashMap.put("pay_type", Integer.valueOf(0));
            hashMap.put("good_id", this.goodId);
            hashMap.put("order_id", this.orderId);
            hashMap.put("success", Boolean.valueOf(false));
            FlutterChannelHolder.Companion.getInstance().sendEvent("paymentDidFinished", hashMap);
            finish();
            return;
        }
        // getString throws on a missing key, and a parse error is only printed; if the JSON itself
        // fails to parse, payReq stays null and onCreate sends no request.
        try {
            JSONObject jSONObject = new JSONObject(stringExtra);
            this.payReq = new PayReq();
            this.payReq.appId = jSONObject.getString("appid");
            this.payReq.partnerId = jSONObject.getString("partnerid");
            this.payReq.prepayId = jSONObject.getString("prepayid");
            this.payReq.nonceStr = jSONObject.getString("noncestr");
            this.payReq.timeStamp = jSONObject.getString("timestamp");
            this.payReq.packageValue = jSONObject.getString("package");
            this.payReq.sign = jSONObject.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
