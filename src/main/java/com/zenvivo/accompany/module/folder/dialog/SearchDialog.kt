package com.zenvivo.accompany.module.folder.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evtanix.common.frame.waterfall.WaterfallAdapter
import com.evtanix.common.frame.waterfall.WaterfallItem
import com.evtanix.common.frame.waterfall.WaterfallRecyclerView
import com.zenvivo.accompany.module.folder.dialog.viewholder.VHSearchEmpty

/**
 * 搜索录音。没有录音可搜（见 RecordFragment），结果总是“没有找到”；关闭时调用 setOnDismiss 给的回调。
 */
class SearchDialog : DialogFragment() {

    /**
     * Only this instance holds the callback. A dialog the system recreates has none, so nothing is
     * called on its dismiss.
     */
    private var onDismiss: (() -> Unit)? = null

    fun setOnDismiss(callback: () -> Unit) {
        onDismiss = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = WaterfallRecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        val adapter = WaterfallAdapter(requireContext())
        // This is always the only row; no search result is ever added here.
        adapter.addItem(WaterfallItem(VHSearchEmpty::class.java, null))
        list.adapter = adapter
        return list
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The fragment's own dismiss handling runs before the callback.
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}
