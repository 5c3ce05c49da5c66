package com.zenvivo.tellus.view.activity.call

import android.content.Context
import android.content.Intent
import android.view.View
import app.presenter.AnswerScenarioPresenter
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseMvpActivity

/**
 * 应答场景页: the calls the assistant answers (0 all, 1 strangers, 2 contacts, as the scenario
 * dialog numbers them); the choice is saved through the presenter, then phone verification opens.
 */
class AnswerScenarioActivity : BaseMvpActivity<AnswerScenarioActivity, AnswerScenarioPresenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AnswerScenarioActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_answer_scenario

    override fun createPresenter() = AnswerScenarioPresenter()

    override fun initView() {
        setTitleRes(R.string.answer_scenario_title)
        // The cards pass the scenario codes 0, 1 and 2 from the class comment. While the presenter
        // is null, a tap does nothing.
        findViewById<View>(R.id.answer_all_card).setOnClickListener { presenter?.applyScenario(0) }
        findViewById<View>(R.id.answer_stranger_card).setOnClickListener { presenter?.applyScenario(1) }
        findViewById<View>(R.id.answer_contact_card).setOnClickListener { presenter?.applyScenario(2) }
    }

    /**
     * Opens the first verification step on top of this page.
     */
    fun openPhoneVerify() {
        PhoneVerifyStepOneActivity.start(this)
    }
}
