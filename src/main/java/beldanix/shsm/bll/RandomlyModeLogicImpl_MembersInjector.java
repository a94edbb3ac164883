/*
 * Fills the three dependency fields of a RandomlyModeLogicImpl from providers, either all at once
 * through injectMembers or one field at a time through the static helpers. Each call asks its
 * provider again, so whether an instance gets a shared or a fresh object depends on how that
 * provider is scoped.
 */
package beldanix.shsm.bll;

import dagger.MembersInjector;

import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.dal.HomeAwaySwitch;

import javax.inject.Provider;

public final class RandomlyModeLogicImpl_MembersInjector implements MembersInjector<RandomlyModeLogicImpl> {
  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<DisruptionDal> disruptionDalProvider;

  private final Provider<HomeAwaySwitch> homeAwaySwitchStateProvider;

  public RandomlyModeLogicImpl_MembersInjector(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<HomeAwaySwitch> homeAwaySwitchStateProvider) {
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.disruptionDalProvider = disruptionDalProvider;
    this.homeAwaySwitchStateProvider = homeAwaySwitchStateProvider;
  }

  public static MembersInjector<RandomlyModeLogicImpl> create(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<HomeAwaySwitch> homeAwaySwitchStateProvider) {
    return new RandomlyModeLogicImpl_MembersInjector(
        tuyaSDKApiProvider, disruptionDalProvider, homeAwaySwitchStateProvider);
  }

  @Override
  public void injectMembers(RandomlyModeLogicImpl instance) {
    // The null check runs before any provider is asked, so a null instance leaves every provider
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a later provider throws, the fields already assigned stay
    // set on the instance.
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.disruptionDal = disruptionDalProvider.get();
    instance.homeAwaySwitchState = homeAwaySwitchStateProvider.get();
  }

  /**
   * Gives the same result as the matching line of injectMembers but has no null check; by Java
   * assignment rules the provider is still called before a null instance raises
   * NullPointerException.
   */
  public static void injectTuyaSDKApi(
      RandomlyModeLogicImpl instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectDisruptionDal(
      RandomlyModeLogicImpl instance, Provider<DisruptionDal> disruptionDalProvider) {
    instance.disruptionDal = disruptionDalProvider.get();
  }

  public static void injectHomeAwaySwitchState(
      RandomlyModeLogicImpl instance, Provider<HomeAwaySwitch> homeAwaySwitchStateProvider) {
    instance.homeAwaySwitchState = homeAwaySwitchStateProvider.get();
  }
}
