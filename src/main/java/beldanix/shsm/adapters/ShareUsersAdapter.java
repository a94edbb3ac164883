/*
 * Lists account strings in a RecyclerView, one text row per entry. A tap on a row's remove icon is
 * reported to the given listener together with that row's position. The list is held by reference,
 * so the caller must notify the adapter after adding or removing entries.
 */
package beldanix.shsm.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import beldanix.shsm.R;

import java.util.List;

public class ShareUsersAdapter extends RecyclerView.Adapter<ShareUsersAdapter.ViewHolder> {
    private final OnItemClickListener onItemClickListener;
    private final List<String> users;

    public ShareUsersAdapter(OnItemClickListener onItemClickListener, List<String> users) {
        this.onItemClickListener = onItemClickListener;
        this.users = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_share_user, parent, false);
        return new ShareUsersAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareUsersAdapter.ViewHolder holder, int position) {
        String user = users.get(position);

        holder.account.setText(user);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Only the remove icon gets a click listener, so a tap elsewhere in the row triggers nothing
     * here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView account;
        ImageView remove;

        public ViewHolder(View view) {
            super(view);


            account = view.findViewById(R.id.account);
            remove = view.findViewById(R.id.remove);
            remove.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignores taps while the holder has no valid position (-1), such as during a removal
            // animation. This way the listener never receives -1 as an index into the users list.
            if (getAdapterPosition() == -1) return;
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }
}
