/*
 * Sets the six @Inject fields of a DisruptionLogicImpl from Providers given to the constructor or
 * to create. injectMembers takes one value from each provider per call and assigns them all. The
 * static inject methods each set a single field from a given provider.
 */
package beldanix.shsm.bll;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.dal.HomeAwaySwitch;

import javax.inject.Provider;

/**
 * Assigns the target's fields directly, so those fields must stay non-private and in this package.
 */
public final class DisruptionLogicImpl_MembersInjector implements MembersInjector<DisruptionLogicImpl> {
  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<DisruptionDal> disruptionDalProvider;

  private final Provider<HomeAwaySwitch> homeAwaySwitchStateProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  public DisruptionLogicImpl_MembersInjector(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<HomeAwaySwitch> homeAwaySwitchStateProvider,
      Provider<LoginBLL> loginBLLProvider) {
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.atiApiProvider = atiApiProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.disruptionDalProvider = disruptionDalProvider;
    this.homeAwaySwitchStateProvider = homeAwaySwitchStateProvider;
    this.loginBLLProvider = loginBLLProvider;
  }

  public static MembersInjector<DisruptionLogicImpl> create(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<HomeAwaySwitch> homeAwaySwitchStateProvider,
      Provider<LoginBLL> loginBLLProvider) {
    return new DisruptionLogicImpl_MembersInjector(
        tuyaSDKApiProvider,
        atiApiProvider,
        devicesDalProvider,
        disruptionDalProvider,
        homeAwaySwitchStateProvider,
        loginBLLProvider);
  }

  @Override
  public void injectMembers(DisruptionLogicImpl instance) {
    // A null instance fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() runs once per injection, so the provider's own scoping decides whether
    // injected objects share instances.
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.atiApi = atiApiProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.disruptionDal = disruptionDalProvider.get();
    instance.homeAwaySwitchState = homeAwaySwitchStateProvider.get();
    instance.loginBLL = loginBLLProvider.get();
  }

  /**
   * Each static helper writes one field and calls its provider every time it runs.
   */
  public static void injectTuyaSDKApi(
      DisruptionLogicImpl instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectAtiApi(DisruptionLogicImpl instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectDevicesDal(
      DisruptionLogicImpl instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectDisruptionDal(
      DisruptionLogicImpl instance, Provider<DisruptionDal> disruptionDalProvider) {
    instance.disruptionDal = disruptionDalProvider.get();
  }

  public static void injectHomeAwaySwitchState(
      DisruptionLogicImpl instance, Provider<HomeAwaySwitch> homeAwaySwitchStateProvider) {
    instance.homeAwaySwitchState = homeAwaySwitchStateProvider.get();
  }

  public static void injectLoginBLL(
      DisruptionLogicImpl instance, Provider<LoginBLL> loginBLLProvider) {
    instance.loginBLL = loginBLLProvider.get();
  }
}
