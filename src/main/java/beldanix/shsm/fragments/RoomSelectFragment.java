/*
 * Lets the user pick a room from the stored list or type a new room name, then passes the choice
 * to an OnRoomSelected listener. newInstance puts the preselected room and a toolbar flag into the
 * arguments. onCreateView injects RoomsDal, binds the new-room button and fills a vertical list
 * with the rooms, handing the preselected room to the adapter. Both the list click and the
 * new-room dialog first call close(), which removes this fragment and triggers the activity's back
 * handling, and only then notify the listener. When no listener was given through the setter, the
 * host activity is used as the listener.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.RoomSelectAdapter;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;

import java.util.List;

import javax.inject.Inject;

public class RoomSelectFragment extends Fragment {

    private static final String ARGS_SELECTED_ROOM = "selectedRoom";
    private static final String ARGS_SHOW_TOOLBAR = "ARGS_SHOW_TOOLBAR";

    @Inject
    RoomsDal roomsDal;
    /**
     * Holds the latest text of the new-room field. It is reset to null each time the dialog opens,
     * so an untouched field counts as empty.
     */
    private String newRoomName = null;
    private OnRoomSelected onRoomSelectedListener;

    /**
     * With showToolbar false, a MenuActivity host's bottom toolbar is hidden in onStart.
     */
    public static RoomSelectFragment newInstance(String selectedRoom, boolean showToolbar) {
        RoomSelectFragment fragment = new RoomSelectFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_SELECTED_ROOM, selectedRoom);
        args.putBoolean(ARGS_SHOW_TOOLBAR, showToolbar);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_select_room, container, false);
        ButterKnife.bind(this, view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rooms_list);
        // Null when there are no arguments or no selected room.
        String selectedRoom = getArguments() != null ? getArguments().getString(ARGS_SELECTED_ROOM, null) : null;
        // Captured for the click handler, which maps an adapter position back to a room name
        // through this list.
        final List<String> rooms = roomsDal.getRooms();
        recyclerView.setAdapter(new RoomSelectAdapter(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedRoom = rooms.get(position);
                if (onRoomSelectedListener == null) {
                    // The activity is cast here without a check, so a host that does not implement
                    // OnRoomSelected throws ClassCastException.
                    onRoomSelectedListener = (OnRoomSelected) getActivity();
                }
                close();
                onRoomSelectedListener.onRoomSelected(RoomSelectFragment.this, selectedRoom);
            }
        }, rooms, selectedRoom));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard once the host activity exists.
        UtilsKt.hideSoftKeyboard(getActivity());
    }

    @OnClick(R.id.new_room)
    public void onNewRoomClick() {
        newRoomName = null;
        View view = getLayoutInflater(null).inflate(R.layout.dialog_new_room, null);
        EditText text = (EditText) view.findViewById(R.id.new_room_name);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged receives the whole current text, so this always holds the full
                // field contents.
                newRoomName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.new_room)
                .setPositiveButton(R.string.done, null) //Set to null. We override the onclick
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .create();
        // The positive button exists only after the dialog is shown, so its listener is attached
        // here. Clicking it then no longer dismisses the dialog by itself, which keeps the dialog
        // open when the name is empty.
        dialog.setOnShowListener(dialog12 -> {
            final Button positiveButton = ((AlertDialog) dialog12).getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                // A name never typed, or cleared to "", shows a toast and keeps the dialog open. A
                // name made only of spaces has length of at least 1 and passes.
                if (newRoomName == null || newRoomName.length() < 1) {
                    Toast.makeText(getContext(), getString(R.string.empty_room_name), Toast.LENGTH_LONG).show();
                } else {
                    if (onRoomSelectedListener == null) {
                        // Unlike the list click, this path adopts the activity as listener only
                        // when it implements OnRoomSelected.
                        if (getActivity() != null && getActivity() instanceof OnRoomSelected) {
                            onRoomSelectedListener = (OnRoomSelected) getActivity();
                        }
                    }
                    dialog.dismiss();
                    close();
                    onRoomSelectedListener.onRoomSelected(RoomSelectFragment.this, newRoomName);
                }
            });

        });

        dialog.show();
    }

    public void setOnRoomSelectedListener(OnRoomSelected onRoomSelectedListener) {
        this.onRoomSelectedListener = onRoomSelectedListener;
    }

    /**
     * Commits the removal of this fragment, then runs the activity's back handling; both need the
     * fragment to still be attached.
     */
    private void close() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        getActivity().onBackPressed();
    }

    /**
     * onCreateView injects again, so a value set here before the view is created is replaced.
     */
    public void setRoomsDal(RoomsDal roomsDal) {
        this.roomsDal = roomsDal;
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_select_room));
        //Show back arrow in toolbar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arguments are read here without a null check, so a MenuActivity host expects the
        // fragment to come from newInstance.
        if (getActivity() instanceof MenuActivity && !getArguments().getBoolean(ARGS_SHOW_TOOLBAR, false)) {
            View bottomBar = getActivity().findViewById(R.id.bottom_toolbar);
            if (bottomBar != null) {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the chosen or newly typed room name together with the fragment that produced it.
     */
    @FunctionalInterface
    public interface OnRoomSelected {

        void onRoomSelected(Fragment fragment, String selectedRoom);
    }

}
