/*
 * Shows a full-screen bottom sheet for sharing text or an image to WhatsApp, Twitter, Facebook,
 * Discord, the clipboard or device storage, and the system share sheet. Image mode applies when a
 * bitmap is passed or shareInfo.shareActionType is 1; in every other case it is text mode. Each
 * share handler fills a SystemShareBuilder with either a title-plus-text string or a PNG file.
 * That file is written from the bitmap or from the decoded shareInfo.mainImageUrl, and the builder
 * is then handed to a launcher. The dialog registers with EventBus in onViewCreated and
 * unregisters in onDestroy, so it can show a toast when a target app is missing.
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
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.api2.AssistantApi
import com.facebook.drawee.view.SimpleDraweeView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.dialogue.BaseBottomSheetDialog
import app.util2.CallShareConfig
import app.util2.ImageUtils
import app.util2.QrCodeUtils
import app.media.TypedPayload
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import share.DiscordShare
import share.FacebookShare
import app.share.ShareMediaType
import app.share.ShareParams
import app.share.SystemShareBuilder
import app.share.SystemShareLauncher
import share.TwitterShare
import share.WhatsAppShare
import app.util.ImageSaver
import app.util.ToastUtils
import java.io.File
import java.util.UUID

/**
 * The bitmap, when present, takes priority over shareInfo. shareInfo supplies the URL, title,
 * description and base64 image used as fallbacks.
 */
