/*
 * Serves as the common base activity. On creation it colors the status bar, records the creation
 * time, registers with the shared activity hub and locks portrait orientation; on destruction it
 * unregisters. Registration in onCreate and removal in onDestroy are paired, so overrides of
 * either must call super. Each status bar helper writes window flags and system UI visibility
 * directly and can be called again later to switch style.
 */
package com.zenvivo.tellus.framework;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import lib.app.core.activity.ActivityEventHub;

public class BaseActivity extends AppCompatActivity {


    /**
     * Wall-clock milliseconds taken just after super.onCreate; zero until onCreate has run.
     */
    public long createdAtMillis;

    /**
     * 强制透明状态栏
     */
    public final void setStatusBarTransparent() {
        //设置状态栏黑色字体
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = this.getWindow().getDecorView();
        decor.setSystemUiVisibility(1024);
        // On API 23 and above the visibility is replaced, not combined, by a second value.
        if (Build.VERSION.SDK_INT >= 23) {
            decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(9216);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().addFlags(Integer.MIN_VALUE);
            Window window = this.getWindow();
            window.setStatusBarColor(0);
        }

    }

    /**
     * Does nothing below API 21; from there it sets system UI visibility, adds the window flag and
     * applies the given color.
     */
    public final void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(256);
            this.getWindow().addFlags(Integer.MIN_VALUE);
            window = this.getWindow();
            window.setStatusBarColor(color);
        }

    }
    public final void immersionStatusWhiteTheme() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = this.getWindow().getDecorView();
        decor.setSystemUiVisibility(1280);
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().addFlags(Integer.MIN_VALUE);
            Window window = this.getWindow();
            window.setStatusBarColor(0);
        }

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is colored before super.onCreate, using a fixed color resource.
        int color = getResources().getColor(2131099757);
        setStatusBarColor(color);
        super.onCreate(savedInstanceState);
        this.createdAtMillis = System.currentTimeMillis();
        ActivityEventHub.INSTANCE.addActivity(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityEventHub.INSTANCE.removeActivity(this);
    }

}
