/*
 * Shows a text field prefilled with the name from the arguments. Pressing the button hands a
 * non-empty name to the registered listener, then closes the screen. The soft keyboard is hidden
 * on that click and on pause. Unless the arguments ask for the toolbar, the activity's bottom
 * toolbar is hidden when the fragment starts.
 */
package beldanix.shsm.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import beldanix.shsm.R;
import beldanix.shsm.util.UtilsKt;

public class RenameFragment extends Fragment  {

    public static final String ARGS_NAME = "ARGS_NAME";
    public static final String ARGS_SHOW_TOOLBAR = "ARGS_SHOW_TOOLBAR";

    /**
     * Set from outside. While it is null, a rename only closes the screen.
     */
    private OnRename onRenameListener;

    public interface OnRename {
        void onRename(String name);
    }

    public void setOnRenameListener(OnRename listener) {
        this.onRenameListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_rename_device, container, false);
        String name = getArguments().getString(ARGS_NAME);

        final EditText nameView = view.findViewById(R.id.name);
        nameView.setText(name);

        Button renameBtn = view.findViewById(R.id.rename);
        renameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsKt.hideSoftKeyboard(getActivity());
                // An empty name is not passed on. The screen still closes below.
                if (onRenameListener != null && !nameView.getText().toString().isEmpty()) {
                    onRenameListener.onRename(nameView.getText().toString());
                }
                close();
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilsKt.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bottom toolbar is hidden unless the flag is true, and an absent flag counts as
        // false. Nothing here makes the toolbar visible again.
        Boolean showToolbar = getArguments().getBoolean(ARGS_SHOW_TOOLBAR, false);
        if (!showToolbar) {
            final View bottomLayout = getActivity().findViewById(R.id.bottom_toolbar);
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    private void close() {
        // The fragment is removed first, then back navigation runs on the activity.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        getActivity().onBackPressed();
    }
}
