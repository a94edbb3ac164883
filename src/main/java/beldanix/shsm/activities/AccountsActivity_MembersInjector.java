/*
 * Fills each injectable field of AccountsActivity from its own Provider, calling get on every
 * provider each time injectMembers runs. An instance holds the eight providers passed to create or
 * to the constructor. The static inject methods each set a single field from one provider passed
 * in. Because it writes the activity's package-private fields directly, it must stay in the same
 * package as AccountsActivity.
 */
package beldanix.shsm.activities;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.notify.SysmessagesCounter;

import javax.inject.Provider;

public final class AccountsActivity_MembersInjector implements MembersInjector<AccountsActivity> {
  private final Provider<VelravikApi> velravikApiProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  private final Provider<TuyaSDKApi> tuyaProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  private final Provider<AtiApi> atiyApiProvider;

  /**
   * Providers are only stored here and are not resolved until injection runs.
   */
  public AccountsActivity_MembersInjector(
      Provider<VelravikApi> velravikApiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<TuyaSDKApi> tuyaProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiyApiProvider) {
    this.velravikApiProvider = velravikApiProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.accountStorageProvider = accountStorageProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
    this.loginBLLProvider = loginBLLProvider;
    this.tuyaProvider = tuyaProvider;
    this.quavonexApiProvider = quavonexApiProvider;
    this.atiyApiProvider = atiyApiProvider;
  }

  /**
   * Static factory that forwards to the constructor and returns the result as the MembersInjector
   * interface.
   */
  public static MembersInjector<AccountsActivity> create(
      Provider<VelravikApi> velravikApiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<TuyaSDKApi> tuyaProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiyApiProvider) {
    return new AccountsActivity_MembersInjector(
        velravikApiProvider,
        devicesDalProvider,
        accountStorageProvider,
        sysmessagesCounterProvider,
        loginBLLProvider,
        tuyaProvider,
        quavonexApiProvider,
        atiyApiProvider);
  }

  @Override
  public void injectMembers(AccountsActivity instance) {
    // Rejects a null target up front with a clear message instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get call happens afresh on every injection; whether it returns a new or a shared object
    // depends on the provider's scope.
    instance.velravikApi = velravikApiProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.accountStorage = accountStorageProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
    instance.loginBLL = loginBLLProvider.get();
    instance.tuya = tuyaProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
    instance.atiyApi = atiyApiProvider.get();
  }

  /**
   * Sets only velravikApi; each static helper below follows the same single-field pattern for its
   * own field.
   */
  public static void injectVelravikApi(
      AccountsActivity instance, Provider<VelravikApi> velravikApiProvider) {
    instance.velravikApi = velravikApiProvider.get();
  }

  public static void injectDevicesDal(
      AccountsActivity instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectAccountStorage(
      AccountsActivity instance, Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }

  public static void injectSysmessagesCounter(
      AccountsActivity instance, Provider<SysmessagesCounter> sysmessagesCounterProvider) {
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
  }

  public static void injectLoginBLL(
      AccountsActivity instance, Provider<LoginBLL> loginBLLProvider) {
    instance.loginBLL = loginBLLProvider.get();
  }

  public static void injectTuya(AccountsActivity instance, Provider<TuyaSDKApi> tuyaProvider) {
    instance.tuya = tuyaProvider.get();
  }

  public static void injectQuavonexApi(
      AccountsActivity instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }

  public static void injectAtiyApi(AccountsActivity instance, Provider<AtiApi> atiyApiProvider) {
    instance.atiyApi = atiyApiProvider.get();
  }
}
