/*
 * Application startup is split across two hooks. attachBaseContext runs in every process: it sets
 * the static instance, installs MultiDex and starts the privacy SDK. onCreate does the remaining
 * setup only in the main process: app context and logging, an HTTP client builder, URLs for the
 * stored environment, and activity lifecycle tracking.
 */
package com.zenvivo.tellus;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.multidex.MultiDex;

import app.modules.assistant.RequestInterceptor;
import app.modules.assistant.privacy.PrivacyCallback;
import app.modules.assistant.ui.activity.lifecycle.ActivityTracker;
import app.context.AppContext;
import app.modules.common.config.UrlConfig;
import app.modules.common.http.HttpClientHolder;
import app.util.AppLog;
import app.modules.common.util.ProcessUtils;
import app.modules.common.util.SpUtils;

import com.zenvivo.android.b2c.privacy.plugin.sdk.PrivacyProxy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyResolver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import io.flutter.app.FlutterApplication;

public final class AssistantApplication extends FlutterApplication {
    /**
     * Set in attachBaseContext, so it is non-null before onCreate runs in any process. The lint
     * suppression covers holding a Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static AssistantApplication instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored and the call goes to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public final void init() {
        AppContext.init(this);
        AppLog.init(AppLog.getDefaultConfig());
        initHttpClient();
        SpUtils spUtils = SpUtils.INSTANCE;
        // Environment name read under SP_KEY_ENVIRONMENT. When nothing is stored it falls back to
        // release, so loadUrl always receives a non-null name.
        String string = spUtils.getString("SP_NAME_CONFIG", "SP_KEY_ENVIRONMENT");
        if (string == null) {
            string = "release";
        }
        UrlConfig.Companion.getInstance().loadUrl(string);
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public final void initHttpClient() {
        HttpClientHolder holder = HttpClientHolder.INSTANCE;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the builder is handed to the holder, with RequestInterceptor already added, so any
        // client built from it later carries the interceptor.
        builder.addInterceptor(RequestInterceptor.INSTANCE);
        holder.setBuilder(builder);
    }

    public final void initPrivacySdk() {
        PrivacyResolver.registerApp(new PrivacyConfig.Builder().build());
        PrivacyProxy.init(this, new PrivacyCallback());
    }

    // Only the main process (whose name equals the package name) runs the full initialization.
    public final boolean isMainProcess() {
        return Intrinsics.areEqual(getPackageName(), ProcessUtils.Companion.getProcessName(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            init();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        MultiDex.install(this);
        initPrivacySdk();
    }
}
