// The views of R.layout.fragment_common_dialog, as the Kotlin Android Extensions plugin generated
// them for `import kotlinx.android.synthetic.main.fragment_common_dialog.*`.
package kotlinx.android.synthetic.main.fragment_common_dialog

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvivo.tellus.R

/**
 * requireView throws IllegalStateException before onCreateView has returned a view or after it is
 * destroyed; a missing id throws NullPointerException.
 */
val Fragment.tvDialogContent: TextView get() = requireView().findViewById<TextView>(R.id.tvDialogContent)!!
val Fragment.btnCancel: TextView get() = requireView().findViewById<TextView>(R.id.btnCancel)!!
val Fragment.btnConfirm: TextView get() = requireView().findViewById<TextView>(R.id.btnConfirm)!!
