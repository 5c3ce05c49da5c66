/*
 * Shows one dialogue record as a list with a header row, one row per dialogue entry and a footer
 * row, so each entry sits at its list index plus one. setRecord copies the record's entries into
 * dialogueList, and that list fixes the row count and each middle row's view type. The selected
 * index, the rating and the cover flag are held here and handed to the view holders at bind time,
 * along with the constructor callbacks. Customer entries and all other entries use different
 * layouts but share one words holder type.
 */
package com.zenvivo.tellus.view.activity.dialogue.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import detail.DialogueItemListener as WordsDetailCallback
import com.zenvivo.tellus.bean.dialogue.DialogueDetailItemModel
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel

/**
 * The callbacks are not called here; each is passed unchanged into the bind call of the holder
 * that uses it.
 */
class DialogueDetailAdapter(
    private val onItemClick: (Int, DialogueDetailItemModel) -> Unit,
    private val onRatingClick: (Int) -> Unit,
    private val onSaveCalendar: (String, Long?) -> Unit,
    private val onAddContact: () -> Unit,
    private val onWordsDetailClick: WordsDetailCallback,
) : RecyclerView.Adapter<DialogueDetailAdapter.AbsDialogueDetailViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_CUSTOMER_WORDS = 1
        private const val VIEW_TYPE_ROBOT_WORDS = 2
        private const val VIEW_TYPE_FOOTER = 3
    }

    abstract class AbsDialogueDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Null until setRecord is given a record; while null, the header and footer rows stay unbound.
     */
    private var record: DialogueRecordItemModel? = null
    /**
     * Set through setAddContactVisible and passed to the header holder as its last bind argument.
     */
    private var ratingCoverVisible = false
    private var selectedRating: Int? = null
    private val dialogueList: MutableList<DialogueDetailItemModel> = mutableListOf()

    // 选中的 ItemIndex
    private var selectedIndex = -1

    fun setRecord(record: DialogueRecordItemModel?) {
        this.record = record
        // When the record or its list is null, the old entries are kept, but the header and footer
        // still read the new record.
        record?.dialogueList?.let {
            dialogueList.clear()
            dialogueList.addAll(it)
        }
        // A full refresh is used because the header and footer depend on the record as well as the
        // entries.
        notifyDataSetChanged()
    }

    fun setAddContactVisible(visible: Boolean) {
        ratingCoverVisible = visible
        notifyDataSetChanged()
    }

    fun isRatingCoverVisible(): Boolean {
        return ratingCoverVisible
    }

    /**
     * The stored index is an entry index, and its row is one lower because of the header; moving
     * from 2 to 5 refreshes rows 3 and 6. Values out of range, such as -1, are still stored but
     * trigger no refresh.
     */
    fun setSelectedIndex(index: Int) {
        val oldIndex = selectedIndex
        selectedIndex = index
        if (oldIndex == selectedIndex) {
            return
        }
        if (oldIndex in 0 until dialogueList.size) {
            notifyItemChanged(oldIndex + 1)
        }
        if (index in 0 until dialogueList.size) {
            notifyItemChanged(index + 1)
        }
    }

    fun setSelectedRating(rating: Int?) {
        selectedRating = rating
        notifyDataSetChanged()
    }

    /**
     * With three entries, itemCount is 5: row 0 is the header, row 4 is the footer, and rows 1 to
     * 3 follow isCustomer, where a null or false value gives the robot type.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_HEADER
        }
        if (position == itemCount - 1) {
            return VIEW_TYPE_FOOTER
        }
        return if (dialogueList.getOrNull(position - 1)?.isCustomer == true) {
            VIEW_TYPE_CUSTOMER_WORDS
        } else {
            VIEW_TYPE_ROBOT_WORDS
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsDialogueDetailViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> DialogueDetailHeaderViewHolder(parent)
            VIEW_TYPE_CUSTOMER_WORDS -> DialogueDetailCustomerWordsViewHolder(parent)
            VIEW_TYPE_ROBOT_WORDS -> DialogueDetailRobotWordsViewHolder(parent)
            VIEW_TYPE_FOOTER -> DialogueDetailFooterViewHolder(parent)
            else -> DialogueDetailCustomerWordsViewHolder(parent)
        }
    }

    override fun getItemCount(): Int {
        // The two extra rows mean that an empty list still shows both the header and the footer.
        return dialogueList.size + 2
    }

    override fun onBindViewHolder(holder: AbsDialogueDetailViewHolder, position: Int) {
        when (holder) {
            is DialogueDetailHeaderViewHolder -> {
                record?.let {
                    holder.bind(it, onSaveCalendar, onAddContact, isRatingCoverVisible())
                }
            }

            is DialogueDetailWordsViewHolder -> {
                // The entry index (position - 1) is what the words holder and onItemClick receive,
                // and selection is matched against it.
                val model = dialogueList.getOrNull(position - 1) ?: return
                holder.bind(
                    position - 1,
                    model,
                    selectedIndex == position - 1,
                    onItemClick,
                    onWordsDetailClick,
                    record?.isCallOut
                )
            }

            is DialogueDetailFooterViewHolder -> {
                record?.let {
                    holder.bind(it, selectedRating, onRatingClick)
                }
            }
        }
    }
}
