/*
 * Shows the addable devices for one category and hands the tapped device to the hosting activity,
 * or shows an empty-state label when there are none. onCreateView reads the category argument and
 * fills the list from the object given to setDeviceInfoDal, so that setter must run before the
 * view is created or the list stays empty. A tap forwards the device only when the network is
 * available; otherwise a no-internet dialog opens. The scan button checks the camera permission,
 * then starts a barcode scan, asks for the permission, or points to the app's settings page.
 */
package beldanix.shsm.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;

import beldanix.shsm.R;
import beldanix.shsm.adapters.AddDevicesListAdapter;
import beldanix.shsm.dal.DeviceInfoDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.DeviceInfo;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceCatalogFragment extends Fragment {

    /**
     * Argument key for the category name; a missing value is read as the empty string.
     */
    public static final String ARG_CATEGORY_NAME = "ARG_CATEGORY_NAME";

    /**
     * Callback the hosting activity must implement; onCreateView casts the activity to it, so any
     * other activity fails there with a ClassCastException.
     */
    public interface OnDeviceSelectedListener{
        void onDeviceSelected(DeviceInfo deviceInfo);
    }

    /**
     * Set through setDeviceInfoDal; while it is still null at view creation, the catalog shows the
     * empty state.
     */
    private DeviceInfoDal deviceInfoDal;
    private OnDeviceSelectedListener onDeviceSelectedListener;
    /**
     * Bound by AddDeviceCatalogFragment_ViewBinding, which also sends its clicks to onScanClick.
     */
    @BindView(R.id.scan)
    View scan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast is repeated on each view creation, so the listener follows the current
        // activity.
        onDeviceSelectedListener = (OnDeviceSelectedListener) getActivity();
        final List<DeviceInfo> devices = new ArrayList<>();
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle.
        String category = getArguments().getString(ARG_CATEGORY_NAME, "");

        // Every device returned for the category is kept, in the order the data layer returns
        // them.
        if (deviceInfoDal != null) {
            for (DeviceInfo deviceInfo : deviceInfoDal.getDevicesByCategory(category)) {
                if (AccountType.VIVITAR_ATI.equals(deviceInfo.getAccountType())) {
                    devices.add(deviceInfo);
                } else {
                    devices.add(deviceInfo);
                }
            }
        }

        View view = inflater.inflate(
                R.layout.fragment_add_devices_catalog, container, false);
        // Binding must follow inflation because it looks up R.id.scan inside the inflated view.
        ButterKnife.bind(this, view);
        // The scan button is only shown for the altec build
        if("main".equals("altec")) {
            scan.setVisibility(View.VISIBLE);
        }

        TextView noItems = view.findViewById(R.id.no_items);
        RecyclerView rv = view.findViewById(R.id.add_devices_catalog_list);

        // In the empty case the RecyclerView is hidden and the no-items label is shown in its
        // place.
        if(devices != null && devices.isEmpty() == false) {
            rv.setAdapter(new AddDevicesListAdapter(getActivity(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Connectivity is checked on each tap, not once at creation, because it can
                    // change while the list is shown.
                    if(!WifiUtil.isNetworkAvailable(getActivity())) {
                        UIutils.noInternetDialog(getActivity());
                    } else {
                        // position indexes the same list given to the adapter, which is not
                        // changed after this point.
                        DeviceInfo deviceInfo = devices.get(position);
                        onDeviceSelectedListener.onDeviceSelected(deviceInfo);
                    }
                }
            }, devices));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv.setLayoutManager(layoutManager);
            rv.addItemDecoration(new DividerItemDecoration(rv.getContext(), layoutManager.getOrientation()));
        } else {
            noItems.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }

        return  view;
    }

    public static final String NEVER_ASK_AGAIN_CAMERA_CHECKED_PREF = "neverAskAgainCamera";
    /**
     * The request is made through the activity, so the result reaches the activity's
     * onRequestPermissionsResult, not this fragment.
     */
    public static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
    @OnClick(R.id.scan)
    public void onScanClick() {
        final Activity context = getActivity();
        // IntentIntegrator is built on the activity, so the scan result is delivered to the
        // activity's onActivityResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            IntentIntegrator integrator = new IntentIntegrator(context);
            integrator.initiateScan();
        } else {
            // The flag defaults to false, so on first use the permission is requested directly.
            final boolean showRationale = getPreferences(context).getBoolean(
                    NEVER_ASK_AGAIN_CAMERA_CHECKED_PREF, false);

            // When the flag is set, the system prompt is skipped and a dialog offers the app
            // details settings screen, where the permission can be granted by hand.
            if (showRationale) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.camera_permission_required)
                        .setMessage(R.string.camera_permission_required_clarification)
                        .setPositiveButton(R.string.open_permission_settings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package URI with this app's package name opens the settings
                                // screen on this app.
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(
                        context,
                        new String[] {
                                Manifest.permission.CAMERA
                        },
                        REQUEST_PERMISSION_CAMERA_CODE);
            }
        }
    }

    // Preferences stored under the application's package name.
    private SharedPreferences getPreferences(Context context) {
        // The file is named after the package, and MODE_PRIVATE limits it to this app.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Override
    public void onStart() {
        // Title and up arrow are set on each start, so returning from a later screen restores
        // them; the cast needs an AppCompatActivity that has a support action bar.
        super.onStart();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_select_devices));
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A call after the view exists does not refresh the list that was already built.
     */
    public void setDeviceInfoDal(DeviceInfoDal deviceInfoDal) {
        this.deviceInfoDal = deviceInfoDal;
    }
}
