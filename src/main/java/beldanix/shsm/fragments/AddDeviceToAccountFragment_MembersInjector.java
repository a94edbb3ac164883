/*
 * Fills the dependency fields of an AddDeviceToAccountFragment, using the dagger MembersInjector
 * contract. It keeps one Provider for each of nine dependencies. injectMembers asks every provider
 * for a value and writes it straight into the fragment's matching non-private field. The static
 * injectX methods each set a single field from a provider passed in, without needing an injector
 * instance. No value is fetched until injection runs, so the providers decide whether a fragment
 * gets fresh or shared objects.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.dal.HomeAwayProfileDal;
import beldanix.shsm.dal.RoomsDal;

import javax.inject.Provider;

public final class AddDeviceToAccountFragment_MembersInjector
    implements MembersInjector<AddDeviceToAccountFragment> {
  /**
   * Supplies the value for the fragment's api field; the field name does not follow the type name,
   * unlike the other eight.
   */
  private final Provider<VelravikApi> apiProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<RoomsDal> roomsDalProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<HomeAwayProfileDal> homeAwayProfileDalProvider;

  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<DisruptionDal> disruptionDalProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  /**
   * Only stores the providers and calls none of them; a null provider is not caught here and fails
   * with a NullPointerException only when injectMembers reaches its get() call.
   */
  public AddDeviceToAccountFragment_MembersInjector(
      Provider<VelravikApi> apiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<RoomsDal> roomsDalProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<HomeAwayProfileDal> homeAwayProfileDalProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiApiProvider) {
    this.apiProvider = apiProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.roomsDalProvider = roomsDalProvider;
    this.accountStorageProvider = accountStorageProvider;
    this.homeAwayProfileDalProvider = homeAwayProfileDalProvider;
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.disruptionDalProvider = disruptionDalProvider;
    this.quavonexApiProvider = quavonexApiProvider;
    this.atiApiProvider = atiApiProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type, so callers do not depend on this concrete class.
   */
  public static MembersInjector<AddDeviceToAccountFragment> create(
      Provider<VelravikApi> apiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<RoomsDal> roomsDalProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<HomeAwayProfileDal> homeAwayProfileDalProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiApiProvider) {
    return new AddDeviceToAccountFragment_MembersInjector(
        apiProvider,
        devicesDalProvider,
        roomsDalProvider,
        accountStorageProvider,
        homeAwayProfileDalProvider,
        tuyaSDKApiProvider,
        disruptionDalProvider,
        quavonexApiProvider,
        atiApiProvider);
  }

  @Override
  public void injectMembers(AddDeviceToAccountFragment instance) {
    // Checking first means a null fragment fails with a clear message before any provider's get()
    // runs, so no dependency is created for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried exactly once per call, in declaration order; calling injectMembers
    // again on the same fragment calls get() again and overwrites all nine fields with whatever
    // the providers return then.
    instance.api = apiProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.roomsDal = roomsDalProvider.get();
    instance.accountStorage = accountStorageProvider.get();
    instance.homeAwayProfileDal = homeAwayProfileDalProvider.get();
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.disruptionDal = disruptionDalProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
    instance.atiApi = atiApiProvider.get();
  }

  /**
   * The single-field injectors skip the null check on the instance, so a null fragment surfaces as
   * a plain NullPointerException on the assignment.
   */
  public static void injectApi(
      AddDeviceToAccountFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectDevicesDal(
      AddDeviceToAccountFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectRoomsDal(
      AddDeviceToAccountFragment instance, Provider<RoomsDal> roomsDalProvider) {
    instance.roomsDal = roomsDalProvider.get();
  }

  public static void injectAccountStorage(
      AddDeviceToAccountFragment instance, Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }

  public static void injectHomeAwayProfileDal(
      AddDeviceToAccountFragment instance,
      Provider<HomeAwayProfileDal> homeAwayProfileDalProvider) {
    instance.homeAwayProfileDal = homeAwayProfileDalProvider.get();
  }

  public static void injectTuyaSDKApi(
      AddDeviceToAccountFragment instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectDisruptionDal(
      AddDeviceToAccountFragment instance, Provider<DisruptionDal> disruptionDalProvider) {
    instance.disruptionDal = disruptionDalProvider.get();
  }

  public static void injectQuavonexApi(
      AddDeviceToAccountFragment instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }

  public static void injectAtiApi(
      AddDeviceToAccountFragment instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }
}
