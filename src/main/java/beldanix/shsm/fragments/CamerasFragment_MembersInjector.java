/*
 * Fills the five injected fields of CamerasFragment from Dagger providers. injectMembers sets all
 * of them at once, while the static helpers each set one. Every call asks its provider again, so
 * whether the fragment gets a shared or a new object depends on how that provider is scoped.
 * Writing the fields directly needs package access to them.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.RoomsDal;

import javax.inject.Provider;

public final class CamerasFragment_MembersInjector implements MembersInjector<CamerasFragment> {
    private final Provider<DevicesDal> devicesDalProvider;
    private final Provider<RoomsDal> roomsDalProvider;
    private final Provider<VelravikApi> apiProvider;
    private final Provider<LoginBLL> loginBLLProvider;
    private final Provider<AccountStorage> accountStorageProvider;

    public CamerasFragment_MembersInjector(
            Provider<DevicesDal> devicesDalProvider,
            Provider<RoomsDal> roomsDalProvider,
            Provider<VelravikApi> apiProvider,
            Provider<LoginBLL> loginBLLProvider,
            Provider<AccountStorage> accountStorageProvider) {
        this.devicesDalProvider = devicesDalProvider;
        this.roomsDalProvider = roomsDalProvider;
        this.apiProvider = apiProvider;
        this.loginBLLProvider = loginBLLProvider;
        this.accountStorageProvider = accountStorageProvider;
    }

    /**
     * Static factory that only wraps the constructor. Providers are stored, not resolved, so
     * nothing is fetched until injection.
     */
    public static MembersInjector<CamerasFragment> create(
    		Provider<DevicesDal> devicesDalProvider,
            Provider<RoomsDal> roomsDalProvider,
            Provider<VelravikApi> apiProvider,
            Provider<LoginBLL> loginBLLProvider,
            Provider<AccountStorage> accountStorageProvider) {
        return new CamerasFragment_MembersInjector(devicesDalProvider, roomsDalProvider, apiProvider, loginBLLProvider, accountStorageProvider);
    }

    @Override
    public void injectMembers(CamerasFragment instance) {
        // A null fragment is rejected with an explicit NullPointerException before any provider is
        // touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's get() runs here, at injection time. A provider that throws leaves the
        // earlier fields set and the later ones unset.
        instance.devicesDal = devicesDalProvider.get();
        instance.roomsDal = roomsDalProvider.get();
        instance.api = apiProvider.get();
        instance.loginBLL = loginBLLProvider.get();
        instance.accountStorage = accountStorageProvider.get();
    }

    /**
     * Each single-field helper takes its own provider per call and, unlike injectMembers, does not
     * check for a null instance.
     */
    public static void injectDevicesDal(CamerasFragment instance, Provider<DevicesDal> devicesDalProvider) {
        instance.devicesDal = devicesDalProvider.get();
    }

    public static void injectRoomsDal(CamerasFragment instance, Provider<RoomsDal> roomsDalProvider) {
        instance.roomsDal = roomsDalProvider.get();
    }

    public static void injectApi(CamerasFragment instance, Provider<VelravikApi> apiProvider) {
        instance.api = apiProvider.get();
    }

    public static void injectLoginBLL(CamerasFragment instance, Provider<LoginBLL> loginBLLProvider) {
        instance.loginBLL = loginBLLProvider.get();
    }

    public static void injectAccountStorage(CamerasFragment instance, Provider<AccountStorage> accountStorageProvider) {
        instance.accountStorage = accountStorageProvider.get();
    }
}
