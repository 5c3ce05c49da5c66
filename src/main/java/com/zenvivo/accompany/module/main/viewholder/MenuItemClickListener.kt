/*
 * Opens a screen for a clicked main menu entry, choosing the target activity from the entry's type
 * and attaching whatever extras that screen reads. The activity is started through the context
 * given at construction, which VHMainMenuItem passes in on each bind.
 */
package com.zenvivo.accompany.module.main.viewholder

import android.content.Context
import android.content.Intent
import android.view.View

import com.evtanix.common.url.UrlConfig
import com.zenvivo.accompany.module.assistant.activity.AssistantSettingsActivity
import com.zenvivo.accompany.module.folder.RecordFolderActivity
import com.zenvivo.accompany.module.main.bean.MainMenuResp
import com.zenvivo.accompany.module.main.read.ReadBookActivity
import com.zenvivo.accompany.module.mine.UserManager
import com.zenvivo.accompany.module.reader.ReaderShelfActivity

internal class MenuItemClickListener(private val item: Any?, private val context: Context?) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Types 1 to 4 each open one activity; any other type is ignored.
        when ((item as MainMenuResp).type) {
            1 -> {
                val intent = Intent(context, AssistantSettingsActivity::class.java)
                // CONTENT_URL is the CALL_ASSISTANT_URL base from UrlConfig followed by the
                // settings page path, with the current user id from UserManager as a query
                // parameter.
                intent.putExtra(
                    "CONTENT_URL",
                    "${UrlConfig.getInstance().getUrl("CALL_ASSISTANT_URL")}info/client/settingsPage?userId=\"${UserManager.getInstance().userId}\"&useType=\"0\"&version=\"1\""
                )
                intent.putExtra("TITLE_NAME", "助理设置")
                context?.startActivity(intent)
            }
            2 -> {
                context?.startActivity(Intent(context, RecordFolderActivity::class.java))
            }
            3 -> {
                val intent = Intent(context, ReadBookActivity::class.java).apply {
                    // ReadBookActivity gets READ_TYPE 0, while type 4 below opens
                    // ReaderShelfActivity with no extras.
                    putExtra("READ_TYPE", 0)
                }
                context?.startActivity(intent)
            }
            4 -> {
                val intent = Intent(context, ReaderShelfActivity::class.java)
                context?.startActivity(intent)
            }
        }
    }
}
