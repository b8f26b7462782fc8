package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around RecyclerView items. With only a space, every item gets half of it on each side,
 * which suits grids. Otherwise items are spaced along one direction: space between neighbours
 * (and at both ends with includeEdge), plus start before and end after each item, halved between
 * neighbours.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean linear;
    private final boolean horizontal;
    private final boolean includeEdge;
    private final int start;
    private final int end;

    public SpaceItemDecoration(int space) {
        this(space, false, false, false, 0, 0);
    }

    public SpaceItemDecoration(int space, boolean horizontal, boolean includeEdge) {
        this(space, true, horizontal, includeEdge, 0, 0);
    }

    public SpaceItemDecoration(int space, boolean horizontal, boolean includeEdge, int start, int end) {
        this(space, true, horizontal, includeEdge, start, end);
    }

    private SpaceItemDecoration(int space, boolean linear, boolean horizontal, boolean includeEdge, int start, int end) {
        this.space = space;
        this.linear = linear;
        this.horizontal = horizontal;
        this.includeEdge = includeEdge;
        this.start = start;
        this.end = end;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!linear) {
            outRect.set(space / 2, space / 2, space / 2, space / 2);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int edge = includeEdge ? space : 0;
        int before = position == 0 ? edge + start : (space + start) / 2;
        int after = position == state.getItemCount() - 1 ? edge + end : (space + end) / 2;
        if (horizontal) {
            boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            outRect.set(rtl ? after : before, 0, rtl ? before : after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
