/*
 * Dagger members injector for LoginActivity's nine @Inject fields: the device DAL and account
 * storage, the login logic, the message counter, the rooms migration and four API clients. The
 * constructor and create only keep the providers. injectMembers later pulls one value from each
 * provider and writes it into the matching field, so the activity holds none of them until that
 * call.
 */
package beldanix.shsm.activities;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.RoomsMigration;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.notify.SysmessagesCounter;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DevicesDal> devicesDalProvider;

  /**
   * This provider feeds the activity's field named api, whose type is VelravikApi; each other
   * provider feeds the field whose name it carries without the Provider suffix.
   */
  private final Provider<VelravikApi> apiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;

  private final Provider<RoomsMigration> roomsMigrationProvider;

  private final Provider<TuyaSDKApi> tuyaApiProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  /**
   * Every parameter has a distinct type, so passing the providers in the wrong order fails to
   * compile rather than mixing up bindings.
   */
  public LoginActivity_MembersInjector(
      Provider<DevicesDal> devicesDalProvider,
      Provider<VelravikApi> apiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<RoomsMigration> roomsMigrationProvider,
      Provider<TuyaSDKApi> tuyaApiProvider,
      Provider<QuavonexApi> quavonexApiProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.apiProvider = apiProvider;
    this.atiApiProvider = atiApiProvider;
    this.accountStorageProvider = accountStorageProvider;
    this.loginBLLProvider = loginBLLProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
    this.roomsMigrationProvider = roomsMigrationProvider;
    this.tuyaApiProvider = tuyaApiProvider;
    this.quavonexApiProvider = quavonexApiProvider;
  }

  /**
   * The static factory builds the same injector as the constructor, with the same argument order.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<DevicesDal> devicesDalProvider,
      Provider<VelravikApi> apiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<RoomsMigration> roomsMigrationProvider,
      Provider<TuyaSDKApi> tuyaApiProvider,
      Provider<QuavonexApi> quavonexApiProvider) {
    return new LoginActivity_MembersInjector(
        devicesDalProvider,
        apiProvider,
        atiApiProvider,
        accountStorageProvider,
        loginBLLProvider,
        sysmessagesCounterProvider,
        roomsMigrationProvider,
        tuyaApiProvider,
        quavonexApiProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null activity throws before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order with one get() each; if a provider throws, the fields
    // after it stay unset.
    instance.devicesDal = devicesDalProvider.get();
    instance.api = apiProvider.get();
    instance.atiApi = atiApiProvider.get();
    instance.accountStorage = accountStorageProvider.get();
    instance.loginBLL = loginBLLProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
    instance.roomsMigration = roomsMigrationProvider.get();
    instance.tuyaApi = tuyaApiProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
  }
}
