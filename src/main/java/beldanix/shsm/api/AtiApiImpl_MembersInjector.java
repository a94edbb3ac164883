/*
 * Fills AtiApiImpl's devicesDal and accountStorage fields from two providers, setting the
 * package-private fields directly. injectMembers sets both fields and rejects a null target with
 * NullPointerException. The two static helpers each set one field from a provider passed in by the
 * caller. Each injection takes a fresh get() from the provider, so whether instances are shared
 * depends on the provider.
 */
package beldanix.shsm.api;

import dagger.MembersInjector;

import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class AtiApiImpl_MembersInjector implements MembersInjector<AtiApiImpl> {
    private final Provider<DevicesDal> devicesDalProvider;

    private final Provider<AccountStorage> accountStorageProvider;

    public AtiApiImpl_MembersInjector(Provider<DevicesDal> devicesDalProvider, Provider<AccountStorage> accountStorageProvider) {
        this.devicesDalProvider = devicesDalProvider;
        this.accountStorageProvider = accountStorageProvider;
    }

    public static MembersInjector<AtiApiImpl> create(Provider<DevicesDal> devicesDalProvider, Provider<AccountStorage> accountStorageProvider) {
        return new AtiApiImpl_MembersInjector(devicesDalProvider, accountStorageProvider);
    }

    @Override
    public void injectMembers(AtiApiImpl instance) {
        // Fails fast with an explicit message instead of a later NullPointerException on field
        // assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.devicesDal = devicesDalProvider.get();
        instance.accountStorage = accountStorageProvider.get();
    }

    /**
     * Sets only devicesDal, and checks neither argument for null.
     */
    public static void injectDevicesDal(AtiApiImpl instance, Provider<DevicesDal> devicesDalProvider) {
        instance.devicesDal = devicesDalProvider.get();
    }

    public static void injectAccountStorage(AtiApiImpl instance, Provider<AccountStorage> accountStorageProvider) {
        instance.accountStorage = accountStorageProvider.get();
    }
}
