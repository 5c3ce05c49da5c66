/*
 * A horizontal row, vertically centred, that inflates custom_mine_item into itself and fills its
 * name text and left and right icons from XML attributes. The one- and two-argument constructors
 * chain to the three-argument one. Its init inflates the layout, reads attributes into the three
 * fields and only then binds them, so the fields must be set before bindViews runs. Attributes
 * left unset keep the empty text and the default icons.
 */
package com.zenvivo.accompany.module.mine.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvivo.tellus.R

class MineCustomItem : LinearLayout {
    private var itemText: String = ""
    private var leftIconRes: Int = R.drawable.ic_mine_voice
    private var rightIconRes: Int = R.drawable.ic_mine_arrow

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.custom_mine_item, this)

        readAttributes(context, attrs, defStyleAttr)

        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL

        bindViews()
    }

    private fun bindViews() {
        findViewById<TextView>(com.zenvivo.fininfo.R.id.tvItemName).text = itemText
        findViewById<AppCompatImageView>(com.zenvivo.fininfo.R.id.ivLeftImg).setImageResource(leftIconRes)
        findViewById<AppCompatImageView>(com.zenvivo.fininfo.R.id.ivRightImg).setImageResource(rightIconRes)
    }

    /**
     * getIndex yields only attributes that carry a value, as positions in the MineCustomItem
     * styleable, so cases 0, 1 and 2 follow that styleable's declared order. A null string becomes
     * empty, and a missing icon keeps its default.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            com.zenvivo.fininfo.R.styleable.MineCustomItem,
            defStyleAttr,
            0
        )
        val count = ta.indexCount
        for (i in 0 until count) {
            when (val attr = ta.getIndex(i)) {
                0 ->
                    itemText =
                        ta.getString(attr) ?: ""
                1 ->
                    leftIconRes =
                        ta.getResourceId(attr, R.drawable.ic_mine_voice)
                2 ->
                    rightIconRes =
                        ta.getResourceId(attr, R.drawable.ic_mine_arrow)
                else -> {
                    // ignore
                }
            }
        }
        ta.recycle()
    }
}
