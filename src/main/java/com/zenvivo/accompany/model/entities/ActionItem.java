/*
 * Pairs a title with an optional drawable, taken either as ready objects or resolved from resource
 * ids through the given Context.
 */
package com.zenvivo.accompany.model.entities;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Drawable drawable, CharSequence charSequence) {
        this.mDrawable = drawable;
        this.mTitle = charSequence;
    }

    /**
     * The first id is read as a text resource for the title and the second as a drawable resource.
     */
    public ActionItem(Context context, int i, int i2) {
        this.mTitle = context.getResources().getText(i);
        this.mDrawable = context.getResources().getDrawable(i2);
    }

    public ActionItem(Context context, CharSequence charSequence, int i) {
        this.mTitle = charSequence;
        this.mDrawable = context.getResources().getDrawable(i);
    }

    /**
     * The context is not used here, and the drawable stays null.
     */
    public ActionItem(Context context, CharSequence charSequence) {
        this.mTitle = charSequence;
        this.mDrawable = null;
    }
}
