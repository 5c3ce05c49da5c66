/*
 * Binds each AppLanguage item to an item_app_language row, showing only its name in the tvName
 * text.
 */
package com.zenvivo.tellus.widget.language

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvivo.tellus.R
import model.AppLanguage

class AppLanguageAdapter : BaseQuickAdapter<AppLanguage, BaseViewHolder>(R.layout.item_app_language) {

    override fun convert(holder: BaseViewHolder, item: AppLanguage) {
        holder.getView<TextView>(R.id.tvName).text = item.name
    }
}
