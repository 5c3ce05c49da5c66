package com.zenvivo.accompany.module.folder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evtanix.common.frame.waterfall.WaterfallAdapter
import com.evtanix.common.frame.waterfall.WaterfallItem
import com.evtanix.common.frame.waterfall.WaterfallRecyclerView
import com.zenvivo.accompany.module.folder.viewholder.VHRecordFolderEmpty

/**
 * 录音文件列表（RecordFolderActivity 的内容）。首份代码中没有录音列表的请求，
 * 所以列表只有空状态（带“导入音频”按钮）。
 */
class RecordFragment : Fragment() {

    private var adapter: WaterfallAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = WaterfallRecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        adapter = WaterfallAdapter(requireContext())
        list.adapter = adapter
        showRecords()
        return list
    }

    /**
     * 搜索对话框关闭后回到完整列表。
     */
    fun clearSearch() {
        showRecords()
    }

    private fun showRecords() {
        // adapter is null before onCreateView, so clearSearch does nothing until then.
        adapter?.run {
            // Cleared first so that repeated calls never stack a second empty row.
            clearItems()
            // The empty-state row with the import button; it carries no data.
            addItem(WaterfallItem(VHRecordFolderEmpty::class.java, null))
            notifyDataSetChanged()
        }
    }
}
