package com.prisario.photoeditor.utils;

public abstract class ListenerBridge {
    Listener listener;
    /** The last visible height that KeyboardVisibilityListener took as the baseline; 0 before any. */
    int count;

    static Listener getListener(ListenerBridge bridge) {
        return bridge.listener;
    }

    static int getCount(ListenerBridge bridge) {
        return bridge.count;
    }

    static void setCount(ListenerBridge bridge, int count) {
        bridge.count = count;
    }

    public interface Listener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
