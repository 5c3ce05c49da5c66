/*
 * Builds a bottom-sheet share panel that sends either a web link or a picture to WeChat chat,
 * WeChat Moments, QQ, Qzone, the clipboard or the system share sheet. A non-null image bitmap, or
 * a ShareAllInfo whose shareActionType is 1, makes it a picture share; anything else is a link
 * share. Each channel handler refills the one shared ShareParams object and hands it to the
 * channel. It then logs a click event, reports trackId to AssistantApi and closes the dialog.
 */
package com.zenvivo.tellus.share

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import permission.PermissionHelper

import com.facebook.drawee.view.SimpleDraweeView
import com.evtanix.permission.requester.PermissionResult
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.dialogue.BaseBottomSheetDialog

import app.api2.AssistantApi
import app.share.ShareChannel
import app.share.ShareContentType
import app.share.ShareMediaType
import app.share.ShareParams
import app.share.SystemShareBuilder
import app.share.SystemShareLauncher
import app.share.WeChatShare
import app.util.ImageSaver
import app.util.ToastUtils
import app.util2.CallShareConfig
import app.util2.ImageUtils
import app.util2.QrCodeUtils
import app.util2.ResourceUtils
import app.util2.setDebouncedClickListener
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker

import java.io.File
import java.util.UUID

/**
 * The url and image arguments take precedence over shareInfo.url and shareInfo.mainImageUrl. When
 * shareInfo is present, it supplies the title and content in place of CallShareConfig.
 */
