/*
 * Sets each @Inject field of a DefaultLoginBLL from its own javax.inject Provider, as a Dagger
 * MembersInjector. The nine providers are fixed at construction. get() is called again at every
 * injection, so whether two injected objects share an instance depends on each provider's scope.
 * injectMembers fills all nine fields in one pass, and the static helpers set a single field from
 * a provider passed in.
 */
package beldanix.shsm.bll;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.VelravikOtaChecker;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.RoomsMigration;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.notify.SysmessagesCounter;

import javax.inject.Provider;

public final class DefaultLoginBLL_MembersInjector implements MembersInjector<DefaultLoginBLL> {
  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;

  private final Provider<RoomsMigration> roomsMigrationProvider;

  private final Provider<VelravikApi> velravikApiProvider;

  private final Provider<TuyaSDKApi> tuyaApiProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<VelravikOtaChecker> otaCheckerProvider;

  /**
   * Each argument supplies the field of the same name. The constructor only stores them, and no
   * get() runs until an injection happens.
   */
  public DefaultLoginBLL_MembersInjector(
      Provider<AccountStorage> accountStorageProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<RoomsMigration> roomsMigrationProvider,
      Provider<VelravikApi> velravikApiProvider,
      Provider<TuyaSDKApi> tuyaApiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<VelravikOtaChecker> otaCheckerProvider) {
    this.accountStorageProvider = accountStorageProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
    this.roomsMigrationProvider = roomsMigrationProvider;
    this.velravikApiProvider = velravikApiProvider;
    this.tuyaApiProvider = tuyaApiProvider;
    this.quavonexApiProvider = quavonexApiProvider;
    this.atiApiProvider = atiApiProvider;
    this.otaCheckerProvider = otaCheckerProvider;
  }

  /**
   * Static factory that gives the same result as the constructor but returns it as the
   * MembersInjector interface.
   */
  public static MembersInjector<DefaultLoginBLL> create(
      Provider<AccountStorage> accountStorageProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<RoomsMigration> roomsMigrationProvider,
      Provider<VelravikApi> velravikApiProvider,
      Provider<TuyaSDKApi> tuyaApiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<VelravikOtaChecker> otaCheckerProvider) {
    return new DefaultLoginBLL_MembersInjector(
        accountStorageProvider,
        devicesDalProvider,
        sysmessagesCounterProvider,
        roomsMigrationProvider,
        velravikApiProvider,
        tuyaApiProvider,
        quavonexApiProvider,
        atiApiProvider,
        otaCheckerProvider);
  }

  @Override
  public void injectMembers(DefaultLoginBLL instance) {
    // Fails fast with a clear message rather than a bare NullPointerException on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes to package-private fields directly, so this class must stay in DefaultLoginBLL's
    // package.
    instance.accountStorage = accountStorageProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
    instance.roomsMigration = roomsMigrationProvider.get();
    instance.velravikApi = velravikApiProvider.get();
    instance.tuyaApi = tuyaApiProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
    instance.atiApi = atiApiProvider.get();
    instance.otaChecker = otaCheckerProvider.get();
  }

  /**
   * Sets one field without building an injector. The provider's get() runs at this call.
   */
  public static void injectAccountStorage(
      DefaultLoginBLL instance, Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }

  public static void injectDevicesDal(
      DefaultLoginBLL instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectSysmessagesCounter(
      DefaultLoginBLL instance, Provider<SysmessagesCounter> sysmessagesCounterProvider) {
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
  }

  public static void injectRoomsMigration(
      DefaultLoginBLL instance, Provider<RoomsMigration> roomsMigrationProvider) {
    instance.roomsMigration = roomsMigrationProvider.get();
  }

  public static void injectVelravikApi(
      DefaultLoginBLL instance, Provider<VelravikApi> velravikApiProvider) {
    instance.velravikApi = velravikApiProvider.get();
  }

  public static void injectTuyaApi(
      DefaultLoginBLL instance, Provider<TuyaSDKApi> tuyaApiProvider) {
    instance.tuyaApi = tuyaApiProvider.get();
  }

  public static void injectQuavonexApi(
      DefaultLoginBLL instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }

  public static void injectAtiApi(DefaultLoginBLL instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectOtaChecker(
      DefaultLoginBLL instance, Provider<VelravikOtaChecker> otaCheckerProvider) {
    instance.otaChecker = otaCheckerProvider.get();
  }
}
