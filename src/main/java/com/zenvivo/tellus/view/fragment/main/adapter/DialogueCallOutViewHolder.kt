/*
 * Renders one outgoing-call record in the dialogue list. bind fills the header (title, address,
 * duration and start time), then picks the body: the intent tag if present, and either the summary
 * or up to two customer utterances, falling back to a no-speech label. It also shows the task text
 * with a processed/total counter, and wires the share icon and the task area to a share dialog and
 * a web page. joinAddress orders the location line by the current language.
 */
package com.zenvivo.tellus.view.fragment.main.adapter

import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.api2.BaseUrlProvider
import app.config2.ConfigUtils
import app.util2.AppRouter
import app.util2.formatTime
import app.util2.getDatePattern
import app.util2.isSameDay
import app.util2.setDebouncedClickListener
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.dialogue.DialogueDetailItemModel
import com.zenvivo.tellus.share.OverseaShareDialog
import com.zenvivo.tellus.share.ShareDialog
import com.zenvivo.tellus.widget.HCTextView
import app.locale.LanguageInfo

class DialogueCallOutViewHolder(parent: ViewGroup) : DialogueListAdapter.AbsDialogueViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.list_item_dialogue_records_dialogue_call_out, parent, false
    )
) {

    private val titleText = itemView.findViewById<TextView>(R.id.tv_dialogue_title)
    private val addressText = itemView.findViewById<TextView>(R.id.tv_dialogue_address)
    private val durationText = itemView.findViewById<TextView>(R.id.tv_dialogue_duration)
    private val talkTimeText = itemView.findViewById<TextView>(R.id.tv_dialogue_talk_time)

    private val noSpeechText = itemView.findViewById<TextView>(R.id.tv_dialogue_no_speech)
    private val summaryText = itemView.findViewById<TextView>(R.id.tv_dialogue_summary)
    private val summaryContainer = itemView.findViewById<View>(R.id.record_summary)

    private val talkOneText = itemView.findViewById<TextView>(R.id.tv_dialogue_talk_1)
    private val talkTwoText = itemView.findViewById<TextView>(R.id.tv_dialogue_talk_2)
    private val intentText = itemView.findViewById<HCTextView>(R.id.record_intent)
    private val shareIcon = itemView.findViewById<View>(R.id.tv_dialogue_share)

    private val callOutContent = itemView.findViewById<HCTextView>(R.id.call_out_content)
    private val callOutView = itemView.findViewById<View>(R.id.call_out_view)


    /**
     * Every visibility is set on each call, because holders are recycled and may still show the
     * previous record's state.
     */
    fun bind(model: DialogueListAdapter.ShownRecordsModel) {
        val record = model.recordModel
        // Example records get no share icon, and real records always show it.
        if (!record.isExample) {
            shareIcon.visibility = View.VISIBLE
        } else {
            shareIcon.visibility = View.GONE
        }

        // Example records show a fixed caption. Other records use the name supplied by the
        // adapter, falling back to the formatted phone number when that name is null or empty.
        titleText.text = if (record.isExample) {
            itemView.context.getString(R.string.call_detail_answer_cases)
        } else {
            if (model.shownName.isNullOrEmpty()) {
                PhoneNumberUtils.formatNumber(record.phone)
            } else {
                model.shownName
            }
        }

        addressText.text = joinAddress(record.province, record.city)
        durationText.text = record.getFormatDialogueDuration(itemView.context)
        // A missing start time is treated as 0 so formatting still gets a value. Calls from today
        // show only hours and minutes, and older calls use the app's date pattern.
        val beginTime = record.beginTime ?: 0L
        talkTimeText.text = formatTime(beginTime,
            if (isSameDay(beginTime, System.currentTimeMillis())) "HH:mm" else getDatePattern()
        )
        //意向
        if (record.intent.isNullOrEmpty().not()) {
            noSpeechText.visibility = View.GONE
            intentText.visibility = View.VISIBLE
            intentText.text = record.intent
        } else {
            intentText.visibility = View.GONE
        }
        // A summary takes priority over raw dialogue, so when a summary is present both utterance
        // lines are hidden.
        if (record.summarize.isNullOrEmpty().not()) {
            noSpeechText.visibility = View.GONE
            summaryContainer.visibility = View.VISIBLE
            summaryText.visibility = View.VISIBLE
            summaryText.text = record.summarize
            talkOneText.visibility = View.GONE
            talkTwoText.visibility = View.GONE
        } else {
            // Collects at most the first two customer-side utterances and stops the scan once two
            // are found. For example, the sequence agent, customer A, agent, customer B, customer
            // C yields A and B.
            val dialogueList = mutableListOf<DialogueDetailItemModel>()
            record.dialogueList?.let { dialogue ->
                for (detail in dialogue) {
                    if (detail.isCustomer) {
                        dialogueList.add(detail)
                        if (dialogueList.size == 2) break
                    }
                }
            }
            summaryText.visibility = View.GONE
            summaryContainer.visibility = View.GONE
            talkOneText.visibility = View.GONE
            talkTwoText.visibility = View.GONE
            // With no customer speech the no-speech label is shown, even if the intent branch
            // above hid it.
            if (dialogueList.isEmpty()) {
                noSpeechText.visibility = View.VISIBLE
            } else {
                noSpeechText.visibility = View.GONE
                dialogueList.forEachIndexed { idx, it ->
                    if (idx == 0) {
                        talkOneText.visibility = View.VISIBLE
                        talkOneText.text = it.chatText
                    } else {
                        talkTwoText.visibility = View.VISIBLE
                        talkTwoText.text = it.chatText
                    }
                }
            }

        }

        // Appends the progress counter. For example, task text "Survey" with 3 processed of 10
        // gives "Survey(3/10)". With no task text the label is set to null.
        val taskContent = record.taskContent?.let { task ->
            task + String.format(
                countFormat, record.taskRecordProcessSize, record.taskRecordTotalSize
            )
        }

        callOutContent.text = taskContent
        shareIcon.setDebouncedClickListener {
            // The environment check picks which share dialog variant is shown, and both build the
            // link from the base URL plus the record's share id. The item's context must be a
            // FragmentActivity for the cast to succeed.
            if (ConfigUtils.isNotTestEnv()) {
                AnalyticsTracker.trackClick(AnalyticsEvent.shareClickEvent())
                val shareDialog = ShareDialog(
                    BaseUrlProvider.getBaseUrl() + record.shareId, record.sessionCode, null
                )
                shareDialog.show(
                    (itemView.context as FragmentActivity).supportFragmentManager,
                    "ShareDialog"
                )
            } else {
                val shareDialog = OverseaShareDialog(
                    BaseUrlProvider.getBaseUrl() + record.shareId, record.sessionCode, null
                )
                shareDialog.show(
                    (itemView.context as FragmentActivity).supportFragmentManager,
                    "OverSeaShareDialog"
                )
            }

        }
        // Tapping the task area opens the record's task URL through AppRouter.
        callOutView.setDebouncedClickListener {
            AppRouter.openWebPage(itemView.context, record.taskUrl, displayStyle = 1)
        }
    }

    /**
     * Builds the location line. When both parts are empty it shows the unknown-address text. When
     * both exist they are joined with " - ", province first for zh, ko and ja and city first
     * otherwise, for example "Guangdong - Shenzhen" versus "Shenzhen - Guangdong". When only one
     * part exists it shows just that part.
     */
    private fun joinAddress(province: String?, city: String?): String {
        return when {
            province.isNullOrEmpty() && city.isNullOrEmpty() -> {
                itemView.context.getString(R.string.call_detail_unknown_address)
            }

            province.isNullOrEmpty().not() && city.isNullOrEmpty().not() -> {
                when (LanguageInfo.getLanguage3()) {
                    "zh", "ko", "ja" -> "$province - $city"
                    else -> "$city - $province"
                }
            }

            else -> {
                val provinceStr = if (province.isNullOrEmpty()) "" else province
                val cityStr = if (city.isNullOrEmpty()) "" else city
                provinceStr + cityStr
            }
        }
    }

    companion object {
        private const val countFormat = "(%d/%d)"
    }

}
