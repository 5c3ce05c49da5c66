/*
 * Binds a RecordResp to an audio-record row. It shows or hides the row's container by a
 * NEED_SHOW_ITEM flag in params, fills in the title, date and durations, resets the playback
 * controls to their start state, and wires up a delete button. A delete runs through a confirm
 * dialog, then a network check, then the loading dialog, then the RecordRepository.deleteRecord
 * callback. On success that callback tracks an event and posts EventRecordDelete through
 * ActivityLifecycleHelper; on failure it shows a toast. formatDuration in the companion turns
 * milliseconds into mm:ss or hh:mm:ss.
 */
package com.zenvivo.accompany.module.folder.viewholder

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.evtanix.common.frame.BaseActivity
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.utils.ActivityLifecycleHelper
import com.evtanix.common.utils.DateFormatHelper
import com.evtanix.common.utils.LogUtil
import com.evtanix.common.utils.StateHolder
import com.evtanix.common.utils.ToastUtil
import com.evtanix.common.statistics.EventTracker
import com.evtanix.common.widget.dialog.BaseDialogFragment
import com.evtanix.common.widget.dialog.CommonDialogFragment
import com.zenvivo.accompany.base.audio.AudioPlayerHolder
import com.zenvivo.accompany.module.folder.repository.RecordRepository
import com.zenvivo.accompany.module.folder.bean.RecordResp
import com.zenvivo.accompany.module.folder.event.EventRecordDelete
import com.zenvivo.accompany.widget.LoadingDialog
import com.zenvivo.tellus.R
import java.util.Date

@ViewHolderLayout(layoutId = R.layout.vh_record_folder_item)
class VHRecordFolderItem(itemView: View) : BaseViewHolder(itemView) {
    /**
     * This value is sent with the record_delete tracking event after a successful delete.
     */
    private var openTime = 0L
    /**
     * The dialog is created on the first delete and kept for the holder's lifetime, so later
     * deletes reuse the same dialog.
     */
    private var mloadingDialog: LoadingDialog? = null

    override fun bindData(position: Int, data: Any?, context: Context?) {
        when (data) {
            is RecordResp -> {
                // If params is null, the key is missing or the value is not a Boolean, this gives
                // null, which hides the container just as false does.
                val needShowItem = params?.get("NEED_SHOW_ITEM") as? Boolean
                val rlContainer = itemView.findViewById<RelativeLayout>(R.id.rlContainer)
                if (needShowItem == true) rlContainer.visibility = View.VISIBLE
                else rlContainer.visibility = View.GONE

                val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = data.fileName

                // Any exception while converting or formatting createTime is only logged, and the
                // date TextView then keeps its previous text.
                try {
                    val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
                    // createTime goes to Date unchanged, so it is taken as milliseconds; a null
                    // createTime formats as time 0.
                    tvDate.text = DateFormatHelper.formatDate(Date(data.createTime?.toLong()?:0L), "yyyy年MM月dd日")
                } catch (e: Exception) {
                    LogUtil.i("xx", "VHRecordFolderItem--bindData: dataFormatFailed e = $e")
                }

                val audioPlaySeekBar = itemView.findViewById<SeekBar>(R.id.audioPlaySeekBar)
                // Progress and the play icon are reset on each bind, so a recycled row never shows
                // another record's playback state.
                audioPlaySeekBar.progress = 0
                val acivStatus = itemView.findViewById<AppCompatImageView>(R.id.acivStatus)
                acivStatus.setImageResource(R.drawable.ic_play)
                val tvDuration = itemView.findViewById<TextView>(R.id.tvDuration)
                // audioDuration goes through Float and then Long, which drops any fraction; null
                // becomes 0 and shows 00:00. For example, 125000 shows 02:05.
                tvDuration.text = (data.audioDuration?.toFloat()
                        ?: 0).toLong().formatDuration()

                val tvRecordBegin = itemView.findViewById<TextView>(R.id.tvRecordBegin)
                tvRecordBegin.text ="00:00"

                val tvRecordEnd = itemView.findViewById<TextView>(R.id.tvRecordEnd)
                // The end label shows the full duration with a leading minus, e.g. -02:05.
                tvRecordEnd.text = "-" + (data.audioDuration?.toFloat() ?: 0).toLong()
                    .formatDuration()

                val acivDelete = itemView.findViewById<AppCompatImageView>(R.id.acivDelete)
                acivDelete.setOnClickListener {
                    // Only a BaseActivity provides the supportFragmentManager the dialog needs;
                    // for any other context the tap does nothing.
                    if (context is BaseActivity) {
                        val deleteDialog = CommonDialogFragment.DialogBuilder()
                            .run {
                                addContent("确定删除音频吗？")
                                build()
                            }
                        deleteDialog.show(context.supportFragmentManager, "")
                        deleteDialog.setConfirmCallback(object : BaseDialogFragment.ConfirmCallback {
                            override fun onConfirm(fromType: String) {
                                // When offline, the delete is not attempted and no loader appears.
                                if (!StateHolder.isNetworkConnected()) {
                                    ToastUtil.show("请检查网络设置")
                                } else {
                                    showLoadingDialog(context)
                                    RecordRepository.deleteRecord(data.id) {
                                        // Only a result of 1 posts the delete event; any other
                                        // result dismisses the loader and shows an error toast.
                                        if (it == 1) {
                                            EventTracker.onEvent(
                                                R.string.record_delete,
                                                openTime
                                            )
                                            // The posted event carries the record id and the Int
                                            // stored in params under EVENT_RECORD_DELETE, or 2
                                            // when that entry is absent or not an Int.
                                            ActivityLifecycleHelper.post(
                                                EventRecordDelete(
                                                    data.id,
                                                    params?.get("EVENT_RECORD_DELETE") as? Int
                                                        ?: 2
                                                )
                                            )
                                            dismissDialog()
                                        } else {
                                            dismissDialog()
                                            ToastUtil.show("删除失败")
                                        }
                                    }
                                }
                            }
                        })
                        // The shared player is paused as soon as the dialog is shown, before the
                        // user answers.
                        AudioPlayerHolder.player.pause()
                    }
                }
            }
        }
    }

    /**
     * The dialog is built with the first context passed in and never rebuilt, so later calls reuse
     * that first context.
     */
    fun showLoadingDialog(context: Context) {
        if (mloadingDialog == null) {
            mloadingDialog = LoadingDialog(context)
        }
        mloadingDialog?.show("正在删除...", false)
    }

    /**
     * Does nothing if showLoadingDialog has never created the dialog.
     */
    fun dismissDialog() {
        mloadingDialog?.dismiss()
    }

    companion object {
        /**
         * Reads the Long as milliseconds. For example, 3725000 is 3725 s, which gives hour 1,
         * minute 2, second 5 and prints 01:02:05. Values under one hour omit the hour field, so
         * 65000 prints 01:05.
         */
        fun Long.formatDuration(): String {
            val second = (this / 1000) % 60
            val minute = (this / 1000 / 60) % 60
            val hour = (this / 1000 / 60 / 60)
            return if (hour <= 0) String.format("%02d:%02d", minute, second)
            else String.format("%02d:%02d:%02d", hour, minute, second)
        }
    }
}
