// The views of R.layout.activity_login, as the Kotlin Android Extensions plugin generated them
// for `import kotlinx.android.synthetic.main.activity_login.*`.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.ImageView
import com.zenvivo.tellus.R

/**
 * Looked up on every access; throws NullPointerException when the content view has no ivBg.
 */
val Activity.ivBg: ImageView get() = findViewById<ImageView>(R.id.ivBg)!!
