/*
 * Inflates a layout using this ViewGroup for layout params without attaching it, and returns the
 * new root.
 */
package app.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * 根据[layoutResId]填充当前的ViewGroup
 * @return 填充的根View节点
 */
fun ViewGroup.inflate2(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
