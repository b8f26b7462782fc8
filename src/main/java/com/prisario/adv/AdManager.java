package com.prisario.adv;

import android.view.View;

import com.prisario.adv.base.BaseAdAgent;
import com.prisario.adv.base.NativeAgent;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the ad pool: one agent per ad group, loaded ahead and handed out once loaded.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final AdPool adPool = new AdPool();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdPool getAdPool() {
        return adPool;
    }

    public boolean isAdLoaded(String group) {
        return adPool.getLoadedAd(group, null) != null;
    }

    /**
     * A container showing a loaded native ad of the group in the given layout, or null when none
     * is loaded.
     */
    public View getNativeAdView(String group, String name, int layoutId) {
        BaseAdAgent agent = adPool.requestAd(group, name);
        if (!(agent instanceof NativeAgent)) {
            return null;
        }
        NativeAdsContainer container = new NativeAdsContainer(agent.getContext());
        container.setAutoControl(false);
        container.mInflateLayoutId = layoutId;
        ((NativeAgent) agent).setContainer(container);
        agent.showAd();
        return container;
    }

    public static class AdPool {
        private final Map<String, BaseAdAgent> agents = new HashMap<>();

        /**
         * Starts loading the group's ad unless one is loading or loaded and still fresh.
         */
        public void loadAd(String group) {
            AdmobIdGroup idGroup = RequestBuilder.findIdGroup(group);
            BaseAdAgent agent = agents.get(group);
            if (idGroup == null || !AdController.getInstance().isLoadEnabled() || (agent != null && !agent.isExpired())) {
                return;
            }
            if (agent != null) {
                agent.release();
            }
            agent = BaseAdAgent.create(AdController.getInstance().getContext(), idGroup, null);
            if (agent != null) {
                agents.put(group, agent);
                agent.load();
            }
        }

        public BaseAdAgent getLoadedAd(String group, String name) {
            BaseAdAgent agent = agents.get(group);
            if (agent == null || agent.getState() != BaseAdAgent.STATE_LOADED || agent.isExpired()
                    || !RequestBuilder.c(agent.getAdType(), name)) {
                return null;
            }
            return agent;
        }

        /**
         * Takes the group's loaded ad out of the pool, or null when none is loaded, and loads the
         * next one.
         */
        public BaseAdAgent requestAd(String group, String name) {
            BaseAdAgent agent = getLoadedAd(group, name);
            if (agent != null) {
                agents.remove(group);
            }
            loadAd(group);
            return agent;
        }
    }
}
