/*
 * A debug configuration screen that shows build and device details, lets the user pick a server
 * environment and switch logging, and offers buttons that open dialogs, share sheets and other
 * activities for manual testing. initView assigns the info and control views, and setupData fills
 * and wires them, so setupData must run after initView or its fields are still null. The chosen
 * environment is kept in env, which onEnvChanged updates from the radio group; it is written to
 * ConfigUtils only when onRestartApp runs. The log switch, by contrast, is saved on every toggle.
 */
package com.zenvivo.tellus.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.calendar.AddCalendarDialog
import app.config2.ConfigUtils
import cache.AppContext
import app.debug.DebugHelper
import app.dialog.AddContactDialog
import app.dialog.EmailInputDialog
import app.dialog.TypeInputDialog
import app.locale.LanguageInfo
import app.media.TypedPayload
import language.LanguagePop as ShareMenuDialog
import model.AppLanguage as ShareResult
import permission.PermissionHelper
import permission.PermissionItem
import share.ShareHelper as ShareManager
import app.share.ShareMediaType
import app.share.SystemShareBuilder
import app.share.SystemShareLauncher
import app.util.AppLog
import app.util.DelayedTask
import app.util.DisplayUtils
import app.util2.ActivityHelper
import app.util2.AppHelper
import app.util2.DeviceUtils
import app.util2.setDebouncedClickListener
import com.evtanix.permission.requester.PermissionResult
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.R
import com.zenvivo.tellus.model.IntentBean
import com.zenvivo.tellus.share.ShareAllInfo
import com.zenvivo.tellus.view.activity.call.SelectAssistantActivity
import com.zenvivo.tellus.view.activity.dialogue.DialogueDetailActivity
import com.zenvivo.tellus.view.base.BaseActivity
import com.zenvivo.tellus.view.dialog.TypesSelectDialog
import org.greenrobot.eventbus.EventBus

class ConfigPageActivity : BaseActivity() {

