/*
 * Extends uCrop's crop screen so the window draws behind a white status bar.
 */
package com.zenvivo.tellus.view.activity.mine;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.yalantis.ucrop.UCropActivity;

public final class CustomUCropActivity extends UCropActivity {
    /**
     * API 23 is required because the light status bar flag, which turns the icons dark so they
     * show on white, starts at that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //设置状态栏颜色
        window.setStatusBarColor(Color.WHITE);
    }

}
