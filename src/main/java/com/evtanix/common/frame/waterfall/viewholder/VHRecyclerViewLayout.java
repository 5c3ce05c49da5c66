/*
 * A FrameLayout that inflates the vh_recyclerview layout into itself when it is built; the two
 * shorter constructors chain to the three-argument one, so every construction path inflates once.
 */
package com.evtanix.common.frame.waterfall.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtanix.common.R;

public final class VHRecyclerViewLayout extends FrameLayout{

    public VHRecyclerViewLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public VHRecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VHRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because this view is passed as the root, the inflated views are attached as its
        // children.
        LayoutInflater.from(context).inflate(R.layout.vh_recyclerview, (ViewGroup) this);
    }

}
