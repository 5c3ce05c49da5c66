package com.evtanix.common.frame.waterfall.viewholder

import android.view.View
import kotlin.reflect.KClass

/**
 * 行视图的类：WaterfallAdapter 以 (Context) 构造它作为 itemView。
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ViewHolderInfo(val viewClass: KClass<out View>)
