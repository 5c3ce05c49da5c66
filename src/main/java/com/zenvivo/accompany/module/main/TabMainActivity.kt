/*
 * Main tabbed screen: a pager holds a bookshelf, a chat and a mine fragment, switched by three
 * checkable tab buttons, and onCreate hands all start-up work to init. That work binds views, sets
 * up the tabs, binds the push user id, reports login, fetches a default voice, checks for a forced
 * update, syncs the user list and claims a voice named in the launch URI. Bookshelf deletion is
 * driven by DeleteBookEvent posts, which enter and leave a delete mode whose selection lives in
 * deleteBooks; the bottom bar sends the chosen books and memos to the server. Version checking
 * chains two requests: the forced-version answer decides whether the version-info answer shows a
 * blocking install dialog or an optional update dialog, and a broadcast receiver records the
 * downloaded APK name. onDestroy undoes the handler, receiver and EventBus registration made here.
 */
package com.zenvivo.accompany.module.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.evtanix.common.analytics.EventTracker
import com.evtanix.common.utils.ThreadUtils
import com.evtanix.protocol.dto.ResponseEntity
import com.zenvivo.accompany.model.db.AppDatabase
import com.zenvivo.accompany.model.entities.BaseInfo
import com.zenvivo.accompany.model.entities.BookInfo
import com.zenvivo.accompany.model.entities.ForceVersionInfo
import com.zenvivo.accompany.model.entities.MemoInfo
import com.zenvivo.accompany.module.chat.fragment.ChatFragment
import com.zenvivo.accompany.module.dev.DevToolsActivity
import com.zenvivo.accompany.module.main.force.DownLoadService
import com.zenvivo.accompany.module.main.force.VersionData
import com.zenvivo.accompany.module.main.force.VersionInfoUtil
import com.zenvivo.accompany.module.memo.presenter.MemoPresenter
import com.zenvivo.accompany.module.memo.view.MemoCallback
import com.zenvivo.accompany.module.mine.UserSession
import com.zenvivo.accompany.module.mine.login.LoginActivity
import com.zenvivo.accompany.module.mine.mine.MineFragment
import com.zenvivo.accompany.retrofit.RetrofitHolder
import com.zenvivo.accompany.retrofit.callback.ApiCallback
import com.zenvivo.accompany.retrofit.response.AudioModelResponse
import com.zenvivo.accompany.widget.NoScrollViewPager
import com.zenvivo.fininfo.bus.event.DeleteBookEvent
import com.zenvivo.fininfo.bus.event.RefreshEvent
import com.zenvivo.fininfo.storage.DefaultDataSp
import com.zenvivo.fininfo.utils.BookShelfUtils
import com.zenvivo.fininfo.utils.DialogUtils
import com.zenvivo.fininfo.utils.LogUtils
import com.zenvivo.fininfo.utils.NetworkUtils
import com.zenvivo.fininfo.utils.TimeUtils
import com.zenvivo.fininfo.utils.UserListUtils
import com.zenvivo.fininfo.view.dialog.common.ConfirmDialog.MessageDialogBuilder
import com.zenvivo.fininfo.view.dialog.common.InputDialog
import com.zenvivo.fininfo.view.dialog.common.UpdateDialog
import com.zenvivo.fininfo.view.base.BaseAppCompatActivity
import com.zenvivo.fininfo.view.base.listener.OnDialogConfirmListener
import com.zenvivo.fininfo.widget.CheckableButton
import com.zenvivo.fininfo.widget.LoadingDialog
import com.zenvivo.tellus.R
import com.zenvivo.voicebox.pushlibrary.push.PushManager

