/*
 * Lets the user share a device by email and lists the accounts it is already shared with. The host
 * activity must implement OnShareDeviceListener, and share and remove clicks go to it with a
 * callback that reloads the list through updateUsersList. The `users` ArrayList belongs to the
 * fragment and is passed to ShareUsersAdapter. updateUsersList refills it in place, from the Tuya
 * SDK for Tuya devices or from VelravikApi for cameras. The email field can be filled by scanning
 * a barcode with ZXing once camera permission is granted.
 */
package beldanix.shsm.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.bean.DevShareUserBean;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.adapters.ShareUsersAdapter;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.data.Device;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;
import beldanix.shsm.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ShareDeviceFragment extends BaseFragment implements ErrorViewer {

	public final static String TAG = ShareDeviceFragment.class.getSimpleName();

	/**
	 * The argument bundle key for the Device, which must be stored as a Serializable and is read
	 * in onActivityCreated.
	 */
	public final static String ARGS_DEVICE = "ARGS_DEVICE";

	@Inject
	VelravikApi api;
	@Inject
	TuyaSDKApi tuyaSDKApi;
	@Inject
	AtiApi atiApi;

	@BindView(R.id.recipient) EditText recipient;
	@BindView(R.id.share) Button share;
	@BindView(R.id.error_view) TextView errorView;
	@BindView(R.id.shared_to) TextView sharedTo;
	@BindView(R.id.scan) ImageButton scan;
	@BindView(R.id.device_title) TextView deviceTitle;
	@BindView(R.id.share_users_list) RecyclerView recyclerView;

	private Device device;
	private ArrayList<String> users;

	private OnShareDeviceListener onShareDeviceListener;
	/**
	 * Passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_PERMISSION_CAMERA = 0x01;

	@Override
	protected int getContentView() {
		return R.layout.fragment_share;
	}

	/**
	 * Each onDone runnable is run by the implementer after the operation finishes, so that the
	 * fragment can reload the shared-user list.
	 */
	public interface OnShareDeviceListener {
		// Tells the activity that the share button was clicked.
		void onShareDevicePressed(Device device, String email, Runnable onDone);
		void onRemoveSharedUser(Device device, String email, Runnable onDone);
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Injection must come before updateUsersList below, which uses tuyaSDKApi and api.
		SHSMApplication.class.cast(getActivity().getApplication()).getComponent().inject(this);

		// Throws ClassCastException if the host activity does not implement OnShareDeviceListener.
		onShareDeviceListener = (OnShareDeviceListener)getActivity();
		device = (Device) getArguments().getSerializable(ARGS_DEVICE);

		users = new ArrayList<>();
		// A remove click shows a progress dialog until onDone runs. Then the list reload starts
		// and the dialog is dismissed right away, without waiting for the reload.
		recyclerView.setAdapter(new ShareUsersAdapter((parent, view, position, id) -> {
			Dialog progressDialog = new ProgressDialog(getActivity());
			progressDialog.show();
			onShareDeviceListener.onRemoveSharedUser(device, users.get(position), () -> {
				updateUsersList(device.getDeviceId());
				progressDialog.dismiss();
			});

		}, users));

		deviceTitle.setText(device.getTitle());
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addItemDecoration(
				new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation()));

		// The first load of the list, which also sets the visibility of the "shared to" label.
		updateUsersList(device.getDeviceId());
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// parseActivityResult returns null for results that are not from a ZXing scan, so those
		// are ignored here; null contents means the scan was cancelled.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (result != null) {
			if(result.getContents() == null) return;

			String resultContent = result.getContents();
			recipient.setText(resultContent);
			// Moves the cursor to the end of the scanned text.
			recipient.setSelection(recipient.length());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
			// permissions and grantResults share indexes. The scan starts only when CAMERA is
			// granted, and a denial does nothing.
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i].equals(Manifest.permission.CAMERA)) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						new IntentIntegrator(getActivity()).initiateScan();
					}
				}
			}
		}
	}

	@OnClick(R.id.share) public void onShareClick() {
		hideError();
		UtilsKt.hideSoftKeyboard(getActivity());
		String email = recipient.getText().toString().trim();
		if (device == null) return;

		if (!WifiUtil.isNetworkAvailable(getActivity())) {
			UIutils.noInternetDialog(getActivity());
		} else if (email.isEmpty() || !isValidEmail(email)) {
			showError(getString(R.string.error_invalid_email_address));
		} else {
			// An address that is already listed gets a toast, and the listener is still called
			// below.
			if (users.contains(email)) {
				Toast.makeText(getContext(),
						getString(R.string.error_device_already_shared_to_user, device.getName(), email),
						Toast.LENGTH_SHORT).show();
			}
			onShareDeviceListener.onShareDevicePressed(device, email, () -> updateUsersList(device.getDeviceId()));
		}
	}

	@OnClick(R.id.scan) public void onScanClick() {
		// Without permission, this only asks for it, and the scan then starts from
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			new IntentIntegrator(getActivity()).initiateScan();
		} else {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
					REQUEST_CODE_PERMISSION_CAMERA);
		}
	}

	private void updateUsersList(String deviceId) {
		// The checks run in this order, so a device that matches more than one type takes the
		// first matching branch.
		if (device.isTuyaDevice()) {
			tuyaSDKApi.getShareForDevice(deviceId, new IQueryDevShareUserListCallback() {
				@Override
				public void onError(String errorCode, String error) {
					// Errors are only logged, and the list and label keep their previous state.
					Log.e(TAG, "Could not get device shares "+ errorCode + error);
				}

				@Override
				public void onSuccess(List<DevShareUserBean> sharedUsers) {
					users.clear();
					for (DevShareUserBean b : sharedUsers) {
						users.add(b.getUsername());
					}
					// The label is shown here and hidden when the list comes back empty.
					sharedTo.setVisibility(users.size() != 0 ? View.VISIBLE : View.GONE);
					recyclerView.getAdapter().notifyDataSetChanged();
				}
			});
		} else if (device.isCamera()) {
			// observeOn puts the result on the main thread, where the list and views can be
			// changed.
			api.getDeviceShareList(deviceId).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
				Map<String, List<String>> map = res.getDeviceShareToUsersMap();
				users.clear();
				// A map without this device id, or with an empty list for it, leaves `users`
				// empty.
				if (map.containsKey(deviceId) && !map.get(deviceId).isEmpty()) {
					sharedTo.setVisibility(View.VISIBLE);
					users.addAll(map.get(deviceId));
				}
				recyclerView.getAdapter().notifyDataSetChanged();
			}, thr -> {
				Log.e(TAG, Log.getStackTraceString(thr));
			}, () -> {
				// On completion, the label's visibility follows the final contents of the list.
				if (users.isEmpty()) sharedTo.setVisibility(View.GONE);
				else sharedTo.setVisibility(View.VISIBLE);
			});
		}
		else if (device.isSensor()) {
			// Sensor devices have no list to fetch. The success dialog shows only when the
			// recipient field still holds text, as after a share, not on the first load with an
			// empty field. Clearing the field then stops the dialog from showing again.
			if (!recipient.getText().toString().trim().isEmpty()) {
				new android.support.v7.app.AlertDialog.Builder(getActivity())
						.setTitle(R.string.success)
						.setMessage(R.string.message_device_shared)
						.setPositiveButton(R.string.ok, (d, which) -> d.dismiss())
						.show();
				recipient.setText("");
			}
		} else if (device.isAti()) {
			// Ati devices behave like sensors here: a success dialog if the field is filled, then
			// the field is cleared.
			if (!recipient.getText().toString().trim().isEmpty()) {
				new android.support.v7.app.AlertDialog.Builder(getActivity())
						.setTitle(R.string.success)
						.setMessage(R.string.message_device_shared)
						.setPositiveButton(R.string.ok, (d, item) -> d.dismiss())
						.show();
				recipient.setText("");
			}
		}
	}



	@Override
	public void onStart() {
		super.onStart();
		UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_share_device));
	}

	private boolean isValidEmail(CharSequence target) {
		// A null target counts as invalid; otherwise the whole text must match
		// Patterns.EMAIL_ADDRESS.
		if (target == null)
			return false;
		else
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	@Override
	public void showError(String message) {
		// errorView is null before binding and after unbind, so the message is dropped then.
		if (errorView != null) {
			errorView.setText(message);
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideError() {
		if (errorView != null) errorView.setVisibility(View.GONE);
	}
}
