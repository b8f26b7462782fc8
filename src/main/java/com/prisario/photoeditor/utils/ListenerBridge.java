package com.prisario.photoeditor.utils;

public abstract class ListenerBridge {

    // These accessors never return normally.
    static Listener getListener(ListenerBridge bridge) {
        // throw null raises a NullPointerException, so every caller of these accessors gets that
        // exception.
        throw null;
    }

    static int getCount(ListenerBridge bridge) {
        throw null;
    }

    static void setCount(ListenerBridge bridge, int count) {
        throw null;
    }

    public interface Listener {
    }
}
