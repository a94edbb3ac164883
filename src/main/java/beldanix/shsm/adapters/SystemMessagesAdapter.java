package beldanix.shsm.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.api.SystemMessage;
import beldanix.shsm.fragments.SystemMessagesFragment;
import beldanix.shsm.util.UIutils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for system messages. Unread messages are reported as read a short time after they are
 * bound.
 */
public class SystemMessagesAdapter extends RecyclerView.Adapter<SystemMessagesAdapter.ViewHolder> {

    /**
     * Two seconds.
     */
    private final static long DELAY_BEFORE_READ_MS = 2 * 1000;
    private final static String TAG = "SystemMessagesAdapter";

    private final Context context;
    private final SystemMessagesFragment.SystemMessageHandler systemMessageHandler;
    private final List<SystemMessage> systemMessages;
    private DateFormat dateFormatter;

    public SystemMessagesAdapter(Context context,
                                 SystemMessagesFragment.SystemMessageHandler systemMessageHandler,
                                 List<SystemMessage> systemMessages) {
        this.context = context;
        this.systemMessageHandler = systemMessageHandler;
        this.systemMessages = systemMessages;
        Locale locale = UIutils.getCurrentLocale(context);
        // Spanish puts the day first, as in 14:05 31/12/2024; every other language puts the month
        // first, as in 14:05 12/31/2024. The Spanish layout applies only when the feature flag is
        // on.
        if (Features.isSpanishEnabled && locale.getLanguage().equals("es")) {
            dateFormatter = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        } else {
            dateFormatter = new SimpleDateFormat("HH:mm MM/dd/yyyy");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SystemMessage systemMessage = systemMessages.get(position);

        holder.messageTitle.setText(systemMessage.getTitle());

        holder.messageBody.setText(systemMessage.getContent());

        // The value is read as milliseconds since the epoch. A value of 0 leaves the timestamp
        // view as it is.
        if (systemMessage.getUtcTime() != 0)
            holder.messageTimestamp.setText(dateFormatter.format(new Date(systemMessage.getUtcTime())));

        if (systemMessage.getState() != null) {
            holder.messageStatus.setText(context.getString(R.string.status) + ": " + systemMessage.getState());
        } else {
            holder.messageStatus.setText("");
        }

        if (systemMessage.isShowAgreeReject()) {
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.rejectButton.setVisibility(View.VISIBLE);
        } else {
            holder.acceptButton.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
        }

        if (systemMessage.isHasRead()) {
            holder.readStatus.setImageResource(R.drawable.system_message_circle);
        } else {
            holder.readStatus.setImageResource(R.drawable.system_message_circle_unread);

            // Mark the message as read after a short delay
            new Handler().postDelayed(
                    () -> systemMessageHandler.onRead(systemMessage),
                    DELAY_BEFORE_READ_MS
            );
        }

    }

    @Override
    public int getItemCount() {
        return systemMessages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageTitle, messageTimestamp, messageBody, messageStatus;
        private final Button acceptButton, rejectButton;
        private final ImageView readStatus;

        public ViewHolder(View view) {
            super(view);

            messageTitle = view.findViewById(R.id.message_title);
            messageTimestamp = view.findViewById(R.id.message_timestamp);
            messageBody = view.findViewById(R.id.message_body);
            messageStatus = view.findViewById(R.id.message_status);

            acceptButton = view.findViewById(R.id.accept_button);
            rejectButton = view.findViewById(R.id.reject_button);

            // Without a handler the accept and reject buttons get no listeners, so tapping them
            // does nothing.
            if (systemMessageHandler != null) {
                acceptButton.setOnClickListener(view1 -> {
                    // Skip taps while the row has no adapter position, so get never receives -1.
                    if (getAdapterPosition() == -1) return;
                    SystemMessage systemMessage = systemMessages.get(getAdapterPosition());
                    systemMessageHandler.onAccept(systemMessage);
                });
                rejectButton.setOnClickListener(view1 -> {
                    if (getAdapterPosition() == -1) return;
                    SystemMessage systemMessage = systemMessages.get(getAdapterPosition());
                    systemMessageHandler.onDecline(systemMessage);
                });
            }

            readStatus = view.findViewById(R.id.read_status);
        }
    }
}
