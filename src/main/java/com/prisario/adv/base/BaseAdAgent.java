/*
 * Base state machine shared by every ad format agent. create maps an ad type to a concrete agent
 * and can bind an ad object to it. load starts loading once, from the idle state, and the notify
 * methods move the state forward and pass events out to AdStateListeners. Each notify method and
 * release changes the state only if the current state is lower, and closing ends in release by
 * default, which drops listeners and calls clearAd. Subclasses supply loading, showing and cleanup
 * through loadAd2, tryShow and clearAd, and send SDK callbacks into the shared listener field.
 */
package com.prisario.adv.base;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.LogConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseAdAgent {
    /**
     * SDK adapter used by subclasses: close, load failure, load success and open become
     * notifyClosed, notifyLoaded(false), notifyLoaded(true) and notifyOpened.
     */
    final protected AdListener listener = new AdListener() {
        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            if (LogConfig.enabled) Log.v("AdvManager", BaseAdAgent.this + "加载失败: " + loadAdError);
            notifyLoaded(false);
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded(true);
        }

        @Override
        public void onAdOpened() {
            notifyOpened();
        }
    };
    /**
     * State numbers are ordered, and the notify methods and release compare with < so a later
     * state is not replaced by an earlier one.
     */
    public static int STATE_IDLE;
    public static int STATE_LOADING = 1;
    public static int STATE_LOADED = 2;
    public static int STATE_FAILED = 3;
    public static int STATE_USED = 4;
    public static int STATE_OPENED = 5;
    public static int STATE_CLOSED = 6;
    public static int STATE_RELEASED = 7;
    /**
     * Source of each agent's id, incremented once per construction.
     */
    private static int nextId = 0;
    private final Context context;
    private final String groupName;
    private final String admobId;
    private final int id;
    /**
     * Holds AdStateListeners; a null entry can be stored, and notifications skip it.
     */
    private final List listeners;
    private long loadStartTime;
    private long loadedTime;
    private int state;
    private int order;

    /**
     * Types 4 and 8 both build a NativeAgent, which receives the type, and any type not listed
     * returns null. A non-null ad is bound at once, which for the app open agent marks it loaded.
     */
    public static BaseAdAgent create(Context context, AdmobIdGroup admobIdGroup, Object ad) {
        BaseAdAgent agent = null;
        String adId = admobIdGroup.getId();
        int adType = admobIdGroup.getType();
        switch (adType) {
            case 1:
                agent = new BannerAdAgent(context, admobIdGroup.getName(), adId);
                break;
            case 2:
                agent = new InterstitialAgent(context, admobIdGroup.getName(), adId);
                break;
            case 3:
                agent = new NativeBannerAgent(context, admobIdGroup.getName(), adId);
                break;
            case 4:
            case 8:
                agent = new NativeAgent(context, admobIdGroup.getName(), adType, adId);
                break;
            case 5:
                agent = new RewardAgent(context, admobIdGroup.getName(), adId);
                break;
            case 6:
                agent = new AppOpenAdAgent(context, admobIdGroup.getName(), adId);
                break;
            case 7:
                agent = new RewardInterstitialAgent(context, admobIdGroup.getName(), adId);
                break;
        }
        if (agent != null && ad != null) {
            agent.bindAd(ad);
        }
        return agent;
    }

    public static BaseAdAgent createById(Context context, String adId, Object ad) {
        // Returns null, with a log, when RequestBuilder finds no id group for adId.
        com.prisario.adv.request.AdmobIdGroup idItem = RequestBuilder.findIdGroup(adId);
        if (idItem == null) {
            if (LogConfig.enabled) Log.e("AdvManager", "没有找到" + adId + "对应的id");
            return null;
        }
        return create(context, idItem, ad);
    }

    public abstract int getAdType();

    protected BaseAdAgent(Context context, String adGroup, String admobId) {
        this.context = context;
        groupName = adGroup;
        this.admobId = admobId;
        listeners = new ArrayList();
        id = nextId++;
    }

    public void bindAd(Object ad) {

    }

    /**
     * Duplicates are ignored. A new listener is told the current state at once: onAdLoaded(true)
     * when loaded, onAdLoaded(false) when failed, onAdUsed, onAdOpened or onAdClosed for those
     * states, and nothing while idle, loading or released.
     */
    public void addListener(AdStateListener helper) {
        if (listeners.contains(helper)) {
            return;
        }
        listeners.add(helper);
        if (helper == null) {
            return;
        }
        boolean success;
        if (getState() == STATE_LOADED) {
            success = true;
        } else if (getState() == STATE_FAILED) {
            success = false;
        } else {
            if (getState() == STATE_USED) {
                helper.onAdUsed();
            } else if (getState() == STATE_OPENED) {
                helper.onAdOpened();
            } else if (getState() == STATE_CLOSED) {
                helper.onAdClosed();
            }
            return;
        }
        helper.onAdLoaded(success);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public Context getContext() {
        return context;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public int getState() {
        return state;
    }

    public final void load() {
        if (LogConfig.enabled) Log.v("AdvManager", "load:" + this);
        // Only an idle agent starts loading; later calls do nothing, so a failed or released agent
        // cannot load again.
        if (getState() == STATE_IDLE) {
            loadStartTime = SystemClock.elapsedRealtime();
            setState(STATE_LOADING);
            loadAd2(admobId);
        }
    }

    protected abstract void loadAd2(String adId);


    protected void notifyClosed() {
        if (LogConfig.enabled) Log.v("AdvManager", this + " notifyClosed");
        // Runs once: listeners receive onAdClosed, then onAfterClosed runs, which releases the
        // agent by default.
        if (getState() < STATE_CLOSED) {
            setState(STATE_CLOSED);
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                AdStateListener helper = (AdStateListener) it.next();
                if (helper != null) {
                    helper.onAdClosed();
                }
            }
            onAfterClosed();
        }
    }

    protected void notifyLoaded(boolean success) {
        // The loaded time is updated even when the state does not change, which restarts the
        // one-hour expiry window.
        loadedTime = SystemClock.elapsedRealtime();
        boolean skipNotify = false;
        if (getState() < STATE_LOADED) {
            int newState = success ? STATE_LOADED : STATE_FAILED;
            setState(newState);
            if (LogConfig.enabled) Log.v("AdvManager", this + " notifyLoaded succeed:" + success);
        } else {
            // A repeated or late result that arrives after the agent has moved past loading is
            // reported to listeners as false.
            skipNotify = true;
        }
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AdStateListener helper = (AdStateListener) it.next();
            if (helper != null) {
                helper.onAdLoaded(skipNotify ? false : success);
            }
        }
    }

    protected void notifyOpened() {
        if (LogConfig.enabled) Log.v("AdvManager", this + " notifyOpened");
        if (getState() < STATE_OPENED) {
            setState(STATE_OPENED);
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                AdStateListener helper = (AdStateListener) it.next();
                if (helper != null) {
                    helper.onAdOpened();
                }
            }
        }
    }

    protected void notifyUsed() {
        if (LogConfig.enabled) Log.v("AdvManager", this + " notifyUsed");
        // Reached from showAdInActivity after a successful tryShow, and moves to the used state
        // only from an earlier state.
        if (getState() < STATE_USED) {
            setState(STATE_USED);
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                AdStateListener helper = (AdStateListener) it.next();
                if (helper != null) {
                    helper.onAdUsed();
                }
            }
        }
    }

    protected void onAfterClosed() {
        release();
    }

    public final void release() {
        if (LogConfig.enabled) Log.v("AdvManager", this + " release");
        // Runs once from any earlier state: it marks the agent released, drops the listeners and
        // lets the subclass free its ad.
        if (getState() < STATE_RELEASED) {
            setState(STATE_RELEASED);
            clearListeners();
            clearAd();
        }
    }

    protected abstract void clearAd();

    public void removeListener(AdStateListener helper) {
        listeners.remove(helper);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "BaseAd{mGroupName='" + groupName + '\'' + ", mAdmobId='" + admobId + '\'' + ", mState=" + state + ", mId=" + id + '}';
    }


    protected abstract boolean tryShow(Activity activity);

    public final void showAd() {
        // Shows with no activity, so subclasses whose tryShow needs an activity return false.
        showAdInActivity(null);
    }

    public final void showAdInActivity(Activity activity) {

        if (LogConfig.enabled) Log.v("AdvManager", this + " show");
        // Only a loaded agent is shown, and it becomes used only if the subclass reports success.
        if (getState() == STATE_LOADED) {
            if (tryShow(activity)) {
                notifyUsed();
            }
        }

    }

    /**
     * Loaded agents expire one hour after loading and loading agents one minute after starting;
     * every other state except idle counts as expired at once. Example: an ad loaded 61 minutes
     * ago gives true, and one loaded 30 minutes ago gives false.
     */
    public boolean isExpired() {
        int state = this.state;
        if (state == STATE_LOADED) {
            return SystemClock.elapsedRealtime() - loadedTime > DateUtils.HOUR_IN_MILLIS;
        }
        if (state == STATE_LOADING) {
            return SystemClock.elapsedRealtime() - loadStartTime > DateUtils.MINUTE_IN_MILLIS;
        }
        return state != BaseAdAgent.STATE_IDLE;
    }

}
