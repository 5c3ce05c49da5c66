package com.evtanix.common.frame.waterfall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderInfo
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderPool

/**
 * 按 WaterfallItem 显示不同种类的行。行由其类上的 ViewHolderLayout（布局）或
 * ViewHolderInfo（视图类）创建，构造函数为 (View) 或 (View, Context?)。
 */
open class WaterfallAdapter(private val context: Context?) : RecyclerView.Adapter<BaseViewHolder>() {

    private val items = ArrayList<WaterfallItem>()

    fun addItem(item: WaterfallItem) {
        items.add(item)
    }

    fun clearItems() {
        items.clear()
    }

    override fun getItemCount() = items.size

    /**
     * The type number comes from the shared pool, so a holder class has the same type in every
     * list.
     */
    override fun getItemViewType(position: Int) =
        ViewHolderPool.getInstance().typeOf(items[position].viewHolderClass)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Sharing one pool lets lists, nested ones included, reuse each other's rows. This works
        // only because types are global.
        recyclerView.setRecycledViewPool(ViewHolderPool.getInstance())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holderClass = ViewHolderPool.getInstance().classOf(viewType)
        val layout = holderClass.getAnnotation(ViewHolderLayout::class.java)
        // When a class carries both annotations, ViewHolderLayout wins.
        val itemView: View = if (layout != null) {
            LayoutInflater.from(parent.context).inflate(layout.layoutId, parent, false)
        } else {
            val info = holderClass.getAnnotation(ViewHolderInfo::class.java)
                ?: throw IllegalArgumentException("$holderClass has no ViewHolderLayout or ViewHolderInfo")
            // The view class needs a public (Context) constructor, or getConstructor throws.
            info.viewClass.java.getConstructor(Context::class.java).newInstance(parent.context)
        }
        return try {
            // The (View, Context) constructor is tried first and gets the adapter's context, which
            // may be null. Only when it is missing is the (View) constructor used.
            holderClass.getConstructor(View::class.java, Context::class.java).newInstance(itemView, context)
        } catch (e: NoSuchMethodException) {
            holderClass.getConstructor(View::class.java).newInstance(itemView)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(position, items[position].data, context)
    }

    /**
     * 列表挂到窗口上时由 WaterfallRecyclerView 调用，供子类使用。
     */
    open fun onAttachedToWindow() {}

    /**
     * 列表离开窗口时由 WaterfallRecyclerView 调用，供子类使用。
     */
    open fun onDetachedFromWindow() {}
}
