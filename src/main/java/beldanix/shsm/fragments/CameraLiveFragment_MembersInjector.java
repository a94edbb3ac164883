/*
 * Fills four dependency fields of a CameraLiveFragment through the dagger MembersInjector
 * contract. The injector keeps one provider for each dependency and resolves none of them until
 * injectMembers runs. injectMembers then fetches a value from every provider in declaration order
 * and writes it into the fragment's non-private fields. The static injectX methods each set one
 * field from a provider passed in.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class CameraLiveFragment_MembersInjector
    implements MembersInjector<CameraLiveFragment> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<VelravikApi> apiProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<DisruptionLogic> disruptionLogicProvider;

  /**
   * Constructor arguments are in the same order as the fields; create passes them through
   * unchanged, so a mismatch in argument order would hand providers to the wrong fields at
   * compile-checked types only.
   */
  public CameraLiveFragment_MembersInjector(
      Provider<DevicesDal> devicesDalProvider,
      Provider<VelravikApi> apiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<DisruptionLogic> disruptionLogicProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.apiProvider = apiProvider;
    this.accountStorageProvider = accountStorageProvider;
    this.disruptionLogicProvider = disruptionLogicProvider;
  }

  public static MembersInjector<CameraLiveFragment> create(
      Provider<DevicesDal> devicesDalProvider,
      Provider<VelravikApi> apiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<DisruptionLogic> disruptionLogicProvider) {
    return new CameraLiveFragment_MembersInjector(
        devicesDalProvider, apiProvider, accountStorageProvider, disruptionLogicProvider);
  }

  /**
   * Every call fetches new values from all four providers and overwrites what the fragment held
   * before; the field receiving VelravikApi is named api.
   */
  @Override
  public void injectMembers(CameraLiveFragment instance) {
    // Fails before any provider is touched, so a null fragment causes no dependency lookups.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.devicesDal = devicesDalProvider.get();
    instance.api = apiProvider.get();
    instance.accountStorage = accountStorageProvider.get();
    instance.disruptionLogic = disruptionLogicProvider.get();
  }

  public static void injectDevicesDal(
      CameraLiveFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  /**
   * Unlike injectMembers, the static injectors do no null check, so a null fragment fails on the
   * assignment itself.
   */
  public static void injectApi(CameraLiveFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectAccountStorage(
      CameraLiveFragment instance, Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }

  public static void injectDisruptionLogic(
      CameraLiveFragment instance, Provider<DisruptionLogic> disruptionLogicProvider) {
    instance.disruptionLogic = disruptionLogicProvider.get();
  }
}
