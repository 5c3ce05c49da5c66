package com.evtanix.common.image

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * FrescoImage 的图片加载：init 初始化 Fresco 并定下占位色，load 按地址加载。
 */
object FrescoImageHelper {

    /**
     * Stays 0, a transparent colour, until init runs.
     */
    private var placeholderColor = 0

    fun init(context: Context, placeholderColorRes: Int) {
        // Keeps Fresco from being initialized twice. A second init call only changes the
        // placeholder colour.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context)
        }
        placeholderColor = ContextCompat.getColor(context, placeholderColorRes)
    }

    /**
     * url 为空时只显示占位色。
     */
    fun load(image: FrescoImage, url: String?, listener: ControllerListener<ImageInfo>? = null) {
        image.hierarchy.setPlaceholderImage(ColorDrawable(placeholderColor))
        // Passing the old controller lets Fresco reuse it for this view instead of building a new
        // one.
        image.controller = Fresco.newDraweeControllerBuilder()
            .setUri(url)
            .setControllerListener(listener)
            .setOldController(image.controller)
            .build()
    }
}
