/*
 * Adds View and TextView helpers for fonts, showing the keyboard after a delay, and throttled
 * click handling.
 */
package app.util2

import android.view.View
import android.widget.TextView
import font.FontProvider as FontLoader
import app.util.DisplayUtils

/**
 * Does nothing in a Chinese locale. If loading the typeface fails, the error is ignored and the
 * current typeface stays.
 */
fun TextView.applyFont(fontType: Int) {
	if (DeviceUtils.isChineseLocale()) {
		return
	}
	try {
		typeface = FontLoader.getTypeface(context, fontType)
	} catch (e: Exception) {
		//ignore
	}
}

/**
 * 获取焦点并显示软键盘
 */
fun View.requestFocusShowKeyboard() {
	requestFocus()
	// The keyboard is shown 500 ms after focus is requested.
	postDelayed({
		showSoftInput(this)
	}, 500)
}

/**
 * 设置防抖点击事件
 */
fun View.setDebouncedClickListener(clickAction: (View) -> Unit) {
	setOnClickListener { onClickGuarded(clickAction, it) }
}

private fun onClickGuarded(clickAction: (View) -> Unit, it: View) {
	// A click is dropped when ClickThrottle refuses it.
	if (ClickThrottle.tryAcquire()) {
		clickAction.invoke(it)
	}
}

private fun showSoftInput(it: View) {
	DisplayUtils.showSoftInputFromWindow(it)
}
