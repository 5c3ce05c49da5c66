/*
 * Builds a page error view from a numeric error type. `show` hands off to one lazily created
 * builder. `createView` turns the type into an image, title, description, button text and click
 * action, then `bindErrorView` inflates the layout and fills it. The view is returned unattached,
 * so the caller must add it to a layout. Blank texts hide their widget, and the image and the
 * button run the same action.
 */
package app.ui.error

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import app.util2.ResourceUtils.getString
import app.util2.setDebouncedClickListener
import com.zenvivo.tellus.R
import com.zenvivo.tellus.databinding.ErrorViewBinding

/**
 * 页面错误View展示相关工具类
 */
object ErrorViews {

    private val builder by lazy { ErrorViewBuilder() }

    /**
     * 生成页面错误View并返回，注意此方法只会返回生成后的View，等待外部手动添加到布局中才显示页面
     *
     * @param context 上下文, 生成页面错误View时需要
     * @param errorType 错误类型（0 加载失败，1 无数据，2 无网络，其它为加载失败并可返回），控制ErrorView展示数据的方式
     * @param errorMsg 错误文案，非必填。请注意，是否使用此参数，View都不会有变化
     * @param parent 父View，生成页面错误View时使用
     * @param action ErrorView按钮及图片点击对应的行为；[errorType]为其他类型且为null时，按钮点击会结束当前Activity
     *
     * @return 生成的error view
     */
    @JvmStatic
    fun show(context: Context, errorType: Int, errorMsg: String? = null, parent: ViewGroup?, action: (() -> Unit)? = null): View {
        return builder.createView(context, errorType, errorMsg, parent, action)
    }

    /**
     * 真正的Error view创建类
     */
    class ErrorViewBuilder {

        /**
         * 创建当前的错误view
         */
        fun createView(context: Context, errorType: Int, errorMsg: String?, parent: ViewGroup?, action: (() -> Unit)? = null): View {
            // Types 0 and 2 get a refresh button and type 1 gets no button. Any other value, e.g.
            // 5, gets a back button. For types 0 to 2 the action is wrapped, so a null action
            // makes clicks do nothing.
            val errorViewData = when (errorType) {
                // 失败
                0 -> ErrorViewData(
                    R.drawable.img_no_data,
                    getString(R.string.load_error),
                    "",
                    getString(R.string.error_refresh)
                ) { action?.invoke() }
                // 无数据
                1 -> ErrorViewData(
                    R.drawable.img_no_data,
                    getString(R.string.load_no_data),
                    "",
                    ""
                ) { action?.invoke() }
                // 网络异常
                2 -> ErrorViewData(
                    R.drawable.img_no_network,
                    getString(R.string.error_network_error),
                    getString(R.string.error_desc_no_network),
                    getString(R.string.error_refresh)
                ) { action?.invoke() }
                // 其它
                else -> ErrorViewData(
                    R.drawable.img_no_data,
                    getString(R.string.load_error),
                    "",
                    getString(R.string.app_back),
                    {
                        // With no action given, the back click finishes the host only when the
                        // context is an Activity; for any other context it does nothing.
                        if (action != null) {
                            action.invoke()
                        } else {
                            (context as? Activity)?.finish()
                        }
                    }
                )
            }
            return bindErrorView(context, errorViewData, parent)
        }


        /**
         * 将数据绑定到ErrorView中，并返回返回生成的ErrorView
         * @param errorViewData error view相关数据
         */
        fun bindErrorView(context: Context, errorViewData: ErrorViewData, parent: ViewGroup?): View {
            // Attaching is off, so parent, which may be null, only supplies layout params and the
            // caller still has to add the view.
            val binding = ErrorViewBinding.inflate(LayoutInflater.from(context), parent, false)
            with(binding) {
                ivError.setImageResource(errorViewData.errorImg)
                // The image calls the same action as the button, but through
                // `setDebouncedClickListener` rather than a plain listener.
                ivError.setDebouncedClickListener {
                    errorViewData.btnAction?.invoke()
                }
                // `isBlank` treats whitespace-only text as empty, so such a title is removed from
                // layout with GONE instead of leaving an empty line.
                if (errorViewData.title.isBlank()) {
                    tvErrorTitle.visibility = View.GONE
                } else {
                    tvErrorTitle.text = errorViewData.title
                }
                if (errorViewData.desc.isBlank()) {
                    tvErrorDesc.visibility = View.GONE
                } else {
                    // `LinkMovementMethod` lets clickable spans in the description respond to
                    // taps, which is why desc is a CharSequence rather than a String.
                    tvErrorDesc.movementMethod = LinkMovementMethod.getInstance()
                    tvErrorDesc.text = errorViewData.desc
                }
                // Type 1 has empty button text, so its button is hidden and only the image reacts
                // to clicks.
                if (errorViewData.btnText.isBlank()) {
                    tvErrorBtn.visibility = View.GONE
                } else {
                    tvErrorBtn.text = errorViewData.btnText
                    tvErrorBtn.setOnClickListener {
                        invokeButtonAction(errorViewData, it)
                    }
                }
            }
            return binding.root
        }

        /**
         * Runs the shared action; when `btnAction` is null the click does nothing.
         */
        private fun invokeButtonAction(errorViewData: ErrorViewData, it: View) {
            errorViewData.btnAction?.invoke()
        }
    }

    /**
     * 错误页面
     * @param errorImg 错误展示的图片资源
     * @param title 标题
     * @param desc 具体文案
     * @param btnText 按钮展示文字
     * @param btnAction 按钮及图片触发事件，可为null
     */
    data class ErrorViewData(
        @DrawableRes
        val errorImg: Int,
        val title: String,
        val desc: CharSequence,
        val btnText: String,
        val btnAction: (() -> Unit)? = null
    )
}
