package edu.valdezo.radiology.gadcalc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {

    // Holds the Agent data
    private List<Agent> list;
    private ItemTouchHelper touchHelper;

    /*
    Creates the adapter for the given list of Agents
    shown in the RecyclerView.
    */
    public RecyclerViewAdapter(List<Agent> list, Context context) {
        this.list = list;
    }

    /*
        Inflates the row layout and wraps it
        in a new MyViewHolder.
    */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating the Layout

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout, parent, false);

        return new MyViewHolder(v, parent.getContext());
    }

    /*
        Binds the Agent at the given position to the holder
        and starts a drag when its reorder handle is touched.
    */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.setAgent(this.list.get(position));
        holder.getReorderView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A drag starts on the first touch of the handle, without a long press;
                    // touchHelper must be set before rows bind.
                    touchHelper.startDrag(holder);
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });

    }

    /*
        Holds the size of the List ( shows how many objects you have
        in your List ).
    */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (this.list == null) ? 0 : this.list.size();
    }

    /**
     * get the whole list of Agents
     */
    public List<Agent> getList() {
        return this.list;
    }

    /**
     * insert an item to a certain index
     */
    public void insert(int position, Agent data) {
        this.list.add(position, data);
        // position may run from 0 to size; any other value makes add throw
        // IndexOutOfBoundsException.
        notifyItemInserted(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        Agent targetAgent = this.list.get(oldPosition);
        Agent copy = new Agent(targetAgent);

        this.list.remove(oldPosition);
        // Removing and then adding at newPosition leaves the item exactly at newPosition: moving
        // from 1 to 3 in [A,B,C,D,E] gives [A,C,D,B,E]. The list then holds a copy, not the
        // original Agent.
        this.list.add(newPosition, copy);

        notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void onViewSwiped(int position) {
        this.list.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward so their bound positions match the shortened list.
        notifyItemRangeChanged(position, this.list.size());
    }

    public void setList(List<Agent> value) {
        this.list = value;
        notifyDataSetChanged();
    }

    public void setTouchHelper(ItemTouchHelper value) {
        this.touchHelper = value;
    }
}
