package beldanix.shsm.notify;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;

import javax.inject.Inject;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.data.AccountType;
import quavonex.netifysdk.API.APIManager;

/**
 * Counts the unread system messages: the camera account's unread messages and the sensor
 * account's shares that wait for an answer. updateCounter asks both clouds again.
 */
public class DefaultSysmessagesCounter implements SysmessagesCounter {
    private static final String TAG = DefaultSysmessagesCounter.class.getSimpleName();
    private static final int PAGE_SIZE = 100;

    @Inject
    VelravikApi velravikApi;
    @Inject
    QuavonexApi quavonexApi;

    private volatile int unreadVelravik;
    private volatile int unreadQuavonex;

    public DefaultSysmessagesCounter(Application application) {
        ((SHSMApplication) application).component.inject(this);
    }

    @Override
    public int getCurrentUnreadMessages() {
        return unreadVelravik + unreadQuavonex;
    }

    @Override
    public int getCurrentUnreadMessagesVelravik() {
        return unreadVelravik;
    }

    @Override
    public int getCurrentUnreadMessagesQuavonex() {
        return unreadQuavonex;
    }

    @Override
    public void updateCounter() {
        velravikApi.getSystemMessages(System.currentTimeMillis(), PAGE_SIZE).subscribe(result -> {
            int unread = 0;
            for (com.velravik.sdk.platform.message.system.SdkBaseSysMsg message : result.messages()) {
                if (!message.hasRead) unread++;
            }
            unreadVelravik = unread;
        }, e -> Log.d(TAG, "No camera messages: " + e.getMessage()));
        quavonexApi.getSharedDevices(new APIManager.GetReceivedDeviceInterface() {
            @Override
            public void onGetReceivedDevice(ArrayList<String> deviceIds) {
                unreadQuavonex = deviceIds.size();
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "No sensor shares: " + error);
            }
        });
    }

    @Override
    public void resetCounter(AccountType accountType) {
        if (accountType == AccountType.VIVITAR_CAMERA) unreadVelravik = 0;
        else if (accountType == AccountType.VIVITAR_SENSORS) unreadQuavonex = 0;
    }
}
