/*
 * Dagger members injector for EmergencyActivity: it holds one Provider per @Inject field. When
 * injectMembers runs, it asks each provider for a value and writes it into the matching field.
 * create and the constructor only store the providers, so nothing is fetched until injectMembers
 * is called.
 */
package beldanix.shsm.activities;

import dagger.MembersInjector;

import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class EmergencyActivity_MembersInjector implements MembersInjector<EmergencyActivity> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  private final Provider<DisruptionLogic> disruptionLogicProvider;

  public EmergencyActivity_MembersInjector(
      Provider<DevicesDal> devicesDalProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<DisruptionLogic> disruptionLogicProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.loginBLLProvider = loginBLLProvider;
    this.disruptionLogicProvider = disruptionLogicProvider;
  }

  public static MembersInjector<EmergencyActivity> create(
      Provider<DevicesDal> devicesDalProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<DisruptionLogic> disruptionLogicProvider) {
    return new EmergencyActivity_MembersInjector(
        devicesDalProvider,
        loginBLLProvider,
        disruptionLogicProvider);
  }

  @Override
  public void injectMembers(EmergencyActivity instance) {
    if (instance == null) {
      // It fails on a null activity before any provider is queried.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked in field order on each call; whether a value is new or shared
    // depends on the binding, not on this class.
    instance.devicesDal = devicesDalProvider.get();
    instance.loginBLL = loginBLLProvider.get();
    instance.disruptionLogic = disruptionLogicProvider.get();
  }
}
