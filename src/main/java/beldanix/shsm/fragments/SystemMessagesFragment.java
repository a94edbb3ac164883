package beldanix.shsm.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;

import beldanix.shsm.LoadDevicesDetailedInfo;
import beldanix.shsm.LoadDevicesRomInfo;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.adapters.SystemMessagesAdapter;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.SystemMessage;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.notify.SysmessagesCounter;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import quavonex.netifysdk.API.APIManager;

import rx.functions.Action0;
import rx.functions.Action1;

public class SystemMessagesFragment extends Fragment {

    private static final String TAG = "SystemMessagesFragment";

    @Inject
    VelravikApi api;

    @Inject
    QuavonexApi quavonexApi;

    @Inject
    DevicesDal devicesDal;

    @Inject
    SysmessagesCounter sysmessagesCounter;

    @Inject
    LoginBLL loginBLL;

    List<SystemMessage> systemMessages = new ArrayList<>();

    private List<AccountType> accountTypes = new ArrayList<>();

    private boolean wasFirstResult = false;

    private RecyclerView recyclerView;

    private TextView noMessages;

    private TextView clearAll;

    public SystemMessagesFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        SHSMApplication app = (SHSMApplication) getActivity().getApplication();
        app.getComponent().inject(this);

        sysmessagesCounter.resetCounter(AccountType.VIVITAR_CAMERA);

        View view = inflater.inflate(R.layout.fragment_system_messages, container, false);

        if (getArguments() != null && getArguments().containsKey("ARGS_ACCOUNT_TYPE")) {
            AccountType accountType = (AccountType) getArguments().getSerializable("ARGS_ACCOUNT_TYPE");
            accountTypes.add(accountType);
        } else {
            accountTypes.addAll(Arrays.asList(AccountType.values()));
        }
        clearAll = (TextView) getActivity().findViewById(R.id.toolbar_cancel);
        recyclerView = (RecyclerView) view.findViewById(R.id.messages);
        noMessages = (TextView) view.findViewById(R.id.no_messages);

        recyclerView.setAdapter(new SystemMessagesAdapter(getActivity(), new SystemMessageHandler() {
            /**
             * Accepts the request for the shared device.
             */
            public void onAccept(final SystemMessage message) {
                Log.i(TAG, "Accepting share device " + message.getDeviceId() + ":" + message.getId());

                final ProgressDialog progress = new ProgressDialog(getActivity());
                progress.show();

                if (message.getAccountType().equals(AccountType.VIVITAR_CAMERA)) {

                    api.handleSharedDeviceV2(message.getDeviceId(), message.getId(), true)
                            .subscribe(result -> {
                                        message.setShowAgreeReject(false);
                                        message.setState("Accepted");
                                        addToDevicesList(message.getDeviceId(), () -> {
                                            progress.dismiss();
                                        });

                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    },
                                    e -> {
                                        Log.d(TAG, "Could not accept shared message " +
                                                api.extractError(e));
                                        progress.dismiss();
                                    },
                                    new Action0() {
                                        @Override
                                        public void call() {
                                        }
                                    });
                } else if (message.getAccountType().equals(AccountType.VIVITAR_SENSORS)) {
                    quavonexApi.acceptShare(message.getDeviceId(), new APIManager.AcceptReceivedDeviceInterface() {
                        @Override
                        public void onAccept(String s) {
                            Log.d(TAG, "Quavonex accept share response :" + s);
                            message.setShowAgreeReject(false);
                            message.setState("Accepted");
                            progress.dismiss();
                            quavonexApi.loadQuavonexDevices();
                            recyclerView.getAdapter().notifyDataSetChanged();
                            sysmessagesCounter.updateCounter();
                        }

                        @Override
                        public void onError(String s) {
                            Log.d(TAG, "Could not accept shared message " + s);
                            progress.dismiss();
                        }
                    });
                }
            }

            /**
             * Rejects the request for the shared device.
             */
            public void onDecline(SystemMessage message) {
                Log.i(TAG, "Rejecting share device " + message.getDeviceId() + ":" + message.getId());
                if (message.getAccountType().equals(AccountType.VIVITAR_CAMERA)) {

                    api.handleSharedDeviceV2(message.getDeviceId(), message.getId(), false)
                            .subscribe(result -> {
                                        message.setShowAgreeReject(false);
                                        message.setState("Declined");
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    },
                                    e -> Log.d(TAG, "Could not reject shared message message " +
                                            api.extractError(e)));
                } else if (message.getAccountType().equals(AccountType.VIVITAR_SENSORS)) {
                    quavonexApi.rejectShare(message.getDeviceId(), new APIManager.RejectDeviceInterface() {
                        @Override
                        public void onReject(String s) {
                            Log.d(TAG, "Quavonex accept share response :" + s);
                            message.setShowAgreeReject(false);
                            message.setState("Declined");
                            recyclerView.getAdapter().notifyDataSetChanged();
                            sysmessagesCounter.updateCounter();
                        }

                        @Override
                        public void onError(String s) {
                            Log.d(TAG, "Could not reject shared message message " + s);
                        }
                    });
                }
            }

            /**
             * Marks message as read.
             */
            public void onRead(SystemMessage message) {
                Log.i(TAG, "Sending read status for message " + message.getId());
                api.setSysMsgRead(message.getId()).subscribe(v -> {
                            message.setHasRead(true);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        },
                        e -> Log.d(TAG, "Could not mark message as read " +
                                api.extractError(e)));
            }
        }, systemMessages));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        updateMessageList();

