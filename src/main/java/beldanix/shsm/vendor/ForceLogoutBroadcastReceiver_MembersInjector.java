/*
 * Dagger members injector for ForceLogoutBroadcastReceiver. It keeps one Provider for each
 * injected field. On injectMembers it takes a value from each provider and writes it straight into
 * the receiver's package-private fields.
 */
package beldanix.shsm.vendor;

import dagger.MembersInjector;

import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.notify.SysmessagesCounter;

import javax.inject.Provider;

public final class ForceLogoutBroadcastReceiver_MembersInjector implements MembersInjector<ForceLogoutBroadcastReceiver> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  public ForceLogoutBroadcastReceiver_MembersInjector(
      Provider<DevicesDal> devicesDalProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<LoginBLL> loginBLLProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
    this.loginBLLProvider = loginBLLProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<ForceLogoutBroadcastReceiver> create(
      Provider<DevicesDal> devicesDalProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<LoginBLL> loginBLLProvider) {
    return new ForceLogoutBroadcastReceiver_MembersInjector(
        devicesDalProvider,
        sysmessagesCounterProvider,
        loginBLLProvider);
  }

  @Override
  public void injectMembers(ForceLogoutBroadcastReceiver instance) {
    // A null receiver is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether the receiver gets a shared or a new object
    // depends on how each provider is scoped.
    instance.devicesDal = devicesDalProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
    instance.loginBLL = loginBLLProvider.get();
  }
}
