package com.lfj.common.view.translucent;

/** A view that pads its content for the system bars laid over it. */
public interface TranslucentContainer {
    /** Whether the insets stop here, or go on to the children as well. */
    void setConsumeSystemWindowInsets(boolean consume);
}
