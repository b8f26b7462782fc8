/*
 * Lays out copies of one ID photo bitmap in a grid on a print sheet whose size is given in inches,
 * scaling sheet inches to the view's pixels. init converts the bitmap's pixel size to inches with
 * the photo's dpi, counts how many whole photos fit the sheet, and sizes each grid cell in view
 * pixels. It runs from both setBitmap and onSizeChanged and does nothing until it has a bitmap and
 * photo data; it reads the sheet size stored by setTypeSettingSize, so that must be set first.
 * setSpace and rotateLeft recompute the shared row, column and copy counts from the current cell
 * sizes. onDraw centers the grid, can draw guide lines from each cell to the view edges and across
 * the gaps, and stops drawing after copiesCount images.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.utils.SizeConverter;

public class TypeSettingView extends View {
    /**
     * View size in pixels, stored by onSizeChanged; every cell size and count is derived from it.
     */
    private int viewWidth;
    private int viewHeight;
    private Bitmap srcBitmap;
    private IDPhoto idPhoto;
    private static final String TAG = "TypeSettingView";
    private float sizeInchesWidth;      // 排版照片的宽
    private float sizeInchesHeight;     // 排版照片的高
    private float bitmapInchesWidth;    // 单个证件照的宽
    private float bitmapInchesHeight;   // 单个证件照的高
    private float finalBitmapWidth;     // 单个证件照在排版照片上所占的宽
    private float finalBitmapHeight;    // 单个证件照在排版照片上所占的高
    private float drawBitmapWidth;      // 单个证件照的绘制宽度
    private float drawBitmapHeight;     // 单个证件照的绘制高度
    /**
     * One factor for both axes, taken from the width, so the drawn bitmap keeps its aspect ratio.
     */
    private float scaleRatio = 1f;   // 画笔画的图变换的缩放比例
    private int rowCount;       // 排版照片能容纳的证件照行数
    private int columnCount;    // 排版照片能容纳的证件照列数
    private int copiesCount;    // 要排版的证件照数量
    /**
     * Gap between neighbouring cells, in view pixels.
     */
    private int space = 1;      // 间隔
    /**
     * Only ever 0 or 90, toggled by rotateLeft and kept in step with hasRotated.
     */
    private int orientation=0;    // 旋转角度
    private boolean hasRotated = false; // 单个证件照是否旋转
    private static final int DEFAULT_SPACING = 1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showAssistantLine = true;
    /**
     * Reused for every image drawn so onDraw allocates no matrices.
     */
    private Matrix matrix;
    /**
     * ARGB black with alpha 0x4D, about 30% opacity.
     */
    private int assistLineColor = 0x4D000000;
    private float assistLineSize = 1f;

    public TypeSettingView(Context context) {
        this(context, null);
    }

    public TypeSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        space = DEFAULT_SPACING;
        matrix = new Matrix();
    }

    /**
     * 获取最大的列数
     *
     * @param space   要设置的边距
     * @param anyWay  是否增加了边距
     */
    private int getMaxColumnCount(int space, boolean anyWay) {
        // When the gap is the default and the width divides evenly, the count is simply width over
        // cell width.
        if (space == DEFAULT_SPACING && viewWidth % finalBitmapWidth == 0) {
            return (int) Math.floor(viewWidth / finalBitmapWidth);
        }
        // Otherwise the search starts from the current count; it must already be set, and n cells
        // fit when n*cell + (n-1)*space is at most the width.
        int currentCount = columnCount;
        // When the gap grew, shrink until it fits: width 1000, cell 300, space 60, starting at 3
        // gives 1000-120-900=-20, then 2 gives 340, so 2.
        if (anyWay) {
            while (viewWidth - (currentCount - 1) * space - currentCount * finalBitmapWidth < 0) {
                --currentCount;
            }
            return currentCount;
        } else {
            // When the gap shrank, grow until it no longer fits and return the last count that
            // did.
            while (viewWidth - (currentCount - 1) * space - currentCount * finalBitmapWidth >= 0) {
                ++currentCount;
            }
            return currentCount - 1;
        }
    }

    /**
     * 获取最大的行数
     *
     * @param space         要设置的边距
     * @param anyWay        是否增加了边距
     */
    private int getMaxRowCount(int space, boolean anyWay) {
        // Same search as getMaxColumnCount, along the height with cell heights.
        if (space == DEFAULT_SPACING && viewHeight % finalBitmapHeight == 0) {
            return (int) Math.floor(viewHeight / finalBitmapHeight);
        }
        int currentCount = rowCount;
        if (anyWay) {
            while (viewHeight - (currentCount - 1) * space - currentCount * finalBitmapHeight < 0) {
                --currentCount;
            }
            return currentCount;
        } else {
            while (viewHeight - (currentCount - 1) * space - currentCount * finalBitmapHeight >= 0) {
                ++currentCount;
            }
            return currentCount - 1;
        }
    }

    public int getCopiesCount() {
        return copiesCount;
    }

    public int getMaxCopiesCount() {
        return rowCount * columnCount;
    }

    public int getMaxSpacing() {
        // Space left over after two cells on each axis; the larger leftover, rounded up, becomes
        // the widest gap offered.
        float h = viewHeight - 2 * finalBitmapHeight;
        float w = viewWidth - 2 * finalBitmapWidth;
        if (h < 0 && w < 0) {
            return 1;
        }
        // Exactly two cells fill both axes.
        if (w == 0 && h == 0) {
            return 2;
        }
        int result = (int) Math.ceil(Math.max(h, w));
        // Example: view 1000x1400, cell 300x400 gives w=400, h=600, result 600; neither 1400%400
        // nor 1000%300 is 0, so 600 is returned.
        if (viewHeight % finalBitmapHeight == 0 || viewWidth % finalBitmapWidth == 0) {
            return result + 1;
        }
        return result;
    }

    public int getSpace() {
        return space;
    }

    /**
     * 初始化，计算宽高参数
     */
    public void init() {
        if (srcBitmap == null || idPhoto == null) {
            return;
        }
        // Bitmap pixels become inches through the photo's dpi, so they can be compared with the
        // sheet size.
        bitmapInchesWidth = SizeConverter.pixelToInch(srcBitmap.getWidth(), idPhoto.getDpi(), 3);
        bitmapInchesHeight = SizeConverter.pixelToInch(srcBitmap.getHeight(), idPhoto.getDpi(), 3);
        // Guards the divisions below; the earlier layout values are kept.
        if (bitmapInchesWidth == 0 || bitmapInchesHeight == 0) {
            return;
        }
        float viewWidth = this.viewWidth;
        float viewHeight = this.viewHeight;

        float sizeWidth = sizeInchesWidth;
        float sizeHeight = sizeInchesHeight;
        // Whole photos per sheet: a 6x4 inch sheet with 1x1.4 inch photos gives 6 columns,
        // floor(2.86)=2 rows, 12 copies.
        columnCount = (int) Math.floor(sizeWidth / bitmapInchesWidth);
        rowCount = (int) Math.floor(sizeHeight / bitmapInchesHeight);
        copiesCount = rowCount * columnCount;
        // View pixels per sheet inch times photo inches: a 600 px wide view for 6 inches gives 100
        // px per inch, so a 1 inch photo gets 100 px.
        finalBitmapWidth = (viewWidth / sizeWidth) * bitmapInchesWidth;
        finalBitmapHeight = (viewHeight / sizeHeight) * bitmapInchesHeight;
        // A wider gap than default re-fits the counts downward from the counts just computed.
        if (space > DEFAULT_SPACING) {
            columnCount = getMaxColumnCount(space, true);
            rowCount = getMaxRowCount(space, true);
            copiesCount = rowCount * columnCount;
        }
        drawBitmapWidth = finalBitmapWidth * (1 - 1 / finalBitmapWidth);    // 比所占宽高少1像素
        drawBitmapHeight = finalBitmapHeight * (1 - 1 / finalBitmapHeight);
        // The drawn height therefore equals the bitmap height times this ratio.
        scaleRatio = drawBitmapWidth / srcBitmap.getWidth();
        // Sizes were just recomputed upright, so the rotation state is reset to match.
        orientation=0;
        hasRotated = false;
        postInvalidate();
    }

    /**
     * 是否需要重新布局
     *
     * @param sizeWidth  长
     * @param sizeHeight 高
     */
    public boolean needRequestLayout(float sizeWidth, float sizeHeight) {
        // Exact float comparison with the stored sheet size.
        if (sizeInchesWidth != sizeWidth || sizeInchesHeight != sizeHeight) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until init has produced a bitmap and non-zero counts.
        if (srcBitmap == null || rowCount == 0 || columnCount == 0) {
            return;
        }

        // Margins center the whole grid using drawn sizes: width 600, 5 columns of 99 px, space 1
        // gives (600-4-495)/2=50.5.
        float spacingHeight = (viewHeight - (drawBitmapHeight * rowCount + (rowCount - 1) * space)) / 2f;
        float spacingWidth = (viewWidth - (columnCount - 1) * space - columnCount * drawBitmapWidth) / 2f;

        // 绘制辅助线
        if (showAssistantLine) { // 绘制所有证件照辅助线
            paint.setColor(assistLineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(assistLineSize);
            // Guide lines extend each cell's edges: top row up to the view top, bottom row down to
            // the bottom, every row but the top across the gap above, first column to the left
            // edge, last column to the right edge, every column but the first across the gap to
            // its left.
            for (int i = 0; i < rowCount; i++) {
                float top = i * drawBitmapHeight + spacingHeight + space * i;
                for (int j = 0; j < columnCount; j++) {
                    float l = j * drawBitmapWidth + spacingWidth + space * j;
                    if (i == 0) {
                        canvas.drawLine(l, 0, l, top, paint);
                        canvas.drawLine(l + drawBitmapWidth, 0, l + drawBitmapWidth, top, paint);
                    }
                    if (i == rowCount - 1) {
                        canvas.drawLine(l, getHeight(), l, top + drawBitmapHeight, paint);
                        canvas.drawLine(l + drawBitmapWidth, getHeight(), l + drawBitmapWidth, top + drawBitmapHeight, paint);
                        if (rowCount != 1) {
                            canvas.drawLine(l, top - space, l, top, paint);
                            canvas.drawLine(l + drawBitmapWidth, top - space, l + drawBitmapWidth, top, paint);
                        }
                    }
                    if (i > 0 && i < rowCount - 1) {    // 画行间分割线
                        canvas.drawLine(l, top - space, l, top, paint);
                        canvas.drawLine(l + drawBitmapWidth, top - space, l + drawBitmapWidth, top, paint);
                    }
                    if (j == 0) {
                        canvas.drawLine(0, top, l, top, paint);
                        canvas.drawLine(0, top + drawBitmapHeight, l, top + drawBitmapHeight, paint);
                    }
                    if (j == columnCount - 1) {
                        if (columnCount != 1) {
                            canvas.drawLine(l - space, top, l, top, paint);
                            canvas.drawLine(l - space, top + drawBitmapHeight, l, top + drawBitmapHeight, paint);
                        }
                        canvas.drawLine(getWidth(), top, l + drawBitmapWidth, top, paint);
                        canvas.drawLine(getWidth(), top + drawBitmapHeight, l + drawBitmapWidth, top + drawBitmapHeight, paint);
                    }
                    if (j > 0 && j < columnCount - 1) { // 画列间分割线
                        canvas.drawLine(l - space, top, l, top, paint);
                        canvas.drawLine(l - space, top + drawBitmapHeight, l, top + drawBitmapHeight, paint);
                    }
                }
            }
        }
        // Clears the stroke style and colour so bitmaps draw with a default paint.
        paint.reset();
        int count = 0;
        for (int i = 0; i < rowCount; i++) {
            float top = spacingHeight + i * (drawBitmapHeight + space);
            for (int j = 0; j < columnCount; j++) {
                float left = spacingWidth + j * (drawBitmapWidth + space);
                matrix.reset();
                // Scaling first makes the image match the drawn cell size before any rotation or
                // offset.
                matrix.postScale(scaleRatio, scaleRatio);
                if (hasRotated) {
                    // The pivot is not the scaled bitmap's own center, so after turning, the
                    // image's top-left sits at half the width–height difference on both axes; the
                    // translations below cancel that so it lands at (left, top).
                    matrix.postRotate(-90, drawBitmapWidth / 2, drawBitmapHeight / 2);
                    if (drawBitmapWidth > drawBitmapHeight) {
                        matrix.postTranslate(left - Math.abs(drawBitmapWidth - drawBitmapHeight) / 2, top - Math.abs(drawBitmapWidth - drawBitmapHeight) / 2);
                    } else {
                        matrix.postTranslate(left + Math.abs(drawBitmapWidth - drawBitmapHeight) / 2, Math.abs(drawBitmapWidth - drawBitmapHeight) / 2 + top);
                    }
                } else {
                    matrix.postTranslate(left, top);
                }
                canvas.drawBitmap(srcBitmap, matrix, paint);
                count++;
                // Stops at copiesCount; with 0 or less, the first cell is still drawn before this
                // check returns.
                if (count >= copiesCount) {
                    return;
                }
           }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cell pixel sizes depend on the view size, so layout is recomputed.
        viewWidth = w;
        viewHeight = h;
        init();
    }

    /**
     * 重置位置，方向，边距
     */
    public void reset() {
        // Only clears these fields; counts, sizes and the drawing keep their values until init
        // runs.
        space = DEFAULT_SPACING;
        orientation=0;
        hasRotated=false;
    }

    /**
     * Swapping width and height twice restores them, so calls alternate between 0 and 90 degrees.
     * Counts are recomputed for the default gap, and the grid becomes full.
     */
    public void rotateLeft() {
        // Resetting the gap first makes the counts below use the default spacing.
        space = DEFAULT_SPACING;
        // 旋转后参数改变
        float t = finalBitmapWidth;
        finalBitmapWidth = finalBitmapHeight;
        finalBitmapHeight = t;

        t = drawBitmapWidth;
        drawBitmapWidth = drawBitmapHeight;
        drawBitmapHeight = t;

        // n cells fit when n*cell + (n-1)*space is at most view, i.e. n ≤ (view+space)/cell: view
        // 600, cell 99, space 1 gives floor(6.07)=6.
        rowCount = (int) Math.floor((viewHeight + space) / finalBitmapHeight);
        columnCount = (int) Math.floor((viewWidth + space) / finalBitmapWidth);
        copiesCount = rowCount * columnCount;
        if (orientation==0) {
            orientation=90;
            hasRotated = true;
        } else {
            orientation=0;
            hasRotated = false;
        }
        invalidate();
    }

    /**
     * 设置要排版的证件照
     */
    public void setBitmap(Bitmap bitmap, IDPhoto idPhoto) {
        if (bitmap == null || idPhoto == null) {
            return;
        }
        srcBitmap = bitmap;
        this.idPhoto = idPhoto;
        init();
    }

    /**
     * 设置要排版的数量
     */
    public void setCopiesCount(int copiesCount) {
        // No range check; onDraw's loops stop at rows*columns, so larger values draw a full grid.
        this.copiesCount = copiesCount;
        invalidate();
    }

    /**
     * 设置照片的间隔
     */
    public void setSpace(int space) {
        if (space == this.space) {
            return;
        }
        // The flag tells the search whether the gap grew; counts use the new gap and the current,
        // possibly rotated, cell sizes before the field is updated.
        columnCount = getMaxColumnCount(space, space > this.space);
       rowCount =  getMaxRowCount(space, space > this.space);
        // Changing the gap refills the grid, replacing any copy count set earlier.
        copiesCount = rowCount * columnCount;
        this.space = space;
        invalidate();
    }

    /**
     * 设置排版照片的宽和高
     */
    public void setTypeSettingSize(float sizeInchesWidth, float sizeInchesHeight) {
        // Stored only; nothing is redrawn and the values take effect on the next init.
        this.sizeInchesWidth = sizeInchesWidth;
        this.sizeInchesHeight = sizeInchesHeight;
    }

    /**
     * 是否显示辅助线
     */
    public void showAssistantLine(boolean flag) {
        showAssistantLine = flag;
        invalidate();
    }
}
