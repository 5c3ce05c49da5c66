package com.zenvivo.accompany.module.folder.local.fragment

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtanix.common.frame.waterfall.WaterfallAdapter
import com.evtanix.common.frame.waterfall.WaterfallItem
import com.evtanix.common.frame.waterfall.WaterfallRecyclerView
import com.evtanix.common.utils.FileUtil
import com.evtanix.protocol.filetype.FileTypes
import com.zenvivo.accompany.module.folder.local.LocalFileActivity
import com.zenvivo.accompany.module.folder.local.bean.LocalFileInfo
import com.zenvivo.accompany.module.folder.local.viewholder.VHFileDirItem
import com.zenvivo.accompany.module.folder.local.viewholder.VHFileEmpty
import com.zenvivo.accompany.module.folder.local.viewholder.VHLocalFileItem
import java.io.File

/**
 * 本地文件列表（LocalFileActivity 的内容）。起初列出存储中 fileTypes 认得的全部文件；
 * showFiles 换成某个目录的内容（目录与文件），点目录进入该目录。
 */
class LocalFileFragment() : Fragment() {

    // Kept in the arguments, so the framework can make the page again after a rotation.
    constructor(fileTypes: FileTypes) : this() {
        arguments = Bundle().apply { putSerializable("fileTypes", fileTypes) }
    }

    private val fileTypes get() = requireArguments().getSerializable("fileTypes") as FileTypes

    private var adapter: WaterfallAdapter? = null
    private val files = ArrayList<Any>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = WaterfallRecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        adapter = WaterfallAdapter(requireContext())
        list.adapter = adapter
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // The row is looked up when clicked, since a rebind may show another entry in it.
                view.setOnClickListener {
                    (files.getOrNull(list.getChildAdapterPosition(view)) as? File)?.let { openDir(it) }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }
        })
        refreshFiles()
        return list
    }

    /**
     * files 的元素为 File（目录）或 LocalFileInfo（文件）；为空时显示空状态。
     */
    fun showFiles(files: List<Any>) {
        this.files.clear()
        this.files.addAll(files)
        adapter?.run {
            clearItems()
            if (files.isEmpty()) {
                addItem(WaterfallItem(VHFileEmpty::class.java, null))
            }
            files.forEach {
                addItem(WaterfallItem(if (it is File) VHFileDirItem::class.java else VHLocalFileItem::class.java, it))
            }
            notifyDataSetChanged()
        }
    }

    fun clearFiles() {
        showFiles(emptyList())
    }

    /**
     * 回到起初的列表：存储中 fileTypes 认得的全部文件。
     */
    fun refreshFiles() {
        val found: List<LocalFileInfo> = FileUtil.findFiles(Environment.getExternalStorageDirectory(), fileTypes)
        showFiles(found)
    }

    private fun openDir(dir: File) {
        (activity as? LocalFileActivity)?.currentPath = dir.absolutePath
        showFiles(FileUtil.listFiles(dir, fileTypes))
    }
}
