/*
 * Builds the exit dialog content lazily through the subclass's onCreateView and caches it. compact
 * counts only on the first call; later calls return the cached view whatever flag they pass.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The content of an exit dialog, made once; compact hides its details.
 */
public abstract class BaseExitLayout {
    protected final Context mContext;
    private View mContentView;

    public BaseExitLayout(Context context) {
        mContext = context;
    }

    public View getContentView(boolean compact) {
        if (mContentView == null) {
            mContentView = onCreateView(LayoutInflater.from(mContext), compact);
        }
        return mContentView;
    }

    protected abstract View onCreateView(LayoutInflater layoutInflater, boolean compact);
}
