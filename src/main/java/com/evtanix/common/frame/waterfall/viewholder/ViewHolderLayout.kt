package com.evtanix.common.frame.waterfall.viewholder

/**
 * 行的布局：WaterfallAdapter 把它填充为 itemView。
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ViewHolderLayout(val layoutId: Int)
