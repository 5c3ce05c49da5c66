/*
 * Shows a bottom sheet where the user chooses which intent types to be notified about, either all
 * of them or a chosen subset, and sends every change to the server. onViewCreated splits the
 * semicolon-joined currentTags into currentListType, puts an add tile at the front of tags, and
 * draws one tile per entry through rebuildTypeItems and addTypeItem. Tile clicks toggle names in
 * currentListType, and the two mode buttons switch selectMode; both paths end in
 * saveSelectedTypes. Adding or deleting a custom type calls AssistantApi first, and tags and
 * currentListType change only in its success callback, after which the tiles are rebuilt in tags
 * order.
 */
package com.zenvivo.tellus.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.dialog.TypeInputDialog
import app.util.AppLog
import app.util.ToastUtils
import app.util2.ResourceUtils
import app.util2.setDebouncedClickListener
import com.google.android.flexbox.FlexboxLayout
import com.zenvivo.tellus.R
import com.zenvivo.tellus.model.IntentBean
import com.zenvivo.tellus.view.activity.dialogue.BaseBottomSheetDialog
import com.zenvivo.tellus.widget.HCTextView
import org.json.JSONObject

/**
 * allTags is kept as tags without copying, so inserts and removals here also change the caller's
 * list. sourceType is passed unchanged to every AssistantApi call. selectMode is 0 for all
 * notifications and 1 for chosen types, and it is sent along with each save.
 */
class TypesSelectDialog(allTags: MutableList<IntentBean>, private val currentTags: String,private val sourceType :Int,private var selectMode :Int) : BaseBottomSheetDialog() {

    private var allNotificationSelect: View? = null

    private var partialNotificationsSelect: View? = null

    private var flexTypes: FlexboxLayout? = null

    /**
     * Holds the names of the selected types and may contain an empty string left over from
     * splitting, which is why every count and save filters out empty entries. It is lateinit and
     * is first filled in onViewCreated, so no tile handler may run before that.
     */
    private lateinit var currentListType: MutableList<String>

    private var allNotifications: View? = null

    private var allNotificationsCheck: ImageView? = null

    private var customNotifications: View? = null

    private var customNotificationsCheck: ImageView? = null

    private var tags = allTags