    companion object {
        /**
         * A null context makes this do nothing, and the Intent carries no extras, so the page
         * reads all its state from ConfigUtils and AppContext.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, ConfigPageActivity::class.java))
        }
    }

    /**
     * What ConfigPageListener does with the name that AddContactDialog confirms.
     */
    object AddContactListener {
        @JvmStatic
        fun notifyContactAdded(activity: ConfigPageActivity, name: String?) {
            AppLog.debug(activity.logTag, "add Contact success")
            EventBus.getDefault().post(TypedPayload(2))
        }
    }

    /**
     * What ConfigPageSimpleListener does with the text that EmailInputDialog confirms: nothing, as
     * the page's own email dialog.
     */
    object InputDialogClickListener2 {
        @JvmStatic
        fun handleResult(name: String?) {
        }
    }

    /**
     * These info rows are assigned in initView and given text in setupData. They are nullable, so
     * a missing id leaves a row blank instead of failing.
     */
    private var packageTimeText: AppCompatTextView? = null
    private var gitBranchText: AppCompatTextView? = null
    private var gitCommitText: AppCompatTextView? = null
    private var uuidText: AppCompatTextView? = null
    private var userIdText: AppCompatTextView? = null
    private var cpuText: AppCompatTextView? = null

    /**
     * In setupData, the checked state of these controls is set before their listeners are
     * attached, so the initial value does not fire onEnvChanged or onSwitchChanged.
     */
    private var envGroup: RadioGroup? = null
    private var logSwitch: SwitchCompat? = null
    private var maidianTestView: AppCompatTextView? = null
    private var webViewTestView: AppCompatTextView? = null

    /**
     * These views are looked up lazily on first access, which happens when setupData attaches
     * their click listeners.
     */
    private val appShareView: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.app_share) }
    private val imagePickView: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.image_pick) }
    private val addContactView: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.add_contact) }

    private val emailDialogView: TextView? by lazy { findViewById<TextView>(R.id.email_dialog) }
    private val typesSelectView: TextView? by lazy { findViewById<TextView>(R.id.types_select) }
    private val typeInputView: TextView? by lazy { findViewById<TextView>(R.id.type_input) }
    private val addCalendarView: TextView? by lazy { findViewById<TextView>(R.id.add_calendar) }
    private val testWebViewView: TextView? by lazy { findViewById<TextView>(R.id.test_webview) }

    private val shareSelectView: TextView? by lazy { findViewById<TextView>(R.id.share_select) }

    private val REQUEST_CODE = 1002

    /**
     * Both start from the stored server index. env follows the radio group, while nothing is saved
     * until the user taps restart.
     */
    private var savedEnv: Int = ConfigUtils.fetchConfigServer()
    private var env: Int = ConfigUtils.fetchConfigServer()

    override fun getLayoutId(): Int {
        return R.layout.activity_config_page
    }

    /**
     * Binds the views that setupData later fills, and wires the buttons that leave this page.
     */
    override fun initView() {
        setTitleRes(R.string.config_title)
        packageTimeText = findViewById(R.id.makePackageTime)
        gitBranchText = findViewById(R.id.GitBranch)
        gitCommitText = findViewById(R.id.GitCommit)
        uuidText = findViewById(R.id.UUID)
        userIdText = findViewById(R.id.userId)
        cpuText = findViewById(R.id.cpu)

        envGroup = findViewById(R.id.env)
        logSwitch = findViewById(R.id.openlog)
        maidianTestView = findViewById(R.id.tvMaidianTest)
        webViewTestView = findViewById(R.id.tvWebViewTest)

        maidianTestView?.setDebouncedClickListener {
            AppHelper.requestOverlayPermission(this)
        }
        webViewTestView?.setDebouncedClickListener {
            WebviewTestActivity.start(this)
        }

        findViewById<View>(R.id.detail_page).setDebouncedClickListener {
            // The intent comes from DialogueDetailActivity.newIntent with a fixed id and is
            // started directly from this activity.
            DialogueDetailActivity.newIntent(this, "88888", false).also {
                this.startActivity(it)
            }
        }

        findViewById<View>(R.id.open_select_assistant)
            .setOnClickListener(this::onOpenAssistant)

        findViewById<View>(R.id.change_language)
            .setOnClickListener(this::onChangeLanguage)

        // The nullable lookup with ?. skips the listener when the layout has no restart_app view.
        // The non-null lookups above would fail in that case.
        findViewById<View?>(R.id.restart_app)
            ?.setOnClickListener(this::onRestartApp)
    }

    private fun onOpenAssistant(view: View) {
        // Finishing after the start keeps back navigation from returning to this page.
        SelectAssistantActivity.start(this)
        finish()
    }

    private fun onRestartApp(view: View) {
        Log.d(logTag, "env = $env")
        // Logs out and stores env first, so the relaunched app reads the new server index. The
        // restart is posted 500 ms later, after both calls have returned.
        AppContext.logout(false)
        ConfigUtils.setConfigServer(env)

        // 重启应用
        DelayedTask.postDelayed({ DeviceUtils.restartApp() }, 500L)
    }

    private fun onChangeLanguage(view: View) {
        val shareMenu = ShareMenuDialog(this)
        // Anchors the language menu to the tapped view, offset by the visible top offset, and
        // passes onShareResult as the selection callback.
        shareMenu.show(view, DeviceUtils.getVisibleTopOffset(), ::onShareResult)
    }

    // Applies the chosen language, then restarts the app
    private fun onShareResult(it: ShareResult) {
        // The code is stored before every activity is finished and the app restarts, so the new
        // process starts with this language.
        LanguageInfo.setLanguage(it.code)
        // 清空所有页面
        ActivityHelper.finishAll()
        // 重启应用
        DeviceUtils.restartApp()
    }

    private fun onEnvChanged(group: RadioGroup, i: Int) {
        // Maps the checked radio id to the stored server index: dev 0, test 1, rc 2, pro 3, us_pro
        // 4, us_test 5. An unknown id keeps the current value. For example, checking R.id.rc sets
        // env to 2, which is written only by onRestartApp.
        env = when (i) {
            R.id.dev -> 0
            R.id.test -> 1
            R.id.rc -> 2
            R.id.pro -> 3
            R.id.us_pro -> 4
            R.id.us_test -> 5
            else -> env
        }
    }

    private fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Persists the flag right away, unlike the environment choice, which waits for a restart.
        ConfigUtils.setOpenLog(isChecked)
    }

    override fun setupData() {
        packageTimeText?.text = getString(R.string.config_make_packagetime, "2025/08/21 16:03:48")

        gitBranchText?.text = getString(R.string.config_gitBranch, "master")
        gitCommitText?.text = getString(R.string.config_gitCommit, "ee261e1")

        // The UUID comes from DisplayUtils using the application instance, and the user id comes
        // from AppContext.
        uuidText?.text = getString(R.string.config_uuid, DisplayUtils.getUuid(HCApplication.getInstance()))
        userIdText?.text = getString(R.string.config_userId, AppContext.getThsId())

        logSwitch?.isChecked = ConfigUtils.isLogOpen()
        logSwitch?.setOnCheckedChangeListener(this::onSwitchChanged)

        envGroup?.let {
            // Shows the stored index in the group, falling back to pro for any value outside 0..5.
            // A stored 7 therefore shows pro as checked while env keeps 7, because the listener is
            // attached only afterwards.
            when (ConfigUtils.fetchConfigServer()) {
                0 -> it.check(R.id.dev)
                1 -> it.check(R.id.test)
                2 -> it.check(R.id.rc)
                3 -> it.check(R.id.pro)
                4 -> it.check(R.id.us_pro)
                5 -> it.check(R.id.us_test)
                else -> it.check(R.id.pro)
            }
            it.setOnCheckedChangeListener(this::onEnvChanged)
        }

        Build.SUPPORTED_ABIS?.let { abis ->
            val builder = StringBuilder()
            // Every ABI is followed by ", ", so two ABIs such as arm64-v8a and armeabi-v7a show as
            // "arm64-v8a, armeabi-v7a, " with the trailing separator.
            abis.forEach {
                builder.append("$it, ")
            }
            cpuText?.text = getString(R.string.config_cpu, builder.toString())
        }

        appShareView?.setDebouncedClickListener {
            // Builds a plain-text system share with a URL and a title, then launches it from this
            // activity.
            val builder = SystemShareBuilder().apply {
                setUrl("www.baidu.com")
                setTitle("接听宝分享")
                setMediaType(ShareMediaType.TEXT)
            }
            SystemShareLauncher(this, builder).launch()
        }

        imagePickView?.setDebouncedClickListener {
            // Limits the debug picker to three selections before opening it.
            DebugHelper.setSelectCount(3)
            DebugHelper.open(this)
        }

        addContactView?.setDebouncedClickListener {
            // ConfigPageListener is built with this activity, which
            // AddContactListener.notifyContactAdded uses for its log tag.
            AddContactDialog(this, R.style.InputDialogTheme, null, ConfigPageListener(this)).show()
        }

        emailDialogView?.setDebouncedClickListener {
            // Opens with empty initial text and a callback that does nothing. Tapping outside the
            // dialog closes it.
            val dialog = EmailInputDialog(this, R.style.InputDialogTheme, "") { }
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        typeInputView?.setDebouncedClickListener {
            val dialog = TypeInputDialog(this, R.style.InputDialogTheme) { }
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        shareSelectView?.setDebouncedClickListener {
            // Fills a ShareAllInfo with action type 1, an empty image URL, a title and content,
            // then hands it to ShareManager together with this activity.
            val shareData = ShareAllInfo()
            shareData.shareActionType = 1

            shareData.mainImageUrl = ""
            shareData.title = "分享到App"
            shareData.content = "快来看看问题"
            ShareManager.share(this, shareData)
        }

        typesSelectView?.setDebouncedClickListener {
            val intentData = arrayListOf(
                IntentBean("test1", 1, 0),
                IntentBean("test2", 1, 1),
                IntentBean("test3", 1, 2),
                IntentBean("test4", 0, -1),
                IntentBean("test5", 0, -1)
            )
            // Keeps only beans whose intentType is 0 or 2. Of the five samples, test1 to test3
            // have type 1, so only test4 and test5 reach the dialog, along with the preselection
            // "test1;test2".
            val mapeKtList = intentData.filter { it.intentType == 0||it.intentType==2 }
            val data = mapeKtList.toMutableList() ?: ArrayList<IntentBean>()
            TypesSelectDialog(data, "test1;test2", 2, 0).show(
                supportFragmentManager,
                "TypesSelectDialog"
            )
        }

        addCalendarView?.setDebouncedClickListener {
            // The dialog is built up front but shown only after the permission request succeeds.
            val dialog = AddCalendarDialog(null, "",this,
                R.style.InputDialogThemePan){ _, _ -> }

            // Asks for write and read calendar access with localized rationale strings. The
            // callback shows the dialog only when every requested permission is granted.
            PermissionHelper.request(
                this,
                { result: PermissionResult ->
                    run {
                        if (result.isAllGranted) {
                            dialog.show()
                        } else if (result.isAllAlwaysDenied) {

                        }

                    }
                },
                DisplayUtils.getContext().getString(R.string.calendar_permission_title),
                DisplayUtils.getContext().getString(R.string.calendar_permission_content),
                PermissionItem.WRITE_CALENDAR,
                PermissionItem.READ_CALENDAR
            )
        }

        testWebViewView?.setDebouncedClickListener {
            // Opens WebActivity on a fixed address, passing 2 as its third argument.
            WebActivity.start(this, "debugtbs.qq.com", 2)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
