/*
 * Backs a RecyclerView of online accounts with a list of AccountInfo rows and passes taps to an
 * AdapterView.OnItemClickListener. AccountInfo extends LoginBLL.LoginInfo with the display fields
 * that onBindViewHolder reads. The adapter keeps the caller's list by reference. Neither setItems
 * nor changes to that list call a notify method, so the caller has to do that.
 */
package beldanix.shsm.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import beldanix.shsm.R;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.data.AccountType;

/**
 * The online accounts: each row shows the account's name, its username and, where there are any,
 * its unread messages.
 */
public class AccountsListAdapter extends RecyclerView.Adapter<AccountsListAdapter.ViewHolder> {

    /**
     * Only setters are offered. The adapter reads the private fields directly, which is allowed
     * because it is the enclosing class.
     */
    public static class AccountInfo extends LoginBLL.LoginInfo {
        private String account;
        private String username;
        private int messages;

        public AccountInfo(AccountType accountType) {
            super(accountType);
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setMessages(int messages) {
            this.messages = messages;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView username;
        final TextView bubble;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.account_title);
            username = view.findViewById(R.id.account_username);
            bubble = view.findViewById(R.id.bubble);
        }
    }

    private List<AccountInfo> items;
    private final AdapterView.OnItemClickListener listener;

    public AccountsListAdapter(List<AccountInfo> items, AdapterView.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public List<AccountInfo> getItems() {
        return items;
    }

    /**
     * Swaps the list reference only. Rows already on screen keep their old data until the caller
     * notifies the adapter.
     */
    public void setItems(List<AccountInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_online_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        AccountInfo info = items.get(position);
        holder.title.setText(info.account);
        holder.username.setText(info.username);
        holder.bubble.setText(String.valueOf(info.messages));
        // The count text is always set, but the bubble is hidden at zero or below. For example, 0
        // messages shows no bubble and 3 shows a bubble reading 3.
        holder.bubble.setVisibility(info.messages > 0 ? View.VISIBLE : View.GONE);
        // The position is read again when the tap happens, because the row may have moved since
        // binding. NO_POSITION means the holder is being removed, so the tap is dropped. The
        // parent argument is always null.
        holder.itemView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor or setItems must not be null, since its size is read
        // here directly.
        return items.size();
    }
}
