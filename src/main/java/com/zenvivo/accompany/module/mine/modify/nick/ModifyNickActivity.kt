/*
 * Lets the user edit a nickname and send it through the Retrofit API service. As the user types, a
 * NickTextWatcher on the input strips characters that aren't allowed and trims surrounding
 * whitespace, writing the cleaned text back only when it differs. It then updates the clear icon.
 * confirm rejects empty input, shows a loading dialog and sends the field text. A response body
 * with errorCode 0 or -16 closes the screen. The watcher is detached in onDestroy, so the same
 * instance must be kept in a field.
 */
package com.zenvivo.accompany.module.mine.modify.nick

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.evtanix.common.statistics.EventTracker
import app.util.ToastUtils as ToastUtil
import com.zenvivo.accompany.retrofit.RetrofitHolder
import com.zenvivo.accompany.retrofit.response.SNSMessage
import com.zenvivo.fininfo.utils.LogUtils
import com.zenvivo.fininfo.utils.SimpleTextWatcher
import com.zenvivo.fininfo.view.base.BaseAppCompatActivity
import com.zenvivo.fininfo.widget.LoadingDialog
import com.zenvivo.tellus.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * 设置昵称
 */
class ModifyNickActivity : BaseAppCompatActivity() {

    /**
     * Kept as a single instance so that onDestroy removes the exact listener that onCreate added.
     */
    private val nickWatcher: NickTextWatcher = NickTextWatcher()
    private var nickInput: EditText? = null
    private var emptyClearIcon: ImageView? = null
    private var errorInfo: TextView? = null
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_nick)

        nickInput = findViewById<View>(R.id.et_nick_input) as EditText
        emptyClearIcon = findViewById<View>(R.id.iv_empty_nick_input) as ImageView
        errorInfo = findViewById<View>(R.id.tv_error_info) as TextView
        nickInput!!.addTextChangedListener(nickWatcher)
        // Clearing the text fires the watcher, which then hides this icon because the field is
        // empty.
        emptyClearIcon!!.setOnClickListener { v -> nickInput!!.setText("") }
        loadingDialog = LoadingDialog(this)

    }

    inner class NickTextWatcher : SimpleTextWatcher() {

        override fun afterTextChanged(s: Editable) {
            LogUtils.e("afterTextChanged")
            if (!TextUtils.isEmpty(s)) {
                val filteredSource = filterNickname(s.toString())

                // The setText below fires afterTextChanged again, but that pass sees
                // already-filtered text, so this comparison is false and the watcher does not
                // loop.
                if (s.toString() != filteredSource) {
                    nickInput!!.setText(filteredSource)
                    // Move the cursor to the end of the text.
                    nickInput!!.setSelection(filteredSource.length)
                    LogUtils.e("afterTextChanged setText -> $filteredSource")
                }
            }

            // Only text changes re-evaluate the icon, so its visibility reflects the focus state
            // at the moment of the last edit.
            updateClearIcon(nickInput!!.isFocused(), emptyClearIcon, nickInput)

        }

    }

    /**
     * The icon is hidden when the field lacks focus or its text is null or empty, and shown
     * otherwise. v must be non-null or the !! throws.
     */
    private fun updateClearIcon(hasFocus: Boolean, v: ImageView?, input: EditText?) {
        if (!hasFocus || TextUtils.isEmpty(input?.text)) {
            v!!.visibility = View.GONE
        } else {
            v!!.visibility = View.VISIBLE
        }
    }

    fun confirm(view: View) {
        var s: String = nickInput!!.text.toString()
        if (s.isEmpty()) {
            ToastUtil.show("用户名不能为空")
            return
        }
        // Both onResponse and onFailure dismiss this dialog, so it never stays up after the call
        // completes.
        loadingDialog!!.showDialog("正在修改")
        EventTracker.onEvent(R.string.info_modifynick, openTime)
        var apiService = RetrofitHolder.getApiService()
        var call = apiService.modifyNickname(nickInput!!.text.toString())
        call.enqueue(object : Callback<SNSMessage<Any>> {
            override fun onResponse(call: Call<SNSMessage<Any>>, response: Response<SNSMessage<Any>>) {
                LogUtils.e("response -> " + response.body())
                // A non-empty errorMsg shows the pending-review message only when errorCode is
                // 0 or -16.
                if (response.body() != null
                    && !TextUtils.isEmpty(response.body()!!.errorMsg)
                    && (response.body()!!.errorCode == -16
                            || response.body()!!.errorCode == 0)
                ) {
                    showMessage("修改成功，请耐心等候审核")
                }
                loadingDialog!!.dismissDialog()
                // Finishing depends only on a non-null body with errorCode 0 or -16. Any other
                // code leaves the screen open, and it shows no message.
                if (response.body() != null
                    && (response.body()!!.errorCode == -16
                            || response.body()!!.errorCode == 0)
                ) {
                    this@ModifyNickActivity.finish()
                }
            }

            override fun onFailure(call: Call<SNSMessage<Any>>, t: Throwable) {
                loadingDialog!!.dismissDialog()
            }

        })
    }


    private fun showMessage(message: String) {
        ToastUtil.show(message)
    }

    fun finish(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        nickInput!!.removeTextChangedListener(nickWatcher)
    }

    /**
     * 过滤用户名,只能输入大小写字母、数字、_、-、空白和中文,并去掉首尾空白
     */
    @Throws(PatternSyntaxException::class)
    fun filterNickname(str: String): String {
        // Removes every character outside CJK U+4E00–U+9FA5, ASCII letters, digits, underscore,
        // whitespace and hyphen. For example, "  a!b c " becomes "  ab c ".
        val pattern = Pattern.compile("[^\u4e00-\u9fa5a-zA-Z\\d_\\s-]") // 过滤非字母，数字，中文，_,-,
        val matcher = pattern.matcher(str)
        val filtered = matcher.replaceAll("")
        var first: Int
        var last: Int
        var match = false
        var i = 0
        last = filtered.length - 1
        // Two-phase trim: advance i past leading characters <= ' ', and once a non-space is found,
        // walk last backward past trailing ones. With empty input last is -1 and the loop never
        // runs.
        while (i <= last) {
            val c = if (match) filtered[last] else filtered[i]
            val isSpace = c <= ' '
            if (!match) {
                if (isSpace) {
                    i++
                } else {
                    match = true
                }
            } else {
                if (isSpace) {
                    last--
                } else {
                    break
                }
            }
        }
        first = i
        // For "  ab c ", i stops at 2 and last at 5, giving "ab c". All-whitespace input ends with
        // i = last + 1, which yields "".
        return filtered.substring(first, last + 1)
    }
}