    companion object {
        /**
         * TYPE_ADD marks the add tile, TYPE_NOMAL tiles can only be toggled, and TYPE_CUSTOM tiles
         * can also be deleted. A bean with any other intentType still gets a tile, but with no
         * text set and no click handlers.
         */
        const val TYPE_ADD = -1
        const val TYPE_NOMAL = 0
        const val TYPE_CUSTOM = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.types_select_dialog, container, false)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun customizeLayoutParams(layoutParams: CoordinatorLayout.LayoutParams) {
        super.customizeLayoutParams(layoutParams)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.NO_GRAVITY
        // requireView throws when there is no view, so the rounded background is applied only once
        // the view exists.
        if (view != null) {
            requireView().background =
                resources.getDrawable(R.drawable.service_dialog_top_round_white)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //关闭
        val close = view.findViewById<View>(R.id.types_dialog_close)
        close.setDebouncedClickListener {
            dismissAllowingStateLoss()
        }
        allNotificationSelect = view.findViewById(R.id.all_notification_select)
        partialNotificationsSelect = view.findViewById(R.id.partial_notifications_select)
        flexTypes = view.findViewById(R.id.flex_types)
        allNotifications = view.findViewById(R.id.all_notifications)
        allNotificationsCheck = view.findViewById(R.id.all_notifications_check)
        customNotifications = view.findViewById(R.id.custom_notifications)
        customNotificationsCheck = view.findViewById(R.id.custom_notifications_check)
        //全选按钮（selectMode 为 0 表示全部，1 表示按类别）
        if (selectMode== 0) {
            allNotificationsCheck?.setImageResource(R.drawable.assistant_selected)
            allNotificationSelect?.visibility = View.VISIBLE
            //选类别
            partialNotificationsSelect?.visibility = View.GONE
        }else{
        //选类别
            customNotificationsCheck?.setImageResource(R.drawable.assistant_selected)
            allNotificationSelect?.visibility = View.GONE
            partialNotificationsSelect?.visibility = View.VISIBLE
        }
        // For example, "a;b" gives ["a","b"], and an empty currentTags gives [""], which counts as
        // zero selections.
        currentListType =  currentTags.split(";").toMutableList()
        flexTypes?.removeAllViews()
        if(tags.isEmpty()){
            tags = mutableListOf()
        }
        val add = getString(R.string.custom_text)
        // Placing the add entry at index 0 keeps it first on screen and is the reason new custom
        // types are inserted at index 1.
        tags.add(0, IntentBean(add,-1,-1))
        rebuildTypeItems()
        //点击事件
        bindSelectionButtons()
    }
    /**
     * Both buttons save even when the mode has not changed. Switching modes keeps currentListType
     * as it is and only swaps which panel is visible and which check icon is filled.
     */
    private fun bindSelectionButtons() {
        allNotifications?.setDebouncedClickListener {
            selectMode  = 0
            allNotificationSelect?.visibility = View.VISIBLE
            partialNotificationsSelect?.visibility = View.GONE
            allNotificationsCheck?.setImageResource(R.drawable.assistant_selected)
            customNotificationsCheck?.setImageResource(R.drawable.assistant_select)
            saveSelectedTypes()
        }

        customNotifications?.setDebouncedClickListener {
            selectMode  = 1
            allNotificationSelect?.visibility = View.GONE
            partialNotificationsSelect?.visibility = View.VISIBLE
            customNotificationsCheck?.setImageResource(R.drawable.assistant_selected)
            allNotificationsCheck?.setImageResource(R.drawable.assistant_select)
            saveSelectedTypes()
        }
    }

    /**
     * Inflates one tile, configures it by intentType, and appends it to flexTypes, so the order of
     * calls decides the order on screen. The tile's own click handlers update its background
     * directly, without rebuilding the list.
     */
    private fun addTypeItem(b:IntentBean) {
        val item = LayoutInflater.from(context).inflate(R.layout.custom_type_item, null, false)
        val add = item.findViewById<ImageView>(R.id.custom_add)
        val delete = item.findViewById<ImageView>(R.id.custom_delete)
        val deleteZone = item.findViewById<View>(R.id.delete_zone)
        val type = item.findViewById<HCTextView>(R.id.custom_type)
        when(b.intentType){
            TYPE_ADD -> {
                //背景
                item.background = ResourceUtils.getDrawable(R.drawable.custom_add_bg)
                delete.visibility = View.GONE
                deleteZone.visibility = View.GONE
                add.visibility = View.VISIBLE
                type.text = getString(R.string.tags_add_title)
                //点击事件
                item.setOnClickListener {
                    showInputDialog(it)
                }
            }
            TYPE_NOMAL -> {
                type.text = b.intent
                delete.visibility = View.GONE
                add.visibility = View.GONE
                //背景
                updateItemStyle(b, item, type)
                //点击事件
                item.setDebouncedClickListener {
                    // While all notifications are selected, tiles are shown but taps do nothing.
                    if (selectMode == 0) {
                        return@setDebouncedClickListener
                    }
                    // 点击后切换选中状态（同一位置直接更新背景，不重建整列表）
                    if (currentListType.contains(b.intent)) {
                        // Deselecting is refused when it would leave no non-empty selection. For
                        // example, with ["a",""] the filtered size is 1, so tapping "a" shows a
                        // toast and keeps it selected.
                        if (currentListType.filter { it.isNotEmpty() }.size<=1){
                            ToastUtils.show(R.string.only_one_left)
                            return@setDebouncedClickListener
                        }
                        currentListType.remove(b.intent)
                    } else {
                        currentListType.add(b.intent)
                    }
                    updateItemStyle(b, item, type)
                    saveSelectedTypes()
                }
            }
            TYPE_CUSTOM -> {
                delete.visibility = View.VISIBLE
                add.visibility = View.GONE
                deleteZone.visibility = View.VISIBLE
                type.text = b.intent
                updateItemStyle(b, item, type)
                // The delete icon follows the selection state, and the click handler below swaps
                // it on every toggle.
                if(currentListType.contains(b.intent)) {
                    delete.setImageResource(R.drawable.custom_type_delete)
                }else{
                    delete.setImageResource(R.drawable.icon_delete_customize)
                }
                //点击事件
                item.setDebouncedClickListener {
                    if (selectMode == 0) {
                        return@setDebouncedClickListener
                    }
                    // 点击后切换选中状态（同一位置直接更新背景，不重建整列表）
                    if (currentListType.contains(b.intent)) {
                        if (currentListType.filter { it.isNotEmpty() }.size<=1){
                            ToastUtils.show(R.string.only_one_left)
                            return@setDebouncedClickListener
                        }
                        currentListType.remove(b.intent)
                        delete.setImageResource(R.drawable.icon_delete_customize)
                    } else {
                        currentListType.add(b.intent)
                        delete.setImageResource(R.drawable.custom_type_delete)
                    }
                    updateItemStyle(b, item, type)
                    saveSelectedTypes()
                }
                //点击删除事件
                deleteZone.setDebouncedClickListener {
                    if (selectMode == 0) {
                        return@setDebouncedClickListener
                    }
                    // This check looks only at the count and not at whether b itself is selected,
                    // so deleting even an unselected custom type is refused when just one
                    // selection remains.
                    if (currentListType.filter { it.isNotEmpty() }.size<=1){
                        ToastUtils.show(R.string.only_one_left)
                        return@setDebouncedClickListener
                    }
                    // The server delete runs first. Only on success is the bean dropped from tags
                    // and from the selection, and the remaining list is saved. The tiles are
                    // rebuilt only while the fragment is attached, and failures are only logged.
                    AssistantApi.deleteCustomIntent(b.intent,sourceType,object : ActionCallback {
                        override fun onSuccess(resStr: String,resObj: JSONObject) {
                            tags.remove(b)
                            currentListType.remove(b.intent)
                            if (isAdded) rebuildTypeItems()
                            saveSelectedTypes()
                        }
                        override fun onError(code: Int, errmsg: String) {
                            AppLog.debug("TypesSelectDialog", "errmsg $errmsg")
                        }
                        override fun onStart() {
                        }
                    })
                }
            }
        }
        // 高度固定 32dp
        val lp = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelOffset(R.dimen.dp_32)
        )
        // Each tile gets a fixed 32dp height and a width that wraps its text, so the flexbox wraps
        // tiles onto new lines as they fill up.
        flexTypes?.addView(item, lp)
    }

