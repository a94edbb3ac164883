/*
 * Shows a list of DeviceInfo models in a RecyclerView. Each row gets a name and a picture loaded
 * from the app's assets under devices/ followed by the model's photo path. Taps go to an
 * AdapterView.OnItemClickListener.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import beldanix.shsm.R;
import beldanix.shsm.data.DeviceInfo;

/**
 * The models of a category: each row shows the model's photo from the catalogue's assets and its
 * name.
 */
public class AddDevicesListAdapter extends RecyclerView.Adapter<AddDevicesListAdapter.ViewHolder> {
    private final Context context;
    private final AdapterView.OnItemClickListener listener;
    /**
     * Held by reference and never replaced, so the item count is that list's size at each layout.
     */
    private final List<DeviceInfo> devices;

    public AddDevicesListAdapter(Context context, AdapterView.OnItemClickListener listener, List<DeviceInfo> devices) {
        this.context = context;
        this.listener = listener;
        this.devices = devices;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_add_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        DeviceInfo device = devices.get(position);
        holder.title.setText(device.getName());
        // The asset is opened and decoded on every bind, and try-with-resources closes it. A
        // missing or unreadable file clears the icon, so a recycled row does not keep its previous
        // picture.
        try (InputStream photo = context.getAssets().open("devices/" + device.getPhotoPath())) {
            holder.icon.setImageDrawable(Drawable.createFromStream(photo, null));
        } catch (IOException e) {
            holder.icon.setImageDrawable(null);
        }
        // The position is read when the tap happens. The clicked view's id is passed as the id
        // argument, and the parent argument is always null.
        holder.itemView.setOnClickListener(v ->
                listener.onItemClick(null, v, holder.getAdapterPosition(), v.getId()));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.device_type_icon);
            title = view.findViewById(R.id.device_type_title);
        }
    }
}
