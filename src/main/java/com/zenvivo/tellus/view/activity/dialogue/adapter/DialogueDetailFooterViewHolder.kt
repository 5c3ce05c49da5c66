/*
 * Binds the footer row, which shows the formatted call duration, a rating bar and the text and
 * cover that depend on the rating. The adapter passes in the stored rating and a callback that
 * receives a star count when the user changes the bar.
 */
package com.zenvivo.tellus.view.activity.dialogue.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel
import com.zenvivo.tellus.databinding.ListItemDialogueDetailFooterBinding

class DialogueDetailFooterViewHolder(
    parent: ViewGroup,
    private val binding: ListItemDialogueDetailFooterBinding = ListItemDialogueDetailFooterBinding
        .inflate(LayoutInflater.from(parent.context), parent, false)
) : DialogueDetailAdapter.AbsDialogueDetailViewHolder(binding.root) {
    fun bind(
        item: DialogueRecordItemModel,
        selectedRating: Int?,
        onRatingClick: (Int) -> Unit
    ) {
        val context = itemView.context
        binding.durationText.text = context.getString(
            R.string.call_detail_call_duration, item.getFormatDialogueDuration(context)
        )
        binding.groupRatingFeedback.visibility = View.VISIBLE
        // A null rating shows zero stars.
        binding.ratingBar.rating = selectedRating?.toFloat() ?: 0F
        // Only user changes reach the callback. The bar is then set straight to 5 stars, and the
        // callback gets the star count the user picked, truncated to an Int.
        binding.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (fromUser) {
                ratingBar.rating = 5F
                onRatingClick(rating.toInt())
            }
        }
        // There are three cases. Null gives no text and no cover. A value outside 1..5, such as 0
        // or 7, shows the cover without text. A value from 1 to 5 shows both, so 4 selects the
        // satisfied string and 1 falls to the else branch.
        if (selectedRating == null || selectedRating !in 1..5) {
            binding.ratingText.visibility = View.GONE
            if (selectedRating == null) {
                binding.ratingCover.visibility = View.GONE
            } else {
                binding.ratingCover.visibility = View.VISIBLE
            }
        } else {
            binding.ratingText.visibility = View.VISIBLE
            binding.ratingText.setText(
                when (selectedRating) {
                    5 -> R.string.call_detail_rating_very_satisfied
                    4 -> R.string.call_detail_rating_satisfied
                    3 -> R.string.call_detail_rating_average
                    2 -> R.string.call_detail_rating_dissatisfied
                    else -> R.string.call_detail_rating_very_dissatisfied
                }
            )
            binding.ratingCover.visibility = View.VISIBLE
        }
    }
}
