/*
 * Fills VelravikApiImpl's one injected field, devicesDal, from a provider by assigning the
 * package-private field directly. injectMembers rejects a null target, while the static
 * injectDevicesDal helper does the same assignment without that check.
 */
package beldanix.shsm.api;

import dagger.MembersInjector;

import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class VelravikApiImpl_MembersInjector implements MembersInjector<VelravikApiImpl> {
    private final Provider<DevicesDal> devicesDalProvider;

    public VelravikApiImpl_MembersInjector(Provider<DevicesDal> devicesDalProvider) {
        this.devicesDalProvider = devicesDalProvider;
    }

    public static MembersInjector<VelravikApiImpl> create(Provider<DevicesDal> devicesDalProvider) {
        return new VelravikApiImpl_MembersInjector(devicesDalProvider);
    }

    @Override
    public void injectMembers(VelravikApiImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on each injection, so the instance received depends on the provider's
        // scope.
        instance.devicesDal = devicesDalProvider.get();
    }

    public static void injectDevicesDal(VelravikApiImpl instance, Provider<DevicesDal> devicesDalProvider) {
        instance.devicesDal = devicesDalProvider.get();
    }
}
