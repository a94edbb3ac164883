/*
 * Fills the Dagger-injected fields of a DeviceSettingsFragment from thirteen javax.inject
 * providers. The providers are passed in once, through the constructor or the static create
 * factory, and kept in final fields. Each later call to injectMembers takes one value from every
 * provider and writes it straight into the matching field of the fragment. The static inject
 * methods do the same for one field at a time, taking the provider as an argument instead of using
 * stored state. Because the fragment's fields are written directly from this class, they must stay
 * visible to this package and keep the names used here.
 */
package beldanix.shsm.fragments.settings;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.bll.RandomlyModeLogic;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.dal.HomeAwayProfileDal;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.dal.QualitySettings;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.dal.SensorLocalSettings;

import javax.inject.Provider;

public final class DeviceSettingsFragment_MembersInjector
    implements MembersInjector<DeviceSettingsFragment> {
  /**
   * Provider fields are read only inside injectMembers, so one injector can fill many fragments; a
   * value is fetched from the provider on every injection and is not cached here.
   */
  private final Provider<RoomsDal> roomsDalProvider;

  /**
   * Feeds the fragment field named api, which the LAN and Wi-Fi settings screens use for their
   * device requests.
   */
  private final Provider<VelravikApi> apiProvider;

  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<HomeAwayProfileDal> homeAwayProfileDalProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  /**
   * Typed as HomeAwaySwitch but written to the field homeAwaySwitchState, so the provider and
   * field names do not follow the type name.
   */
  private final Provider<HomeAwaySwitch> homeAwaySwitchStateProvider;

  private final Provider<QualitySettings> qualitySettingsProvider;

  private final Provider<DisruptionDal> disruptionDalProvider;

  private final Provider<RandomlyModeLogic> randomlyModeLogicProvider;

  private final Provider<SensorLocalSettings> sensorLocalSettingsProvider;

  /**
   * Only stores the providers; nothing is requested from any of them until injectMembers runs.
   */
  public DeviceSettingsFragment_MembersInjector(
      Provider<RoomsDal> roomsDalProvider,
      Provider<VelravikApi> apiProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<HomeAwayProfileDal> homeAwayProfileDalProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<HomeAwaySwitch> homeAwaySwitchStateProvider,
      Provider<QualitySettings> qualitySettingsProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<RandomlyModeLogic> randomlyModeLogicProvider,
      Provider<SensorLocalSettings> sensorLocalSettingsProvider) {
    this.roomsDalProvider = roomsDalProvider;
    this.apiProvider = apiProvider;
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.quavonexApiProvider = quavonexApiProvider;
    this.atiApiProvider = atiApiProvider;
    this.homeAwayProfileDalProvider = homeAwayProfileDalProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.accountStorageProvider = accountStorageProvider;
    this.homeAwaySwitchStateProvider = homeAwaySwitchStateProvider;
    this.qualitySettingsProvider = qualitySettingsProvider;
    this.disruptionDalProvider = disruptionDalProvider;
    this.randomlyModeLogicProvider = randomlyModeLogicProvider;
    this.sensorLocalSettingsProvider = sensorLocalSettingsProvider;
  }

  /**
   * Forwards its arguments, in the same order, to the constructor. Each provider has a distinct
   * type argument, so passing them in the wrong order fails to compile rather than mixing values.
   */
  public static MembersInjector<DeviceSettingsFragment> create(
      Provider<RoomsDal> roomsDalProvider,
      Provider<VelravikApi> apiProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<HomeAwayProfileDal> homeAwayProfileDalProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<HomeAwaySwitch> homeAwaySwitchStateProvider,
      Provider<QualitySettings> qualitySettingsProvider,
      Provider<DisruptionDal> disruptionDalProvider,
      Provider<RandomlyModeLogic> randomlyModeLogicProvider,
      Provider<SensorLocalSettings> sensorLocalSettingsProvider) {
    return new DeviceSettingsFragment_MembersInjector(
        roomsDalProvider,
        apiProvider,
        tuyaSDKApiProvider,
        quavonexApiProvider,
        atiApiProvider,
        homeAwayProfileDalProvider,
        devicesDalProvider,
        accountStorageProvider,
        homeAwaySwitchStateProvider,
        qualitySettingsProvider,
        disruptionDalProvider,
        randomlyModeLogicProvider,
        sensorLocalSettingsProvider);
  }

  /**
   * Injects all thirteen fields in declaration order, calling get() once per provider. If a
   * provider throws, the fields after it keep their old values, so the fragment can be left partly
   * filled.
   */
  @Override
  public void injectMembers(DeviceSettingsFragment instance) {
    // Fails with a clear message before any provider is touched, rather than at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.roomsDal = roomsDalProvider.get();
    instance.api = apiProvider.get();
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
    instance.atiApi = atiApiProvider.get();
    instance.homeAwayProfileDal = homeAwayProfileDalProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.accountStorage = accountStorageProvider.get();
    instance.homeAwaySwitchState = homeAwaySwitchStateProvider.get();
    instance.qualitySettings = qualitySettingsProvider.get();
    instance.disruptionDal = disruptionDalProvider.get();
    instance.randomlyModeLogic = randomlyModeLogicProvider.get();
    instance.sensorLocalSettings = sensorLocalSettingsProvider.get();
  }

  /**
   * Single-field variant: it calls the provider each time and writes the result into roomsDal,
   * with no null check on instance. The other static inject methods below follow the same pattern
   * for their own field.
   */
  public static void injectRoomsDal(
      DeviceSettingsFragment instance, Provider<RoomsDal> roomsDalProvider) {
    instance.roomsDal = roomsDalProvider.get();
  }

  public static void injectApi(DeviceSettingsFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectTuyaSDKApi(
      DeviceSettingsFragment instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectQuavonexApi(
      DeviceSettingsFragment instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }

  public static void injectAtiApi(DeviceSettingsFragment instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectHomeAwayProfileDal(
      DeviceSettingsFragment instance, Provider<HomeAwayProfileDal> homeAwayProfileDalProvider) {
    instance.homeAwayProfileDal = homeAwayProfileDalProvider.get();
  }

  public static void injectDevicesDal(
      DeviceSettingsFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectAccountStorage(
      DeviceSettingsFragment instance, Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }

  public static void injectHomeAwaySwitchState(
      DeviceSettingsFragment instance, Provider<HomeAwaySwitch> homeAwaySwitchStateProvider) {
    instance.homeAwaySwitchState = homeAwaySwitchStateProvider.get();
  }

  public static void injectQualitySettings(
      DeviceSettingsFragment instance, Provider<QualitySettings> qualitySettingsProvider) {
    instance.qualitySettings = qualitySettingsProvider.get();
  }

  public static void injectDisruptionDal(
      DeviceSettingsFragment instance, Provider<DisruptionDal> disruptionDalProvider) {
    instance.disruptionDal = disruptionDalProvider.get();
  }

  public static void injectRandomlyModeLogic(
      DeviceSettingsFragment instance, Provider<RandomlyModeLogic> randomlyModeLogicProvider) {
    instance.randomlyModeLogic = randomlyModeLogicProvider.get();
  }

  public static void injectSensorLocalSettings(
      DeviceSettingsFragment instance, Provider<SensorLocalSettings> sensorLocalSettingsProvider) {
    instance.sensorLocalSettings = sensorLocalSettingsProvider.get();
  }
}
