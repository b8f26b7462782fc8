/*
 * Draws a draggable thumb icon over a RecyclerView that uses a GridLayoutManager and keeps the two
 * in step. Scroll callbacks from the list fade the icon in when the user drags a list that can
 * scroll, and move the icon to match the scroll position. Dragging the icon does the reverse and
 * scrolls the list to the matching row. A fade-out is posted two seconds after a scroll or an icon
 * drag ends. Both paths read gridLayoutManager, which setRecyclerView sets when it registers the
 * scroll listener.
 */
package com.prisario.photoeditor.view.recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;

import resources.Drawables;

public class FastScrollView extends FrameLayout {

    private RecyclerView recyclerView;
    /**
     * Layout params of the icon. Their topMargin is the icon's vertical position in this view, and
     * both the drag path and the scroll path write it.
     */
    private FrameLayout.LayoutParams lp;
    private ImageView icon;

    /**
     * Y of the last touch event handled during an icon drag, or -1 when no drag is in progress.
     */
    private float downY = -1;

    private ObjectAnimator showAnimator, hideAnimator;

    /**
     * True while a drag that began on the icon is in progress, so onScrolled does not move the
     * icon away from under the finger.
     */
    private boolean touchIcon = false;
    private final AutoHideRunnable autoHideRunnable = new AutoHideRunnable();
    private final ScrollListener scrollListener = new ScrollListener();
    private GridLayoutManager gridLayoutManager;

