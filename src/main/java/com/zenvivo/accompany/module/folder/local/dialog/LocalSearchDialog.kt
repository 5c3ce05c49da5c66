package com.zenvivo.accompany.module.folder.local.dialog

import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evtanix.common.frame.waterfall.WaterfallAdapter
import com.evtanix.common.frame.waterfall.WaterfallItem
import com.evtanix.common.frame.waterfall.WaterfallRecyclerView
import com.evtanix.common.utils.FileUtil
import com.evtanix.protocol.filetype.FileTypes
import com.zenvivo.accompany.module.folder.dialog.viewholder.VHSearchEmpty
import com.zenvivo.accompany.module.folder.local.viewholder.VHLocalFileItem
import com.zenvivo.fininfo.utils.SimpleTextWatcher

/**
 * 按名称搜索存储中 fileTypes 认得的文件；输入为空时不列出，找不到时显示“没有找到”。
 */
class LocalSearchDialog() : DialogFragment() {

    // Kept in the arguments, so the framework can make the page again after a rotation.
    constructor(fileTypes: FileTypes) : this() {
        arguments = Bundle().apply { putSerializable("fileTypes", fileTypes) }
    }

    private val fileTypes get() = requireArguments().getSerializable("fileTypes") as FileTypes

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val input = EditText(context)
        val list = WaterfallRecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        val adapter = WaterfallAdapter(context)
        list.adapter = adapter
        input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                adapter.clearItems()
                val name = s.toString().trim()
                if (name.isNotEmpty()) {
                    val found = FileUtil.findFiles(Environment.getExternalStorageDirectory(), fileTypes, name)
                    if (found.isEmpty()) adapter.addItem(WaterfallItem(VHSearchEmpty::class.java, null))
                    found.forEach { adapter.addItem(WaterfallItem(VHLocalFileItem::class.java, it)) }
                }
                adapter.notifyDataSetChanged()
            }
        })
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(input, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        content.addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        return content
    }
}
