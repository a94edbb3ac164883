/*
 * Fills the dependency fields of a DevicesFragment from eight providers. The constructor or the
 * static create factory stores one provider per dependency. injectMembers then calls get() on each
 * provider and assigns the results straight onto the fragment's fields. The static inject methods
 * do the same for a single field, taking the provider as an argument instead of reading a stored
 * one. The fragment must already exist, and its fields stay unset until injectMembers or the
 * matching helper has run.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.RoomsDal;

import javax.inject.Provider;

/**
 * The only state it holds is the providers, so one injector can fill any number of fragments, and
 * each call asks every provider again.
 */
public final class DevicesFragment_MembersInjector implements MembersInjector<DevicesFragment> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<RoomsDal> roomsDalProvider;

  private final Provider<VelravikApi> velravikApiProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  public DevicesFragment_MembersInjector(
      Provider<DevicesDal> devicesDalProvider,
      Provider<RoomsDal> roomsDalProvider,
      Provider<VelravikApi> velravikApiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiApiProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.roomsDalProvider = roomsDalProvider;
    this.velravikApiProvider = velravikApiProvider;
    this.accountStorageProvider = accountStorageProvider;
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.loginBLLProvider = loginBLLProvider;
    this.quavonexApiProvider = quavonexApiProvider;
    this.atiApiProvider = atiApiProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<DevicesFragment> create(
      Provider<DevicesDal> devicesDalProvider,
      Provider<RoomsDal> roomsDalProvider,
      Provider<VelravikApi> velravikApiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiApiProvider) {
    return new DevicesFragment_MembersInjector(
        devicesDalProvider,
        roomsDalProvider,
        velravikApiProvider,
        accountStorageProvider,
        tuyaSDKApiProvider,
        loginBLLProvider,
        quavonexApiProvider,
        atiApiProvider);
  }

  @Override
  public void injectMembers(DevicesFragment instance) {
    // A null fragment is rejected here with a NullPointerException before any provider is queried,
    // so no get() runs for a call that cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, and each get() result is assigned as returned, with no
    // check for null.
    instance.devicesDal = devicesDalProvider.get();
    instance.roomsDal = roomsDalProvider.get();
    instance.velravikApi = velravikApiProvider.get();
    instance.accountStorage = accountStorageProvider.get();
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.loginBLL = loginBLLProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
    instance.atiApi = atiApiProvider.get();
  }

  /**
   * Sets only devicesDal from the given provider and leaves the fragment's other fields as they
   * were; the remaining static helpers below follow the same one-field pattern.
   */
  public static void injectDevicesDal(
      DevicesFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectRoomsDal(
      DevicesFragment instance, Provider<RoomsDal> roomsDalProvider) {
    instance.roomsDal = roomsDalProvider.get();
  }

  public static void injectVelravikApi(
      DevicesFragment instance, Provider<VelravikApi> velravikApiProvider) {
    instance.velravikApi = velravikApiProvider.get();
  }

  public static void injectAccountStorage(
      DevicesFragment instance, Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }

  public static void injectTuyaSDKApi(
      DevicesFragment instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectLoginBLL(
      DevicesFragment instance, Provider<LoginBLL> loginBLLProvider) {
    instance.loginBLL = loginBLLProvider.get();
  }

  public static void injectQuavonexApi(
      DevicesFragment instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }

  public static void injectAtiApi(
      DevicesFragment instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }
}
