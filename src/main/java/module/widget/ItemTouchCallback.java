/*
 * Lets RecyclerView items be dragged but never swiped, for use with ItemTouchHelper. Subclasses
 * must still supply onMove. Drag directions follow the layout manager: both axes for grids, the
 * scroll axis for linear lists. Long-press dragging is off, so a drag has to be started
 * explicitly, for example through ItemTouchHelper.startDrag.
 */
package module.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public abstract class ItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * These equal ItemTouchHelper's LEFT|RIGHT (12) and UP|DOWN (3) direction flags.
     */
    public static final int FLAG_HORIZONTAL = 12;
    public static final int FLAG_VERTICAL = 3;

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Any item may be dropped over any other.
        return true;
    }

    /**
     * Subclasses can return false to make every item undraggable.
     */
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //返回值视情况而定(不可拖拽时返回0)
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        if (isDragEnabled()) {
            // The grid check must come first because GridLayoutManager extends
            // LinearLayoutManager. In the other order, grids would be limited to one axis.
            if (layoutManager instanceof GridLayoutManager) {
                dragFlags = FLAG_HORIZONTAL | FLAG_VERTICAL;
            } else if (layoutManager instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                    dragFlags = FLAG_VERTICAL;
                } else {
                    dragFlags = FLAG_HORIZONTAL;
                }
            } else {
                // Other layout managers allow dragging in all four directions.
                dragFlags = FLAG_HORIZONTAL | FLAG_VERTICAL;
            }
        } else {
            dragFlags = 0;
        }
        // Zero swipe flags turn swiping off, which is why onSwiped can stay empty.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this off, a long press does not start a drag.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