class ShareDialog(
    private val url: String?,
    private val trackId: String?,
    private val image: Bitmap?,
    private val shareInfo: ShareAllInfo? = null,
) : BaseBottomSheetDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = LayoutInflater.from(context).inflate(R.layout.share_pop_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A supplied bitmap relabels the copy button as a download and shows the bitmap at the
        // top. shareActionType 1 relabels the button the same way but leaves the top view as the
        // layout sets it. A link share hides the top view.
        if (image != null) {
            view.findViewById<TextView>(R.id.share_title).text = getString(R.string.share_picture_dialog_title)
            view.findViewById<ImageView>(R.id.copy_share_image).setImageResource(R.drawable.save_image)
            view.findViewById<TextView>(R.id.icon_share_copy_text).text = getString(R.string.share_text_download)
            val topView = view.findViewById<SimpleDraweeView>(R.id.share_top_view)
            topView.setImageBitmap(image)
            topView.visibility = View.VISIBLE
        } else if (shareInfo?.shareActionType == 1) {
            //分享图片
            view.findViewById<TextView>(R.id.share_title).text = getString(R.string.share_picture_dialog_title)
            view.findViewById<ImageView>(R.id.copy_share_image).setImageResource(R.drawable.save_image)
            view.findViewById<TextView>(R.id.icon_share_copy_text).text = getString(R.string.share_text_download)
        } else {
            view.findViewById<View>(R.id.share_top_view).visibility = View.GONE
        }

        view.findViewById<View>(R.id.wechat_session_share).setOnClickListener {
            onWechatSessionClick(it)
        }

        view.findViewById<View>(R.id.wechat_moment_share).setOnClickListener {
            onWechatMomentClick(it)
        }
        // QQ and Qzone use the debounced listener, while the other buttons use a plain click
        // listener.
        view.findViewById<View>(R.id.qq_share).setDebouncedClickListener {
            shareData.url = url ?: shareInfo?.url
            shareData.bitmap = image ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
            // When shareInfo exists, its content and title are used even if they are null. The
            // CallShareConfig texts are only the fallback for a missing shareInfo.
            shareData.description = if (shareInfo != null) shareInfo.content else CallShareConfig.instance.shareDesc
            shareData.title = if (shareInfo != null) shareInfo.title else CallShareConfig.instance.shareTitle
            shareData.contentType = getShareMode()
            shareData.scene = ShareChannel.QQ
            ShareChannel.share(activity, shareData)
            AnalyticsTracker.trackClick(AnalyticsEvent.qqEvent())
            AssistantApi.shareCallback(trackId)
            dismiss()
        }
        view.findViewById<View>(R.id.zone_share).setDebouncedClickListener {
            shareData.url = url ?: shareInfo?.url
            shareData.bitmap = image ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
            shareData.description = if (shareInfo != null) shareInfo.content else CallShareConfig.instance.shareDesc
            shareData.title = if (shareInfo != null) shareInfo.title else CallShareConfig.instance.shareTitle
            shareData.contentType = getShareMode()
            shareData.scene = ShareChannel.ZONE
            ShareChannel.share(activity, shareData)
            AnalyticsTracker.trackClick(AnalyticsEvent.zoneEvent())
            AssistantApi.shareCallback(trackId)
            dismiss()
        }

        view.findViewById<View>(R.id.copy_share).setOnClickListener {
            onCopyShareClick(it)
        }
        view.findViewById<View>(R.id.more_share).setOnClickListener {
            onMoreShareClick(it)
        }
        view.findViewById<View>(R.id.share_close).setOnClickListener {
            onCloseClick(it)
        }
    }

    /**
     * This object is shared by every channel handler. Each handler sets url, bitmap, description,
     * title, contentType and scene before sharing. Property initializers run at construction, so
     * the object is ready before onViewCreated.
     */
    private val shareData = ShareParams()

    // 非图片分享时按网页链接分享，否则按图片分享
    fun getShareMode(): Int {
        return if (image == null && !isPictureShare()) ShareContentType.WEB_URL.ordinal else ShareContentType.PICTURE.ordinal
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun customizeLayoutParams(layoutParams: CoordinatorLayout.LayoutParams) {
        super.customizeLayoutParams(layoutParams)
        layoutParams.apply {
            height = WindowManager.LayoutParams.MATCH_PARENT
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.NO_GRAVITY
        }
    }

    private fun onWechatSessionClick(view: View) {
        shareData.url = url ?: shareInfo?.url
        shareData.description = if (shareInfo != null) shareInfo.content else CallShareConfig.instance.shareDesc
        shareData.title = if (shareInfo != null) shareInfo.title else CallShareConfig.instance.shareTitle
        shareData.bitmap = image ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
        shareData.contentType = getShareMode()
        shareData.scene = WeChatShare.SESSION
        WeChatShare.share(shareData)
        AnalyticsTracker.trackClick(AnalyticsEvent.wechatSessionEvent())
        AssistantApi.shareCallback(trackId)
        dismiss()
    }

    private fun onWechatMomentClick(view: View) {
        shareData.url = url ?: shareInfo?.url
        shareData.bitmap = image ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
        shareData.description = if (shareInfo != null) shareInfo.content else CallShareConfig.instance.shareDesc
        shareData.title = if (shareInfo != null) shareInfo.title else CallShareConfig.instance.shareTitle
        shareData.contentType = getShareMode()
        shareData.scene = WeChatShare.MOMENT
        WeChatShare.share(shareData)
        AnalyticsTracker.trackClick(AnalyticsEvent.wechatMomentEvent())
        AssistantApi.shareCallback(trackId)
        dismiss()
    }

    private fun onCopyShareClick(view: View) {
        // Link shares copy the link straight to the clipboard. Picture shares need storage
        // permission first, and the save happens in onStoragePermissionResult.
        if (image == null && !isPictureShare()) {
            val cmb = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("Label", url ?: shareInfo?.url))
            ToastUtils.showText(getText(R.string.copy_success))
            AnalyticsTracker.trackClick(AnalyticsEvent.copyEvent())
            AssistantApi.shareCallback(trackId)
            dismiss()
        } else {
            val permissionItem = PermissionHelper.createPermissionItem()
            // The dialog stays open until the permission result arrives. It is dismissed there
            // only if every requested permission is granted.
            PermissionHelper.requestPermissions(activity, { permissionResult: PermissionResult -> onStoragePermissionResult(permissionResult) }, ResourceUtils.getString(R.string.permission_storage_permission_dialog_title_text), ResourceUtils.getString(R.string.permission_storage_permission_dialog_content_text), permissionItem)
        }
    }

    private fun onMoreShareClick(view: View) {
        val builder = SystemShareBuilder()
        // Without a bitmap, only a picture share (shareActionType 1) makes the system share send
        // an image; other shares send the link.
        if (image == null && !isPictureShare()) {
            // The text always starts with CallShareConfig's share title, even when shareInfo has
            // its own title. For example, a title T and url U give "T\nU".
            builder.setUrl(CallShareConfig.instance.shareTitle + "\n" + (url ?: shareInfo?.url))
        } else {
            // A random UUID in the name gives each share its own PNG under the app's files
            // directory, so earlier files are not overwritten.
            val targetFile = File(context?.filesDir, "image" + UUID.randomUUID() + ".png")
            QrCodeUtils.instance.saveBitmap(image ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl), targetFile)
            builder.setImageFile(targetFile)
        }
        builder.setTitle(if (shareInfo != null) shareInfo.title else CallShareConfig.instance.shareTitle)
        builder.setDescription(if (shareInfo != null) shareInfo.content else CallShareConfig.instance.shareDesc)
        builder.setMediaType(if (image == null && !isPictureShare()) ShareMediaType.TEXT else ShareMediaType.IMAGE)
        // The launch only happens while the fragment has a context, but the dialog is dismissed
        // either way.
        context?.let { SystemShareLauncher(it, builder).launch() }
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onStoragePermissionResult(permissionResult: PermissionResult) {
        // On denial nothing is saved and the dialog remains open, so the button can be tapped
        // again.
        if (permissionResult.isAllGranted) {
            val bitmap = this.image ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
            // The success toast appears only when ImageSaver returns true. A failed save still
            // closes the dialog, with no message.
            if (ImageSaver.saveBitmap(context, bitmap)) {
                ToastUtils.showTextRes(R.string.mine_save_success)
            }
            dismiss()
        }
    }

    /**
     * Without a bitmap argument, picture mode depends only on shareActionType being exactly 1.
     * Null or any other value means a link share.
     */
    private fun isPictureShare(): Boolean {
        return shareInfo?.shareActionType == 1
    }
}
