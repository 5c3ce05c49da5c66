package com.evtanix.common.frame.waterfall

import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder

/**
 * 瀑布流中的一项：用哪种行显示，以及交给它的数据。
 */
class WaterfallItem(val viewHolderClass: Class<out BaseViewHolder>, val data: Any?)
