/*
 * Shows a web page in a WebViewFragment inside a SimpleActivity screen and reports each close to
 * Flutter. Companion.start packs the URL, title, fromTag, right-hand text and a parameter map into
 * intent extras. getFragment reads them back into the fields and hands the URL and title to the
 * fragment, and onCreate then uses those fields to pick the toolbar buttons and full-screen mode.
 * Back presses walk the web view's history first, and closes made through finish send a
 * webViewGoBack event with the url and fromTag.
 */
package com.zenvivo.tellus.module.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import core.main.app.bridge.channel.FlutterChannelHolder;
import core.main.app.module.webview.BackClickListener;
import core.main.app.module.webview.RightTextClickListener;
import core.main.app.module.webview.ShareClickListener;
import statusbar.StatusBarHelper;
import core.main.app.module.webview.WebViewFragment;
import app.share.ShareChannel;
import app.context.AppContext;
import app.util.JsonUtils;
import tauth.Tencent;

import com.zenvivo.tellus.widget.web.BridgeWebView;
import com.zenvivo.tellus.R;
import com.zenvivo.tellus.flutter.config.WebViewSpecialEnum;
import com.zenvivo.tellus.framework.SimpleActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CommonWebViewActivity extends SimpleActivity {
    public static final Companion Companion = new Companion(null);
    public HashMap _$_findViewCache;
    /**
     * Stays -1 until getFragment reads FROM_TAG; goBack compares it with WebViewSpecialEnum
     * ordinals.
     */
    public Integer fromTag = -1;
    public HashMap<?, ?> param;
    public String rightText;
    public String url;

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the intent from the application context but launches it with the given context,
         * and does nothing when that context is null.
         */
        public final void start(Context context, String url, String title, boolean newTask, int fromTag, String rightText, HashMap<?, ?> param) {
            Intent intent = new Intent(AppContext.getApplication(), CommonWebViewActivity.class);
            if (newTask) {
                intent.addFlags(268435456);
            }
            intent.putExtra("CONTENT_URL", url);
            intent.putExtra("TITLE_NAME", title);
            intent.putExtra("FROM_TAG", fromTag);
            intent.putExtra("RIGHTTEXT", rightText);
            intent.putExtra("PARAM", param);
            if (context != null) {
                context.startActivity(intent);
            }
        }

        /**
         * Each set bit in mask replaces one argument with its default: 4 title "", 8 newTask
         * false, 16 fromTag -1, 32 rightText "", 64 param null. For example, mask 36 resets only
         * title and rightText.
         */
        public static /* synthetic */ void start$default(Companion companion, Context context, String url, String title, boolean newTask, int fromTag, String rightText, HashMap param, int mask, Object marker) {
            companion.start(context, url, (mask & 4) != 0 ? "" : title, (mask & 8) != 0 ? false : newTask, (mask & 16) != 0 ? -1 : fromTag, (mask & 32) != 0 ? "" : rightText, (mask & 64) != 0 ? null : param);
        }
    }

    /**
     * Static wrapper that runs handleBackNavigation on the given activity.
     */
    public static final void access$handleBackNavigation(CommonWebViewActivity activity) {
        activity.handleBackNavigation();
    }

    public final void applyFullScreenFromUrl() {
        // Boolean.valueOf is true only for the text "true" in any case, so flutterFullScreen=TRUE
        // enters full screen, while =1 or a missing parameter leaves the toolbar shown.
        if (!TextUtils.isEmpty(this.url)) {
            Boolean fullScreen = Boolean.valueOf(Uri.parse(this.url).getQueryParameter("flutterFullScreen"));
            if (fullScreen != null ? fullScreen.booleanValue() : false) {
                StatusBarHelper.enterFullScreen(this);
                androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
                hideToolbar();
            }
        }
    }

    public final Integer getFromTag() {
        return this.fromTag;
    }

    public final HashMap<?, ?> getParam() {
        return this.param;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * The page navigates back first. After that, only the two settings-failed tags also close the
     * page.
     */
    public final void goBack() {
        ((BridgeWebView) _$_findCachedViewById(R.id.webView)).goBack();
        // Only ordinals are compared, so reordering WebViewSpecialEnum changes which pages close;
        // a null tag matches neither and only navigates back.
        Integer tag = this.fromTag;
        int failedOrdinal = WebViewSpecialEnum.SettingFailedPage.ordinal();
        if (tag == null || tag.intValue() != failedOrdinal) {
            Integer currentTag = this.fromTag;
            int gotoRootOrdinal = WebViewSpecialEnum.SettingFailedPageBackGotoRoot.ordinal();
            if (currentTag == null || currentTag.intValue() != gotoRootOrdinal) {
                return;
            }
        }
        finish();
    }

    /**
     * With no history left the page closes, which also sends the Flutter event from finish.
     */
    public final void handleBackNavigation() {
        if (((BridgeWebView) _$_findCachedViewById(R.id.webView)).canGoBack()) {
            goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // The event goes out after super.finish, for closes from goBack and handleBackNavigation
        // alike; in the JSON, url falls back to "" and fromTag to -1.
        super.finish();
        Map hashMap = new HashMap();
        String str = this.url;
        if (str == null) {
            str = "";
        }
        hashMap.put("url", str);
        Integer num = this.fromTag;
        if (num == null) {
            num = -1;
        }
        hashMap.put("fromTag", num);
        FlutterChannelHolder.Companion.getInstance().sendEvent("webViewGoBack", JsonUtils.toJson(hashMap));
    }

    @Override
    public Fragment getFragment() {
        // The fields are filled only here, so onCreate's checks on param and rightText see null
        // unless this has already run.
        this.url = getIntent().getStringExtra("CONTENT_URL");
        this.fromTag = getIntent().getIntExtra("FROM_TAG", -1);
        this.rightText = getIntent().getStringExtra("RIGHTTEXT");
        // A PARAM extra that is not a HashMap is dropped rather than causing a cast failure.
        Serializable serializableExtra = getIntent().getSerializableExtra("PARAM");
        if (!(serializableExtra instanceof HashMap)) {
            serializableExtra = null;
        }
        this.param = (HashMap) serializableExtra;
        String stringExtra = getIntent().getStringExtra("TITLE_NAME");
        Fragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT_URL", this.url);
        bundle.putString("TITLE_NAME", stringExtra);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only these two request codes are handed to Tencent with ShareChannel.uiListener; other
        // codes stop at the superclass.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, ShareChannel.uiListener);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyFullScreenFromUrl();
        // The back icon is white in immersive mode and black otherwise.
        setLeftImageButton(isImmersiveMode() ? R.mipmap.ic_back_white : R.mipmap.ic_back_black, new BackClickListener(this));
        // The share button appears only when param holds both the shareTitle and shareDec keys.
        if (this.param != null) {
            HashMap<?, ?> hashMap = this.param;
            if (hashMap.containsKey("shareTitle")) {
                HashMap<?, ?> shareParam = this.param;
                if (shareParam.containsKey("shareDec")) {
                    setRightImageButton(R.mipmap.ic_share, new ShareClickListener(this));
                }
            }
        }
        if (!TextUtils.isEmpty(this.rightText)) {
            setRightTextButton(String.valueOf(this.rightText), new RightTextClickListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Checks the event's own key code, not the keyCode argument. Key code 4 with history left
        // is consumed by goBack; everything else gets the default handling.
        if (keyEvent != null && keyEvent.getKeyCode() == 4 && ((BridgeWebView) _$_findCachedViewById(R.id.webView)).canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public View _$_findCachedViewById(int i) {
        // Each id is looked up once and cached. A null result is cached too but reads as a miss,
        // so it is looked up again the next time.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
