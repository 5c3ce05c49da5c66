/*
 * Base activity that runs a fixed onCreate sequence of overridable hooks: initBeforeView,
 * parseIntentExtras, setupContentView, setupViews, the title bar setup, then initData and
 * initPushChannel. Subclasses fill in only the hooks they need, and callbacks such as the ready
 * callback and back action must be set before the step that reads them. It subscribes to EventBus
 * only while resumed, owns a lazily built loading dialog and a scene container for error or empty
 * views, and adapts the status bar to each content view. onActivityResult chains an album pick, a
 * crop into a new file and an upload of the cropped picture.
 */
package com.zenvivo.tellus.view.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toFile
import app.api2.AssistantApi
import app.api2.JsonCallback
import io.reactivex.disposables.CompositeDisposable
import com.evtanix.permission.requester.PermissionResult
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.assistant.UploadPictureResponse
import com.zenvivo.tellus.view.dialog.LoadingDialog
import com.yalantis.ucrop.UCrop
import app.util.AppLog
import app.util.ToastUtils
import app.image.ImageHelper
import app.media.ContentUriItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import permission.PermissionHelper
import permission.PermissionItem
import app.ui.error.ErrorViews
import app.screenshot.ScreenshotObserverManager
import app.statusbar.StatusBarUtils
import statusbar.StatusBarHelper
import app.util2.DeviceUtils
import java.io.File
import java.util.UUID

abstract class BaseActivity : AppCompatActivity() {
    // 使用Activity特定日志标签
    protected val logTag: String = this.javaClass.simpleName

    private val pendingTasks = mutableListOf<Runnable>()

    private val disposables = CompositeDisposable()

    private var loadingDialog: LoadingDialog? = null

    private var statusBarPaddingScheduled = false
    private var contentRoot: ViewGroup? = null
    /**
     * Read only once, by StatusBarHelper.initTitleBar in onCreate, so setReadyCallback has an
     * effect only when called from a hook that runs before that step, such as setupViews.
     */
    private var readyCallback: (() -> Unit)? = null
    /**
     * Remembered so onCreate can re-apply it after initTitleBar, which runs after setupViews and
     * would otherwise leave the back key with its default action.
     */
    private var backAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.info(logTag, "onCreate")
        super.onCreate(savedInstanceState)
        activityContext = this
        // Clears any fullscreen flag, so the status bar stays visible unless a subclass opts into
        // setLightStatusBar or setImmersive.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // With no window background, the content layout has to paint everything behind it.
        window.setBackgroundDrawable(null)

        initBeforeView()
        parseIntentExtras()

        // Goes through setContentView, which in turn applies the status bar mode; see the
        // overrides below.
        setupContentView()

        contentRoot = findViewById(android.R.id.content)

        setupViews()

        StatusBarHelper.initTitleBar(this, readyCallback)
        // The title bar's back key closes the page unless setupViews gave it another action.
        backAction?.let { setBackAction(it) }

