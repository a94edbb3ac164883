/*
 * Fills the three @Inject fields of a TimerEditFragment from providers. The constructor and
 * create() only keep the providers, and injectMembers calls get() on each and assigns the result.
 * The static inject methods set one field each. Direct field access works because the fragment's
 * fields are package-private in the same package.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.TimersDal;

import javax.inject.Provider;

public final class TimerEditFragment_MembersInjector
    implements MembersInjector<TimerEditFragment> {
  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<TimersDal> timersDalProvider;

  public TimerEditFragment_MembersInjector(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<TimersDal> timersDalProvider) {
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.atiApiProvider = atiApiProvider;
    this.timersDalProvider = timersDalProvider;
  }

  public static MembersInjector<TimerEditFragment> create(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<TimersDal> timersDalProvider) {
    return new TimerEditFragment_MembersInjector(
        tuyaSDKApiProvider, atiApiProvider, timersDalProvider);
  }

  @Override
  public void injectMembers(TimerEditFragment instance) {
    // A null instance is rejected up front instead of failing partway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances are shared depends on the
    // providers.
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.atiApi = atiApiProvider.get();
    instance.timersDal = timersDalProvider.get();
  }

  public static void injectTuyaSDKApi(
      TimerEditFragment instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectAtiApi(TimerEditFragment instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectTimersDal(
      TimerEditFragment instance, Provider<TimersDal> timersDalProvider) {
    instance.timersDal = timersDalProvider.get();
  }
}
