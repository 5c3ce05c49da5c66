// The views of R.layout.activity_dev_tools, as the Kotlin Android Extensions plugin generated them
// for `import kotlinx.android.synthetic.main.activity_dev_tools.*`.
package kotlinx.android.synthetic.main.activity_dev_tools

import android.app.Activity
import android.widget.Button
import com.zenvivo.tellus.R

/**
 * Each access calls findViewById again. The !! throws NullPointerException when the current layout
 * has no such view, so use these only after setContentView with activity_dev_tools.
 */
val Activity.btnGo: Button get() = findViewById<Button>(R.id.btnGo)!!
val Activity.btnWeb: Button get() = findViewById<Button>(R.id.btnWeb)!!
val Activity.btnTest: Button get() = findViewById<Button>(R.id.btnTest)!!
val Activity.btnRelease: Button get() = findViewById<Button>(R.id.btnRelease)!!
val Activity.btnLog: Button get() = findViewById<Button>(R.id.btnLog)!!
val Activity.openDoraemonKit: Button get() = findViewById<Button>(R.id.openDoraemonKit)!!
val Activity.closeDoraemonKit: Button get() = findViewById<Button>(R.id.closeDoraemonKit)!!
