// Stand-in for EasyRecyclerView's SpaceDecoration (com.jude.easyrecyclerview.decoration, not served by Maven
// Central): a fixed gap between items: between rows and columns of a grid, between the items of a linear list,
// and after each item of a row for other layout managers (the chip rows). Own code, written from the callers.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            int spans = grid.getSpanCount();
            int column = grid.getSpanSizeLookup().getSpanIndex(position, spans);
            outRect.left = column * space / spans;
            outRect.right = space - (column + 1) * space / spans;
            outRect.top = grid.getSpanSizeLookup().getSpanGroupIndex(position, spans) > 0 ? space : 0;
        } else if (lm instanceof LinearLayoutManager) {
            if (position == 0) return;
            if (((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL) outRect.top = space;
            else outRect.left = space;
        } else {
            outRect.right = space;
        }
    }
}
