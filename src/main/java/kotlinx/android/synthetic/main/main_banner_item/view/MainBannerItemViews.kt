// The views of R.layout.main_banner_item, as the Kotlin Android Extensions plugin generated them
// for `import kotlinx.android.synthetic.main.main_banner_item.view.*`.
package kotlinx.android.synthetic.main.main_banner_item.view

import android.view.View
import android.widget.TextView
import com.evtanix.common.image.FrescoImage
import com.zenvivo.tellus.R

/**
 * Each access searches the item view again, so bind code that reads a property twice does two
 * lookups; a missing id throws.
 */
val View.fiBg: FrescoImage get() = findViewById<FrescoImage>(R.id.fiBg)!!
val View.tvNick: TextView get() = findViewById<TextView>(R.id.tvNick)!!
val View.tvLevel: TextView get() = findViewById<TextView>(R.id.tvLevel)!!
val View.tvContent: TextView get() = findViewById<TextView>(R.id.tvContent)!!
