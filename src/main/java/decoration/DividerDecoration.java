/*
 * Draws dividers in a linear RecyclerView. getItemOffsets reserves size pixels below each item
 * (vertical) or to its right (horizontal), and onDraw paints a rectangle into that same gap for
 * each attached child. Both methods skip the adapter's last position, so no space is left and no
 * line drawn after the final item. The margins shorten the line inside the parent's padding.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A coloured line of the given thickness after each item but the last, inset by the left and
 * right (or top and bottom, for a horizontal list) margins.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is drawn as horizontal.
     */
    private final int orientation;
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final Paint paint = new Paint();

    public DividerDecoration(Context context, int orientation, int size, int marginLeft, int marginRight, int color) {
        this.orientation = orientation;
        this.size = size;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.setEmpty();
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom gets space, so n items have n-1 gaps: with 3 items and size 2, the
            // list grows by 4 pixels.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // Runs from the left padding plus marginLeft to the width minus the right padding
                // and marginRight: with width 400, padding 16 and margins 8, x goes from 24 to
                // 376.
                canvas.drawRect(parent.getPaddingLeft() + marginLeft, top, parent.getWidth() - parent.getPaddingRight() - marginRight, top + size, paint);
            } else {
                int left = child.getRight();
                // In a horizontal list, marginLeft and marginRight inset the top and bottom ends
                // of the line.
                canvas.drawRect(left, parent.getPaddingTop() + marginLeft, left + size, parent.getHeight() - parent.getPaddingBottom() - marginRight, paint);
            }
        }
    }
}
