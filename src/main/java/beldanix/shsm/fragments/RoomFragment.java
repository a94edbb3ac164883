/*
 * Shows a single room. On activity creation it injects its dependencies, reads the room name from
 * its arguments and places a DevicesFragment in its own container with the same arguments. On each
 * resume it sets the toolbar title and room icon, hides the add-device control, buttons and
 * shadow, and turns on the back arrow through the host, which must be a MenuActivity.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.util.UIutils;

import javax.inject.Inject;

public class RoomFragment extends BaseFragment {

    public static final String ARGS_ROOM = "ARGS_ROOM";
    @Inject
    RoomsDal roomsDal;
    private String room;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        // Without the argument the room name is the empty string.
        room = getArguments().getString(ARGS_ROOM, "");
        Fragment fragment = new DevicesFragment();
        // Passing the same Bundle hands ARGS_ROOM on to the device list.
        fragment.setArguments(getArguments());
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_room;
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), room, roomsDal.getIcon(room));
        UIutils.setAddDeviceVisibility(getActivity(), View.GONE);
        UIutils.hide(getActivity(), R.id.buttons);
        UIutils.hide(getActivity(), R.id.shadow);
        MenuActivity menuActivity = (MenuActivity) getActivity();
        menuActivity.updateBottomBar(this);
        menuActivity.showBackArrow();
    }

}
