package com.evtanix.performancemonitor.securitymode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evtanix.performancemonitor.PerformanceUtil;

/**
 * Shown after the level-two clean-up: tells the user the app's data was reset and restarts it.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("The app failed to start several times, so its local data was cleared.")
                .setCancelable(false)
                .setPositiveButton("Restart", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the application context, because this activity finishes right
                        // after.
                        PerformanceUtil.restart(getApplicationContext());
                        finish();
                    }
                })
                .show();
    }
}