class OverseaShareDialog(
    private val shareText: String?,
    private val sourceId: String?,
    private val shareImage: Bitmap?,
    private val shareInfo: ShareAllInfo? = null
) : BaseBottomSheetDialog() {

    private val shareTracker = ShareParams()

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun customizeLayoutParams(layoutParams: CoordinatorLayout.LayoutParams) {
        super.customizeLayoutParams(layoutParams)
        layoutParams.height = MATCH_PARENT
        layoutParams.width = MATCH_PARENT
        layoutParams.gravity = Gravity.NO_GRAVITY
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the register call made in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this with its default POSTING mode, on the thread that posted the event. Only
     * code 1 has an effect: it shows the app-not-found toast.
     */
    @Subscribe
    fun onMessageEvent(event: TypedPayload) {
        if (event.code == 1) {
            ToastUtils.show(R.string.not_find_app)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // There are three layouts. With a bitmap, it gets image labels and a visible preview. With
        // shareActionType 1, it gets the same labels but the preview is hidden. Otherwise the
        // preview is hidden and the layout's own text labels stay.
        if (shareImage != null) {
            view.findViewById<TextView>(R.id.share_title).text = getString(R.string.share_picture_dialog_title)
            view.findViewById<ImageView>(R.id.copy_share_image).setImageResource(R.drawable.save_image)
            view.findViewById<TextView>(R.id.icon_share_copy_text).text = getString(R.string.share_text_download)
            view.findViewById<SimpleDraweeView>(R.id.share_top_view).apply {
                setImageBitmap(shareImage)
                visibility = VISIBLE
            }
        } else {
            if (shareInfo == null || shareInfo.shareActionType != 1) {
                view.findViewById<View>(R.id.share_top_view).visibility = GONE
            } else {
                view.findViewById<TextView>(R.id.share_title).text = getString(R.string.share_picture_dialog_title)
                view.findViewById<ImageView>(R.id.copy_share_image).setImageResource(R.drawable.save_image)
                view.findViewById<TextView>(R.id.icon_share_copy_text).text = getString(R.string.share_text_download)
                view.findViewById<View>(R.id.share_top_view).visibility = GONE
            }
        }

        view.findViewById<View>(R.id.whats_share).setOnClickListener(this::onWhatsAppShareClick)
        view.findViewById<View>(R.id.twitter_share).setOnClickListener(this::onTwitterShareClick)
        view.findViewById<View>(R.id.facebook_share).setOnClickListener(this::onFacebookShareClick)
        view.findViewById<View>(R.id.discord_share).setOnClickListener(this::onDiscordShareClick)
        view.findViewById<View>(R.id.copy_share).setOnClickListener(this::onCopyShareClick)
        view.findViewById<View>(R.id.more_share).setOnClickListener(this::onMoreShareClick)
        view.findViewById<View>(R.id.share_close).setOnClickListener(this::onCloseClick)
    }

    /**
     * A bitmap is checked first, then shareActionType 1. The result always matches the image or
     * text branch the handlers take.
     */
    fun getShareType() = when {
        shareImage != null -> ShareMediaType.IMAGE
        shareInfo != null && shareInfo.shareActionType == 1 -> ShareMediaType.IMAGE
        else -> ShareMediaType.TEXT
    }

    /**
     * The view is inflated without attaching it to the container, so the fragment can attach it
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LayoutInflater.from(context).inflate(R.layout.oversea_share_layout, container, false)

    /**
     * This looks only at shareInfo. The handlers also check shareImage to decide on image mode.
     */
    fun isImageShare() = shareInfo != null && shareInfo.shareActionType == 1


    /**
     * In text mode this copies to the clipboard, reports the share and closes. In image mode it
     * saves the bitmap, shows a toast only if saveBitmap returns true, and closes without
     * reporting the share.
     */
    private fun onCopyShareClick(view: View) {
        //如果分享内容包含图片 则是分享图片
        if (shareImage == null && isImageShare() == false) {
            val label = "Label"
            val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // shareText wins over shareInfo.url. If both are null, a null text is put on the
            // clipboard.
            val textToCopy = shareText ?: shareInfo?.url
            val clipData = ClipData.newPlainText(label, textToCopy)
            clipboardManager.setPrimaryClip(clipData)
            ToastUtils.show(getText(R.string.copy_success))
            AssistantApi.shareCallback(sourceId)
            dismiss()
        } else {
            val context = context
            val image = shareImage ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
            if (ImageSaver.saveBitmap(context, image)) {
                ToastUtils.show(R.string.mine_save_success)
            }
            dismiss()
        }
    }

    /**
     * Unlike the app-specific handlers, this one neither calls shareCallback nor dismisses, so the
     * dialog stays open behind the system sheet.
     */
    private fun onMoreShareClick(view: View) {
        var builder = SystemShareBuilder()
        //如果分享内容包含图片 则是分享图片
        if (shareImage == null && isImageShare() == false) {
            // Like the app-specific handlers, this one falls back to shareInfo.url when
            // shareText is null.
            builder.setUrl(CallShareConfig.instance.shareTitle + "\n" + (shareText ?: shareInfo?.url))
        } else {
            val context = context
            // A random UUID name gives every share its own file, such as image plus a UUID plus
            // .png in filesDir.
            var file = File(context?.filesDir, "image" + UUID.randomUUID() + ".png")
            val bitmap = shareImage ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
            QrCodeUtils.instance.saveBitmap(bitmap, file)
            builder.setImageFile(file)
        }
        // shareInfo's title and content win, and the CallShareConfig values are used when they are
        // null.
        builder.title = shareInfo?.title ?: CallShareConfig.instance.shareTitle
        builder.description = shareInfo?.content ?: CallShareConfig.instance.shareDesc
        builder.setMediaType(getShareType())

        context?.let {
            SystemShareLauncher(it, builder).launch()
        }
    }

    /**
     * This builds the same text or image payload as the other handlers and opens WhatsApp. It then
     * reports the share and closes, even when context is null and nothing was launched.
     */
    private fun onWhatsAppShareClick(view: View) {
        var builder = SystemShareBuilder()
        //如果分享内容包含图片 则是分享图片
        if (shareImage == null && isImageShare() == false) {
            // The text is the configured title, a newline, then shareText or the URL. A title T
            // with text hi gives T, newline, hi. If both are null, the word null is appended.
            builder.setUrl(CallShareConfig.instance.shareTitle + "\n" + (shareText ?: shareInfo?.url))
        } else {
            val context = context
            var file = File(context?.filesDir, "image" + UUID.randomUUID() + ".png")
            val bitmap = shareImage ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
            QrCodeUtils.instance.saveBitmap(bitmap, file)
            builder.setImageFile(file)
        }
        builder.title = shareInfo?.title ?: CallShareConfig.instance.shareTitle
        builder.description = shareInfo?.content ?: CallShareConfig.instance.shareDesc
        builder.setMediaType(getShareType())

        context?.let {
            WhatsAppShare(it, builder).launch()
        }
        AssistantApi.shareCallback(sourceId)
        dismiss()
    }

    /**
     * This works the same as the WhatsApp handler but launches TwitterShare. It reports the share
     * and dismisses afterwards.
     */
    private fun onTwitterShareClick(view: View) {
        var builder = SystemShareBuilder()
        //如果分享内容包含图片 则是分享图片
        if (shareImage == null && isImageShare() == false) {
            builder.setUrl(CallShareConfig.instance.shareTitle + "\n" + (shareText ?: shareInfo?.url))
        } else {
            val context = context
            val file = File(context?.filesDir, "image" + UUID.randomUUID() + ".png")
            val bitmap = shareImage ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
            QrCodeUtils.instance.saveBitmap(bitmap, file)
            builder.setImageFile(file)
        }
        builder.title = shareInfo?.title ?: CallShareConfig.instance.shareTitle
        builder.description = shareInfo?.content ?: CallShareConfig.instance.shareDesc
        builder.setMediaType(getShareType())
        context?.let {
            TwitterShare(it, builder).launch()
        }
        AssistantApi.shareCallback(sourceId)
        dismiss()
    }

    /**
     * This works the same as the WhatsApp handler but launches FacebookShare. It reports the share
     * and dismisses afterwards.
     */
    private fun onFacebookShareClick(view: View) {
        var builder = SystemShareBuilder()
        //如果分享内容包含图片 则是分享图片
        if (shareImage == null && isImageShare() == false) {
            builder.setUrl(CallShareConfig.instance.shareTitle + "\n" + (shareText ?: shareInfo?.url))
        } else {
            val context = context
            var file = File(context?.filesDir, "image" + UUID.randomUUID() + ".png")
            val bitmap = shareImage ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
            QrCodeUtils.instance.saveBitmap(bitmap, file)
            builder.setImageFile(file)
        }
        builder.title = shareInfo?.title ?: CallShareConfig.instance.shareTitle
        builder.description = shareInfo?.content ?: CallShareConfig.instance.shareDesc
        builder.setMediaType(getShareType())
        context?.let {
            FacebookShare(it, builder).launch()
        }
        AssistantApi.shareCallback(sourceId)
        dismiss()
    }

    /**
     * This works the same as the WhatsApp handler but launches DiscordShare. It reports the share
     * and dismisses afterwards.
     */
    private fun onDiscordShareClick(view: View) {
        var builder = SystemShareBuilder()
        //如果分享内容包含图片 则是分享图片
        if (shareImage == null && isImageShare() == false) {
            builder.setUrl(CallShareConfig.instance.shareTitle + "\n" + (shareText ?: shareInfo?.url))
        } else {
            val context = context
            val file = File(context?.filesDir, "image" + UUID.randomUUID() + ".png")
            val bitmap = shareImage ?: ImageUtils.decodeBase64Image(shareInfo?.mainImageUrl)
            QrCodeUtils.instance.saveBitmap(bitmap, file)
            builder.setImageFile(file)
        }
        builder.title = shareInfo?.title ?: CallShareConfig.instance.shareTitle
        builder.description = shareInfo?.content ?: CallShareConfig.instance.shareDesc
        builder.setMediaType(getShareType())
        context?.let {
            DiscordShare(it, builder).launch()
        }
        AssistantApi.shareCallback(sourceId)
        dismiss()
    }

    /**
     * Closing only dismisses the dialog and does not report a share.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }
}
