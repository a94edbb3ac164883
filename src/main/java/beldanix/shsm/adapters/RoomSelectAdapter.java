/*
 * Shows a list of room names, marks the one equal to the selected room with a check mark, and
 * passes each row tap to an AdapterView.OnItemClickListener along with the row's adapter position.
 * The selection is fixed at construction, so marking a different room needs a new adapter.
 */
package beldanix.shsm.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import beldanix.shsm.R;

import java.util.List;

public class RoomSelectAdapter extends RecyclerView.Adapter<RoomSelectAdapter.ViewHolder> {

    /**
     * Tag for the debug line written on every bind.
     */
    private static final String TAG = RoomSelectAdapter.class.getSimpleName();
    private final AdapterView.OnItemClickListener onItemClickListener;
    private final List<String> items;
    /**
     * Compared with each item to decide the check mark; a null value marks no row, because
     * equals(null) is false.
     */
    private final String selectedRoom;

    public RoomSelectAdapter(AdapterView.OnItemClickListener onItemClickListener, List<String> items) {
        // Delegates with no selected room, so every check mark stays hidden.
        this(onItemClickListener, items, null);
    }

    public RoomSelectAdapter(AdapterView.OnItemClickListener onItemClickListener, List<String> items, String selectedRoom) {
        this.items = items;
        this.onItemClickListener = onItemClickListener;
        this.selectedRoom = selectedRoom;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_room, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d(TAG, "selectedRoom " + selectedRoom);
        final String item = items.get(position);
        if (item != null) {
            holder.title.setText(item);
            // GONE rather than INVISIBLE, so an unmarked row gives up the check mark's space. For
            // example, with items "Kitchen" and "Hall" and selectedRoom "Hall", only the second
            // row shows the mark.
            holder.checkMark.setVisibility(item.equals(selectedRoom) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView checkMark;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.room_title);
            checkMark = itemView.findViewById(R.id.check_mark);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder whose item was removed or not yet laid out reports NO_POSITION; the tap is
            // dropped rather than passing -1 on.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The parent argument is null and the id is the tapped view's id, so the listener
            // should look up the item by position alone.
            onItemClickListener.onItemClick(null, v,
                    getAdapterPosition(), v.getId());
        }
    }
}
