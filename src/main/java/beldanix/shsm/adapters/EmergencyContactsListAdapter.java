/*
 * Lists emergency contacts as rows showing a name and a phone number, with an edit icon on each
 * row when the adapter is editable. The adapter reads directly from the EmergencyContacts object
 * passed in, using getCount for the row count and getEmergencyContacts by position for each row. A
 * tap anywhere on a row reports its position to an AdapterView.OnItemClickListener, whether or not
 * the edit icon is shown.
 */
package beldanix.shsm.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import beldanix.shsm.R;
import beldanix.shsm.data.EmergencyContacts;

public class EmergencyContactsListAdapter extends RecyclerView.Adapter<EmergencyContactsListAdapter.ViewHolder> {

    private final AdapterView.OnItemClickListener onEditClickListener;

    private final EmergencyContacts emergencyContacts;

    private final boolean editable;

    /**
     * The two-argument form builds a read-only list, with every edit icon hidden.
     */
    public EmergencyContactsListAdapter(AdapterView.OnItemClickListener onClickListener, EmergencyContacts emergencyContacts) {
        this(onClickListener, emergencyContacts, false);
    }

    public EmergencyContactsListAdapter(AdapterView.OnItemClickListener onEditClickListener, EmergencyContacts emergencyContacts, boolean editable) {
        this.onEditClickListener = onEditClickListener;
        this.emergencyContacts = emergencyContacts;
        this.editable = editable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View emergencyContactItemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_emerg_contact, parent, false);

        return new ViewHolder(emergencyContactItemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row count comes from getCount while each row comes from this list, so the two must
        // agree or get(position) goes out of range.
        EmergencyContacts.EmergencyContact contact = emergencyContacts.getEmergencyContacts().get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        // The edit icon is GONE rather than INVISIBLE, so it takes no space in the row.
        holder.edit.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return emergencyContacts.getCount();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        private final TextView phone;

        private final ImageView edit;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            edit = (ImageView) itemView.findViewById(R.id.edit_emergency);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that arrive while the row's position is unknown are dropped.
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // No AdapterView exists here, so the parent argument is null and the id
                    // argument carries the tapped view's id; receivers can rely only on the
                    // position and the view.
                    onEditClickListener.onItemClick(null, view, ViewHolder.this.getAdapterPosition(), view.getId());
                }
            });
        }
    }
}
