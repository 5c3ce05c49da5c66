/*
 * Lets the user enter a phone number and an optional name and hand them to
 * AddNumberViewModel.addContact. Both buttons run the same saveContact path and differ only in the
 * closeAfterSave flag they set first. The view model's result LiveData reports the outcome, and
 * its observer reads that flag. An empty or null result with the flag set closes the screen; an
 * empty result without it shows a toast and clears the form; any other string is shown as an error
 * toast.
 */
package com.zenvivo.tellus.view.activity.mine

import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.util.AppLog
import app.util.ToastUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.model.AddNumberViewModel
import com.zenvivo.tellus.view.base.BaseActivity

class AddNumberActivity : BaseActivity() {
    /**
     * Written by the tapped button just before saveContact runs, and read later when the result
     * arrives, so it always reflects the most recent tap.
     */
    private var closeAfterSave = false

    private val viewModel by lazy {
        ViewModelProvider(this)[AddNumberViewModel::class.java]
    }

    private val etNumber by lazy { findViewById<EditText>(R.id.et_number) }
    private val etName by lazy { findViewById<EditText>(R.id.et_name) }
    private val tvSave by lazy { findViewById<TextView>(R.id.tv_save) }
    private val tvSaveContinue by lazy { findViewById<TextView>(R.id.tv_save_continue) }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_number
    }

    override fun setupViews() {
        super.setupViews()
        
        setTitleRes(R.string.mine_add_number)
        etNumber?.inputType = InputType.TYPE_CLASS_NUMBER
        tvSave.setOnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.addNumberSave())
            closeAfterSave = true
            saveContact()
        }
        tvSaveContinue.setOnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.addNumberSaveContinue())
            closeAfterSave = false
            saveContact()
        }

        viewModel.result.observe(this) {
            AppLog.debug(logTag, "addContactLiveData => $it")
            // Branch order matters: a null or empty result means success, and it is checked
            // together with the flag first. An empty result with closeAfterSave false therefore
            // reaches the second branch and keeps the screen open for another entry.
            if (it.isNullOrEmpty() && closeAfterSave) {
                finish()
            } else if (it.isNullOrEmpty()) {
                ToastUtils.error(getString(R.string.mine_save_success))
                etNumber.setText("")
                etName.setText("")
            } else {
                ToastUtils.error(it)
            }
        }
    }

    override fun initData() = Unit

    private fun saveContact() {
        val number = etNumber.text.toString()
        // An empty name is replaced with a fallback string, while an empty number stops here with
        // a hint and never reaches the view model.
        val name = etName.text.toString().ifEmpty { getString(R.string.mine_add_contact_unknown_number) }
        if (number.isEmpty()) {
            ToastUtils.error(getString(R.string.mine_add_contact_tips_enter_number))
        } else {
            // The first parameter is left at its default value
            viewModel.addContact(num = number, name = name)
        }
    }

    companion object
}
