package com.prisario.privacy;

public class PrivacyConfig {
    boolean forceShow;
    PrivacyListener listener;

    /** A forced dialog can only be left by answering it. */
    public PrivacyConfig setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
        return this;
    }

    public PrivacyConfig setListener(PrivacyListener listener) {
        this.listener = listener;
        return this;
    }
}
