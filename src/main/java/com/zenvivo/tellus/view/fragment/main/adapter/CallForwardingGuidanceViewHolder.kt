/*
 * Builds the dismissible call-forwarding guidance row of the dialogue list. The view holder
 * inflates its layout through view binding. On each bind it sets the English background image and
 * routes taps on the close button, the enable text and the verify text to the three callbacks the
 * adapter passes in.
 */
package com.zenvivo.tellus.view.fragment.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.databinding.ListItemDialogueRecordsCallForwardingGuidanceBinding

/**
 * The binding defaults to a fresh inflation against the parent with attachToRoot false, because
 * RecyclerView attaches the item view itself.
 */
class CallForwardingGuidanceViewHolder(
    parent: ViewGroup,
    private val binding: ListItemDialogueRecordsCallForwardingGuidanceBinding = ListItemDialogueRecordsCallForwardingGuidanceBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) : DialogueListAdapter.AbsDialogueViewHolder(binding.root) {

    private val closeIcon = itemView.findViewById<ImageView>(
        R.id.iv_dialogue_call_forwarding_guidance_close
    )
    private val enableText = itemView.findViewById<TextView>(
        R.id.tv_dialogue_call_forwarding_guidance_enable
    )
    private val verifyText = itemView.findViewById<TextView>(
        R.id.tv_dialogue_call_forwarding_guidance_verify
    )

    fun bindActions(
        onCloseGuidanceClick: () -> Unit,
        onEnableAssistantClick: () -> Unit,
        onVerifyAssistantClick: () -> Unit
    ) {
        binding.guidanceBackground.setImageResource(
            R.drawable.bg_dialogue_records_item_call_forwarding_guidance_en
        )
        binding.closeButton.setOnClickListener { onCloseGuidanceClick() }
        binding.enableText.setOnClickListener { onEnableAssistantClick() }
        binding.verifyText.setOnClickListener { onVerifyAssistantClick() }
    }
}