    //添加新类型
    private fun showInputDialog(it:View) {
        // In all-notifications mode the add tile does not open the input dialog.
        if (selectMode == 0) {
            return
        }
        // With no context, no dialog is created, and the two calls below do nothing because of the
        // safe calls.
        val inputDialog =
            context?.let {
            TypeInputDialog(it,R.style.InputDialogTransTheme) { input ->
                onCustomTagEntered(input)
            }
        }

        inputDialog?.setCanceledOnTouchOutside(true)
        inputDialog?.show()
    }



    /**
     * 根据当前 currentListType 更新某个项的背景和文字颜色
     * - 选中：使用 `R.drawable.custom_type_item_bg`
     * - 未选中：使用 `R.drawable.custom_type_item_unselect_bg`
     */
    private fun updateItemStyle(bean: IntentBean, view: View, typeView: HCTextView) {
        // Selection is matched by name, so every tile whose intent string is in currentListType is
        // drawn as selected.
        val selected = currentListType.contains(bean.intent)
        if (selected) {
            view.background = ResourceUtils.getDrawable(R.drawable.custom_type_item_bg)
            typeView.setTextColor(ResourceUtils.getColor(R.color.color_1876FF))
        } else {
            view.background = ResourceUtils.getDrawable(R.drawable.custom_type_item_unselect_bg)
            typeView.setTextColor(ResourceUtils.getColor(R.color.color_black_alpha_88))
        }
    }


    //输入框回调
    private fun onCustomTagEntered(success: String?) {
        addCustomTag(success)
    }
    private fun addCustomTag(success: String?) {
        // Null or empty input is dropped before any network call.
        if (success.isNullOrEmpty()){
            return
        }
        AssistantApi.addCustomIntent(success,sourceType,object : JsonCallback<String>() {
            override fun onSuccess(resObj: JSONObject, resStr: String) {
                // On success the new type goes right after the add tile, is selected at once and
                // saved, and then the tiles are redrawn so it appears.
                tags.add(1,IntentBean(success,TYPE_CUSTOM,sourceType,""))
                currentListType.add(success)
                saveSelectedTypes()
                if (isAdded) rebuildTypeItems()
            }

            override fun onFailure(code: Int, errmsg: String) {
                super.onFailure(code, errmsg)
                // Two specific server codes each get their own toast, and any other failure code
                // shows nothing here beyond what the superclass handler does.
                when(code){
                    100200001-> ToastUtils.show(R.string.tag_format_error)
                    100200002-> ToastUtils.show(R.string.tag_repeat)
                }
            }

        })
    }
    /**
     * 重新构建所有类型项
     */
    private fun rebuildTypeItems() {
        val context = flexTypes?.context
        val sidePadding = resources.getDimensionPixelOffset(R.dimen.dp_24)
        val hGap = resources.getDimensionPixelOffset(
            R.dimen.dialogue_detail_rating_tag_margin_horizontal
        )
        val itemWidth = (getScreenWidth(context) -
                sidePadding * 2 - hGap * 4) / 3
        // 清空现有项
        flexTypes?.removeAllViews()

        // All tiles are removed and re-added in tags order, so the tiles always mirror the list,
        // with the add tile first.
        for (e in tags) {
            addTypeItem(e)
        }
    }



    private fun saveSelectedTypes() {
        // Empty names are dropped before joining, so ["", "a", "b"] is saved as "a;b", and a
        // selection with no names is saved as an empty string. The success callback is empty, so
        // the result of the save is not used.
        val noticedTypeText =
            currentListType.filter { it.isNotEmpty() }.joinToString(";")
        AssistantApi.saveNoticeIntent(noticedTypeText,sourceType,selectMode,object : JsonCallback<String>(){
            override fun onSuccess(resObj: JSONObject,resStr: String) {
            }
        })
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context?): Int {
        val outSize = Point()
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(outSize)
        // The width is in pixels of the default display, as returned by getSize.
        return outSize.x
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
