/*
 * A Dagger MembersInjector that fills the four @Inject fields of SettingsFragment from providers
 * held by this object. injectMembers calls get() once per provider on each call, so whether a
 * field gets a shared or a new instance depends on how that binding is scoped. The static inject
 * methods set one field each from a given provider.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector
    implements MembersInjector<SettingsFragment> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<VelravikApi> apiProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  public SettingsFragment_MembersInjector(
      Provider<DevicesDal> devicesDalProvider,
      Provider<VelravikApi> apiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<LoginBLL> loginBLLProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.apiProvider = apiProvider;
    this.quavonexApiProvider = quavonexApiProvider;
    this.loginBLLProvider = loginBLLProvider;
  }

  /**
   * Static factory; it does the same as calling the constructor with the same four providers.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<DevicesDal> devicesDalProvider,
      Provider<VelravikApi> apiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<LoginBLL> loginBLLProvider) {
    return new SettingsFragment_MembersInjector(
        devicesDalProvider, apiProvider, quavonexApiProvider, loginBLLProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Fails with a message before any provider is touched, so a null fragment never causes
    // provider lookups.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order; if a provider's get() throws, the fields after it
    // keep their old values.
    instance.devicesDal = devicesDalProvider.get();
    instance.api = apiProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
    instance.loginBLL = loginBLLProvider.get();
  }

  /**
   * These static setters take the provider per call, so they can be used without an injector
   * instance.
   */
  public static void injectDevicesDal(
      SettingsFragment instance,
      Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectApi(
      SettingsFragment instance,
      Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectQuavonexApi(
      SettingsFragment instance,
      Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }

  public static void injectLoginBLL(
      SettingsFragment instance,
      Provider<LoginBLL> loginBLLProvider) {
    instance.loginBLL = loginBLLProvider.get();
  }
}
