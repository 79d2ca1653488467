/*
 * Shows a vivo unified splash ad before the main screen, using an ad slot ID and splash texts read
 * from SPUtils preferences. loadAd either goes straight to the main screen when no slot ID is
 * stored, or adds a full-screen container, builds AdParams and loads the ad. The listener puts the
 * ready ad view into that container and leaves for MyAppActivity on failure, skip or timeout.
 * Load, show and click are reported as UMeng events under both the slot ID and the fixed 30000
 * prefix, with suffixes _1, _2 and _3.
 */
package com.ixvavio.app.vivo

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.SPUtils
import com.vivo.mobilead.model.BackUrlInfo
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.base.VivoAdError
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener
import com.ixvavio.common.api.ARouterJump
import com.ixvavio.naticode.activity.SplashActivity

class MySplashActivity : SplashActivity() {

    override fun loadAd() {
        val codeId = SPUtils.getInstance().getString(com.ixvavio.naticode.config.Config.SPLASH_ID)
        // A null or empty slot ID means no ad can be requested, so the splash is skipped at once.
        if (codeId.isNullOrEmpty()) {
            goToMainActivity()
        } else {

            // The container is created in code and attached to binding.root with MATCH_PARENT on
            // both sides, so the ad view fills the splash layout.
            val adContainer = FrameLayout(this)
            val flp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            adContainer.layoutParams = flp
            adContainer.visibility = View.VISIBLE
            binding.root.addView(adContainer)

            //设置加载的超时时间
            val fetchTimeout = 5000

            // Each text falls back to an empty string, so an unset preference still gives the
            // builder a non-null value.
            val adParams = AdParams.Builder(codeId)
                .setFetchTimeout(fetchTimeout) //自定义应用开屏标题
                .setAppTitle(SPUtils.getInstance().getString(Config.SPLASH_TITLE, ""))
                //自定义开屏应用描述
                .setAppDesc(SPUtils.getInstance().getString(Config.SPLASH_DESC, ""))
                //上报自定义信息，落地页返回
                .setBackUrlInfo(
                    BackUrlInfo(
                        SPUtils.getInstance().getString(Config.SPLASH_BACK_URL, ""),
                        SPUtils.getInstance().getString(Config.SPLASH_BTN_NAME, "")
                    )
                )
                   .setSplashOrientation(1) //竖版
                .build()
            val splashAd = UnifiedVivoSplashAd(
                this, object : UnifiedVivoSplashAdListener {
                    override fun onAdFailed(adError: VivoAdError) {
                        goToMainActivity()
                    }

                    override fun onAdReady(view: View) {
                        // Clearing first keeps a single ad view in the container if onAdReady is
                        // delivered more than once.
                        adContainer.removeAllViews()
                        adContainer.addView(view)
                    }

                    override fun onAdShow() {
                        ARouterJump.getModuleUMengService()
                            ?.onEvent(this@MySplashActivity, "${codeId}_2")
                        ARouterJump.getModuleUMengService()
                            ?.onEvent(this@MySplashActivity, "30000_2")
                    }

                    override fun onAdClick() {
                        ARouterJump.getModuleUMengService()
                            ?.onEvent(this@MySplashActivity, "${codeId}_3")
                        ARouterJump.getModuleUMengService()
                            ?.onEvent(this@MySplashActivity, "30000_3")
                    }


                    override fun onAdSkip() {
                        goToMainActivity()
                    }

                    override fun onAdTimeOver() {
                        goToMainActivity()
                    }


                }, adParams
            )

            splashAd.loadAd()

            // The _1 events are sent as soon as the load request is issued, whether or not an ad
            // is later shown.
            ARouterJump.getModuleUMengService()?.onEvent(this, "${codeId}_1")
            ARouterJump.getModuleUMengService()?.onEvent(this, "30000_1")
        }
    }

    /**
     * finish removes the splash from the back stack, so Back from MyAppActivity does not return
     * here; the empty-ID path, failure, skip and timeout all exit through this method.
     */
    override fun goToMainActivity() {
        startActivity(Intent(this, MyAppActivity::class.java))
        finish()
    }
}
