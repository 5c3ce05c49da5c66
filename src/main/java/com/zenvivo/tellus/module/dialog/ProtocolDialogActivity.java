/*
 * Presents the agreement prompt for a Flutter request. onCreate marks the dialog as showing and
 * takes the pending MethodChannel.Result stored under "openProtocolDialog". It then passes the
 * shared channel map to the agree and disagree listeners and builds linked agreement spans in the
 * body text. If the result is still held when the activity is destroyed, Flutter receives 1 and
 * the map entry is removed.
 */
package com.zenvivo.tellus.module.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.main.app.bridge.channel.FlutterChannelHolder;
import app.core.main.module.dialog.PrivacyPolicySpan;
import app.core.main.module.dialog.ProtocolAgreeListener;
import app.core.main.module.dialog.ProtocolDisagreeListener;
import app.core.main.module.dialog.ProtocolSettings;
import app.core.main.module.dialog.UserAgreementSpan;

import com.zenvivo.tellus.R;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ProtocolDialogActivity extends AppCompatActivity {
    /**
     * Pending reply to the Flutter call; while it is null, onDestroy sends nothing and leaves the
     * map alone.
     */
    public MethodChannel.Result result;
    public HashMap _$_findViewCache;

    public final MethodChannel.Result getResult() {
        return this.result;
    }

    /**
     * Offsets 48–52 and 55–59 are fixed indices into content, so any change to the wording must
     * move them too. Each range gets one agreement span plus a blue colour span.
     */
    public final void setupContentSpans() {
        String content = "感谢您信任并使用接听宝！我们非常重视您的个人信息和隐私保护。\n\n" +
                "为了保障您的权益，请您认真阅读《用户协议》和《隐私协议》的全部内容，同意并接收全部条款后开始使用我们的产品和服务。";
        SpannableString spannableString = new SpannableString(content);
        final UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this);
        final PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this);
        ((TextView) this._$_findCachedViewById(R.id.tvContent)).setHintTextColor(
                getResources().getColor(android.R.color.transparent)
        );
        // Two colour span objects are needed because setting the same span instance a second time
        // only moves it to the new range.
        ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor("#1B7CFC"));
        ForegroundColorSpan fcsBlue2 = new ForegroundColorSpan(Color.parseColor("#1B7CFC"));
        spannableString.setSpan(userAgreementSpan, 48, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fcsBlue, 48, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicySpan, 55, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fcsBlue2, 55, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the TextView pass taps to any clickable spans in its text;
        // without it such spans are only drawn.
        TextView tvContent = (TextView) this._$_findCachedViewById(R.id.tvContent);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvContent2 = (TextView) this._$_findCachedViewById(R.id.tvContent);
        tvContent2.setText(spannableString);
    }

    /**
     * Back moves the task behind instead of finishing, so back does not close this prompt.
     */
    public void onBackPressed() {
        this.moveTaskToBack(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558433);
        ProtocolSettings.INSTANCE.setProtocolDialogShowing(true);
        ConcurrentHashMap channelMap = FlutterChannelHolder.Companion.getInstance().getChannelMap();
        // A missing entry leaves result null, and onDestroy then skips both the reply and the map
        // cleanup.
        this.result = (MethodChannel.Result) channelMap.get("openProtocolDialog");
        ((TextView) this._$_findCachedViewById(R.id.tvDisagree)).setOnClickListener(new ProtocolDisagreeListener(this, channelMap));
        ((TextView) this._$_findCachedViewById(R.id.tvAgree)).setOnClickListener(new ProtocolAgreeListener(this, channelMap));
        this.setupContentSpans();
    }

    public void onDestroy() {
        super.onDestroy();
        // Removing the key after replying keeps a later lookup in the shared map from finding this
        // already-answered Result.
        if (this.result != null) {
            MethodChannel.Result pendingResult = this.result;
            if (pendingResult != null) {
                pendingResult.success(1);
            }

            FlutterChannelHolder.Companion.getInstance().getChannelMap().remove("openProtocolDialog");
        }

    }

    /**
     * Passing null here stops onDestroy from replying to Flutter.
     */
    public final void setResult(MethodChannel.Result result) {
        this.result = result;
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
