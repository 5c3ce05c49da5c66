/*
 * View holder that hosts a nested RecyclerView and fills it from a RecyclerDataSource on each
 * bind. The adapter is created once in init and reused across binds. bindData applies the size and
 * padding from the source's layout config, installs its layout manager, and replaces every adapter
 * item before a single notifyDataSetChanged.
 */
package com.evtanix.common.frame.waterfall.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.evtanix.common.R
import com.evtanix.common.frame.waterfall.WaterfallAdapter
import com.evtanix.common.frame.waterfall.WaterfallItem
import com.evtanix.common.frame.waterfall.WaterfallRecyclerView

@ViewHolderInfo(viewClass = VHRecyclerViewLayout::class)
class VHRecyclerView(itemView: View, context: Context?) : BaseViewHolder(itemView, context) {
    private var recyclerView: RecyclerView? = null
    private var mWaterfallAdapter: WaterfallAdapter? = null

    interface RecyclerDataSource {
        fun getDataSize(): Int
        fun getItem(pos: Int): WaterfallItem
        fun getLayoutManager(): RecyclerView.LayoutManager
        fun getLayoutConfig(): RecyclerLayoutConfig
    }

    /**
     * Setters are private, so only left and right padding can change, through the with- methods,
     * each of which returns this for chaining. Top and bottom stay 0 and height stays
     * WRAP_CONTENT.
     */
    class RecyclerLayoutConfig {
        var paddingLeft = 0
            private set
        var paddingRight = 0
            private set
        var paddingTop = 0
            private set
        var paddingBottom = 0
            private set
        var viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            private set

        fun withPaddingLeft(paddingLeft: Int): RecyclerLayoutConfig {
            this.paddingLeft = paddingLeft
            return this
        }

        fun withPaddingRight(paddingRight: Int): RecyclerLayoutConfig {
            this.paddingRight = paddingRight
            return this
        }
    }

    init {
        // Null if the layout lacks rvContainer; the adapter is still created but attached to
        // nothing.
        recyclerView = itemView.findViewById<WaterfallRecyclerView?>(R.id.rvContainer)
        mWaterfallAdapter = WaterfallAdapter(context)
        recyclerView?.adapter = mWaterfallAdapter
    }

    /**
     * Data that is not a RecyclerDataSource is ignored. The -1 width is MATCH_PARENT.
     */
    override fun bindData(position: Int, data: Any?, context: Context?) {
        if (data is RecyclerDataSource) {
            itemView.setLayoutParams(RecyclerView.LayoutParams(-1,
                    data.getLayoutConfig().viewHeight))
            recyclerView?.setPadding(
                    data.getLayoutConfig().paddingLeft,
                    data.getLayoutConfig().paddingTop,
                    data.getLayoutConfig().paddingRight,
                    data.getLayoutConfig().paddingBottom)
            // A LayoutManager can be attached to only one RecyclerView, so the source must return
            // one not in use by another view.
            recyclerView?.setLayoutManager(data.getLayoutManager())
            mWaterfallAdapter?.clearItems()
            // A size of 3 adds items 0, 1 and 2. A size of 0 gives the empty range 0..-1 and
            // leaves the adapter empty.
            for (i in 0..data.getDataSize() - 1) {
                mWaterfallAdapter?.addItem(data.getItem(i))
            }
            mWaterfallAdapter?.notifyDataSetChanged()
        }
    }
}
