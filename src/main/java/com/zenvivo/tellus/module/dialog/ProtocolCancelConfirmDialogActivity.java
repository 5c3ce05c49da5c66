/*
 * Shows a two-button confirm screen. Its disagree and agree taps go to listener objects built
 * around this activity. Views come through a small lazy cache, and back sends the task to the
 * background.
 */
package com.zenvivo.tellus.module.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.main.module.dialog.CancelAgreeListener;
import app.core.main.module.dialog.CancelDisagreeListener;

import com.zenvivo.tellus.R;

import java.util.HashMap;

public final class ProtocolCancelConfirmDialogActivity extends AppCompatActivity {
    public HashMap _$_findViewCache;

    /**
     * Back does not finish the activity; moveTaskToBack(true) moves the whole task behind the
     * others instead.
     */
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558431);
        ((TextView) this._$_findCachedViewById(R.id.tvDisagree)).setOnClickListener((new CancelDisagreeListener(this))
                );
        ((TextView) this._$_findCachedViewById(R.id.tvAgree)).setOnClickListener(new CancelAgreeListener(this));
    }

    /**
     * Views are memoized by id. A stored null reads as a miss, so an id that is not found is
     * searched again on every call.
     */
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
