/*
 * Shows a list of carriers and records which one the user picks. The presenter's loadCarriers
 * result arrives in showCarriers, which gives the list to SelectCarrierAdapter and pre-marks the
 * entry whose name matches the cached carrier. Tapping a row stores a copy in CarrierCache. It
 * then either opens the phone verification step or returns RESULT_OK and closes, depending on the
 * launch extras. All three Boolean extras are read back with a default of true, so a missing extra
 * acts as true.
 */
package com.zenvivo.tellus.view.activity.call

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.CarrierData
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.call.adapter.SelectCarrierAdapter
import com.zenvivo.tellus.view.base.BaseMvpActivity

import statusbar.StatusBarHelper

import app.presenter.CarrierPresenter
import app.util2.ActivityHelper
import app.util2.AppRouter

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker

import cache.CarrierCache

import listener.ItemClickListener

class SelectCarrierActivity : BaseMvpActivity<SelectCarrierActivity, CarrierPresenter>() {

    private var recyclerView: RecyclerView? = null
    private var adapter: SelectCarrierAdapter? = null

    companion object {

        /**
         * 运营商选择页面
         *
         * @param isNext true-跳转手机认证页面；false-返回结果并关闭当前页面
         * @param isForbidBack Android返回键拦截
         * @param isBackMain true-返回首页;false-关闭当前页面
         */
        fun start(context: Context, isNext: Boolean? = true, isForbidBack: Boolean? = true, isBackMain: Boolean? = true) {
            // A null argument leaves its extra unset. Every reader defaults to true, so start(ctx,
            // isNext = null) behaves the same as isNext = true.
            val intent = Intent(context, SelectCarrierActivity::class.java)
            if (isNext != null) intent.putExtra("isNext", isNext)
            if (isForbidBack != null) intent.putExtra("isForbidBack", isForbidBack)
            if (isBackMain != null) intent.putExtra("isBackMain", isBackMain)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_carrier
    }

    override fun initView() {
        super.initView()

        StatusBarHelper.setup(this)

        // With isBackMain true or absent, the toolbar back action opens the main page and finishes
        // every activity except NativeMainActivity. With false, it only closes this screen.
        setBackAction {
            if (intent.getBooleanExtra("isBackMain", true)) {
                AppRouter.openMainPage(this)
                ActivityHelper.finishActivitiesExcept(NativeMainActivity::class.java)
            } else {
                finish()
            }
        }

        StatusBarHelper.setColor(this, com.zenvivo.tellus.R.color.main_front_color_ffffff)
        setTitleRes(R.string.assistant_verify_select_operator)

        adapter = SelectCarrierAdapter(
            this,
            object : ItemClickListener<CarrierData> {
                override fun onItemClick(
                    pos: Int,
                    item: CarrierData
                ) {
                    AnalyticsTracker.trackClick(AnalyticsEvent.selectCarrierItem())

                    // 缓存到本地
                    CarrierCache.setCarrier(item.copy())

                    // 是否跳下一个页面（手机认证页）
                    if (intent.getBooleanExtra("isNext", true)) {
                        // With isNext true, this screen stays on the back stack under the
                        // verification page. With false, no result Intent is attached, so the
                        // chosen carrier is only available through CarrierCache.
                        PhoneVerifyStepOneActivity.start(this@SelectCarrierActivity, false, false)
                    } else {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }, null
        )

        recyclerView = findViewById<RecyclerView>(R.id.carrierlist).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }


    /**
     * The system back key is ignored unless the launcher passed isForbidBack = false. By default
     * only the toolbar back action leaves this screen.
     */
    override fun onBackPressed() {
        if (!this.intent.getBooleanExtra("isForbidBack", true)) {
            super.onBackPressed()
        }
    }

    override fun createPresenter(): CarrierPresenter {
        return CarrierPresenter()
    }

    override fun loadData() {
        getPresenter()?.loadCarriers()
    }

    /**
     * A null list is ignored and the adapter is left unchanged. The adapter holds this same list,
     * so isSelect flags set below show up after the refresh. Matching is by name: if the cache
     * holds "X" and two entries are named "X", both start selected.
     */
    fun showCarriers(carriers: MutableList<CarrierData>?) {
        if (carriers != null) {
            adapter?.carriers = carriers

            // 获取本地缓存的运营商 如果运营商不为空 默认将此运营商置为选中
            CarrierCache.getCarrier()
                ?.let {
                    adapter?.carriers?.forEach { data ->
                        if (it.name == data.name) {
                            data.isSelect = true
                        }
                    }
                }

            adapter?.notifyDataSetChanged()
        }
    }

}
