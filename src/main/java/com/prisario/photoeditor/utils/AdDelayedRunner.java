/*
 * Schedules a single runnable on the main thread so that it runs only after enough time has passed
 * since the last markResumeTime call, or sooner once isAdBlocked reports true. postWithDelay
 * cancels whatever is pending. It then either hands the runnable straight to runWithInterval or
 * starts a once-per-second countdown through the handler. runWithInterval then holds the run back
 * until intervalMillis has passed since the same resume mark.
 */
package com.prisario.photoeditor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.prisario.adv.AdManager;
import com.lb.library.NetworkUtils;

import executor.BackgroundExecutor;
import config.AppConfig;

public class AdDelayedRunner {

    private final Context context;

    public AdDelayedRunner(Context context) {
        this.context = context;
    }

    private long lastResumeTime;
    private long intervalMillis;
    /**
     * Message what 0 is a countdown tick, with arg1 as the seconds counted so far, arg2 as the
     * target and obj as the runnable; what 1 is the final deferred run.
     */
    @SuppressLint("HandlerLeak") private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                // Each tick either advances the count by one second, or hands the runnable to
                // runWithInterval once ads are blocked or the count has reached arg2.
                if (!isAdBlocked() && (msg.arg1 < msg.arg2)) {
                    sendMessageDelayed(obtainMessage(0, msg.arg1 + 1, msg.arg2, msg.obj), 1000);
                } else {
                    runWithInterval((Runnable) msg.obj);
                }
            } else if (msg.what == 1) {
                ((Runnable) msg.obj).run();
            }
        }
    };

    public void postWithDelay(Runnable runnable, long intervalMillis, long triggerDelayMillis) {
        // Re-posts the call to the main looper, so the scheduling below always runs on the main
        // thread.
        if (!BackgroundExecutor.isMainThread()) {
            handler.post(() -> postWithDelay(runnable, intervalMillis, triggerDelayMillis));
            return;
        }
        // Clears pending ticks, deferred runs and re-posted calls, so only the latest runnable
        // stays scheduled.
        handler.removeCallbacksAndMessages(null);
        this.intervalMillis = intervalMillis;
        long diffTime = SystemClock.elapsedRealtime() - lastResumeTime;
        // Until markResumeTime is first called, lastResumeTime is zero, so diffTime is the time
        // since boot and this branch normally runs at once.
        if (diffTime >= triggerDelayMillis || (isAdBlocked())) {
            runWithInterval(runnable);
            return;
        }
        // Counts whole seconds: with a trigger of 5000 and a diffTime of 2300, max is 5 and
        // current is 2, and the first tick is sent after 700 ms to land on the next second
        // boundary.
        int max = (int) (triggerDelayMillis / 1000L);
        int current = (int) (diffTime / 1000L);
        if (current < max) {
            Message msg = handler.obtainMessage(0, current, max, runnable);
            handler.sendMessageDelayed(msg, 1000 - (diffTime % 1000));
        } else {
            // Reached inside the final partial second. For example, a trigger of 5500 and a
            // diffTime of 5200 give max 5 and current 5, so the tick waits the remaining 300 ms
            // and goes straight to runWithInterval.
            Message msg = handler.obtainMessage(0, max, max, runnable);
            handler.sendMessageDelayed(msg, triggerDelayMillis - diffTime);
        }
    }

    private void runWithInterval(Runnable runnable) {
        // The remaining part of intervalMillis since the resume mark: an interval of 3000 with
        // 1200 ms elapsed posts a what-1 message after 1800 ms; a zero or negative remainder runs
        // the runnable now.
        long diffTime = intervalMillis - (SystemClock.elapsedRealtime() - lastResumeTime);
        if (diffTime > 0) {
            Message msg = handler.obtainMessage(1, runnable);
            handler.sendMessageDelayed(msg, diffTime);
        } else {
            runnable.run();
        }
    }

    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    public void markResumeTime() {
        lastResumeTime = SystemClock.elapsedRealtime();
    }

    /**
     * True when ads are turned off in AppConfig, when either of two ad slots already has a loaded
     * ad, or when there is no network.
     */
    private boolean isAdBlocked() {
        if (!AppConfig.adEnabled) {
            return true;
        }
        return AdManager.getInstance().isAdLoaded("ADMOB_APP_OPEN") || AdManager.getInstance().isAdLoaded("ADMOB_INTERSTITIAL_MAIN") ||
                !NetworkUtils.isConnected(context);
    }
}