    private OnFastScrollListener onFastScrollListener;

    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Drops any pending fade-out so it cannot run after the view has left the window.
        removeCallbacks(autoHideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // The icon starts fully transparent but VISIBLE. The fade animators drive the image alpha,
        // which the rest of the class reads through getImageAlpha.
        icon = new ImageView(getContext());
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        icon.setImageResource(Drawables.fastScrollIcon);
        // The start padding widens the icon's bounds, and so widens the area that the touch hit
        // test accepts.
        icon.setPaddingRelative(DensityUtil.dp2px(getContext(), 15), 0, 0, 0);
        addView(icon, lp);
        icon.setVisibility(VISIBLE);
        icon.setImageAlpha(0);
        showAnimator = ObjectAnimator.ofInt(icon, "alpha", 0, 255);
        showAnimator.setDuration(500);
        showAnimator.addListener(new ShowAnimatorListener());
        hideAnimator = ObjectAnimator.ofInt(icon, "alpha", 255, 0);
        hideAnimator.setDuration(500);
        hideAnimator.addListener(new HideAnimatorListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The icon takes touches only when it is fully shown. While it is fading or hidden,
        // touches pass to FrameLayout.
        if (icon.getImageAlpha() != 255) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only when it lands strictly inside the icon's bounds. Returning
                // true claims the gesture so the MOVE events arrive here, and any pending fade-out
                // is cancelled.
                if (icon.getLeft() < event.getX()
                        && icon.getRight() > event.getX()
                        && icon.getTop() < event.getY()
                        && icon.getBottom() > event.getY()) {
                    touchIcon = true;
                    downY = event.getY();
                    removeCallbacks(autoHideRunnable);
                    return true;
                }
                touchIcon = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves act only for a gesture that began on the icon.
                if (downY == -1 || !touchIcon) {
                    return super.onTouchEvent(event);
                }
                if (onFastScrollListener != null) {
                    onFastScrollListener.onFastScroll();
                }
                // downY is reset on each move, so dy is the step since the last event. That step
                // is added to the current top margin, which is then clamped to the range 0 to
                // (height minus icon height).
                float dy = event.getY() - downY;
                downY = event.getY();
                int r = (int) (dy + lp.topMargin);
                if (r < 0) {
                    r = 0;
                }
                if (r + icon.getHeight() > getHeight()) {
                    r = getHeight() - icon.getHeight();
                }
                lp.topMargin = r;
                icon.setLayoutParams(lp);
                // p is the icon's fraction of its track, and the list is scrolled to the same
                // fraction of its scrollable rows.
                float p = (float) r / (getHeight() - icon.getHeight());
                int a = gridLayoutManager.getSpanCount();
                // b is the row count rounded up: 10 items in 4 spans give 3 rows.
                int b = (gridLayoutManager.getItemCount() + a - 1) / a;
                View view = gridLayoutManager.
                        findViewByPosition(gridLayoutManager.findFirstVisibleItemPosition());
                // d is the number of rows that can scroll past the top. It is the total rows minus
                // the rows that fit, taking the first visible item's height as the row height.
                float d = b - recyclerView.getHeight() / (float) view.getHeight();
                // w is the whole row to put at the top, and (p - e) * d is the part of the next
                // row left over. Example: 100 items in 4 spans, a 1000 px list and 200 px rows
                // give d = 20; with p = 0.53 that gives w = 10, e = 0.5 and scroll = 120, so
                // position 40 is placed 120 px above the top.
                int w = (int) (d * p);
                float e = w / d;
                int scroll = 0;
                if (e < p) {
                    // The row height comes from the target row's first item if it is laid out,
                    // otherwise from the first visible item.
                    view = gridLayoutManager.findViewByPosition(w * a);
                    if (view == null) {
                        view = gridLayoutManager.findViewByPosition
                                (gridLayoutManager.findFirstVisibleItemPosition());
                    }
                    scroll = (int) ((p - e) * d * view.getHeight());
                }
                gridLayoutManager.scrollToPositionWithOffset(w * a, -scroll);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Ending a drag on the icon schedules the fade-out two seconds later.
                if (touchIcon) {
                    downY = -1;
                    touchIcon = false;
                    postDelayed(autoHideRunnable, 2000);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private class AutoHideRunnable implements Runnable {
        @Override
        public final void run() {
            // Starts the fade-out unless the icon is already transparent or already fading out.
            if (icon.getImageAlpha() != 0 && !hideAnimator.isRunning()) {
                hideAnimator.start();
            }
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A drag shows the icon only when the content is longer than the viewport and the icon
            // is fully hidden, and it holds off any pending fade-out. Going idle schedules a new
            // one.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (recyclerView.computeVerticalScrollExtent() <
                        recyclerView.computeVerticalScrollRange()
                        && icon.getImageAlpha() == 0) {
                    showAnimator.start();
                }
                removeCallbacks(autoHideRunnable);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                postDelayed(autoHideRunnable, 2000);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Maps the list position back to the icon, the inverse of the drag math. e is the rows
            // scrolled (the whole rows before the first visible item plus the hidden part of that
            // item) divided by the scrollable rows d. Example: 4 spans, first item 40, its top at
            // -100, 200 px rows, 20 scrollable rows and an 800 px track give e = 10.5 / 20 = 0.525
            // and topMargin = 420.
            if (!touchIcon) {
                int firstPositionCurrent = gridLayoutManager.findFirstVisibleItemPosition();
                View view = gridLayoutManager.findViewByPosition(firstPositionCurrent);
                if (view != null) {
                    int a = gridLayoutManager.getSpanCount();
                    float d = (gridLayoutManager.getItemCount() + a - 1) /
                            a - recyclerView.getHeight() / (float) view.getHeight();
                    float e = (-view.getTop()) / (float) view.getHeight() +
                            firstPositionCurrent / a;
                    e = e / d;
                    lp.topMargin = (int) (e * (getHeight() - icon.getHeight()));
                    icon.setLayoutParams(lp);
                }
            }
        }
    }

    private class ShowAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            // Made visible at the start, so a fade-in can be seen after a fade-out has set the
            // icon GONE.
            icon.setVisibility(VISIBLE);
        }
    }

    private class HideAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
            // Hides the icon once it is fully transparent.
            icon.setVisibility(GONE);
        }
    }

    public void setOnFastScrollListener(OnFastScrollListener onFastScrollListener) {
        this.onFastScrollListener = onFastScrollListener;
    }

    /**
     * The RecyclerView must use a GridLayoutManager; otherwise the cast throws.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Called on every move of an icon drag, before the list is scrolled.
     */
    public interface OnFastScrollListener {
        void onFastScroll();
    }
}