import java.io.File
import java.util.ArrayList
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TabMainActivity : BaseAppCompatActivity() {

    private lateinit var viewPager: NoScrollViewPager
    private lateinit var tabLayout: LinearLayout
    private lateinit var bookTab: CheckableButton
    private lateinit var chatTab: CheckableButton
    private lateinit var meTab: CheckableButton
    private lateinit var delBookLayout: FrameLayout
    private lateinit var delBookText: TextView
    /**
     * Built in setupTabs in the same order as tabTitles and tabButtons, so index 0, 1 and 2 name
     * the same tab in all three; MainPagerAdapter reads it on demand.
     */
    private var fragments: MutableList<Fragment>? = null
    private lateinit var pagerAdapter: MainPagerAdapter
    private lateinit var tabButtons: Array<CheckableButton>
    /**
     * Created on the first forced-update prompt and reused afterwards; each showInstallDialog call
     * replaces its confirm listener.
     */
    private var inputDialog: InputDialog? = null
    /**
     * Filled by downloadFinishReceiver from the "apkName" extra; while it is null or empty the
     * install dialog starts a download instead of installing.
     */
    private var apkName: String? = null

    private var loadingDialog: LoadingDialog? = null
    /**
     * True from a DeleteBookEvent with action 0 until one with action 1; while true, back press
     * leaves delete mode instead of closing the activity.
     */
    private var inDeleteMode = false
    /**
     * Created on the first selection and reset to null when delete mode ends, so each new delete
     * session starts with an empty selection.
     */
    private var deleteBooks: MutableList<BaseInfo>? = null
    /**
     * Timestamps of recent mine-tab clicks, oldest at the head; it grows to five entries and then
     * stays at five, because each later click removes one before adding one.
     */
    private val clickTimes = LinkedList<Long>()
    private val clickLimit = 5
    private val tabTitles = arrayOf("听书", "聊天", "我的")

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread, so the delayed update dialog runs on the UI thread; onDestroy clears its queue.
     */
    private val mHandler = Handler()
    /**
     * Registered only in the forced-update branch of checkForceUpdate; the stored name switches
     * the install dialog from downloading to installing.
     */
    private val downloadFinishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            apkName = intent.getStringExtra("apkName")
            LogUtils.e(apkName)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        LogUtils.e("TabMainActivity onCreate")
        // 不是任务栈根且由启动器以 MAIN 方式启动时，直接结束当前页面
        if (!this.isTaskRoot) {
            LogUtils.e("TabMainActivity !isTaskRoot")
            val mainIntent = this.intent
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (Intent.ACTION_MAIN == mainIntent.action) {
                    finish()
                    LogUtils.e("TabMainActivity finish")
                    return // finish() 之后仍会继续执行下面的语句
                }
            }
        }
        // The layout has to be set before init, because bindViews looks every view up in it.
        setContentView(
            R.layout.activity_tab_main
        )
        init()
    }

    /**
     * Runs from onCreate and again from each onNewIntent, so every step here, including all
     * network requests, repeats on a new intent.
     */
    private fun init() {
        bindViews()
        setupTabs()
        EventTracker.onEvent(
            R.string.app_open,
            openTime
        )
        LogUtils.e("getUserId() -> " + UserSession.getInstance().userId)
        PushManager.getInstance().bindUserId(
            UserSession.getInstance().userId
        )
        // Only logged-in users are reported; the report's response triggers a bookshelf refresh.
        if (UserSession.getInstance().isLoggedIn()) {
            reportLoginStatus()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The view pager is unbound when onCreate returned early, so the log falls back to 2 as
        // the default page.
        val currentItem = if (::viewPager.isInitialized) viewPager.currentItem else 2
        LogUtils.e("onNewIntent currSelectTab - ? " + intent.getIntExtra("select_page", currentItem))
        init()
    }

    private fun setupTabs() {
        tabButtons = arrayOf(bookTab, chatTab, meTab)
        fragments = mutableListOf<Fragment>(
            BookshelfFragment(),
            ChatFragment(),
            MineFragment()
        )

        pagerAdapter =
            MainPagerAdapter(
                supportFragmentManager
            )

        // With three pages, an off-screen limit of 2 keeps every fragment attached while switching
        // tabs.
        viewPager!!.adapter = pagerAdapter
        viewPager!!.offscreenPageLimit = 2
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Page 1 leaves the status bar colour as it was.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    setStatusBarColorCompat(resources.getColor(R.color.status_bar_color_grey))
                } else if (position == 2) {
                    setStatusBarColorCompat(resources.getColor(R.color.colorPrimary))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        setCurrentTab(0)
        bookTab.setOnClickListener { setCurrentTab(0) }
        chatTab.setOnClickListener { setCurrentTab(1) }
        meTab.setOnClickListener {
            setCurrentTab(2)
            // Dev-tools click counting is skipped for the user id "-1".
            if (UserSession.getInstance().userId != "-1") {
                checkDevToolsEntryClicks()
            }
        }

        val dataSp: DefaultDataSp = DefaultDataSp.getInstance()
        // The default voice is requested only while none is saved, so after DefaultVoiceCallback
        // stores one this request is not made again.
        if (dataSp.getDefaultAudioModel() == null) {
            fetchDefaultVoice()
        }

        checkForceUpdate()

        if (UserSession.getInstance().isLoggedIn()) {
            syncUserList() //同步用户列表
        }

        handleCollectVoiceIntent()
        // init can run more than once, so the guard keeps EventBus from registering this activity
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Tapping the bar with no selection does nothing; deleteBooks is null outside delete mode
        // and empty before the first selection.
        delBookLayout.setOnClickListener {
            if (deleteBooks != null && deleteBooks!!.isNotEmpty()) {
                showDeleteConfirmDialog()
            }
        }

    }

    /**
     * 5 秒内连续点击“我的”tab 5 次时跳转开发工具页面
     * */
    private fun checkDevToolsEntryClicks() {
        // Trace with clicks at 0, 1000, 2000, 3000 and 4000 ms: the first four only queue; the
        // fifth finds four entries, peeks 0, sees 4000 - 0 <= 5000 and opens dev tools. From then
        // on each click polls the oldest entry and compares against it.
        val clickInterval = 5000L
        val currentTimeMillis = System.currentTimeMillis()
        val intent = Intent(this, DevToolsActivity::class.java)
        // At four queued clicks the oldest stays in place (peek); at five it is removed (poll), so
        // the queue never exceeds five.
        if (clickTimes.size == clickLimit - 1) {
            val firstTime = clickTimes.peek()
            if (firstTime != null && currentTimeMillis - firstTime <= clickInterval) {
                startDevToolsIfConnected(intent)
            }
        } else if (clickTimes.size > clickLimit - 1) {
            val head = clickTimes.poll()
            if (head != null && currentTimeMillis - head <= clickInterval) {
                startDevToolsIfConnected(intent)
            }
        }
        clickTimes.offer(currentTimeMillis)
    }

    private fun startDevToolsIfConnected(intent: Intent) {
        // Dev tools open only when a network is available; otherwise the qualifying click is
        // consumed silently.
        if (NetworkUtils.isNetworkAvailable(applicationContext)) {
            startActivity(intent)
        }
    }

    /**
     * 从外部采集声音的情况，处理来自外部的情况的数据
     */
    private fun handleCollectVoiceIntent() {
        // For a data URI whose query has engineName=abc, collectVoice receives "abc"; a URI
        // without that parameter passes null, which collectVoice only logs.
        val intent = intent
        val uri = intent.data
        if (uri != null) {
            Log.d(TAG, "handleCollectVoice: uri = $uri")
            val engineName = uri.getQueryParameter("engineName")
            collectVoice(engineName)
        }
    }

    override fun onBackPressed() {
        // In delete mode, back posts the exit event, which onDeleteBookEvent handles by clearing
        // the selection and hiding the bar.
        if (inDeleteMode) {
            EventBus.getDefault().post(DeleteBookEvent(1))
        } else {
            super.onBackPressed()
        }
    }

    private fun showDeleteConfirmDialog() {
        val dialogBuilder = MessageDialogBuilder()
            .setMessage("是否将选中书籍或备忘录移出书架")
            .setConfirmText("删除")
        val messageDialog = dialogBuilder.build()
        // The exit event is posted straight after the delete requests are queued, without waiting
        // for the server replies.
        messageDialog.setOnConfirmListener(object : OnDialogConfirmListener {
            override fun onConfirm(text: String?, formType: String?) {
                deleteSelectedBooks()
                EventBus.getDefault().post(DeleteBookEvent(1))
            }
        })
        messageDialog.show(supportFragmentManager, "")
    }

    /**
     * Splits the selection by type into two comma-joined id strings: selecting book b1, memo m1
     * and book b2 gives "b1,b2" and "m1". Each non-empty string triggers its own request.
     */
    private fun deleteSelectedBooks() {
        val bookIds = StringBuilder()
        val memIds = StringBuilder()
        for (info in deleteBooks!!) {
            if (info is BookInfo) {
                bookIds.append(if (bookIds.isNotEmpty()) "," + info.bookId else info.bookId)
            } else if (info is MemoInfo) {
                memIds.append(if (memIds.isNotEmpty()) "," + info.memId else info.memId)
            }
        }
        if (bookIds.isNotEmpty()) {
            var bookIdStr = bookIds.toString()
            bookIdStr = bookIdStr.replaceFirst(Regex(";"), "")
            Log.d(TAG, "requestDelBookOrMemorandumData: bookIdStr = $bookIds")
            val call: Call<String> =
                RetrofitHolder.getApiService().deleteBooks(bookIdStr, UserSession.getInstance().userId)
            // On success the shelf is told to reload through RefreshEvent(1); on error the
            // server's note is shown.
            call.enqueue(object : ApiCallback<String>() {
                override fun onSuccess(entity: ResponseEntity<String>?) {
                    EventBus.getDefault().post(RefreshEvent(1))
                }

                override fun onError(code: Int, message: String?, entity: ResponseEntity<String>?) {
                    showToast(entity!!.note!!)
                }
            })
        }
        if (memIds.isNotEmpty()) {
            // Memos go through MemoPresenter instead of the book endpoint; MemoDeleteCallback
            // receives the joined ids to clear the local copy as well.
            val presenter = MemoPresenter(MemoDeleteCallback(memIds))
            presenter.deleteMemos(UserSession.getInstance().userId, memIds.toString())
        }
    }


    /**
     * 采集某个第三方主播的声音
     */
    private fun collectVoice(engineName: String?) {
        // An empty or null engine name is logged and dropped, with no message to the user.
        if (TextUtils.isEmpty(engineName)) {
            Log.e(TAG, "collectVoice: engineName is empty")
        } else {
            if (UserSession.getInstance().isLoggedIn()) {
                addVoiceToLibrary(engineName)
            } else {
                Log.d(TAG, "collectVoice: 未登录无法领取声音")
                showLoginPrompt()
            }
        }
    }

    private fun addVoiceToLibrary(engineName: String?) {
        // Both callbacks dismiss this dialog, so it stays up only for the length of the request.
        loadingDialog = LoadingDialog(applicationContext)
        loadingDialog!!.showDialog("请稍等...")
        val call: Call<String> =
            RetrofitHolder.getApiService()
                .addVoice(UserSession.getInstance().userId, engineName)
        call.enqueue(object : ApiCallback<String>() {
            override fun onSuccess(entity: ResponseEntity<String>?) {
                showToast("添加成功")
                loadingDialog!!.dismissDialog()
            }

            override fun onError(code: Int, message: String?, entity: ResponseEntity<String>?) {
                loadingDialog!!.dismissDialog()
                // Code -2 and -3 each get their own message dialog; any other error shows the
                // server note as a toast.
                if (code == -2) {
                    showMessageDialog("不能领取自己的声音哦")
                } else if (code == -3) {
                    showMessageDialog("该声音已经在声库里啦")
                } else {
                    showToast(entity?.note!!)
                }
            }
        })
    }

    private fun showMessageDialog(message: String) {
        MessageDialogBuilder()
            .setMessage(message)
            .setSingleButton(true).build()
            .show(supportFragmentManager, "")
    }

    /**
     * The login screen is launched without the engine name, so the claim is not retried from here.
     */
    private fun showLoginPrompt() {
        val dialogBuilder = MessageDialogBuilder()
            .setMessage("登录账号才能领取声音")
            .setConfirmText("去登录")
        val messageDialog = dialogBuilder.build()
        messageDialog.setOnConfirmListener(object : OnDialogConfirmListener {
            override fun onConfirm(text: String?, formType: String?) {
                launchActivity(LoginActivity::class.java)
            }
        })
        messageDialog.show(supportFragmentManager, "")
    }

    /**
     * 同步用户列表
     */
    private fun syncUserList() {
        val call: Call<AudioModelResponse> =
            RetrofitHolder.getApiService()
                .getAudioModels(UserSession.getInstance().userId)
        call.enqueue(object : ApiCallback<AudioModelResponse>() {
            override fun onSuccess(entity: ResponseEntity<AudioModelResponse>?) {
                // hasNewUser runs before saveUserList, so the server list is compared with the
                // previously saved list; reversing the two calls would compare the list with
                // itself.
                val newUserList =
                    UserListUtils.hasNewUser(entity!!.data!!.userList)
                if (newUserList) {
                    DialogUtils.showUserListDialog(supportFragmentManager)
                }
                UserListUtils.saveUserList(entity.data!!.userList)
            }

            override fun onError(code: Int, message: String?, entity: ResponseEntity<AudioModelResponse>?) {

            }
        })
    }

    /**
     * A nested (not inner) class holds no reference to the activity; it saves only the first entry
     * of the server's default list and ignores an empty or missing list.
     */
    private class DefaultVoiceCallback : ApiCallback<AudioModelResponse>() {

        override fun onSuccess(entity: ResponseEntity<AudioModelResponse>?) {
            val defaultList = entity!!.data!!.defaultList
            if (defaultList != null && defaultList.size != 0) {
                val def: DefaultDataSp = DefaultDataSp.getInstance()
                def.setDefaultAudioModel(defaultList[0])
            }
        }

        override fun onError(code: Int, message: String?, entity: ResponseEntity<AudioModelResponse>?) {

        }
    }

    private fun fetchDefaultVoice() {
        val call: Call<AudioModelResponse> =
            RetrofitHolder.getApiService()
                .getAudioModels(UserSession.getInstance().userId)
        call.enqueue(DefaultVoiceCallback())
    }

    /**
     * Unchecks every button and then checks one, so exactly one tab button is checked; tab must be
     * 0, 1 or 2 to index tabButtons.
     */
    private fun setCurrentTab(tab: Int) {
        viewPager.setCurrentItem(tab, false)
        for (checkableButton in tabButtons) {
            checkableButton.setChecked(false)
        }
        tabButtons[tab].setChecked(true)
    }

    private inner class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Positions come from the pager and stay below getCount, which is the size of
            // fragments.
            return fragments!![position]
        }

        override fun getCount(): Int {
            // Reports zero pages while fragments is null.
            return fragments?.size ?: 0
        }


        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }
    }

    private fun bindViews() {
        // Each lookup is cast to its widget type, so an id missing from activity_tab_main fails
        // here, at start-up.
        viewPager =
            findViewById<View>(
                R.id.viewPager
            ) as NoScrollViewPager
        tabLayout = findViewById<View>(
            R.id.lltTabs
        ) as LinearLayout
        bookTab =
            findViewById<View>(R.id.btnTabBook) as CheckableButton
        chatTab =
            findViewById<View>(R.id.btnTabChat) as CheckableButton
        meTab = findViewById<View>(R.id.btnTabMe) as CheckableButton
        delBookLayout = findViewById<View>(
            R.id.flDelBookLayout
        ) as FrameLayout
        delBookText =
            findViewById<View>(R.id.tvDelBook) as TextView
    }

    /**
     * Compares dotted versions part by part, treating a missing part or a part with no leading
     * digits as 0 and ignoring text after the digits. Trace: "2.4.1" vs "2.10": parts 2 = 2, then
     * 4 < 10, so the result is negative. "2.4" vs "2.4.0" is 0.
     */
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    private fun checkForceUpdate() {
        VersionInfoUtil.getInstance().checkForceVersion(object : Callback<ForceVersionInfo> {
            override fun onResponse(
                call: Call<ForceVersionInfo>,
                response: Response<ForceVersionInfo>
            ) {
                // A null body or any field access that throws is caught and only printed, which
                // skips both update paths.
                try {
                    if (response.isSuccessful) {
                        val info: ForceVersionInfo = response.body()!!
                        val bean: ForceVersionInfo.VersionBean =
                            info.version
                        val androiAssistant =
                            bean.android_assistant
                        // Example: a server value of "2.5.0" gives 4 < 5 at the second part, a
                        // negative result, and the forced path; "2.4.1" or lower takes the normal
                        // path.
                        val compare =
                            compareVersions("2.4.1", androiAssistant)
                        if (compare < 0) {
                            // 需要强制更新
                            BookShelfUtils.registerDownloadReceiver(
                                this@TabMainActivity,
                                downloadFinishReceiver
                            )
                            LogUtils.e("需要强制更新")
                            fetchVersionInfo(true)
                        } else {
                            LogUtils.e("不需要强制更新")
                            // 不需要强制更新
                            fetchVersionInfo(false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(
                call: Call<ForceVersionInfo>,
                t: Throwable
            ) {
                LogUtils.e("t -> " + t.message)
            }
        })
    }

    private fun fetchVersionInfo(isForceUpdate: Boolean) {
        VersionInfoUtil.getInstance().requestVersionInfo(object : Callback<ResponseEntity<VersionData>> {
            override fun onResponse(
                call: Call<ResponseEntity<VersionData>>,
                response: Response<ResponseEntity<VersionData>>
            ) {
                // An unsuccessful response, a code other than 0 or null data leaves everything
                // unchanged, including the new-version flag.
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 0) {
                        if (body.data != null) {
                            val versionData = body.data
                            LogUtils.e("getVersionContent() -> " + versionData!!.versionContent)
                            LogUtils.e("getDownLoadUrl() -> " + versionData.downLoadUrl)
                            LogUtils.e("getVersion() -> " + versionData.version)
                            // The URL and version are stored before any dialog appears, because
                            // both dialogs' confirm handlers read getDownloadUrl later.
                            VersionInfoUtil.getInstance()
                                .setDownloadUrl(versionData.downLoadUrl)
                            VersionInfoUtil.getInstance()
                                .setVersion(versionData.version)
                            if (isForceUpdate) {
                                LogUtils.e("需要强制更新 isForceUpdate")
                                showInstallDialog(
                                    versionData.versionContent
                                )
                            } else {
                                // Example: a server version "2.4.2" differs at the third part, 2 >
                                // 1, so the flag is set and the update dialog shows.
                                val compare =
                                    compareVersions(versionData.version, "2.4.1")
                                if (compare > 0) {
                                    LogUtils.e("不需要强制更新 线上的版本大")
                                    VersionInfoUtil.getInstance()
                                        .setHasNewVersion(true)
                                    showUpdateDialog(
                                        versionData
                                    )
                                } else {
                                    LogUtils.e("不需要强制更新 线上的版本小")
                                    VersionInfoUtil.getInstance()
                                        .setHasNewVersion(false)
                                }
                            }
                        }
                    }
                }
            }

            override fun onFailure(
                call: Call<ResponseEntity<VersionData>>,
                t: Throwable
            ) {
                // A failed request clears the flag, unlike an unsuccessful response, which leaves
                // it as it was.
                VersionInfoUtil.getInstance()
                    .setHasNewVersion(false)
            }
        })
    }

    private fun showInstallDialog(content: String) {
        if (inputDialog == null) {
            inputDialog = InputDialog.newInstance(content)
        }
        inputDialog!!.setOnConfirmListener(object : OnDialogConfirmListener {
            override fun onConfirm(text: String, formType: String) {
                downloadOrInstall()
            }

            // 尚未下载完成时启动下载服务，否则直接安装
            private fun downloadOrInstall() {
                // Until the receiver has recorded a file name, confirming starts DownLoadService
                // with the stored URL; after that it installs the named file.
                if (TextUtils.isEmpty(apkName)) {
                    val intent = Intent(
                        this@TabMainActivity,
                        DownLoadService::class.java
                    )
                    intent.putExtra(
                        "download_url",
                        VersionInfoUtil.getInstance()
                            .getDownloadUrl()
                    )
                    this@TabMainActivity.startService(intent)
                } else {
                    install(this@TabMainActivity)
                }
            }

            fun install(context: Context) {
                // Opens the named file in the public Downloads directory as an APK; the new-task
                // flag is set because the start goes through a plain Context.
                val intent = Intent("android.intent.action.VIEW")
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setDataAndType(
                    Uri.fromFile(
                        File(
                            Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS
                            ), apkName
                        )
                    ),
                    "application/vnd.android.package-archive"
                )
                context.startActivity(intent)
            }
        })
        inputDialog!!.show(supportFragmentManager, "")
    }

    private fun showUpdateDialog(versionData: VersionData) {
        // The dialog appears 1000 ms after the response; onDestroy removes the pending callback,
        // so it will not show after the activity is destroyed.
        mHandler.postDelayed({
            val updateDialog =
                UpdateDialog.newInstance(versionData.versionContent)
            updateDialog.show(supportFragmentManager, "")
            updateDialog.setOnConfirmListener(object : OnDialogConfirmListener {
                override fun onConfirm(text: String?, formType: String?) {
                    LogUtils.e("开始下载")
                    val intent =
                        Intent(applicationContext, DownLoadService::class.java)
                    // This path does not register downloadFinishReceiver, so the download it
                    // starts never fills apkName.
                    intent.putExtra(
                        "download_url",
                        VersionInfoUtil.getInstance()
                            .getDownloadUrl()
                    )
                    startService(intent)
                }
            })
        }, 1000)
    }

    private fun reportLoginStatus() {
        // The third argument is the current time string with "11" appended.
        val reportLoginCall = RetrofitHolder.getReportService().reportLogin(
            UserSession.getInstance().userId,
            UserSession.getInstance().getAccount(),
            TimeUtils.getCurrentTime() + "11"
        )
        reportLoginCall.enqueue(object : Callback<Int> {
            // onResponse also runs for HTTP error codes, so the shelf refreshes after any reply; a
            // network failure is ignored.
            override fun onResponse(call: Call<Int>, response: Response<Int>) {
                BookShelfUtils.refreshBookShelf(this@TabMainActivity)
            }

            override fun onFailure(call: Call<Int>, t: Throwable) {}
        })
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the handler may change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteBookEvent(deleteBookEvent: DeleteBookEvent) {
        Log.d(TAG, "onDeleteBookEvent: ")
        // 0：进入删除模式；2：选中；3：取消选中；1：退出删除模式
        if (deleteBookEvent.action == 0) {
            inDeleteMode = true
            delBookLayout.visibility = View.VISIBLE
        } else if (deleteBookEvent.action == 2) {
            val info = deleteBookEvent.bookInfo
            if (deleteBooks == null) {
                deleteBooks = ArrayList()
            }
            deleteBooks!!.add(info)
            // The bar title is rebuilt from the selection size after every change.
            delBookText.text = buildDeleteTitle(deleteBooks!!.size)
        } else if (deleteBookEvent.action == 3) {
            val info = deleteBookEvent.bookInfo
            deleteBooks!!.remove(info)
            deleteBooks!!.remove(info)
            delBookText.text = buildDeleteTitle(deleteBooks!!.size)
        } else if (deleteBookEvent.action == 1) {
            // Dropping the list instead of clearing it makes the next selection create a fresh
            // one.
            deleteBooks = null
            inDeleteMode = false
            delBookLayout.visibility = View.GONE
        }

    }

    /**
     * Colours the four leading characters with text_main and the rest with colorPrimary. Trace for
     * num = 12: the title has 4 + 1 + 2 + 1 = 8 characters and the second span ends at 2 + 4 + 2 =
     * 8, covering both brackets and the digits.
     */
    private fun buildDeleteTitle(num: Int): SpannableString {
        val numStr = "" + num
        val title = String.format("移出书架（%s）", num)
        val spannableString = SpannableString(title)
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.text_main)),
            0,
            4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorPrimary)),
            4,
            numStr.length + 4 + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing all handler callbacks drops a pending update dialog; the receiver and EventBus
        // registrations from this activity are released too.
        mHandler.removeCallbacksAndMessages(null)
        BookShelfUtils.unregisterDownloadReceiver(this, downloadFinishReceiver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives the comma-joined memo ids built in deleteSelectedBooks.
     */
    private inner class MemoDeleteCallback internal constructor(
        private val builder: StringBuilder
    ) : MemoCallback {
        override fun onSuccess(data: List<MemoInfo>) {
            // The refresh is posted before the local cleanup, so the shelf may reload while the
            // stored memo still exists.
            EventBus.getDefault()
                .post(RefreshEvent(1))
            // The stored memo for the current user is deleted only when its memId occurs in the
            // joined id string; the database lookup and delete run through ThreadUtils.execute.
            ThreadUtils.execute {
                val database =
                    AppDatabase.getDatabase(
                        applicationContext
                    )
                val dao = database!!.userDao()
                val userId = UserSession.getInstance().userId
                val userInfo =
                    dao.getMemo(userId)
                if (userInfo != null) {
                    val memId = userInfo.memId
                    val idStr = builder.toString()
                    if (memId != null && idStr.contains(memId)) {
                        dao.deleteMemo(userId)
                    }
                }
            }
        }

        override fun onError(message: String) {
            showToast(message)
        }

    }

    companion object {
        /**
         * Log tag shared by the activity and its callbacks.
         */
        private val TAG: String = TabMainActivity::class.java.simpleName
    }
}
