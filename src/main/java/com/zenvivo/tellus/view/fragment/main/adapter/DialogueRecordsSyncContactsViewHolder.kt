/*
 * Row holder for the caller-name entry of the records list. The name view is looked up lazily on
 * first use, so calling setOnShowNameClickListener triggers the lookup.
 */
package com.zenvivo.tellus.view.fragment.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zenvivo.tellus.R

class DialogueRecordsSyncContactsViewHolder(parent: ViewGroup) :
    DialogueListAdapter.AbsDialogueViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_dialogue_records_display_caller_name, parent, false)
    ) {

    private val nameViewLazy = lazy {
        itemView.findViewById<TextView>(R.id.tv_show_name)
    }

    private val nameView: TextView by nameViewLazy

    /**
     * Each call replaces any earlier listener on the name view.
     */
    fun setOnShowNameClickListener(onShowNameClick: () -> Unit) {
        nameView.setOnClickListener {
            onShowNameClick.invoke()
        }
    }

}
