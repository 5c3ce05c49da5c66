/*
 * A pull-down refresh header that shows either a "new calls" message or an animated GIF. The
 * newCallCount setter writes the formatted message only for positive counts. On pull-down and
 * release-to-refresh the count decides which view is visible; Refreshing starts the GIF only if it
 * is visible, and RefreshFinish hides the message and stops the GIF. The count decides what shows
 * on the next pull, so callers set it before the pull starts.
 */
package com.zenvivo.tellus.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.zenvivo.tellus.R
import com.zenvivo.tellus.databinding.ViewDialogueRefreshHeaderBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import pl.droidsonroids.gif.GifDrawable

/**
 * 对话记录顶部刷新控件
 */
class DialogueRefreshHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr) {

    private val binding = ViewDialogueRefreshHeaderBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    var newCallCount: Int = 0
        set(value) {
            field = value
            // For 0 or a negative count the old text stays, but it is never shown because the
            // states below hide it whenever the count is not positive; e.g. a count of 3 formats
            // the string with 3 and shows it on the next pull.
            if (field > 0) {
                binding.tvNewCall.text =
                    context.getString(R.string.call_detail_refresh_new_call, field)
            }
        }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                // Same choice as in ReleaseToRefresh, so the visible view is settled before
                // Refreshing checks it.
                if (newCallCount > 0) {
                    binding.tvNewCall.visibility = VISIBLE
                    binding.gifRefresh.visibility = GONE
                } else {
                    binding.tvNewCall.visibility = GONE
                    binding.gifRefresh.visibility = VISIBLE
                }
                (binding.gifRefresh.drawable as? GifDrawable)?.stop()
            }
            RefreshState.ReleaseToRefresh -> {
                if (newCallCount > 0) {
                    binding.tvNewCall.visibility = VISIBLE
                    binding.gifRefresh.visibility = GONE
                } else {
                    binding.tvNewCall.visibility = GONE
                    binding.gifRefresh.visibility = VISIBLE
                }
            }
            RefreshState.Refreshing -> {
                // When a positive count hid the GIF, no animation runs during the refresh.
                if (binding.gifRefresh.visibility == VISIBLE) {
                    (binding.gifRefresh.drawable as? GifDrawable)?.start()
                }
            }
            RefreshState.RefreshFinish -> {
                // newCallCount is not reset here, so a later pull shows the message again unless
                // the caller sets the count to 0.
                binding.tvNewCall.visibility = GONE
                (binding.gifRefresh.drawable as? GifDrawable)?.stop()
            }
            else -> {}
        }
    }


}
