/*
 * A two-button confirm dialog built through DialogBuilder: build stores the builder in the
 * fragment arguments, onCreate reads it back, and bindViews copies its texts onto the layout and
 * wires the buttons. Each button reports the builder's fromType to the listener from the base
 * class and then dismisses. Views are looked up once and cached until the view is destroyed.
 */
package com.evtanix.common.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evtanix.common.R
import java.io.Serializable

/**
 * 通用对话框（包含左右两个按钮）
 */
class CommonDialogFragment: BaseDialogFragment(){

    companion object {

        /**
         * Private and reachable through DialogBuilder.build; keeping the builder in the arguments
         * lets a recreated fragment read it back.
         */
        private fun newInstance(dialogBuilder: DialogBuilder): CommonDialogFragment {
            val args = Bundle()
            args.putSerializable("COMMON_DIALOG_FRAGMENT_BUILDER",dialogBuilder)

            val fragment = CommonDialogFragment()
            fragment.arguments = args
            return fragment

        }
    }

    private lateinit var mDialogBuilder : DialogBuilder
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the arguments lack the builder, so the fragment has to come from
        // build.
        val topBuilder = arguments?.getSerializable("COMMON_DIALOG_FRAGMENT_BUILDER") as DialogBuilder
        mDialogBuilder = topBuilder
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_dialog
    }

    override fun bindViews() {
        val contentTxt = findCachedView(R.id.tvDialogContent) as TextView
        setTextIfNotEmpty(contentTxt,mDialogBuilder.content)
        val leftBtn = findCachedView(R.id.btnCancel) as TextView
        setTextIfNotEmpty(leftBtn,mDialogBuilder.leftBtnContent)
        val rightBtn = findCachedView(R.id.btnConfirm) as TextView
        setTextIfNotEmpty(rightBtn,mDialogBuilder.rightBtnContent)

        (findCachedView(R.id.btnCancel) as TextView).visibility = if(mDialogBuilder.isHideCancelBtn)View.GONE else View.VISIBLE
        (findCachedView(R.id.btnCancel) as TextView).setOnClickListener {
            getCancelListener()?.onCancel(mDialogBuilder.fromType)
            dismiss()
        }
        (findCachedView(R.id.btnConfirm) as TextView).setOnClickListener {
            getConfirmListener()?.onConfirm(mDialogBuilder.fromType)
            dismiss()
        }
    }

    /**
     * 设置文本内容
     */
    fun setTextIfNotEmpty(textView: TextView,content: String){
        // Empty content leaves the layout's own text in place.
        if(!TextUtils.isEmpty(content)) {
            textView.text = content
        }
    }

    private var viewCache : HashMap<Int?,View?>? = null
    //获取被缓存的view
    override fun findCachedView(viewId: Int) : View? {
        if(viewCache == null){
            viewCache = HashMap()
        }
        val view = viewCache!![viewId]
        // Returns null without caching while the fragment has no view yet; a found view is cached
        // under its id.
        return view?: this.view?.let { root -> root.findViewById<View>(viewId).also { viewCache!![viewId] = it } }
    }

    //清除view缓存
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped before a new one is
        // bound.
        clearViewCache()
    }

    /**
     * dialog构造器
     */
    class DialogBuilder : Serializable {
        /**
         * Chainable settings, serializable so they fit in the argument bundle; the buttons default
         * to Cancel and OK.
         */
        var content = ""
        var leftBtnContent = "取消"
        var rightBtnContent = "确定"
        var isHideCancelBtn = false
        /**
         * Opaque tag passed back to whichever listener handles the click.
         */
        var fromType = ""

        fun addContent(content: String) : DialogBuilder{
            this.content = content
            return this
        }

        fun changeLeftBtnContent(leftBtnContent: String) : DialogBuilder{
            this.leftBtnContent = leftBtnContent
            return this
        }

        fun changeRightBtnContent(rightBtnContent: String): DialogBuilder{
            this.rightBtnContent = rightBtnContent
            return this
        }

        fun addFromType(fromType: String): DialogBuilder{
            this.fromType = fromType
            return this
        }

        fun changeIsHideCancelBtn(isHideCancelBtn: Boolean): DialogBuilder{
            this.isHideCancelBtn = isHideCancelBtn
            return this
        }

        fun build() : CommonDialogFragment{
            return newInstance(this)
        }

    }

}
