/*
 * Shows a grid of room names, each row with the name and an icon resource that RoomsDal maps from
 * that name; taps go to an AdapterView.OnItemClickListener with the adapter position. The
 * constructor fills roomsDal through the application's dependency component. The context's
 * application must therefore be SHSMApplication, and injection is done before any row binds.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.dal.RoomsDal;

import java.util.List;

import javax.inject.Inject;

public class RoomsGridAdapter extends RecyclerView.Adapter<RoomsGridAdapter.ViewHolder> {

    @Inject
    RoomsDal roomsDal;

    private final AdapterView.OnItemClickListener onItemClickListener;
    private final List<String> items;

    public RoomsGridAdapter(Context context, AdapterView.OnItemClickListener onItemClickListener, List<String> list) {
        this.items = list;
        this.onItemClickListener = onItemClickListener;
        ((SHSMApplication) context.getApplicationContext()).getComponent().inject(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rooms, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String item = items.get(position);
        holder.title.setText(item);
        // Looks up the resource id from the room name on each bind and applies it straight to the
        // image view.
        int imageRes = roomsDal.getIcon(item);
        holder.image.setImageResource(imageRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.room_image);
            title = itemView.findViewById(R.id.room_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on holders that are no longer bound to a position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The parent is null and the id is the view id, so callers map the position back to
            // the list they passed in.
            onItemClickListener.onItemClick(null, v,
                    getAdapterPosition(), v.getId());
        }
    }
}
