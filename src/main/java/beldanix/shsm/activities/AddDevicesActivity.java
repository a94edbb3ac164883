/*
 * Runs the add-device wizard: categories, then a category's catalog, then either a welcome screen
 * for an account that is not online or the install instructions, then network setup, a connecting
 * screen and finally the screen that attaches the found device to the account. Each step replaces
 * the one fragment in the container. Fragments report back through the listener interfaces this
 * activity implements, and the activity carries the chosen DeviceInfo, scanned id, model, photo
 * and activator token between steps in its fields. A QR scan arriving in onActivityResult joins
 * the same flow, with a login screen first when that account type is not online.
 */
package beldanix.shsm.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DeviceInfoDal;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.DeviceInfo;
import beldanix.shsm.fragments.AddDeviceCatalogFragment;
import beldanix.shsm.fragments.AddDeviceCategoriesFragment;
import beldanix.shsm.fragments.AddDeviceInstructionFragment;
import beldanix.shsm.fragments.AddDeviceToAccountFragment;
import beldanix.shsm.fragments.AddDeviceWelcomeFragment;
import beldanix.shsm.fragments.ConfigureNetworkFragment;
import beldanix.shsm.fragments.ConnectingScreenFragment;
import beldanix.shsm.fragments.OnContinueListener;
import beldanix.shsm.fragments.RoomSelectFragment;
import beldanix.shsm.fragments.SensorsEnterUIDFragment;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class AddDevicesActivity extends BaseActivity implements AddDeviceCategoriesFragment.OnCategorySelectedListener,
        AddDeviceCatalogFragment.OnDeviceSelectedListener,
        OnContinueListener,
        ConnectingScreenFragment.OnDeviceFoundListener,
        RoomSelectFragment.OnRoomSelected,
        AddDeviceToAccountFragment.OnBrowsePressed {
    private static final String TAG = AddDevicesActivity.class.getSimpleName();

    /**
     * Intent extra key for a category name; when it is present, onCreate pushes that category's
     * catalog straight away. AltecTutorialActivity uses it to open the camera category.
     */
    public static final String ARGS_CATEGORY = "ARGS_CATEGORY";
    @Inject
    DevicesDal devicesDal;

    @Inject
    DeviceInfoDal deviceInfoDal;

    @Inject
    LoginBLL loginBLL;

    @Inject
    VelravikApi velravikApi;

    /**
     * Bound by ButterKnife in onCreate; setLoading shows or hides it and showErrorDialog always
     * hides it.
     */
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    /**
     * Modal progress shown by processScanResult and cancelled by whichever callback ends that
     * step; created in onCreate, so it is non-null from then on.
     */
    private ProgressDialog dialog = null;

    /**
     * Catalog entry chosen in onDeviceSelected, or built from the camera lookup after a scan;
     * later steps read it and pass it in their arguments, and on the QR path it can still be null.
     */
    private DeviceInfo selectedDevice;
    /**
     * Device UID from a scan or from setSelectedId; sent to the connecting screen as ARGS_ID and
     * used for the device-details request.
     */
    private String selectedId;
    /**
     * Set, together with photo, only after a successful device-details request; while it is null,
     * neither is forwarded to later screens.
     */
    private String model;
    private String photo;

    /**
     * Kept so onRoomSelected can reach the add-to-account screen created in onDeviceFound.
     */
    private AddDeviceToAccountFragment addDeviceToAccountFragment;

    /**
     * Set from the TuyaActivator callback only when a non-empty token arrives; while it is null,
     * the connecting screen gets no ARGS_ACTIVATION_TOKEN.
     */
    private String activatorToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHSMApplication app = (SHSMApplication) getApplication();
        // Injection has to come first, because the onCategorySelected call below already uses
        // deviceInfoDal.
        app.getComponent().inject(this);

        setContentView(R.layout.activity_add_devices);
        // Binding must follow setContentView so that the progress bar view exists.
        ButterKnife.bind(this);
        dialog = new ProgressDialog(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        AddDeviceCategoriesFragment categoriesFragment = new AddDeviceCategoriesFragment();
        // The categories screen is the root and gets no back stack entry, so popping the stack
        // always ends on it.
        transactionTo(categoriesFragment, null, AddDeviceCategoriesFragment.class.getSimpleName(), false);

        // With a category extra, the catalog for that category is pushed on top of the root in the
        // same onCreate.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            onCategorySelected(extras.getString(ARGS_CATEGORY));
        }
    }

    @Override
    public void onCategorySelected(@NonNull String selectedCategory) {
        // A category name containing "Shop" opens the store page in a browser instead of
        // continuing the wizard.
        if (selectedCategory.contains("Shop")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/"));
            startActivity(i);
        } else {
            List<DeviceInfo> devices = deviceInfoDal.getDevicesByCategory(selectedCategory);
            // A category with no devices shows a "coming soon" notice and leaves the current
            // screen in place.
            if (!devices.isEmpty()) {
                AddDeviceCatalogFragment fragment = new AddDeviceCatalogFragment();
                fragment.setDeviceInfoDal(deviceInfoDal);
                Bundle bundle = new Bundle();
                bundle.putString("ARG_CATEGORY_NAME", selectedCategory);
                // The catalog is kept on the back stack unless the build flavor is "altec"
                transactionTo(fragment, bundle, AddDeviceCatalogFragment.class.getSimpleName(), !"main".equals("altec"));
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.coming_soon)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    @Override
    public void onDeviceSelected(DeviceInfo device) {
        // A null argument keeps the previously selected device, so this step can run again without
        // a new catalog choice; with neither, the method returns.
        if (device != null)
            selectedDevice = device;

        if(selectedDevice == null)
            return;

        // Logged in: push the instructions. Not logged in: push the welcome screen for the
        // device's account type.
        if (logedIn(selectedDevice.getAccountType())) {
            AddDeviceInstructionFragment deviceInstructionFragment = new AddDeviceInstructionFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARGS_DEV_INFO", selectedDevice);
            // Arguments are set here and null is passed below, so transactionTo keeps them.
            deviceInstructionFragment.setArguments(bundle);
            transactionTo(deviceInstructionFragment, null, AddDeviceInstructionFragment.class.getSimpleName());
            // For VIVITAR_SMART the token request runs while the instructions are on screen, and
            // the result is stored for onContinue from the network screen.
            if (selectedDevice.getAccountType().equals(AccountType.VIVITAR_SMART)) {
                TuyaActivator.getInstance().getActivatorToken(new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        // A null token and an empty token both count as failure and show an error
                        // dialog.
                        if (token != null && !token.equals("")) {
                            activatorToken = token;
                        } else {
                            showErrorDialog(getString(R.string.error_empty_token));
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.e(TAG, "Could not get activator token " + s + s1);
                        Toast.makeText(AddDevicesActivity.this, "Could not get activator token", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            AddDeviceWelcomeFragment fragment = new AddDeviceWelcomeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARGS_ACCOUNT_TYPE", selectedDevice.getAccountType());
            transactionTo(fragment, bundle);
        }
    }


    @Override
    public void onContinue(Fragment fragment, boolean isAP) {
        // Only the instructions screen is handled. Sensor accounts skip network setup and go to
        // UID entry; every other type gets the network screen with the access-point flag.
        if (fragment instanceof AddDeviceInstructionFragment){
            if (selectedDevice != null && selectedDevice.getAccountType().equals(AccountType.VIVITAR_SENSORS)) {
                transactionTo(new SensorsEnterUIDFragment(), new Bundle(), ConfigureNetworkFragment.class.getSimpleName());
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("ARGS_AP_MODE", isAP);
                transactionTo(new ConfigureNetworkFragment(), bundle, ConfigureNetworkFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onContinue(Fragment fragment, String ssid, String password, boolean isAP) {
        // The network screen hands over the Wi-Fi credentials, which are bundled with everything
        // known about the device into the connecting screen's arguments.
        if(fragment instanceof ConfigureNetworkFragment){
            Bundle bundle = new Bundle();
            bundle.putString("ARGS_SSID", ssid);
            bundle.putString("ARGS_PASSWORD", password);
            bundle.putSerializable("ARGS_DEVICE", selectedDevice);
            bundle.putString("ARGS_ID", selectedId);
            bundle.putBoolean("ARGS_AP_MODE", isAP);
            if(model != null) {
                bundle.putString("ARGS_DEVICE_MODEL", model);
                bundle.putString("ARGS_DEVICE_PHOTO", photo);
            }
            // The token is attached only for VIVITAR_SMART and only if it has already arrived;
            // otherwise the key is absent.
            if (selectedDevice != null && selectedDevice.getAccountType().equals(AccountType.VIVITAR_SMART) && activatorToken != null)
                bundle.putString("ARGS_ACTIVATION_TOKEN", activatorToken);

            ConnectingScreenFragment connectingScreenFragment = new ConnectingScreenFragment();

            transactionTo(connectingScreenFragment, bundle,
                    ConnectingScreenFragment.class.getSimpleName());
        }
    }

    @Override
    public void onDeviceFound(Device device) {
        Log.i(TAG, "New device found with id: " + device.getDeviceId());
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_DEVICE_ID", device.getDeviceId());
        bundle.putSerializable("ARGS_DEVICE", device);
        bundle.putSerializable("ARGS_DEVICE_INFO", selectedDevice);
        if(model != null) {
            bundle.putString("ARGS_DEVICE_MODEL", model);
            bundle.putString("ARGS_DEVICE_PHOTO", photo);
        }
        addDeviceToAccountFragment = new AddDeviceToAccountFragment();
        transactionToNobackstack(addDeviceToAccountFragment, bundle,
                AddDeviceToAccountFragment.class.getSimpleName());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onRoomSelected(Fragment fragment, String room) {
        // Forwards the picked room to the add-to-account screen, so onDeviceFound must have run
        // before this.
        addDeviceToAccountFragment.setRoom(room);
    }

    @Override
    public void onBrowse() {
        // Pushes the room picker over the add-to-account screen; its choice comes back through
        // onRoomSelected.
        transactionTo(new RoomSelectFragment(), null, RoomSelectFragment.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that are not a ZXing scan; those go to the
        // superclass in the else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // A scan is ignored unless Wi-Fi is connected, and a toast naming the device type asks
            // for it.
            if (!UtilsKt.isWifiConnected(this)) {
                Toast.makeText(this, getString(R.string.message_ensure_wifi_set_add_device,
                        UtilsKt.getDeviceType(this)), Toast.LENGTH_LONG).show();
                return;
            }

            // Null contents mean the scan produced no code, for example when it was cancelled.
            if (result.getContents() == null) {
                return;
            }
            String uid = result.getContents();

            Pattern cameraIdPattern = UtilsKt.getCameraIdPattern();
            // Camera id: with no catalog choice, the camera's model and photo are looked up
            // asynchronously to build selectedDevice, and errors are only logged. proccessOrLogin
            // then runs at once, without waiting for that lookup.
            if (cameraIdPattern.matcher(uid).matches()) {
                if(selectedDevice == null)
                    velravikApi.obtainDeviceInfo(uid)
                            .subscribe(new Action1<Camera>() {
                                @Override
                                public void call(Camera camera) {
                                    selectedDevice = new DeviceInfo(camera.getModel(), camera.getPhotoUrl());
                                    selectedDevice.setAccountType(AccountType.VIVITAR_CAMERA);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Log.d(TAG, throwable.toString());
                                }
                            });
                proccessOrLogin(AccountType.VIVITAR_CAMERA, uid);
            } else if (UtilsKt.getSensorIdPattern().matcher(uid).matches()) {
                // A sensor id is used only after a catalog entry was chosen; otherwise the user is
                // asked to specify the device.
                if (selectedDevice != null) {
                    proccessOrLogin(AccountType.VIVITAR_SENSORS, uid);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.sensors)
                            .setMessage(getString(R.string.specify_device))
                            .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss())
                            .create()
                            .show();
                }
            } else {
                showErrorDialog(getString(R.string.error_invalid_qr_code));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * If the account is online, the scan is processed now. Otherwise the welcome screen is pushed
     * in QR-code mode, carrying the account type and the scanned code.
     */
    private void proccessOrLogin(AccountType accountType, String uid) {
        if (loginBLL.isOnline(accountType)) {
            processScanResult(uid, accountType);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("ARGS_QR_CODE_FLOW", true);
            bundle.putSerializable("ARGS_ACCOUNT_TYPE", accountType);
            bundle.putString("ARGS_QR_CODE", uid);
            transactionTo(new AddDeviceWelcomeFragment(), bundle, AddDeviceWelcomeFragment.class.getSimpleName());
        }
    }

    /**
     * Lets other screens set the UID that is later sent to the connecting screen as ARGS_ID.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume: the toolbar's right-hand Cancel button finishes the whole wizard.
        UIutils.setToolbarRightButtonVisibility(this, View.VISIBLE, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean logedIn(AccountType accountType) {
        return loginBLL.isOnline(accountType);
    }

    /**
     * Every navigation step goes through here and replaces the contents of fragment_container.
     * Arguments are set only when the bundle is non-null, so a null bundle keeps arguments the
     * caller set itself. commitAllowingStateLoss lets callbacks that arrive after
     * onSaveInstanceState, such as network responses, still navigate, but such a change may not be
     * restored.
     */
    private void transactionTo(Fragment fragment, Bundle bundle, String tag, boolean commitBackstack) {
        if (bundle != null)
            fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);

        if (commitBackstack)
            transaction.addToBackStack(tag);

        transaction.commitAllowingStateLoss();
    }

    /**
     * Public overload that always records the step on the back stack under the given tag.
     */
    public void transactionTo(Fragment fragment, Bundle bundle, String tag) {
        transactionTo(fragment, bundle, tag, true);
    }

    private void transactionToNobackstack(Fragment fragment, Bundle bundle, String tag) {
        transactionTo(fragment, bundle, tag, false);
    }

    /**
     * Back stack overload whose tag is the fragment's simple class name.
     */
    private void transactionTo(Fragment fragment, Bundle bundle) {
        transactionTo(fragment, bundle, fragment.getClass().getSimpleName());
    }

    /**
     * Shows the progress dialog and stores the UID as selectedId. A camera UID is checked with the
     * server for prior registration. A sensor UID goes to the UID entry screen through an event.
     */
    public void processScanResult(String scanResult, AccountType accountType) {
        dialog.show();
        if (scanResult != null) {
            Log.d(TAG, "Device found. UID: " + scanResult);
            selectedId = scanResult;
            if (accountType.equals(AccountType.VIVITAR_CAMERA)) {
                // Server errors are turned into a message by extractError and shown with
                // showErrorDialog, which also cancels the progress dialog.
                velravikApi.checkDeviceAdded(Collections.singletonList(scanResult))
                        .subscribe(this::processDeviceIsAddedResponse, error -> showErrorDialog(velravikApi.extractError(error)));
            } else if (accountType.equals(AccountType.VIVITAR_SENSORS)) {
                // The UID entry screen is pushed only when the wizard has not moved on from its first screen.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    transactionTo(new SensorsEnterUIDFragment(), null, SensorsEnterUIDFragment.class.getSimpleName());
                }
                // The event is posted 100 ms later through a Handler on the current thread's
                // looper, after the progress dialog is cancelled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        EventBus.getDefault().post(new SensorsEnterUIDFragment.OnSuccessScanEvent(true, scanResult));
                    }
                }, 100);
            }
        }
    }

    /**
     * Reads only the first entry, since the request carried the single scanned id. OTHER_ADDED
     * reports the owner's name, and SELF_ADDED reports that the device is already in this account.
     * Any other state fetches device details and moves on to network setup.
     */
    private void processDeviceIsAddedResponse(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4) {
        if (deviceAddedOnlineResultV4 != null
                && deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList() != null) {
            DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4 = deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList().get(0);
            if (deviceAddedOnlineInfoV4 != null && deviceAddedOnlineInfoV4.getAddedState() != null) {
                switch (deviceAddedOnlineInfoV4.getAddedState()) {
                    case OTHER_ADDED:
                        showErrorDialog(String.format(getString(R.string.error_adding_owned_camera),
                                deviceAddedOnlineInfoV4.getOwnerName()));
                        break;
                    case SELF_ADDED:
                        showErrorDialog(getString(R.string.message_device_already_added_to_your_account));
                        break;
                    default:
                        velravikApi.obtainDeviceDetailsByIds(Arrays.asList(selectedId))
                                .subscribe(new Action1<DeviceBaseInfoResultV4>() {
                                    @Override
                                    public void call(DeviceBaseInfoResultV4 deviceBaseInfoResultV4) {
                                        if (dialog != null) {
                                            dialog.cancel();
                                        }
                                        // The model is sent to the network screen as "deviceModel"
                                        // and, with the photo, kept in the fields for the
                                        // connecting and add-to-account screens.
                                        String deviceModel = deviceBaseInfoResultV4.getDeviceBaseInfoList().get(0).getProductMode();
                                        model = deviceModel;
                                        photo = deviceBaseInfoResultV4.getDeviceBaseInfoList().get(0).getPhotoPath();

                                        ConfigureNetworkFragment fragnent = new ConfigureNetworkFragment();
                                        Bundle args = new Bundle();
                                        args.putString("deviceModel", deviceModel);
                                        fragnent.setArguments(args);
                                        transactionTo(fragnent, null, ConfigureNetworkFragment.class.getSimpleName());
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // If the details request fails, network setup still opens,
                                        // but with no model, and model and photo stay unset.
                                        if (dialog != null) {
                                            dialog.cancel();
                                        }
                                        transactionTo(new ConfigureNetworkFragment(), null, ConfigureNetworkFragment.class.getSimpleName());
                                    }
                                });
                        break;
                }
            }
        }
    }

    /**
     * Hides both progress indicators first. The dialog is skipped when the activity is finishing,
     * because an asynchronous error can arrive after the user has left.
     */
    private void showErrorDialog(String message) {
        progressBar.setVisibility(View.GONE);
        if (dialog != null) {
            dialog.cancel();
        }
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_label)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss())
                .create()
                .show();
    }
}
