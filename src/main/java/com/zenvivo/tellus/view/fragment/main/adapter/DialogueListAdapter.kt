/*
 * Feeds the dialogue records RecyclerView with a fixed header followed by optional rows and then
 * the records. Position 0 is always the title, and the call-forwarding guidance row and the
 * sync-contacts row may follow it. After those comes one row per record, shown as a call-out or a
 * normal holder depending on the record. Records occupy the tail of the list, so a record's index
 * is its adapter position minus getShownRecordsStartPos. The setters replace state and refresh the
 * whole list, while refreshRecord and removeRecord touch single rows.
 */
package com.zenvivo.tellus.view.fragment.main.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel

class DialogueListAdapter(
    private val onCloseGuidanceClick: () -> Unit,
    private val onEnableAssistantClick: () -> Unit,
    private val onVerifyAssistantClick: () -> Unit,
    private val onShowNameClick: () -> Unit,
    private val onLanguageSwitch: () -> Unit,
    private val onItemClick: (pos: Int, record: DialogueRecordItemModel) -> Unit,
) : RecyclerView.Adapter<DialogueListAdapter.AbsDialogueViewHolder>() {
    private var showGuidance = false
    private var showSyncContacts = false
    private val records = mutableListOf<ShownRecordsModel>()

    companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_CALL_FORWARDING_GUIDANCE = 2
        private const val TYPE_DIALOGUE_RECORD_SYNC_CONTACT = 3
        private const val NORMAL = 4
        private const val CALL_OUT = 5
        private const val TITLE_POS = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsDialogueViewHolder {
        return when (viewType) {
            TYPE_TITLE -> {
                DialogueRecordsTitleViewHolder(
                    parent
                )
            }

            TYPE_CALL_FORWARDING_GUIDANCE -> {
                CallForwardingGuidanceViewHolder(parent)
            }

            TYPE_DIALOGUE_RECORD_SYNC_CONTACT -> {
                DialogueRecordsSyncContactsViewHolder(parent)
            }

            NORMAL -> {
                DialogueNormalViewHolder(parent)
            }

            CALL_OUT -> {
                DialogueCallOutViewHolder(parent)
            }

            else -> {
                DialogueNormalViewHolder(parent)
            }
        }
    }

    /**
     * Header rows only receive their callbacks. Record rows map the adapter position back to a
     * record index and skip positions without a record. The click reports that record index, not
     * the adapter position.
     */
    override fun onBindViewHolder(holder: AbsDialogueViewHolder, position: Int) {
        if (holder is CallForwardingGuidanceViewHolder) {
            holder.bindActions(
                onCloseGuidanceClick,
                onEnableAssistantClick,
                onVerifyAssistantClick,
            )
        } else if (holder is DialogueRecordsSyncContactsViewHolder) {
            holder.setOnShowNameClickListener(onShowNameClick)
        } else if (holder is DialogueRecordsTitleViewHolder) {
            holder.setOnLanguageSwitchListener(onLanguageSwitch)
        } else if (holder is DialogueNormalViewHolder) {
            val pos = position - getShownRecordsStartPos()
            records.getOrNull(pos)?.let { item ->
                holder.bind(item)
                holder.itemView.setOnClickListener {
                    onItemClick(pos, item.recordModel)
                }
            }
        } else if (holder is DialogueCallOutViewHolder) {
            val pos = position - getShownRecordsStartPos()
            records.getOrNull(pos)?.let { item ->
                holder.bind(item)
                holder.itemView.setOnClickListener {
                    onItemClick(pos, item.recordModel)
                }
            }
        }
    }

    /**
     * Counts the title row, plus the guidance row if shown, plus the sync-contacts row and the
     * records only when records exist. For example, guidance on, sync on and 5 records gives
     * 1+1+5+1 = 8.
     */
    override fun getItemCount(): Int {
        var count = if (showGuidance) 1 else 0
        if (records.isNotEmpty()) {
            count += if (showSyncContacts) 1 else 0
            count += records.size
        }
        return count + 1
    }

    /**
     * Header rows come first in the order title, guidance, sync contacts, skipping whichever is
     * hidden, and every later position is a record.
     */
    override fun getItemViewType(position: Int): Int {

        if (position == TITLE_POS) {
            return TYPE_TITLE
        }

        // 都没有显示
        if (!showGuidance && !showSyncContacts) {
            return resolveRecordViewType(position)
        }

        // 都显示
        if (showGuidance && showSyncContacts) {
            return when (position) {
                1 -> {
                    TYPE_CALL_FORWARDING_GUIDANCE
                }

                2 -> {
                    TYPE_DIALOGUE_RECORD_SYNC_CONTACT
                }

                else -> {
                    resolveRecordViewType(position)
                }
            }
        }

        if (!showGuidance) {
            return if (position == 1) {
                TYPE_DIALOGUE_RECORD_SYNC_CONTACT
            } else resolveRecordViewType(position)

        } else {
            return if (position == 1) TYPE_CALL_FORWARDING_GUIDANCE else resolveRecordViewType(
                position
            )
        }
    }

    /**
     * Because records fill the tail, the start is the item count minus the record count. In the
     * 8-row example above it is 3, so position 3 is record 0.
     */
    private fun getShownRecordsStartPos() = (itemCount - records.size)

    /**
     * Call-out records use the call-out holder, and all others use the normal one.
     */
    private fun resolveRecordViewType(position: Int): Int {
        val pos = position - getShownRecordsStartPos()
        return if (records[pos].recordModel.isCallOut) CALL_OUT
        else NORMAL
    }

    fun setRecords(list: List<ShownRecordsModel>) {
        records.clear()
        records.addAll(list)
        notifyDataSetChanged()
    }

    fun setShowGuidance(show: Boolean) {
        showGuidance = show
        notifyDataSetChanged()
    }

    fun setShowSyncContacts(show: Boolean) {
        showSyncContacts = show
        notifyDataSetChanged()
    }

    /**
     * Redraws the row of the first record whose session code matches, and does nothing when none
     * matches.
     */
    fun refreshRecord(sessionCode: String, isChanged: Boolean, isSelected: Boolean) {
        for (i in records.indices) {
            if (sessionCode == records[i].recordModel.sessionCode) {
                notifyItemChanged(i + getShownRecordsStartPos())
                return
            }
        }
    }

    /**
     * The row position is computed before removal, since removing a record shrinks itemCount.
     * Removing the last record triggers a full refresh, because the sync-contacts row, if shown,
     * stops being counted at the same time.
     */
    fun removeRecord(sessionCode: String) {
        for ((idx, it) in records.withIndex()) {
            if (sessionCode == it.recordModel.sessionCode) {
                val pos = idx + getShownRecordsStartPos()
                records.removeAt(idx)
                if (records.size == 0) {
                    notifyDataSetChanged()
                } else {
                    notifyItemRemoved(pos)
                }
                return
            }
        }
    }

    open class AbsDialogueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Pairs a record with the name to display for it. A null or empty name makes the call-out
     * holder show the formatted phone number instead.
     */
    data class ShownRecordsModel(
        val shownName: String?,
        val recordModel: DialogueRecordItemModel,
    )
}
