package language

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivo.tellus.widget.language.AppLanguageAdapter
import model.AppLanguage

/**
 * 切换界面语言的弹窗：列出应用支持的语言，选中一项后回调并关闭。
 */
class LanguagePop(context: Context) {

    private val adapter = AppLanguageAdapter()

    private val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        // The qualifier is needed: inside apply a bare adapter is the RecyclerView's own property,
        // so it would be assigned to itself.
        adapter = this@LanguagePop.adapter
    }

    /**
     * Focusable (true), so the popup takes key events and Back dismisses it.
     */
    private val popupWindow = PopupWindow(
        list,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    ).apply { setBackgroundDrawable(ColorDrawable(Color.WHITE)) }

    init {
        adapter.setList(LANGUAGES)
    }

    /**
     * 在 anchor 所在窗口的右上角、向下 yOffset 像素处显示。
     */
    fun show(anchor: View, yOffset: Int, onSelected: (AppLanguage) -> Unit) {
        // Set anew on each show, so a tap goes to the latest onSelected; the popup is dismissed
        // before that callback runs.
        adapter.setOnItemClickListener { _, _, position: Int ->
            popupWindow.dismiss()
            onSelected(adapter.getItem(position))
        }
        // Placed in the anchor's window, not next to the anchor: top-right corner, x 0, y yOffset
        // pixels down.
        popupWindow.showAtLocation(anchor, Gravity.TOP or Gravity.END, 0, yOffset)
    }

    fun dismiss() = popupWindow.dismiss()

    companion object {
        private val LANGUAGES = listOf(
            AppLanguage("English", "en"),
            AppLanguage("简体中文", "zh"),
            AppLanguage("Español", "es"),
            AppLanguage("Français", "fr"),
            AppLanguage("Deutsch", "de"),
            AppLanguage("Italiano", "it"),
            AppLanguage("Português", "pt"),
            AppLanguage("Čeština", "cs"),
            AppLanguage("Русский", "ru"),
            AppLanguage("Türkçe", "tr"),
            AppLanguage("हिन्दी", "hi"),
            AppLanguage("日本語", "ja"),
            AppLanguage("한국어", "ko")
        )
    }
}
