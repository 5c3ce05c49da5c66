// The views of R.layout.document_item_layout, as the Kotlin Android Extensions plugin generated
// them for `import kotlinx.android.synthetic.main.document_item_layout.view.*`.
package kotlinx.android.synthetic.main.document_item_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvivo.tellus.R

/**
 * Each property searches this view's subtree again on every access, with no caching; a view
 * without the id throws NullPointerException rather than returning null.
 */
val View.documentItemLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.documentItemLayout)!!
val View.documentItemImg: ImageView get() = findViewById<ImageView>(R.id.documentItemImg)!!
val View.documentItemTitle: TextView get() = findViewById<TextView>(R.id.documentItemTitle)!!
val View.documentItemUpdateInfo: TextView get() = findViewById<TextView>(R.id.documentItemUpdateInfo)!!
val View.documentItemPlay: ImageView get() = findViewById<ImageView>(R.id.documentItemPlay)!!
val View.documentItemDelete: ImageView get() = findViewById<ImageView>(R.id.documentItemDelete)!!
