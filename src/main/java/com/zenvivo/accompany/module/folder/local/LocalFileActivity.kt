/*
 * Browses local files of a chosen type set in a LocalFileFragment, and currentPath tracks the
 * folder on screen. The FILE_TYPE extra picks the set once, when the fragment is created. That set
 * then filters every later listing and the search dialog. The text action jumps to the external
 * storage root. Back, from the toolbar or the system, moves up one folder, returns to the first
 * list at the root, and finishes the activity when no folder is open.
 */
package com.zenvivo.accompany.module.folder.local

import android.os.Bundle
import android.os.Environment
import androidx.fragment.app.Fragment
import android.view.View
import com.evtanix.common.R
import com.evtanix.common.frame.SimpleActivity
import com.evtanix.common.utils.FileUtil as FileUtils
import com.evtanix.protocol.filetype.FileTypes
import com.zenvivo.accompany.module.folder.local.dialog.LocalSearchDialog
import com.zenvivo.accompany.module.folder.local.fragment.LocalFileFragment
import java.io.File

class LocalFileActivity : SimpleActivity() {
    companion object
    private var localFragment: LocalFileFragment? = null
    var currentPath = ""
    private var fileTypes = FileTypes.defaultFileTypes()

    override fun getContentFragment(): Fragment {
        // A missing extra defaults to 1, and any value other than 2 also gets the default set, so
        // 3 gives defaultFileTypes.
        val fileType = intent.getIntExtra("FILE_TYPE", 1)
        fileTypes = when (fileType) {
            1 -> FileTypes.defaultFileTypes()
            2 -> FileTypes.alternateFileTypes()
            else -> FileTypes.defaultFileTypes()
        }
        localFragment = LocalFileFragment(fileTypes)
        return localFragment!!
    }

    override fun getPageTitle() = "文件"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRightOneText("全部文件") {
            currentPath = Environment.getExternalStorageDirectory().absolutePath
            val files = FileUtils.listFiles(File(currentPath), fileTypes)
            localFragment?.showFiles(files)
        }
        setRightOneTextColor(resources.getColor(R.color.c_292A2A))
        setRightTwoImage(com.zenvivo.tellus.R.drawable.ic_search, View.OnClickListener {
            LocalSearchDialog(fileTypes).show(supportFragmentManager, "")
        })
        setLeftImage(com.zenvivo.tellus.R.drawable.icon_back, View.OnClickListener {
            navigateUp()
        })

    }

    override fun onBackPressed() {
        navigateUp()

    }

    private fun navigateUp() {
        // An empty currentPath means the fragment shows its first list and not a folder, so back
        // leaves the screen.
        when (currentPath) {
            "" -> {
                finish()
            }
            // leaving the storage root returns to the initial file list
            Environment.getExternalStorageDirectory().absolutePath -> {
                localFragment?.clearFiles()
                localFragment?.refreshFiles()
                currentPath = ""
            }
            else -> {
                val parentFile = File(currentPath).parentFile
                val files = FileUtils.listFiles(parentFile, fileTypes)
                // The last segment is cut as a string, so /storage/emulated/0/Music becomes
                // /storage/emulated/0. This matches the parent folder listed above.
                currentPath = currentPath.substringBeforeLast("/")
                localFragment?.showFiles(files)
            }
        }
    }
}
