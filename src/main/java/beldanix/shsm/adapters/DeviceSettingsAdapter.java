/*
 * Renders a settings screen as a RecyclerView list in which each row is one DeviceSettingsOption.
 * onBindViewHolder turns the option's fields into the row's look: title, value field, loading
 * spinner, next arrow, check mark or switch, icon, colors, and an info button that opens a dialog.
 * Taps on the row, its value field or its switch all go through one handler, which reports the
 * position to the constructor's listener unless the option is disabled. Text typed into the value
 * field is written back into the option, so the list holds both what is shown and what was edited.
 */
package beldanix.shsm.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import beldanix.shsm.R;

import java.util.List;

public class DeviceSettingsAdapter extends RecyclerView.Adapter<DeviceSettingsAdapter.ViewHolder> {
    private final Context context;
    private final AdapterView.OnItemClickListener onNextClickListener;
    private final List<DeviceSettingsOption> options;

    public DeviceSettingsAdapter(Context context, List<DeviceSettingsOption> options, AdapterView.OnItemClickListener onNextClickListener) {
        this.options = options;
        this.context = context;
        this.onNextClickListener = onNextClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_settings, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DeviceSettingsOption option = options.get(position);
        // A missing title keeps its space by being INVISIBLE, while a missing value below is GONE
        // and frees its space.
        if (option.getTitle() != null) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(option.getTitle());
            holder.title.setAllCaps(option.isAllCaps());
        }
        else {
            holder.title.setVisibility(View.INVISIBLE);
        }
        // Only titled, non-spacer rows get a white background; spacers and untitled rows use the
        // settings background.
        if (option.getTitle() != null && !option.isSpacer()) {
            holder.view.setBackgroundResource(R.color.white);
        } else {
            holder.view.setBackgroundResource(R.color.settings_bg);
        }
        if (option.getValue() != null) {
            holder.value.setText(option.getValue());
            holder.value.setVisibility(View.VISIBLE);
        } else {
            holder.value.setVisibility(View.GONE);
        }
        // An empty value string marks a value that is still loading: the empty field stays visible
        // and the spinner shows beside it.
        if (option.getValue() != null && option.getValue().equals("")) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // Every bind sets all three flags one way or the other, since a recycled holder may have
        // shown an editable row before.
        if (!option.isEditable()) {
            holder.value.setFocusable(false);
            holder.value.setFocusableInTouchMode(false);
            holder.value.setClickable(false);
        } else {
            holder.value.setFocusable(true);
            holder.value.setFocusableInTouchMode(true);
            holder.value.setClickable(true);
        }

        // The arrow shows whenever the option has a click listener, unless hideNext is set; this
        // adapter checks that listener but never calls it.
        if (option.getOnClickListener() != null && !option.isHideNext()) {
            holder.next.setVisibility(View.VISIBLE);
        } else {
            holder.next.setVisibility(View.GONE);
        }
        // Text color precedence: an explicit color resource above zero, then the disabled color,
        // then the spacer color (the same resource), then black.
        if (option.getColor() > 0) {
            holder.title.setTextColor(context.getResources().getColor(option.getColor()));
        } else if (option.isDisabled()) {
            holder.title.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.disabled_settings, null));
        } else if (option.isSpacer()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.disabled_settings));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_medium));
        // Checkbox rows show their state through the switch instead of the check mark, so a
        // selected row never shows both.
        if (option.isSelected() && !option.isCheckbox()) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }

        if (option.isCheckbox()) {
            holder.aSwitch.setVisibility(View.VISIBLE);
            holder.aSwitch.setChecked(option.isSelected());
            if (option.isDisabled()) {
                holder.aSwitch.setEnabled(false);
                holder.aSwitch.setClickable(false);
            } else {
                holder.aSwitch.setEnabled(true);
                holder.aSwitch.setClickable(true);
            }
        } else {
            holder.aSwitch.setVisibility(View.GONE);
        }

        if (option.getCustomIcon() > 0) {
            holder.icon.setImageResource(option.getCustomIcon());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        if (option.getInfo() != null) {
            holder.btnInfo.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, so the dialog always shows the option currently
            // bound to this row.
            holder.btnInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle(option.getTitle()).setMessage(option.getInfo())
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                            });

                    builder.create().show();
                }
            });
        } else {
            holder.btnInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextWatcher {

        View view;
        TextView title;
        EditText value;
        ImageView next;
        ImageView selected;
        Switch aSwitch;

        ProgressBar progressBar;
        ImageView icon;
        ImageView btnInfo;

        public ViewHolder(View v) {
            super(v);
            view = v;
            title = (TextView) v.findViewById(R.id.settings_title);
            value = (EditText) v.findViewById(R.id.settings_value);
            next = (ImageView) v.findViewById(R.id.next);
            selected = (ImageView) v.findViewById(R.id.selected);
            aSwitch = (Switch) v.findViewById(R.id.toggle_button);
            // The row, the value field and the switch share this holder's onClick, so a tap on any
            // of them reports the same row.
            aSwitch.setOnClickListener(this);
            progressBar = (ProgressBar) v.findViewById(R.id.progress);
            icon = (ImageView) v.findViewById(R.id.custom_icon);
            btnInfo = (ImageView) v.findViewById(R.id.btn_info);
            v.setOnClickListener(this);
            value.setOnClickListener(this);
            value.addTextChangedListener(this);

        }

        @Override
        public void onClick(View view) {
            // Drops clicks while the holder has no adapter position (-1), for example during
            // removal.
            if (getAdapterPosition() == -1) return;
            DeviceSettingsOption option = options.get(getAdapterPosition());
            if (option.isDisabled()) return;
            // Passes the row view rather than the tapped child, so the listener cannot tell which
            // of the three was tapped.
            onNextClickListener.onItemClick(null, this.view, getAdapterPosition(), this.view.getId());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (getAdapterPosition() == -1) return;
            // Empty text is ignored, so clearing the field never overwrites the stored value; the
            // option keeps its last non-empty text.
            if (charSequence.length() == 0) return;
            DeviceSettingsOption option = options.get(getAdapterPosition());

            // Writes the typed text back into the option at this position, so a later rebind shows
            // the edited text instead of the original.
            if (!option.getValue().equals(charSequence)) {
                option.setValue(String.valueOf(charSequence));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
