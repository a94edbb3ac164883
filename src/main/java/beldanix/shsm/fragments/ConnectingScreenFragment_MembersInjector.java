/*
 * Supplies a connecting-screen fragment with its two data-access objects and two API clients. The
 * four providers are fixed at construction, through the constructor or create. injectMembers then
 * calls each provider's get once and writes the result into the matching fragment field. The
 * static inject methods each set one of those fields from a provider the caller passes, apart from
 * any injector instance.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.DeviceInfoDal;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class ConnectingScreenFragment_MembersInjector implements MembersInjector<ConnectingScreenFragment> {
    private final Provider<DevicesDal> devicesDalProvider;
    private final Provider<DeviceInfoDal> deviceInfoDalProvider;
    private final Provider<VelravikApi> apiProvider;
    private final Provider<AtiApi> atiApiProvider;

    public ConnectingScreenFragment_MembersInjector(
            Provider<DevicesDal> devicesDalProvider,
            Provider<DeviceInfoDal> deviceInfoDalProvider,
            Provider<VelravikApi> apiProvider,
            Provider<AtiApi> atiApiProvider) {
        this.devicesDalProvider = devicesDalProvider;
        this.deviceInfoDalProvider = deviceInfoDalProvider;
        this.apiProvider = apiProvider;
        this.atiApiProvider = atiApiProvider;
    }

    @Override
    public void injectMembers(ConnectingScreenFragment instance) {
        // Null is rejected before any provider is called, so no provider runs for a null instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order; if a provider throws, the fields before it are already set
        // and the rest keep their old values.
        instance.devicesDal = devicesDalProvider.get();
        instance.deviceInfoDal = deviceInfoDalProvider.get();
        instance.api = apiProvider.get();
        instance.atiApi = atiApiProvider.get();
    }

    /**
     * Same as calling the constructor, but the result is returned as the MembersInjector
     * interface.
     */
    public static MembersInjector<ConnectingScreenFragment> create(
            Provider<DevicesDal> devicesDalProvider,
            Provider<DeviceInfoDal> deviceInfoDalProvider,
            Provider<VelravikApi> apiProvider,
            Provider<AtiApi> atiApiProvider) {
        return new ConnectingScreenFragment_MembersInjector(
                devicesDalProvider, deviceInfoDalProvider, apiProvider, atiApiProvider);
    }

    /**
     * Calls get on the given provider on every call, so what is assigned is whatever that provider
     * returns at that moment.
     */
    public static void injectDevicesDal(
            ConnectingScreenFragment instance, Provider<DevicesDal> devicesDalProvider) {
        instance.devicesDal = devicesDalProvider.get();
    }

    public static void injectDeviceInfoDal(
            ConnectingScreenFragment instance, Provider<DeviceInfoDal> deviceInfoDalProvider) {
        instance.deviceInfoDal = deviceInfoDalProvider.get();
    }

    /**
     * Sets only the api field, leaving the fragment's other injected fields untouched.
     */
    public static void injectApi(ConnectingScreenFragment instance, Provider<VelravikApi> apiProvider) {
        instance.api = apiProvider.get();
    }

    public static void injectAtiApi(ConnectingScreenFragment instance, Provider<AtiApi> atiApiProvider) {
        instance.atiApi = atiApiProvider.get();
    }
}
