/*
 * Shows the first step of adding a device: each category from DeviceInfoDal as a list row, plus a
 * camera scan of a device's code. A row click passes the category's displayed, localised title to
 * the hosting activity, which must implement OnCategorySelectedListener. Scanning needs the camera
 * permission; without it only the permission request goes out. Both the scan result and the
 * permission result go back to the activity, not to this fragment.
 */
package beldanix.shsm.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.dal.DeviceInfoDal;
import beldanix.shsm.data.DeviceCategory;
import beldanix.shsm.util.UIutils;
import butterknife.ButterKnife;

/**
 * The first step of adding a device: the catalogue's categories, or scanning a device's code.
 */
public class AddDeviceCategoriesFragment extends Fragment {
    /**
     * The host activity implements this; the cast in each row's click handler throws a
     * ClassCastException otherwise.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(@NonNull String selectedCategory);
    }

    @Inject
    DeviceInfoDal deviceInfoDal;

    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_device_categories, container, false);
        ButterKnife.bind(this, root);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        // The injection above must run before deviceInfoDal is read here. Each category title is
        // the name of a string resource looked up at runtime, so the list holds the translated
        // text, not the names.
        final List<String> titles = new ArrayList<>();
        for (DeviceCategory category : deviceInfoDal.getCategories()) {
            titles.add(getString(getResources().getIdentifier(category.getTitle(), "string", getActivity().getPackageName())));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_add_device, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String title = titles.get(position);
                ((TextView) holder.itemView.findViewById(R.id.device_type_title)).setText(title);
                holder.itemView.setOnClickListener(v ->
                        ((OnCategorySelectedListener) getActivity()).onCategorySelected(title));
            }

            @Override
            public int getItemCount() {
                return titles.size();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so coming back from a later step restores this step's title.
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_add_devices_welcome));
    }

    /**
     * The scan result arrives in the activity's onActivityResult.
     */
    public void onScanClick() {
        // With the permission the scan starts at once; otherwise this call only asks for the
        // permission and does not start the scan itself after a grant.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            new IntentIntegrator(getActivity()).initiateScan();
        } else {
            // The request code is the one AddDeviceCatalogFragment defines, so the activity sees
            // the same code from either screen.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, AddDeviceCatalogFragment.REQUEST_PERMISSION_CAMERA_CODE);
        }
    }
}
