/*
 * Detects the soft keyboard opening and closing by watching the window's visible height on every
 * global layout. The last known height is kept in listenerBridge's count. A drop of more than 200
 * pixels counts as show, and a rise of more than 200 counts as hide, each reported with the size
 * of the change.
 */
package com.prisario.photoeditor.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听根视图可见区域高度的变化，用以判断软键盘的弹出与收起
 */
class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Rect rect;
    final View rootView;
    ListenerBridge listenerBridge;
    /**
     * The Rect is reused as the output buffer for every measurement.
     */
    KeyboardVisibilityListener(ListenerBridge listenerBridge, View rootView, Rect decorView) {
        this.listenerBridge = listenerBridge;
        this.rootView = rootView;
        this.rect = decorView;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(rect);
        int i = rect.height();
        // A count of 0 means no baseline yet, so the first layout only records the height.
        if (ListenerBridge.getCount(listenerBridge) == 0) {
            ListenerBridge.setCount(listenerBridge, i);
            return;
        }
        if (ListenerBridge.getCount(listenerBridge) == i) {
            return;
        }

        // For example, baseline 1800 and height 1100 give keyBoardShow(700) and a new baseline of
        // 1100; a change of 200 or less leaves the baseline unchanged.
        if (ListenerBridge.getCount(listenerBridge) - i > 200) { // 打开键盘
            ListenerBridge.getListener(listenerBridge).keyBoardShow(ListenerBridge.getCount(listenerBridge) - i);
            ListenerBridge.setCount(listenerBridge, i);
            return;
        }

        if (i - ListenerBridge.getCount(listenerBridge) > 200) { //关闭
            ListenerBridge.getListener(listenerBridge).keyBoardHide(i - ListenerBridge.getCount(listenerBridge));
            ListenerBridge.setCount(listenerBridge, i);
        }
    }
}
