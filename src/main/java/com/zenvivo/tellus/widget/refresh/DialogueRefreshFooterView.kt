/*
 * A load-more footer for SmartRefreshLayout that shows either an animated GIF or a "no more" text.
 * setNoMoreData records the flag and swaps which of the two is visible. onStateChanged then starts
 * the GIF only while Loading and stops it when pulling up or when loading finishes, skipping all
 * GIF work once no-more is set. setNoMoreText only changes the wording of the text.
 */
package com.zenvivo.tellus.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.zenvivo.tellus.databinding.ViewDialogueRefreshFooterBinding
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import pl.droidsonroids.gif.GifDrawable

/**
 * 对话记录底部刷新控件
 */
class DialogueRefreshFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr),
    RefreshFooter {

    private val binding = ViewDialogueRefreshFooterBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Set only by setNoMoreData; while true, the GIF is hidden and left untouched by state
     * changes.
     */
    private var noMore = false;

    override fun setNoMoreData(noMore: Boolean): Boolean {
        this.noMore = noMore
        binding.noMoreText.visibility = if (noMore) VISIBLE else GONE
        binding.refreshGif.visibility = if (noMore) GONE else VISIBLE;
        return true
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Keeps SimpleComponent's own state handling before the footer-specific GIF control.
        super.onStateChanged(refreshLayout, oldState, newState)
        when (newState) {
            RefreshState.PullUpToLoad -> {
                // Stopping while the user pulls keeps the GIF still until loading actually begins.
                if (!noMore) {
                    (binding.refreshGif.drawable as? GifDrawable)?.stop()
                }

            }
            RefreshState.Loading -> {
                if (!noMore) {
                    (binding.refreshGif.drawable as? GifDrawable)?.start()
                }
            }
            RefreshState.LoadFinish -> {
                if (!noMore) {
                    (binding.refreshGif.drawable as? GifDrawable)?.stop()
                }
            }
            else -> {}
        }
    }

    fun setNoMoreText(@StringRes textRes : Int){
        binding.noMoreText.setText(textRes)
    }
}
