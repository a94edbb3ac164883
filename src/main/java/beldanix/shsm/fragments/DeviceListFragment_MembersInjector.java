/*
 * Supplies a device-list fragment with three API clients, a devices data-access object, a login
 * business object and an SDK API, each from its own provider. Providers are fixed at construction,
 * either directly or through create. injectMembers reads each provider once per call. Only
 * whole-instance injection is offered here; there is no static method that sets a single field.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class DeviceListFragment_MembersInjector implements MembersInjector<DeviceListFragment> {
    private final Provider<VelravikApi> apiProvider;
    private final Provider<QuavonexApi> quavonexApiProvider;
    private final Provider<AtiApi> atiApiProvider;
    private final Provider<DevicesDal> devicesDalProvider;
    private final Provider<LoginBLL> loginBLLProvider;
    private final Provider<TuyaSDKApi> tuyaApiProvider;

    /**
     * Parameters are stored as given; a null provider fails only when injectMembers calls get on
     * it.
     */
    public DeviceListFragment_MembersInjector(
            Provider<VelravikApi> apiProvider,
            Provider<QuavonexApi> quavonexApiProvider,
            Provider<AtiApi> atiApiProvider,
            Provider<DevicesDal> devicesDalProvider,
            Provider<LoginBLL> loginBLLProvider,
            Provider<TuyaSDKApi> tuyaApiProvider) {
        this.apiProvider = apiProvider;
        this.quavonexApiProvider = quavonexApiProvider;
        this.atiApiProvider = atiApiProvider;
        this.devicesDalProvider = devicesDalProvider;
        this.loginBLLProvider = loginBLLProvider;
        this.tuyaApiProvider = tuyaApiProvider;
    }

    @Override
    public void injectMembers(DeviceListFragment instance) {
        // Rejects null before calling any provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments run in this order; a provider that throws leaves the earlier fields set and
        // the later ones unchanged.
        instance.api = apiProvider.get();
        instance.quavonexApi = quavonexApiProvider.get();
        instance.atiApi = atiApiProvider.get();
        instance.devicesDal = devicesDalProvider.get();
        instance.loginBLL = loginBLLProvider.get();
        instance.tuyaApi = tuyaApiProvider.get();
    }

    /**
     * Equivalent to the constructor, but the result is returned as the MembersInjector interface.
     */
    public static MembersInjector<DeviceListFragment> create(
            Provider<VelravikApi> apiProvider,
            Provider<QuavonexApi> quavonexApiProvider,
            Provider<AtiApi> atiApiProvider,
            Provider<DevicesDal> devicesDalProvider,
            Provider<LoginBLL> loginBLLProvider,
            Provider<TuyaSDKApi> tuyaApiProvider) {
        return new DeviceListFragment_MembersInjector(
                apiProvider, quavonexApiProvider, atiApiProvider, devicesDalProvider, loginBLLProvider, tuyaApiProvider);
    }
}
