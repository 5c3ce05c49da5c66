/*
 * Customer entry row: the shared words holder shown with the customer layout.
 */
package com.zenvivo.tellus.view.activity.dialogue.adapter

import android.view.ViewGroup
import com.zenvivo.tellus.R

class DialogueDetailCustomerWordsViewHolder(parent: ViewGroup) :
    DialogueDetailWordsViewHolder(
        parent, R.layout.list_item_dialogue_detail_words_customer
    )
