/*
 * Renders one chat line of a dialogue detail list as a speech bubble and, for eligible replies, a
 * like, unlike and edit feedback row. The adapter calls bind with the item and its position. bind
 * styles the bubble by speaker, then either hides every feedback view or hands off to
 * renderFeedback, which picks the views to show from likeFlag and customAnswer. Clicks on the
 * feedback icons go through the private handlers, which forward to the listener and then log an
 * analytics click event.
 */
package com.zenvivo.tellus.view.activity.dialogue.adapter

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.dialogue.DialogueDetailItemModel
import detail.DialogueItemListener as OnWordsDetailClickListener

/**
 * Inflates the given layout against the parent for its layout params but without attaching it. Any
 * layout passed in must contain the words text and play icon ids, since bind uses them on every
 * call.
 */
open class DialogueDetailWordsViewHolder(
    parent: ViewGroup,
    @LayoutRes layoutId: Int
) : DialogueDetailAdapter.AbsDialogueDetailViewHolder(
    LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
) {

    companion object

    private val wordsText: TextView by lazy { itemView.findViewById(R.id.tv_dialogue_detail_words) }
    private val playIcon: ImageView by lazy { itemView.findViewById(R.id.iv_dialogue_detail_play) }

    // Not every layout passed in contains the feedback views, so these may be null
    private val statusLayout by lazy { itemView.findViewById<View>(R.id.ll_dialogue_status) }
    private val likeIcon by lazy { itemView.findViewById<ImageView>(R.id.iv_like_icon) }
    private val unlikeIcon by lazy { itemView.findViewById<ImageView>(R.id.iv_unlike_icon) }
    private val editIcon by lazy { itemView.findViewById<ImageView>(R.id.iv_dialogue_detail_edit) }
    private val statusIcon by lazy { itemView.findViewById<ImageView>(R.id.iv_dialogue_detail_status) }

    fun bind(
        position: Int,
        item: DialogueDetailItemModel,
        showPlayIcon: Boolean,
        onItemClick: ((Int, DialogueDetailItemModel) -> Unit)?,
        onWordsDetailClick: OnWordsDetailClickListener,
        isScoreDialogInteracting: Boolean?
    ) {
        if (item.isCustomer) {
            wordsText.setBackgroundResource(R.drawable.bg_dialogue_detail_item_words_receive)
            playIcon.setImageResource(R.drawable.ic_dialogue_detail_words_play_receive)
        } else {
            wordsText.setBackgroundResource(R.drawable.bg_dialogue_detail_item_words_send)
            playIcon.setImageResource(R.drawable.ic_dialogue_detail_words_play_send)
        }
        wordsText.text = item.chatText
        playIcon.isVisible = showPlayIcon
        // The listener is replaced on every bind, so it captures this call's position and item
        // rather than those from an earlier bind of a recycled holder.
        itemView.setOnClickListener { onItemClick?.invoke(position, item) }
        // Feedback is shown only for non-customer lines after the first row, and only when
        // isScoreDialogInteracting is exactly false. A null flag counts as interacting, so
        // position 3 with a null flag still hides the row.
        if (position <= 0 || isScoreDialogInteracting != false || item.isCustomer) {
            statusLayout?.isVisible = false
            likeIcon?.isVisible = false
            unlikeIcon?.isVisible = false
            statusIcon?.isVisible = false
            editIcon?.isVisible = false
        } else {
            renderFeedback(item)
        }
        // Icon listeners are attached even when the icons were just hidden, so they work whenever
        // a later bind shows them. The value 1 means like and 0 means unlike, matching the
        // likeFlag values that renderFeedback reads.
        likeIcon?.setOnClickListener { visibleView -> onLikeClick(onWordsDetailClick, position, item, visibleView) }
        unlikeIcon?.setOnClickListener { visibleView -> onUnlikeClick(onWordsDetailClick, position, item, visibleView) }
        editIcon?.setOnClickListener { visibleView -> onEditClick(onWordsDetailClick, item, position, visibleView) }
    }

    private fun renderFeedback(item: DialogueDetailItemModel) {
        if (item.isCustomer) return

        // No rating yet: offer the like and unlike choices, and hide the result icon and edit
        // button.
        if (item.likeFlag == null) {
            statusLayout.isVisible = true
            likeIcon.isVisible = true
            unlikeIcon.isVisible = true
            statusIcon.isVisible = false
            editIcon.isVisible = false
            return
        }

        // Rated: a likeFlag of 1 shows the like result, while 0 or any other value shows the
        // unlike result. The choice icons stay hidden, and the edit button and its row end up
        // visible.
        statusIcon.isVisible = true
        statusIcon.setImageResource(
            if (item.likeFlag!!.toInt() == 1) R.drawable.dialogue_detail_reply_like
            else R.drawable.dialogue_detail_reply_unlike
        )
        likeIcon.isVisible = false
        unlikeIcon.isVisible = false
        editIcon.isVisible = false
        statusLayout.isVisible = false
        editIcon.isVisible = true
        statusLayout.isVisible = true
        // An empty or null customAnswer shows the plain edit icon; any text shows the edited
        // variant.
        if (TextUtils.isEmpty(item.customAnswer)) {
            editIcon.setImageResource(R.drawable.dialogue_detail_reply_edit)
        } else {
            editIcon.setImageResource(R.drawable.dialogue_detail_reply_edited)
        }
    }

    private fun onLikeClick(
        callback: OnWordsDetailClickListener,
        position: Int,
        item: DialogueDetailItemModel,
        v: View
    ) {
        callback.onReplyOptionClick(1, position, item)
        AnalyticsTracker.trackClick(AnalyticsEvent.likeClick())
    }

    private fun onUnlikeClick(
        callback: OnWordsDetailClickListener,
        position: Int,
        item: DialogueDetailItemModel,
        v: View
    ) {
        callback.onReplyOptionClick(0, position, item)
        AnalyticsTracker.trackClick(AnalyticsEvent.unlikeClick())
    }

    private fun onEditClick(
        callback: OnWordsDetailClickListener,
        item: DialogueDetailItemModel,
        position: Int,
        v: View
    ) {
        callback.onCustomReplyClick(item, position)
        AnalyticsTracker.trackClick(AnalyticsEvent.editClick())
    }
}
