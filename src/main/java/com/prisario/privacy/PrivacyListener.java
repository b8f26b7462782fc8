package com.prisario.privacy;

public interface PrivacyListener {
    /** 0: the user accepted the policy; 1: the user declined it. */
    void onResult(int type);
}