        initData()
        initPushChannel()
        AppLog.info(logTag, "onCreate ----->")
    }

    override fun onPause() {
        AppLog.debug(logTag, "onPause <----")
        super.onPause()
        // Unregistering here pairs with the register call in onResume, so the @Subscribe handlers
        // below run only while the page is in the foreground.
        EventBus.getDefault().unregister(this)
        ScreenshotObserverManager.getInstance().unregisterObservers()
        AppLog.debug(logTag, "onPause ---->")
    }

    override fun onRestart() {
        AppLog.debug(logTag, "onRestart <----")
        super.onRestart()
        AppLog.debug(logTag, "onRestart ---->")
    }

    override fun onResume() {
        AppLog.debug(logTag, "onResume <----")
        super.onResume()
        // Called on every resume, so the matching unregister in onPause is needed to avoid a
        // second registration of the same subscriber.
        EventBus.getDefault().register(this)
        ScreenshotObserverManager.getInstance().registerObservers()
        AppLog.debug(logTag, "onResume ---->")
    }

    override fun recreate() {
        AppLog.debug(logTag, "recreate <----")
        super.recreate()
        AppLog.debug(logTag, "recreate ---->")
    }

    override fun onDestroy() {
        AppLog.debug(logTag, "onDestroy()<---")
        // Disposed before super.onDestroy, so no Rx subscription tied to this page keeps running
        // while it is torn down.
        disposables.dispose()
        super.onDestroy()
        // dismissAllowingStateLoss avoids an exception if the state has already been saved when
        // the page is destroyed.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
        AppLog.debug(logTag, "onDestroy()--->")
    }

    override fun onStart() {
        AppLog.debug(logTag, "onStart <----")
        super.onStart()
        AppLog.debug(logTag, "onStart ---->")
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    protected abstract fun getLayoutId(): Int

    /**
     * Fired on the main thread for a ContentUriItem event. It asks for storage permission, showing
     * the title and message strings from resources, and only when every permission is granted
     * forwards the uri and its enabled flag to the screenshot observer manager. On denial the
     * event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExternalPermission(eventExternalStorage: ContentUriItem) {
        val permissions = arrayOf<PermissionItem>(PermissionHelper.storagePermission())
        PermissionHelper.request(
            this,
            { permissionResult: PermissionResult ->
                if (permissionResult.isAllGranted) {
                    ScreenshotObserverManager.getInstance()
                        .onMediaChanged(
                            eventExternalStorage.contentUri,
                            eventExternalStorage.enabled
                        )
                }
            },
            this@BaseActivity.resources.getString(
                R.string.permission_storage_permission_dialog_title_text
            ),
            this@BaseActivity.resources.getString(
                R.string.permission_storage_permission_dialog_content_text
            ),
            *permissions
        )
    }

    /**
     * Order is loadData, then setupData, then onInitData; an override that does not call super
     * skips all three.
     */
    protected open fun initData() {
        loadData()
        setupData()
        onInitData()
    }

    protected open fun onInitData() {}

    /** Runs once at the end of onCreate, after the data is set up. */
    protected open fun initPushChannel() {}

    protected open fun loadData() {}

    protected open fun setupData() {}

    protected open fun initBeforeView() {}

    /** Reads the launch intent's extras, before the content view is set. */
    protected open fun parseIntentExtras() {}

    /**
     * initView runs before makeView, so makeView can rely on the views that initView found.
     */
    protected open fun setupViews() {
        initView()
        makeView()
    }

    protected open fun initView() {}

    protected open fun makeView() {}

    protected open fun setupContentView() {
        setContentView(getLayoutId())
    }

    protected fun setReadyCallback(callback: (() -> Unit)?) {
        readyCallback = callback
    }

    /**
     * The flag keeps the padding from being posted twice. It is cleared only when no offset could
     * be read, allowing a later call to retry; once padding is applied, further calls do nothing.
     */
    open fun scheduleStatusBarPadding() {
        if (statusBarPaddingScheduled) return
        statusBarPaddingScheduled = true
        // Posting defers the measurement until after the current main-thread work, when the decor
        // view has been attached and laid out.
        window.decorView.post {
            applyStatusBarPadding()
        }
    }

    /**
     * The default gives dark status bar icons; subclasses can override it for another look. The
     * returned value is ignored by setContentView.
     */
    protected open fun getStatusBarMode(): Int {
        return StatusBarUtils.setDarkIconWithColor(this, true)
    }


    private fun applyStatusBarPadding() {
        // An offset of 0 or -1 means there is nothing to pad, and the flag is reset. Otherwise,
        // for example, an offset of 72 gives includeTitleBack a top padding of 72 px while its
        // other padding is set to 0.
        val topOffset = DeviceUtils.getVisibleTopOffset()
        if (topOffset == 0 || topOffset == -1) {
            statusBarPaddingScheduled = false
            return
        }
        // The layout must contain includeTitleBack by the time the posted task runs.
        val includeTitle = findViewById<View>(R.id.includeTitleBack)
        includeTitle.setPadding(0, topOffset, 0, 0)
    }

    /**
     * Activity 自身状态
     */
    fun setLightStatusBar() {
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, which is why the title bar
        // padding is scheduled right after.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        scheduleStatusBarPadding()
    }

    override fun setContentView(resId: Int) {
        super.setContentView(resId)
        // Runs after every setContentView, so each new content view gets the status bar mode
        // again.
        getStatusBarMode()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        getStatusBarMode()
    }

    /** What the title bar's back key (ivBack) does instead of closing the page. */
    fun setBackAction(action: () -> Unit) {
        backAction = action
        // ivBack is optional; when it is missing, the action is only stored, and onCreate applies
        // it after the title bar is initialised.
        findViewById<View>(R.id.ivBack)?.setOnClickListener { action() }
    }

    /** Content is laid out under a transparent status bar. */
    fun setImmersive() {
        StatusBarUtils.setTransparentStatusBar(this)
    }

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        StatusBarUtils.setStatusBarColor2(activity, color, 0)
    }

    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        val window: Window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = color
    }

    private var activityContext: Context? = null


    fun showToastRes(strRes: Int?) {
        // A null resource id shows nothing.
        strRes?.let {
            ToastUtils.showRes(strRes)
        }
    }

    fun showToast(message: String?) {
        // Null or empty text shows no toast.
        if (!message.isNullOrEmpty()) {
            ToastUtils.showText(message)
        }
    }

    fun setTitleText(title: String) {
        StatusBarHelper.setTitle(this, title)
    }

    fun setTitleRes(titleRes: Int) {
        val title = getString(titleRes)
        setTitleText(title)
    }

    override fun finish() {
        super.finish()
        // Dismissed here as well as in onDestroy, so a dialog still on screen does not linger
        // while the page is closing.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    /**
     * The dialog is built once and reused. It is shown only while isDialogHidden reports true, so
     * repeated show(true) calls do not add it twice. Hiding keeps the instance for the next show.
     */
    fun showLoading(show: Boolean) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.newInstance()
            }
            if (loadingDialog?.isDialogHidden() == true) {
                loadingDialog?.show(supportFragmentManager, "LoadingDialog")
            }
        } else {
            loadingDialog?.dismissAllowingStateLoss()
        }
    }

    private fun onSceneClicked(view: View) {
    }

    /**
     * Replaces whatever the container held with the view built by ErrorViews, then makes the
     * container visible. Without a flSceneContainer in the layout, nothing happens.
     */
    fun showScene(
        layoutRes: Int,
        subTitle: String? = "",
        view: ViewGroup? = null,
        action: (() -> Unit)? = null
    ) {
        val flSceneContainer = findViewById<FrameLayout>(R.id.flSceneContainer)
        flSceneContainer?.let { parent ->
            parent.removeAllViews()
            parent.visibility = View.VISIBLE
            val errorView = ErrorViews.show(this, layoutRes, subTitle, view, action)
            parent.addView(errorView)

            // A click listener makes the container clickable, so taps on it are consumed and do
            // not reach the views underneath.
            parent.setOnClickListener {
                onSceneClicked(it)
            }
        }
    }

    fun hideSceneContainer() {
        val flSceneContainer = findViewById<View>(R.id.flSceneContainer)
        // The scene stays in the container while hidden and is cleared by the next showScene.
        flSceneContainer?.visibility = View.GONE
    }

    /**
     * Destination for the crop step. Each album pick gets a new random name, image<UUID>.jpg in
     * filesDir, so successive picks never share a file.
     */
    private var tempImageFile: File? = null

    /**
     * Two steps: an album result opens the crop page to write into tempImageFile, and the crop
     * result is uploaded. Either step is skipped when the result is not RESULT_OK; the album step
     * is also skipped when no uri comes back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            ImageHelper.ALBUM_REQUEST_CODE -> {
                if (resultCode == RESULT_OK && data != null) {
                    data.data?.let { uri ->
                        AppLog.debug(logTag, "select success ${data.data}")
                        tempImageFile = File(filesDir, "image${UUID.randomUUID()}.jpg")
                        ImageHelper.openCropPage(tempImageFile!!, uri, this)
                    }
                }
            }

            UCrop.REQUEST_CROP -> {
                if (resultCode == RESULT_OK) {
                    // Assumes a successful crop result always comes with its intent.
                    val resultUri = UCrop.getOutput(data!!)
                    AssistantApi.uploadProfilePicture(
                        resultUri?.toFile(),
                        object : JsonCallback<UploadPictureResponse>() {
                            override fun onSuccess(
                                respondJson: JSONObject?,
                                response: UploadPictureResponse?
                            ) {
                                AppLog.debug(logTag, "uploadSuccess")
                                // Only a non-null response passes its url on through
                                // ImageHelper.notifyImageReceived.
                                response?.let {
                                    ImageHelper.notifyImageReceived(it.url)
                                }
                            }

                            override fun onFailure(errorCode: Int, errorMsg: String?) {
                                super.onFailure(errorCode, errorMsg)
                            }
                        })
                }
            }
        }
    }
}
