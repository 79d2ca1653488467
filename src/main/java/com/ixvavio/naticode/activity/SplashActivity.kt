/*
 * Runs the app's launch screen and decides whether a splash ad is shown before moving to
 * AppActivity. initView reads the stored privacy consent: without it the screen is hidden and the
 * app goes straight on, and with it loadAd runs. loadAd may first preload a rewarded ad from
 * cached JSON, then shows a splash ad inside the root view. The ad's error, timeout, skip and end
 * callbacks all lead to goToMainActivity, and show and click events are reported to the analytics
 * service. Every step is open, so subclasses can replace parts of this flow.
 */
package com.ixvavio.naticode.activity

import android.content.Intent
import android.os.Bundle

import androidx.core.view.isInvisible
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.ixvavio.common.api.ARouterJump
import com.ixvavio.common.api.Listener.SplashAdListener
import com.ixvavio.naticode.AppActivity
import com.ixvavio.naticode.base.BaseActivity
import com.ixvavio.naticode.config.Config
import com.ixvavio.naticode.databinding.ActivitySplashBinding
import com.ixvavio.naticode.model.InspireBean
import com.ixvavio.wx.utils.BarUtils

open class SplashActivity : BaseActivity() {
    lateinit var binding: ActivitySplashBinding
    /**
     * Passed as the timeout argument to showSplashAd; onTimeout is the callback that then moves
     * on.
     */
    private val adTimeOut = 3500
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        BarUtils.bar(this)
        initView()
    }

    open fun initView() {
        //检测隐私结果
        val agree = SPUtils.getInstance().getBoolean(Config.PRIVACY, false)
        // Consent defaults to false, so a fresh install with no stored value skips all ad loading.
        if (agree) {
            //预加载激励视频并加载开屏广告
            loadAd()
        } else {
            //隐藏
            binding.root.isInvisible = true
            // The root is hidden first so the splash layout is not seen while the next activity
            // starts.
            goToMainActivity()
        }
    }

    open fun loadAd() {
        //加载广告预加载缓存信息
        val preloadInspireInfo = SPUtils.getInstance().getString(Config.PRELOAD_INSPIRE_INFO)
        // A missing or empty cached value skips the preload; the splash step below runs either
        // way.
        if (!preloadInspireInfo.isNullOrEmpty()) {
            val bean = GsonUtils.fromJson(preloadInspireInfo, InspireBean::class.java)
            // The preload runs only when both codeId and userID are non-empty; key and mediaExtra
            // are passed as they are.
            if (!bean.codeId.isNullOrEmpty()) {
                if (!bean.userID.isNullOrEmpty()) {
                    // If the service lookup gives null, nothing is preloaded and the flow goes on.
                    ARouterJump.getModuleGroMoreService()
                        ?.loadInspire(
                            this,
                            bean.key,
                            bean.codeId,
                            bean.userID,
                            bean.mediaExtra
                        )
                }
            }
        }
        //广告配置,加载开屏广告
        val splashId = SPUtils.getInstance().getString(Config.SPLASH_ID)
        // No stored splash id means no ad, so the app goes straight on.
        if (splashId.isNullOrEmpty()) {
            goToMainActivity()
        } else {
            ARouterJump.getModuleTTadService()
                ?.showSplashAd(
                    this,
                    binding.root,
                    splashId,
                    adTimeOut,
                    object : SplashAdListener {
                        override fun onError() {
                            this@SplashActivity.goToMainActivity()
                        }

                        override fun onTimeout() {
                            this@SplashActivity.goToMainActivity()
                        }

                        // Each event is sent twice: under this slot's own id and under the shared
                        // 30000 key. With splash id "123", a click sends "123_3" and "30000_3".
                        override fun onAdClicked() {
                            ARouterJump.getModuleUMengService()
                                ?.onEvent(this@SplashActivity, "${splashId}_3")
                            ARouterJump.getModuleUMengService()
                                ?.onEvent(this@SplashActivity, "30000_3")
                        }

                        override fun onAdShow() {
                            ARouterJump.getModuleUMengService()
                                ?.onEvent(this@SplashActivity, "${splashId}_2")
                            ARouterJump.getModuleUMengService()
                                ?.onEvent(this@SplashActivity, "30000_2")
                        }

                        override fun onAdSkip() {
                            this@SplashActivity.goToMainActivity()
                        }

                        override fun onAdTimeOver() {
                            this@SplashActivity.goToMainActivity()
                        }
                    })
                ?: goToMainActivity()
            // The _1 events are sent once showSplashAd returns, even when the ad service lookup
            // gave null and the splash went straight on.
            ARouterJump.getModuleUMengService()
                ?.onEvent(this@SplashActivity, "${splashId}_1")
            ARouterJump.getModuleUMengService()
                ?.onEvent(this@SplashActivity, "30000_1")

        }

    }

    /**
     * finish() after startActivity takes the splash out of the back stack, so Back from
     * AppActivity does not return here.
     */
    open fun goToMainActivity() {
        startActivity(Intent(this, AppActivity::class.java))
        this.finish()
    }
}
