/*
 * Bridges the game's script side to the vivo union SDK for init, login, exit and role reporting,
 * and to the vivo ad SDK for reward and interstitial video ads. Most methods post their work onto
 * the UI thread of the static appActivity, so it must be set before any of them except
 * initSDKForApp, setSplashAdInfo and getAppId. Ads follow a preload-then-show pattern: load
 * methods put an ad into a map under the caller's key once its video is cached, and show methods
 * either play and evict that ad or load a fresh one and show it when it is ready. Ad events go
 * back through AppCallJSMethod as numeric string codes, and login and exit results go through
 * VivoCallJSMethod.
 */
package com.ixvavio.naticode;

import com.blankj.utilcode.util.SPUtils;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.ixvavio.app.vivo.Config;
import com.ixvavio.app.vivo.MyApp;
import com.ixvavio.app.vivo.MyAppActivity;

import java.util.HashMap;

public class VivoNativeMethod {

    /**
     * Guards initSDKForApp so VivoUnionSDK.initSdk runs at most once per process. It is set before
     * the SDK call, so a later call does not retry even if that init threw.
     */
    static boolean isInit = false;
    /**
     * Host activity assigned from outside this class. It is used for every UI-thread post, for the
     * login and exit dialogs and for building ads, and only initSDK checks it for null.
     */
    public static MyAppActivity appActivity;

    /**
     * Preloaded reward ads by caller key. An entry exists only after its video is cached and is
     * removed when shown, so each cached ad plays once. A second preload under the same key
     * replaces the earlier entry.
     */
    private static HashMap<String, UnifiedVivoRewardVideoAd> inspireAdMap = new HashMap<>();
    /**
     * Preloaded interstitial video ads by caller key, under the same rules as inspireAdMap.
     */
    private static HashMap<String, UnifiedVivoInterstitialAd> screenAdMap = new HashMap<>();

