package com.ixvavio.app.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.naticode.AppCallJSMethod;
import com.ixvavio.naticode.NativeMethod;
import com.ixvavio.naticode.UMengNativeMethod;
import com.ixvavio.naticode.VivoNativeMethod;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test in the app as the manifest makes it, and starts it as a person does: the launcher
 * activity, followed to the activity that it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** What the app keeps in static fields outlives each test's app, unlike a process. */
    @After
    public void endTheProcess() {
        SPUtils.getInstance().clear(true);
        AppCallJSMethod.appActivity = null;
        NativeMethod.appActivity = null;
        VivoNativeMethod.appActivity = null;
    }

    /** Consent given in an earlier run: the app starts again with it stored. */
    public static void startWithConsent() {
        SPUtils.getInstance().put("privacy", true);
        BaseApp.getInstance().onCreate();
    }

    /** The launcher activity, set up. */
    public static ActivityController<MySplashActivity> launch() {
        return Robolectric.buildActivity(MySplashActivity.class).setup();
    }

    /**
     * The activity that {@code from} started, set up, or null when it started none; {@code from}
     * is stopped and destroyed when it finished.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(ActivityController<?> from) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
            if (from.get().isFinishing()) {
                from.pause().stop().destroy();
            }
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The game screen, reached from the launcher. */
    public static MyAppActivity open() {
        return AppTest.<MyAppActivity>next(launch()).get();
    }

    /** Runs what waits on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until {@code done} holds, for work that other threads post to it. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the script received " + scripts());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The scripts that the game's script received, in order. */
    public static List<String> scripts() {
        idle();
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /**
     * What UMeng's log shows of the events it recorded. UMeng writes its events to the log when it
     * starts a session, as signing a new user in does.
     */
    public static String umengEvents() {
        String reader = "reader" + System.nanoTime();
        UMengNativeMethod.umengOnProfileSignIn(reader);
        await(() -> String.join("", logs("MobclickAgent")).contains("\"puid\":\"" + reader + "\""));
        return String.join("\n", logs("MobclickAgent"));
    }

    /** The messages logged under {@code tag}. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
