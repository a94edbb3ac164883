/*
 * Fills AddDeviceCategoriesFragment's deviceInfoDal field from a provider. create builds the
 * injector, and injectMembers must run on each fragment instance before that instance reads the
 * field.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.dal.DeviceInfoDal;

import javax.inject.Provider;

public final class AddDeviceCategoriesFragment_MembersInjector implements MembersInjector<AddDeviceCategoriesFragment> {
    private final Provider<DeviceInfoDal> deviceInfoDalProvider;

    public AddDeviceCategoriesFragment_MembersInjector(
            Provider<DeviceInfoDal> deviceInfoDalProvider) {
        this.deviceInfoDalProvider = deviceInfoDalProvider;
    }

    public static MembersInjector<AddDeviceCategoriesFragment> create(
            Provider<DeviceInfoDal> deviceInfoDalProvider) {
        return new AddDeviceCategoriesFragment_MembersInjector(deviceInfoDalProvider);
    }

    @Override
    public void injectMembers(AddDeviceCategoriesFragment instance) {
        // A null instance is rejected with a NullPointerException rather than skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called on each injection, so whether fragments share one DeviceInfoDal depends on
        // the provider's scope.
        instance.deviceInfoDal = deviceInfoDalProvider.get();
    }
}
