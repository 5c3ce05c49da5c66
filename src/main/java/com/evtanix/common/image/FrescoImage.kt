/*
 * Subclasses Fresco's SimpleDraweeView without adding behaviour, and is left open so other views
 * can extend it.
 */
package com.evtanix.common.image

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView

/**
 *  自定义FrescoImageView
 */
open class FrescoImage : SimpleDraweeView{
    /**
     * Each constructor only forwards its arguments to the matching SimpleDraweeView constructor;
     * this one takes a ready-made hierarchy.
     */
    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy) {

    }

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {

    }
}
