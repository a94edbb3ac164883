/*
 * Shows mood items as image-and-title tiles and tracks one selected position. The selected tile's
 * image gets a faint black overlay, and its title is marked selected. The selection is set by
 * taps, by item or by position, and cleared back to -1. None of these setters notify the adapter,
 * so the highlight changes only when tiles are bound again.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import beldanix.shsm.R;
import beldanix.shsm.api.commands.moods.ListItem;

import java.util.List;

public class MoodsAdapter extends RecyclerView.Adapter<MoodsAdapter.ViewHolder> {

    private final Context context;
    private final AdapterView.OnItemClickListener onItemClickListener;
    private final List<? extends ListItem> moods;
    /**
     * -1 means nothing is selected, since it matches no position.
     */
    private int selectedPosition = -1;

    public MoodsAdapter(Context context, AdapterView.OnItemClickListener onItemClickListener, List<? extends ListItem> moods) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.moods = moods;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ListItem item = moods.get(position);

        // The image is loaded from a resource id, and fit() scales it to the icon view's size.
        Picasso.with(context).load(item.getImageId()).fit().into(holder.icon);
        // Alpha 50 of 255 gives the selected tile a faint black overlay. Other tiles get a fully
        // transparent filter, which also clears an overlay left on a recycled holder.
        if (selectedPosition == position) holder.icon.setColorFilter(Color.argb(50, 0, 0, 0));
            else holder.icon.setColorFilter(Color.argb(0, 0, 0, 0));

        holder.title.setText(context.getString(item.getTitleId()));
        holder.title.setSelected(selectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return moods.size();
    }


    public void setSelectedItem(ListItem item) {
        // indexOf compares with the item's equals and returns -1 for an item not in the list,
        // which leaves the selection cleared.
        selectedPosition = moods.indexOf(item);
    }

    public void clearSelection() {
        this.selectedPosition = -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(com.velravik.sdk.R.id.title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The tapped position is stored before the listener runs; the old and new tiles keep
            // their look until they are bound again.
            selectedPosition = getAdapterPosition();
            onItemClickListener.onItemClick(null, view, this.getAdapterPosition(), view.getId());
        }

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
