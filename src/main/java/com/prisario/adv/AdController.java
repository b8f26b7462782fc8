/*
 * Singleton front for the ads. init registers the app-open observer once and hands the strategy,
 * the app-open timeout config, a new placement registry and the activity filter to the app's setup
 * hooks. It then starts loading every registered group. show asks the strategy and the pool for a
 * loaded agent; without one, the request's callback runs at once, and with one it runs when the ad
 * closes.
 */
package com.prisario.adv;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.prisario.adv.base.AppOpenLifecycleObserver;
import com.prisario.adv.base.BaseAdAgent;
import com.prisario.adv.base.SimpleAdStateListener;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.ApplicationHolder;

import adconfig.AdConfig;
import adconfig.AdStrategy;
import adconfig.AppOpenConfig;
import adconfig.PlacementRegistry;
import adrequest.BaseAdRequest;
import app.ads.AdSettingsReader;

/**
 * Sets the ads up and shows full-screen ads on request. A request whose ad is not loaded (or is
 * refused) goes straight on to its callback; otherwise the callback runs when the ad closes.
 */
public final class AdController {
    private static final AdController INSTANCE = new AdController();
    private final AdStrategy strategy = new AdStrategy();
    private Context context;
    private boolean enabled = true;
    private boolean loadEnabled = true;

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdSetup setup) {
        // context is null only before the first init, so repeated init calls add the lifecycle
        // observer just once.
        if (this.context == null) {
            ApplicationHolder.getInstance().addLifecycleListener(new AppOpenLifecycleObserver());
        }
        this.context = context.getApplicationContext();
        AppOpenConfig appOpenConfig = AdConfig.getAppOpenConfig();
        // All four hooks must be set in the AdSetup, since each is called with accept here.
        setup.strategyCallback.accept(strategy);
        setup.timeoutCallback.accept(appOpenConfig.getTimeoutConfig());
        setup.placementCallback.accept(new PlacementRegistry());
        setup.activityCallback.accept(appOpenConfig.getActivityFilter());
        loadAds();
    }

    /**
     * Reads the ad switches of the ad-settings app.
     */
    public void enableDebugMode() {
        AdSettingsReader.loadAdSettings(context, new ResolverList());
    }

    public void disable() {
        enabled = false;
    }

    public void onPrivacyAccepted() {
        // Only groups with no agent, or with an expired one, start loading; a fresh agent is left
        // as it is.
        loadAds();
    }

    private void loadAds() {
        for (String group : RequestBuilder.getGroupNames()) {
            AdManager.getInstance().getAdPool().loadAd(group);
        }
    }

    public void show(String placement, final BaseAdRequest request) {
        BaseAdAgent agent = null;
        // With ads disabled, the strategy is never asked and the callback runs at once below.
        if (enabled && strategy.allow(placement, request.isForced())) {
            agent = AdManager.getInstance().getAdPool().requestAd(placement, request.getName());
        }
        if (agent == null) {
            request.runCallback();
            return;
        }
        agent.addListener(new SimpleAdStateListener() {
            @Override
            public void onAdClosed() {
                request.runCallback();
            }
        });
        agent.showAdInActivity(request.getActivity());
        // A show that left the agent below STATE_USED counts as not shown: the agent is released
        // and the callback runs here instead of on close.
        if (agent.getState() < BaseAdAgent.STATE_USED) {
            agent.release();
            request.runCallback();
        }
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    /**
     * Touches show no ad: ads here come only on request.
     */
    public void onTouchEvent(Activity activity, MotionEvent event) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoadEnabled() {
        // Loading needs both switches, so disable() stops it whatever setLoadEnabled was given.
        return enabled && loadEnabled;
    }

    public Context getContext() {
        return context;
    }
}
