package com.zenvivo.tellus.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.zenvivo.tellus.databinding.ViewDialogueRefreshFooterBinding
import fa.c_2
import fa.f_2
import ja.b_2
import pl.droidsonroids.gif.GifDrawable

/**
 * 对话记录底部刷新控件
 */
class DialogueRefreshFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : b_2(context, attrs, defStyleAttr),
    c_2 {

    private val binding = ViewDialogueRefreshFooterBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var noMore = false;

    /**
     * When nothing more can load, show the no-more text in place of the animation; returning true
     * reports the change as handled.
     */
    override fun e(noMore: Boolean): Boolean {
        this.noMore = noMore
        binding.tvNoMore.visibility = if (noMore) VISIBLE else GONE
        binding.gifRefresh.visibility = if (noMore) GONE else VISIBLE;
        return true
    }

    override fun l(refreshLayout: f_2, oldState: ga.b_2, newState: ga.b_2) {
        super.l(refreshLayout, oldState, newState)
        when (newState) {
            // Pulling up only shows the still first frame; playback starts once loading begins.
            ga.b_2.PullUpToLoad -> {
                // With no more data the animation is hidden, so it is neither started nor stopped.
                if (!noMore) {
                    (binding.gifRefresh.drawable as? GifDrawable)?.stop()
                }

            }
            ga.b_2.Loading -> {
                if (!noMore) {
                    (binding.gifRefresh.drawable as? GifDrawable)?.start()
                }
            }
            ga.b_2.LoadFinish -> {
                if (!noMore) {
                    (binding.gifRefresh.drawable as? GifDrawable)?.stop()
                }
            }
            else -> {}
        }
    }

    fun setNoMoreText(@StringRes textRes : Int){
        binding.tvNoMore.setText(textRes)
    }
}
