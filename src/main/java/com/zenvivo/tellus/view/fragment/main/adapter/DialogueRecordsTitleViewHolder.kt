/*
 * Row holder for the records title. Setting the language-switch listener also decides whether the
 * switch icon is visible, so callers must invoke it to get the correct visibility.
 */
package com.zenvivo.tellus.view.fragment.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zenvivo.tellus.R
import app.config2.ConfigUtils

class DialogueRecordsTitleViewHolder(parent: ViewGroup) :
    DialogueListAdapter.AbsDialogueViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_dialogue_records_title, parent, false)
    ) {

    private val languageSwitchView: ImageView = itemView.findViewById(R.id.iv_dialogue_language_switch)

    /**
     * The icon is visible only in the test environment when funcSwitch.langSwitchButton equals 1.
     * A null funcSwitch hides it. The click listener is attached even when the icon is hidden.
     */
    fun setOnLanguageSwitchListener(onLanguageSwitch: () -> Unit) {
        if(ConfigUtils.isTestEnv()){
            val funcSwitch= ConfigUtils.funcSwitch
            if(funcSwitch?.langSwitchButton==1) {
                languageSwitchView.visibility = View.VISIBLE
            }else{
                languageSwitchView.visibility = View.GONE
            }
        }else{
            languageSwitchView.visibility = View.GONE
        }
        languageSwitchView.setOnClickListener {
            onLanguageSwitch.invoke()
        }
    }
}
