package com.zenvivo.tellus.widget.tabhost

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zenvivo.tellus.widget.HCTextView

/**
 * One tab of the main screen's bottom bar: an icon over a name. Selecting the view swaps the icon
 * and moves the name's colour list to its selected state.
 */
class MainTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val nameView = HCTextView(context, null)
    private var selectedIcon = 0
    private var unselectedIcon = 0

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(iconView)
        addView(nameView)
    }

    fun setTabIcons(@DrawableRes selected: Int, @DrawableRes unselected: Int) {
        selectedIcon = selected
        unselectedIcon = unselected
        // Icons set after a selection change still match the current state.
        iconView.setImageResource(if (isSelected) selected else unselected)
    }

    fun setTabName(@StringRes name: Int) {
        nameView.setText(name)
    }

    fun setTabNameColor(@ColorRes colors: Int) {
        // This is a colour list rather than one colour, so the name follows the selected state.
        nameView.setTextColor(ContextCompat.getColorStateList(context, colors))
    }

    override fun setSelected(selected: Boolean) {
        // super passes the selected state on to the children, which is how the name's colour list
        // changes.
        super.setSelected(selected)
        val icon = if (selected) selectedIcon else unselectedIcon
        // 0 means no icons are set yet, and the current image is then kept.
        if (icon != 0) {
            iconView.setImageResource(icon)
        }
    }
}
