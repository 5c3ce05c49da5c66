/*
 * Compound view that shows a title and a number. It reads both values from the MineCard styled
 * attributes, inflates widget_mine_card into itself and fills the two text views, and setNum can
 * replace the number later.
 */
package com.zenvivo.accompany.module.mine.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenvivo.fininfo.R

class MineCard : RelativeLayout {

    private var title: String = ""

    private var num:String = ""


    /**
     * Both shorter constructors delegate to the three-argument one, so attribute reading and
     * inflation run on every construction path.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // With a null context no attributes are read, and title and num stay empty.
        val typeArray = context?.obtainStyledAttributes(attrs, R.styleable.MineCard)
        typeArray?.let {
            // index 1 holds the title, index 0 the number
            title = it.getString(1) ?: ""
            num = it.getString(0) ?: ""
            it.recycle()
        }
        // Runs after the attributes are read, so the text views receive those values rather than
        // the empty defaults.
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.widget_mine_card, this)
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvNum).text = num
    }



    /**
     * Updates both the stored field and the displayed text view.
     */
    fun setNum(num:String) {
        this.num = num
       findViewById<TextView>(R.id.tvNum).text = num
    }
}
