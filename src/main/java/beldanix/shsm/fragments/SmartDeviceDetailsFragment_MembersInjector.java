/*
 * Fills the dependency fields of a SmartDeviceDetailsFragment from six providers. The constructor,
 * or the static create factory, stores the providers. injectMembers then calls get on each one in
 * turn and writes the result straight into the fragment field of the matching type, so those
 * fields must be reachable from this package. The static inject methods each do the same for a
 * single field.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.bll.RandomlyModeLogic;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.DisruptionDal;

import javax.inject.Provider;

public final class SmartDeviceDetailsFragment_MembersInjector implements MembersInjector<SmartDeviceDetailsFragment> {
  /**
   * The providers are held rather than their values, so every injection makes a new get call;
   * whether that returns a shared instance depends on how the provider was bound.
   */
  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<RandomlyModeLogic> randomlyModeLogicProvider;

  private final Provider<DisruptionDal> disruptionDalProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<DisruptionLogic> disruptionLogicProvider;

  public SmartDeviceDetailsFragment_MembersInjector(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<RandomlyModeLogic> randomlyModeLogicProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<DisruptionLogic> disruptionLogicProvider) {
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.atiApiProvider = atiApiProvider;
    this.randomlyModeLogicProvider = randomlyModeLogicProvider;
    this.disruptionDalProvider = disruptionDalProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.disruptionLogicProvider = disruptionLogicProvider;
  }

  /**
   * Does the same as the constructor, but hands callers a MembersInjector without naming this
   * class.
   */
  public static MembersInjector<SmartDeviceDetailsFragment> create(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<RandomlyModeLogic> randomlyModeLogicProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<DisruptionLogic> disruptionLogicProvider) {
    return new SmartDeviceDetailsFragment_MembersInjector(tuyaSDKApiProvider, atiApiProvider, randomlyModeLogicProvider, disruptionDalProvider, devicesDalProvider, disruptionLogicProvider);
  }

  @Override
  public void injectMembers(SmartDeviceDetailsFragment instance) {
    // A null fragment fails at once with a NullPointerException, before any provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order. If one provider throws, the fields before it are
    // already set and the ones after it keep their old values.
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.atiApi = atiApiProvider.get();
    instance.randomlyModeLogic = randomlyModeLogicProvider.get();
    instance.disruptionDal = disruptionDalProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.disruptionLogic = disruptionLogicProvider.get();
  }

  /**
   * Unlike injectMembers, the static setters do no null check. With a null fragment, the
   * provider's get still runs before the field write throws a NullPointerException.
   */
  public static void injectTuyaSDKApi(SmartDeviceDetailsFragment instance,
      Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectAtiApi(SmartDeviceDetailsFragment instance,
      Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectRandomlyModeLogic(SmartDeviceDetailsFragment instance,
      Provider<RandomlyModeLogic> randomlyModeLogicProvider) {
    instance.randomlyModeLogic = randomlyModeLogicProvider.get();
  }

  public static void injectDisruptionDal(SmartDeviceDetailsFragment instance,
      Provider<DisruptionDal> disruptionDalProvider) {
    instance.disruptionDal = disruptionDalProvider.get();
  }

  public static void injectDevicesDal(SmartDeviceDetailsFragment instance,
      Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectDisruptionLogic(SmartDeviceDetailsFragment instance,
      Provider<DisruptionLogic> disruptionLogicProvider) {
    instance.disruptionLogic = disruptionLogicProvider.get();
  }
}
