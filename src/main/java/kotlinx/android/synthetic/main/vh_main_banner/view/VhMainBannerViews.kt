// The views of R.layout.vh_main_banner, as the Kotlin Android Extensions plugin generated them
// for `import kotlinx.android.synthetic.main.vh_main_banner.view.*`.
package kotlinx.android.synthetic.main.vh_main_banner.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zenvivo.tellus.R

/**
 * Looked up anew on each access; throws when the view lacks vpBanner.
 */
val View.vpBanner: ViewPager get() = findViewById<ViewPager>(R.id.vpBanner)!!