    /**
     * Does nothing while appActivity is null. Otherwise the init runs on the UI thread through
     * initSDKForApp.
     */
    public static void initSDK() {
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initSDKForApp();
                }
            });
        }
    }

    /**
     * Uses the application instance from MyApp rather than appActivity, so it works before any
     * activity is set. The id comes from getAppId and the third initSdk argument is false.
     */
    public static void initSDKForApp() {
        if (!isInit) {
            isInit = true;
            VivoUnionSDK.initSdk(MyApp.getInstance(), getAppId(), false);
        }
    }


    /**
     * Shows the SDK exit prompt. Only confirming reaches the script side, through vivoExitGame.
     * Cancelling keeps the game running and sends no callback.
     */
    public static void exitGameDialog() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.exit(appActivity, new VivoExitCallback() {

                    @Override
                    public void onExitConfirm() {
                        VivoCallJSMethod.vivoExitGame();
                    }

                    @Override
                    public void onExitCancel() {

                    }
                });
            }
        });
    }

    /**
     * Registers the account callback before starting login so the login result has a receiver, and
     * each call registers a new one. A successful login forwards username, openId and authToken to
     * the script side. Logout and cancel are ignored.
     */
    public static void vivoLogin() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.registerAccountCallback(appActivity, new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String username, String openId, String authToken) {
                        VivoCallJSMethod.vivoLoginInfo(username, openId, authToken);
                    }

                    @Override
                    public void onVivoAccountLogout(int error) {
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                    }
                });
                VivoUnionSDK.login(appActivity);
            }
        });
    }


    /**
     * The five strings go to VivoRoleInfo in the order received, so callers must pass them in this
     * exact order. The report is made on the UI thread.
     */
    public static void reportRoleInfo(String userId, String level, String name, String serverId, String serverName) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoRoleInfo roleInfo = new VivoRoleInfo(userId, level, name, serverId, serverName);
                VivoUnionSDK.reportRoleInfo(roleInfo);
            }
        });
    }


    /**
     * Stores splash ad settings in the default SPUtils preferences, to be read elsewhere. It runs
     * on the caller's thread. The id key comes from the naticode config class, and the other four
     * keys come from the app's vivo Config.
     */
    public static void setSplashAdInfo(String codeId,String title,String desc,String backUrl,String btnName){
        SPUtils.getInstance().put(com.ixvavio.naticode.config.Config.SPLASH_ID,codeId);
        SPUtils.getInstance().put(Config.SPLASH_TITLE,title);
        SPUtils.getInstance().put(Config.SPLASH_DESC,desc);
        SPUtils.getInstance().put(Config.SPLASH_BACK_URL,backUrl);
        SPUtils.getInstance().put(Config.SPLASH_BTN_NAME,btnName);
    }

    /**
     * Set only by the load-on-demand path of showInspireAd, after loadAd has been called on the
     * new ad.
     */
    private static UnifiedVivoRewardVideoAd mVivoRewardVideoAd = null;
    /**
     * Set only by the load-on-demand path of showScreenAd, after loadVideoAd has been called on
     * the new ad.
     */
    private static UnifiedVivoInterstitialAd mVivoInterstitialAd = null;

    private static boolean isReward = false;

    /**
     * Preloads a reward ad for key and shows nothing. The ad becomes available only when
     * onVideoCached fires. A failed load leaves no map entry and sends no event, so a later
     * showInspireAd with this key takes its load-on-demand path.
     */
    public static void loadInspireAd(String key, String codeId, String backUrl, String btnName) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isReward = false;
                // Every ad request carries the back URL and button name through BackUrlInfo.
                AdParams.Builder builder = new AdParams.Builder(codeId);
                builder.setBackUrlInfo(new BackUrlInfo(backUrl, btnName));
                AdParams adParams = builder.build();
                // 1.设置激励广告监听器
                UnifiedVivoRewardVideoAd vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(appActivity, adParams, new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                    }

                    @Override
                    public void onAdClick() {
                        // Reward ad event codes, each sent with key: 201 shown, 202 clicked, 203
                        // closed, 204 video finished, 206 reward verified, 210 video error.
                        AppCallJSMethod.inspireAdResult("202", key);
                    }

                    @Override
                    public void onAdShow() {
                        AppCallJSMethod.inspireAdResult("201", key);
                    }

                    @Override
                    public void onAdClose() {
                        AppCallJSMethod.inspireAdResult("203", key);
                    }

                    @Override
                    public void onRewardVerify() {
                        isReward = true;
                        //奖励触发
                        AppCallJSMethod.inspireAdResult("206", key);
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                    }
                });
                //  2.设置视频源监听器
                vivoRewardVideoAd.setMediaListener(new MediaListener() {
                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoPlay() {
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoError(VivoAdError vivoAdError) {
                        AppCallJSMethod.inspireAdResult("210", key);
                    }

                    @Override
                    public void onVideoCompletion() {
                        AppCallJSMethod.inspireAdResult("204", key);
                    }

                    @Override
                    public void onVideoCached() {
                        // Caching, not onAdReady, is what puts the ad in the map. A ready ad whose
                        // video never caches can therefore never be shown by key.
                        inspireAdMap.put(key, vivoRewardVideoAd);
                    }
                });
                // 3.调用该方法开始加载数据
                vivoRewardVideoAd.loadAd();
            }
        });
    }

    /**
     * Plays the cached ad for key if one exists. Otherwise it loads a new ad with codeId, backUrl
     * and btnName and shows it once ready, so those three arguments matter only on that second
     * path. Both paths send the same event codes as loadInspireAd.
     */
    public static void showInspireAd(String key, String codeId, String backUrl, String btnName) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UnifiedVivoRewardVideoAd vivoRewardVideoAd = inspireAdMap.get(key);
                if (vivoRewardVideoAd != null) {
                    // 广告素材已缓存，直接显示广告
                    vivoRewardVideoAd.showAd(appActivity);
                    // The entry is evicted after showing, so the next show with this key needs a
                    // new preload or falls back to loading on demand.
                    inspireAdMap.remove(key);
                } else {
                    isReward = true;
                    // 广告素材未缓存，重新拉取广告素材
                    AdParams.Builder builder = new AdParams.Builder(codeId);
                    builder.setBackUrlInfo(new BackUrlInfo(backUrl, btnName));
                    AdParams adParams = builder.build();

                    // 1.设置激励广告监听器
                    UnifiedVivoRewardVideoAd rewardVideoAd = new UnifiedVivoRewardVideoAd(appActivity, adParams, new UnifiedVivoRewardVideoAdListener() {
                        @Override
                        public void onAdReady() {
                            // 广告加载完成
                            appActivity.runOnUiThread(new Runnable() {
                                // Shows the field, not rewardVideoAd. mVivoRewardVideoAd is assigned only
                                // after loadAd returns, and a newer fallback call replaces it.
                                @Override
                                public void run() {
                                    // 显示广告
                                    mVivoRewardVideoAd.showAd(appActivity);
                                }
                            });
                        }

                        @Override
                        public void onAdClick() {
                            AppCallJSMethod.inspireAdResult("202", key);
                        }

                        @Override
                        public void onAdShow() {
                            AppCallJSMethod.inspireAdResult("201", key);
                        }

                        @Override
                        public void onAdClose() {
                            AppCallJSMethod.inspireAdResult("203", key);
                        }

                        @Override
                        public void onRewardVerify() {
                            isReward = true;
                            //奖励触发
                            AppCallJSMethod.inspireAdResult("206", key);
                        }

                        @Override
                        public void onAdFailed(VivoAdError vivoAdError) {
                        }
                    });
                    //  2.设置视频源监听器
                    rewardVideoAd.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                        }

                        @Override
                        public void onVideoPlay() {
                        }

                        @Override
                        public void onVideoPause() {
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            AppCallJSMethod.inspireAdResult("210", key);
                        }

                        @Override
                        public void onVideoCompletion() {
                            AppCallJSMethod.inspireAdResult("204", key);
                        }

                        // The on-demand ad is never stored in inspireAdMap. It is shown from
                        // onAdReady instead.
                        @Override
                        public void onVideoCached() {
                        }
                    });

                    rewardVideoAd.loadAd();
                    mVivoRewardVideoAd = rewardVideoAd;
                }
            }
        });
    }


    /**
     * Preloads an interstitial video ad for key with loadVideoAd and shows nothing. Its events
     * carry no key, so the script side cannot tell which preloaded interstitial sent them.
     */
    public static void loadScreenAd(String key, String codeId, String backUrl, String btnName) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdParams.Builder builder = new AdParams.Builder(codeId);
                builder.setBackUrlInfo(new BackUrlInfo(backUrl, btnName));
                AdParams adParams = builder.build();
                // 1.设置插屏广告监听器
                UnifiedVivoInterstitialAd vivoInterstitialAd = new UnifiedVivoInterstitialAd(appActivity, adParams, new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady(boolean isDialog) {
                    }

                    // Interstitial event codes, sent without key: 301 shown, 302 clicked, 303
                    // closed, 304 video finished.
                    @Override
                    public void onAdClick() {
                        AppCallJSMethod.screenAdResult("302");
                    }

                    @Override
                    public void onAdShow() {
                        AppCallJSMethod.screenAdResult("301");
                    }

                    @Override
                    public void onAdClose() {
                        AppCallJSMethod.screenAdResult("303");
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                    }
                });
                // 2.设置视频源监听器
                vivoInterstitialAd.setMediaListener(new MediaListener() {
                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoPlay() {
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoError(VivoAdError vivoAdError) {
                    }

                    @Override
                    public void onVideoCompletion() {
                        AppCallJSMethod.screenAdResult("304");
                    }

                    @Override
                    public void onVideoCached() {
                        // As with reward ads, only an ad whose video is cached becomes reachable
                        // from showScreenAd.
                        screenAdMap.put(key, vivoInterstitialAd);
                    }
                });
                // 调用该方法开始加载数据
                vivoInterstitialAd.loadVideoAd();
            }
        });
    }

    /**
     * Follows the same two paths as showInspireAd, with showVideoAd in place of showAd. A ready
     * on-demand ad is shown from a further UI-thread post in onAdReady.
     */
    public static void showScreenAd(String key, String codeId, String backUrl, String btnName) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UnifiedVivoInterstitialAd vivoInterstitialAd = screenAdMap.get(key);
                if (vivoInterstitialAd != null) {
                    // 广告素材已缓存，直接显示广告
                    vivoInterstitialAd.showVideoAd(appActivity);
                    // The entry is evicted after showing, so each preloaded interstitial plays at
                    // most once.
                    screenAdMap.remove(key);
                } else {
                    // 广告素材未缓存，重新拉取广告素材
                    AdParams.Builder builder = new AdParams.Builder(codeId);
                    builder.setBackUrlInfo(new BackUrlInfo(backUrl, btnName));
                    AdParams adParams = builder.build();

                    // 1.设置插屏广告监听器
                    UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(appActivity, adParams, new UnifiedVivoInterstitialAdListener() {
                        @Override
                        public void onAdReady(boolean isDialog) {
                            // Shows mVivoInterstitialAd rather than interstitialAd. The null check skips
                            // showing if that field has not been assigned yet.
                            appActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 显示视频广告
                                    if (mVivoInterstitialAd != null) {
                                        mVivoInterstitialAd.showVideoAd(appActivity);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdClick() {
                            AppCallJSMethod.screenAdResult("302");
                        }

                        @Override
                        public void onAdShow() {
                            AppCallJSMethod.screenAdResult("301");
                        }

                        @Override
                        public void onAdClose() {
                            AppCallJSMethod.screenAdResult("303");
                        }

                        @Override
                        public void onAdFailed(VivoAdError vivoAdError) {
                        }
                    });
                    // 2.设置视频源监听器
                    interstitialAd.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                        }

                        @Override
                        public void onVideoPlay() {
                        }

                        @Override
                        public void onVideoPause() {
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                        }

                        @Override
                        public void onVideoCompletion() {
                            AppCallJSMethod.screenAdResult("304");
                        }

                        // The on-demand interstitial is never stored in screenAdMap, so a later
                        // call with the same key loads again.
                        @Override
                        public void onVideoCached() {

                        }
                    });
                    // 调用该方法开始加载数据
                    interstitialAd.loadVideoAd();

                    mVivoInterstitialAd = interstitialAd;
                }
            }
        });
    }

    /**
     * Read from the gome module's generated BuildConfig, so the id is fixed at build time.
     */
    public static String getAppId() {
        return com.ixvavio.gome.BuildConfig.VIVO_APP_ID;
    }


}
