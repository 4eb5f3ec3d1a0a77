/*
 * The builder-style setters each return this, so calls chain after construction. getItemOffsets
 * reserves the gap for each kind of layout, while onDraw paints only in vertical lists. Both skip
 * views without an adapter position, and both give the first row a gap only when showStart is set.
 */
package module.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of lineWidth px between items (and before the first with showStart). In a vertical list a
 * colour draws the gap as a line, inset by the paddings.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    /**
     * Colour 0, the no-argument default, turns off drawing in onDraw and leaves only the empty
     * gap.
     */
    private final int color;
    /**
     * 1 px unless lineWidth is called.
     */
    private int lineWidth = 1;
    private int paddingLeft;
    private int paddingRight;
    private boolean showStart;

    public LinearItemDecoration() {
        this(0);
    }

    public LinearItemDecoration(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public LinearItemDecoration lineWidth(int px) {
        lineWidth = px;
        return this;
    }

    public LinearItemDecoration paddingLeft(int px) {
        paddingLeft = px;
        return this;
    }

    public LinearItemDecoration paddingRight(int px) {
        paddingRight = px;
        return this;
    }

    public LinearItemDecoration paddingHorizontal(int px) {
        paddingLeft = px;
        paddingRight = px;
        return this;
    }

    public LinearItemDecoration showStart(boolean show) {
        showStart = show;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position (-1) and gets no offset.
        if (position < 0) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // Columns share the gaps between them, so every cell keeps the same width.
            int span = ((GridLayoutManager) lm).getSpanCount();
            // Each item is taken to fill exactly one span.
            int column = position % span;
            // With span 3 and lineWidth 12, the columns get left/right of 0/8, 4/4 and 8/0, so
            // each cell loses 8 px and neighbouring insets sum to 12.
            outRect.left = column * lineWidth / span;
            outRect.right = lineWidth - (column + 1) * lineWidth / span;
            // Positions below span form the first row, and only later rows get a top gap unless
            // showStart is set.
            outRect.top = position >= span || showStart ? lineWidth : 0;
        } else if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = position > 0 || showStart ? lineWidth : 0;
        } else {
            // Any other layout manager is treated as a vertical list.
            outRect.top = position > 0 || showStart ? lineWidth : 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (color == 0 || lm instanceof GridLayoutManager
                || (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL)) {
            return;
        }
        int left = parent.getPaddingLeft() + paddingLeft;
        // The line spans the list's inner width, narrowed further by the decoration's own insets.
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips position 0 unless showStart is set, matching the gaps reserved in
            // getItemOffsets.
            if (position < 0 || (position == 0 && !showStart)) continue;
            // The line fills the gap just above the child's top margin: a child at top 100 with no
            // margin and width 1 gets a line from 99 to 100.
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            c.drawRect(left, bottom - lineWidth, right, bottom, paint);
        }
    }
}
