/*
 * Robot-side message holder: the shared words holder inflated with the robot layout.
 */
package com.zenvivo.tellus.view.activity.dialogue.adapter

import android.view.ViewGroup
import com.zenvivo.tellus.R

class DialogueDetailRobotWordsViewHolder(parent: ViewGroup) : DialogueDetailWordsViewHolder(
    parent,
    R.layout.list_item_dialogue_detail_words_robot
)
