/*
 * Passes RecyclerView touch gestures on to an ActionCompletionContract, which owns the list
 * changes. ItemTouchHelper calls onMove while a row is dragged up or down and onSwiped once a row
 * is swiped left or right. Each call hands the binding adapter positions to the contract. While a
 * row is being swiped, onChildDraw fades it in proportion to its horizontal offset.
 */
package edu.valdezo.radiology.gadcalc;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeAndDragHelper extends ItemTouchHelper.Callback {
    public interface ActionCompletionContract {
        void onViewMoved(int oldPosition, int newPosition);
        void onViewSwiped(int position);
    }

    private ActionCompletionContract contract;

    public SwipeAndDragHelper(ActionCompletionContract contract) {
        this.contract = contract;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Up/down drags and left/right swipes are allowed
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press never starts a drag, so drags begin only when the owner calls
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        contract.onViewMoved(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        // Returning true reports the move as done.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        contract.onViewSwiped(viewHolder.getBindingAdapterPosition());
    }

    // Defines the fading animation effect for swipe
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // A progressive fade instead of an instant change
            float alpha = 1.0f - Math.abs(dX) / recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }

        // The base call still applies the dX and dY translation.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