        return view;
    }

    private void updateMessageList() {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        boolean visibleState = loginBLL.isOnline(AccountType.VIVITAR_CAMERA) || loginBLL.isOnline(AccountType.VIVITAR_SENSORS);
        systemMessages.clear();
        if(!visibleState) {
            invalidateList();
        } else {
            progress.show();
        }

        if (accountTypes.contains(AccountType.VIVITAR_CAMERA) &&
                loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) {

            api.getSystemMessages(System.currentTimeMillis(), Integer.MAX_VALUE).subscribe(v -> {
                        if (v != null && v.messages() != null) {
                            for (SdkBaseSysMsg msg : v.messages()) {
                                SystemMessage message = api.sdkMsg2AppMsg(msg);
                                if (message != null) {
                                    message.setAccountType(AccountType.VIVITAR_CAMERA);
                                    systemMessages.add(message);
                                    clearAll.setAlpha(1.0f);
                                    clearAll.setEnabled(true);
                                }
                            }
                            checkResult(progress);
                        }
                    },
                    e -> {
                        Log.e(TAG, "Could not get system messages for account");
                        checkResult(progress);
                    });
        } else {
            wasFirstResult = true;
        }
        if (accountTypes.contains(AccountType.VIVITAR_SENSORS) &&
                loginBLL.isOnline(AccountType.VIVITAR_SENSORS)) {
            quavonexApi.getSharedDevices(new APIManager.GetReceivedDeviceInterface() {
                @Override
                public void onGetReceivedDevice(ArrayList<String> devices) {
                    for (String device : devices) {
                        systemMessages.add(create(device));
                        clearAll.setAlpha(1.0f);
                        clearAll.setEnabled(true);
                    }
                    checkResult(progress);
                }

                @Override
                public void onError(String s) {
                    checkResult(progress);
                }

                private SystemMessage create(String deviceId) {
                    SystemMessage message = new SystemMessage();
                    message.setAccountType(AccountType.VIVITAR_SENSORS);
                    message.setDeviceId(deviceId);
                    message.setTitle(getString(R.string.device_share));
                    message.setContent(getString(R.string.you_got_share) + " " + deviceId);
                    message.setShowAgreeReject(true);
                    return message;
                }
            });
        } else {
            wasFirstResult = true;
        }
    }

    /**
     * Process the first result to the second one by checking one variable.
     * After the second result the dialog will be dismissed.
     */
    private void checkResult(ProgressDialog dialog) {
        if (wasFirstResult) {
            dialog.dismiss();
            invalidateList();
        } else {
            wasFirstResult = true;
        }
    }

    private void invalidateList() {
        recyclerView.getAdapter().notifyDataSetChanged();
        if (systemMessages.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noMessages.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noMessages.setVisibility(View.GONE);
        }
    }

    private void addToDevicesList(String deviceId, Runnable onSuccess) {
        api.getSingleDevice(deviceId).subscribe(new Action1<Device>() {
            @Override
            public void call(Device device) {
                devicesDal.addDevice(device);
                api.loadVelravikRoomsForDevices();
                List<Device> list = Arrays.asList(device);
                new Thread(new LoadDevicesRomInfo(api, devicesDal, list)).start();
                new Thread(new LoadDevicesDetailedInfo(api, devicesDal, list)).start();
            }
        }, e -> Log.d(TAG, "Could not update devices list " + api.extractError(e)),
                () -> {
                    onSuccess.run();
                });
    }

    public List<String> getSystemMessagesIds() {
        List<String> ids = new ArrayList<>();
        for (SystemMessage message : systemMessages) {
            ids.add(message.getId());
        }
        return ids;
    }

    public interface SystemMessageHandler {
        /**
         * Called when user presses accept button.
         */
        void onAccept(SystemMessage message);

        /**
         * Called when user presses decline button.
         */
        void onDecline(SystemMessage message);

        /**
         * Called to mark the message as read.
         */
        void onRead(SystemMessage message);
    }

    @Override
    public void onResume() {
        Log.v(TAG, "onResume()");
        super.onResume();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_messages));

        if (systemMessages.size() == 0) {
            clearAll.setAlpha(0.4f);
            clearAll.setEnabled(false);
        } else {
            clearAll.setAlpha(1.0f);
            clearAll.setEnabled(true);
        }

        UtilsKt.showToolbarRightButton(getActivity(), R.string.clear_all, () -> {

            AlertDialog removeConfirmationDialog =
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.clear_all)
                            .setMessage(R.string.message_remove_confirmation)
                            .setNegativeButton(R.string.cancel, (di, i) -> {
                                di.dismiss();
                            })
                            .setPositiveButton(R.string.clear_all, (di, i) -> {
                                if (accountTypes.contains(AccountType.VIVITAR_CAMERA)) {
                                    api.clearSystemMessages(getSystemMessagesIds())
                                            .subscribe(v1 -> {
                                                        updateMessageList();
                                                    },
                                                    e -> {
                                                        Log.e(TAG, "Clearing messages error");
                                                        Log.e(TAG, Log.getStackTraceString(e));
                                                    });
                                }

                                if (accountTypes.contains(AccountType.VIVITAR_SENSORS)) {
                                    sysmessagesCounter.resetCounter(AccountType.VIVITAR_SENSORS);
                                    rejectAllQuavonexShares();
                                }
                                systemMessages.clear();
                                noMessages.setVisibility(View.VISIBLE);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            })
                            .create();

            removeConfirmationDialog.setOnShowListener(di -> {
                removeConfirmationDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            });

            removeConfirmationDialog.show();
            return Unit.INSTANCE;
        });

        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void rejectAllQuavonexShares() {
        for (SystemMessage message : systemMessages) {
            if (message.getAccountType().equals(AccountType.VIVITAR_SENSORS)) {
                quavonexApi.rejectShare(message.getDeviceId(), new APIManager.RejectDeviceInterface() {
                    @Override
                    public void onReject(String s) {
                        Log.d(TAG, "Quavonex accept share response :" + s);
                        sysmessagesCounter.updateCounter();
                    }

                    @Override
                    public void onError(String s) {
                        Log.d(TAG, "Could not reject shared message message " + s);
                    }
                });
            }
        }
    }
}
