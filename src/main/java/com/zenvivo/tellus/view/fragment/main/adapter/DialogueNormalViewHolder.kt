/*
 * Renders one normal dialogue record as a list card from a ShownRecordsModel. The constructor
 * inflates the row layout and looks up each child view once. bind then fills those views from
 * model.recordModel and model.shownName, and uses formatAddress for the location line. Each bind
 * call sets the visibility of every toggled view, so a recycled holder keeps nothing from its
 * previous record. The share icon gets a new click listener on every bind, and that listener
 * captures the record being bound.
 */
package com.zenvivo.tellus.view.fragment.main.adapter

import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.ServerConfig
import app.config2.ConfigUtils
import app.util2.formatTime
import app.util2.getDatePattern
import app.util2.isSameDay
import app.util2.setDebouncedClickListener
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.dialogue.DialogueDetailItemModel
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel
import com.zenvivo.tellus.share.OverseaShareDialog
import com.zenvivo.tellus.share.ShareDialog
import com.zenvivo.tellus.widget.HCTextView
import app.locale.LanguageInfo

class DialogueNormalViewHolder(parent: ViewGroup) :
    DialogueListAdapter.AbsDialogueViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_dialogue_records_dialogue_normal, parent, false)
    ) {

    private val tvFlagExample: TextView =
        itemView.findViewById(R.id.tv_dialogue_flag_example)
    private val vFlagNew: View = itemView.findViewById(R.id.v_flag_new)

    private val tvDialogueTitle: TextView =
        itemView.findViewById(R.id.tv_dialogue_title)
    private val tvDialogueAddress: TextView =
        itemView.findViewById(R.id.tv_dialogue_address)
    private val tvDialogueDuration: TextView =
        itemView.findViewById(R.id.tv_dialogue_duration)
    private val tvDialogueTalkTime: TextView =
        itemView.findViewById(R.id.tv_dialogue_talk_time)

    private val tvNoSpeech: TextView = itemView.findViewById(R.id.tv_dialogue_no_speech)
    private val tvSummary: TextView = itemView.findViewById(R.id.tv_dialogue_summary)
    private val summaryContainer: View = itemView.findViewById(R.id.record_summary)

    private val tvTalk1: TextView = itemView.findViewById(R.id.tv_dialogue_talk_1)
    private val tvTalk2: TextView = itemView.findViewById(R.id.tv_dialogue_talk_2)

    private val intentView: HCTextView = itemView.findViewById(R.id.record_intent)

    private val ivShareIcon: View =itemView.findViewById(R.id.tv_dialogue_share)

    /**
     * Builds the location line from the three cases below. If both parts are empty it returns the
     * localized unknown-address string. If only one part is present, that part is returned alone
     * with no separator. If both are present, they are joined with " - " in a language-dependent
     * order, for example province "P" and city "C" give "P - C" for zh and "C - P" for other
     * languages.
     */
    private fun formatAddress(province: String?, city: String?): String {
        var addressString: String
        val addressHelper = itemView.context
        when {
            province.isNullOrEmpty() && city.isNullOrEmpty() -> {
                return addressHelper.getString(R.string.call_detail_unknown_address)
            }

            // Exactly one part is empty here, because the case where both are empty returned
            // above.
            province.isNullOrEmpty() || city.isNullOrEmpty() -> {
                val pStr = if (province.isNullOrEmpty()) "" else province
                val cStr = if (city.isNullOrEmpty()) "" else city
                return "$pStr$cStr"
            }

            else -> {
                // Chinese, Japanese and Korean put the province first
                addressString = when (LanguageInfo.getLanguage3()) {
                    "zh", "ja", "ko" -> "$province - $city"
                    else -> "$city - $province"
                }
                return addressString
            }
        }
    }

    fun bind(model: DialogueListAdapter.ShownRecordsModel) {
        val recordModel = model.recordModel

        tvFlagExample.visibility = if (recordModel.isExample) View.VISIBLE else View.GONE

        // Example records are never marked as new, even when unread. Only real unread records get
        // the new flag and the highlighted background.
        if (!recordModel.isRead && !recordModel.isExample) {
            vFlagNew.visibility = View.VISIBLE
            itemView.setBackgroundResource(R.drawable.bg_dialogue_records_new)
        } else {
            vFlagNew.visibility = View.GONE
            itemView.setBackgroundResource(R.drawable.bg_white_corner_20)
        }

        if(!recordModel.isExample){
            ivShareIcon.visibility = View.VISIBLE
        } else {
            ivShareIcon.visibility = View.GONE
        }

        val showNameHelper = itemView.context
        // The title comes from one of three sources: the fixed answer-cases label for examples,
        // the shown name when present, or the phone number formatted by PhoneNumberUtils.
        val dialogueTitle: String? = if (recordModel.isExample) {
            showNameHelper.getString(R.string.call_detail_answer_cases)
        } else {
            if (model.shownName.isNullOrEmpty())
                PhoneNumberUtils.formatNumber(recordModel.phone)
            else
                model.shownName
        }
        tvDialogueTitle.text = dialogueTitle

        tvDialogueAddress.text = formatAddress(recordModel.province, recordModel.city)

        tvDialogueDuration.text = recordModel.getFormatDialogueDuration(itemView.context)

        // A missing begin time falls back to 0. Times on the current day show only "HH:mm", and
        // any other day uses the pattern from getDatePattern().
        val talkTime = recordModel.beginTime ?: 0L
        val talkTimeString = formatTime(
            talkTime,
            if (isSameDay(talkTime, System.currentTimeMillis()))
                "HH:mm"
            else
                getDatePattern()
        )
        tvDialogueTalkTime.text = talkTimeString

        // An intent hides the no-speech label here, but the summary/talk block below makes the
        // final choice for that label. An intent with no summary and no customer lines still ends
        // with no-speech shown.
        if (!recordModel.intent.isNullOrEmpty()) {
            tvNoSpeech.visibility = View.GONE
            intentView.visibility = View.VISIBLE
            intentView.text = recordModel.intent
        } else {
            intentView.visibility = View.GONE
        }

        // A summary takes priority over the talk preview, so both talk lines are hidden whenever a
        // summary exists.
        if (!recordModel.summarize.isNullOrEmpty()) {
            tvNoSpeech.visibility = View.GONE

            summaryContainer.visibility = View.VISIBLE
            tvSummary.visibility = View.VISIBLE
            tvSummary.text = recordModel.summarize
            tvTalk1.visibility = View.GONE
            tvTalk2.visibility = View.GONE
        } else {
            // Collects at most the first two customer entries, in list order, and skips
            // non-customer entries. A null dialogue list yields no entries.
            val shownTalks = ArrayList<DialogueDetailItemModel>()
            recordModel.dialogueList?.let {
                for (item in it) {
                    if (item.isCustomer) {
                        shownTalks.add(item)
                        if (shownTalks.size == 2) {
                            break
                        }
                    }
                }
            }

            // Everything is hidden first, so only the lines that have text are turned back on
            // below.
            tvSummary.visibility = View.GONE
            summaryContainer.visibility = View.GONE
            tvTalk1.visibility = View.GONE
            tvTalk2.visibility = View.GONE

            if (shownTalks.isEmpty()) {
                tvNoSpeech.visibility = View.VISIBLE
            } else {
                tvNoSpeech.visibility = View.GONE
                // Index 0 fills tvTalk1. The list holds at most two entries, so the else branch
                // only ever receives index 1.
                shownTalks.forEachIndexed { index, dialogueDetailItemModel ->
                    when (index) {
                        0 -> {
                            tvTalk1.visibility = View.VISIBLE
                            tvTalk1.text = dialogueDetailItemModel.chatText
                        }
                        else -> {
                            tvTalk2.visibility = View.VISIBLE
                            tvTalk2.text = dialogueDetailItemModel.chatText
                        }
                    }
                }
            }
        }

        // The share URL is ServerConfig.ShareHost followed by shareId. The cast requires the item
        // view's context to be a FragmentActivity; any other context throws ClassCastException
        // when the icon is tapped.
        ivShareIcon.setDebouncedClickListener{
            val shareUrl = ServerConfig.ShareHost + recordModel.shareId
            // Outside the test environment the click is tracked and ShareDialog is shown. In the
            // test environment OverseaShareDialog is shown instead, with no tracking.
            if (ConfigUtils.isNotTestEnv()) {
                AnalyticsTracker.trackClick(AnalyticsEvent.shareClick())
                val shareDialog = ShareDialog(shareUrl, recordModel.sessionCode, null)
                shareDialog.show((itemView.context as FragmentActivity).supportFragmentManager, "ShareDialog")
            } else {
                val shareDialog = OverseaShareDialog(shareUrl, recordModel.sessionCode, null)
                shareDialog.show((itemView.context as FragmentActivity).supportFragmentManager, "OverSeaShareDialog")
            }
        }
    }
}
