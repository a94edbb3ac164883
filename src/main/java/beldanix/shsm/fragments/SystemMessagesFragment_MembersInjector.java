/*
 * Fills the five dependency fields of a SystemMessagesFragment from Dagger Providers. The
 * providers are stored once, through the constructor or create, and are reused for every fragment
 * injected. Each injectMembers call asks every provider for a value with get() and writes it
 * straight into the matching field on the fragment. The static inject methods each set a single
 * field from a provider passed in by the caller.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.notify.SysmessagesCounter;

import javax.inject.Provider;

public final class SystemMessagesFragment_MembersInjector
    implements MembersInjector<SystemMessagesFragment> {
  /**
   * Providers are kept instead of values, so the value a fragment receives is decided at injection
   * time by each provider's get() and its binding's scope.
   */
  private final Provider<VelravikApi> apiProvider;
  private final Provider<QuavonexApi> quavonexApiProvider;
  private final Provider<DevicesDal> devicesDalProvider;
  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;
  private final Provider<LoginBLL> loginBLLProvider;

  public SystemMessagesFragment_MembersInjector(
      Provider<VelravikApi> apiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<LoginBLL> loginBLLProvider) {
    this.apiProvider = apiProvider;
    this.quavonexApiProvider = quavonexApiProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
    this.loginBLLProvider = loginBLLProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor, with the same provider order.
   */
  public static MembersInjector<SystemMessagesFragment> create(
      Provider<VelravikApi> apiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<LoginBLL> loginBLLProvider) {
    return new SystemMessagesFragment_MembersInjector(
        apiProvider,
        quavonexApiProvider,
        devicesDalProvider,
        sysmessagesCounterProvider,
        loginBLLProvider);
  }

  @Override
  public void injectMembers(SystemMessagesFragment instance) {
    // Fails before any provider is asked, so a null target never triggers a get() call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If one get() throws, the fields assigned above it stay set and those below stay untouched.
    instance.api = apiProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
    instance.loginBLL = loginBLLProvider.get();
  }

  /**
   * Unlike injectMembers, there is no null check here, so a null instance fails with the ordinary
   * NullPointerException of the field write.
   */
  public static void injectApi(SystemMessagesFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectQuavonexApi(
      SystemMessagesFragment instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }

  public static void injectDevicesDal(
      SystemMessagesFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectSysmessagesCounter(
      SystemMessagesFragment instance, Provider<SysmessagesCounter> sysmessagesCounterProvider) {
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
  }

  public static void injectLoginBLL(
      SystemMessagesFragment instance, Provider<LoginBLL> loginBLLProvider) {
    instance.loginBLL = loginBLLProvider.get();
  }
}
