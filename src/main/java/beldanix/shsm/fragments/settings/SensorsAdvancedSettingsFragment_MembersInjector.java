/*
 * Fills the thirteen dependency fields of a SensorsAdvancedSettingsFragment from Dagger providers.
 * The providers are captured once, through the static create factory or the constructor, and kept
 * in final fields. Each later injectMembers call asks every provider for a value and writes it
 * straight into the matching fragment field. The fragment must already exist when this happens,
 * and those fields stay unset until injection has run.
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

public final class SensorsAdvancedSettingsFragment_MembersInjector
    implements MembersInjector<SensorsAdvancedSettingsFragment> {
  private final Provider<RoomsDal> roomsDalProvider;

  /**
   * apiProvider feeds the fragment field named api, and homeAwaySwitchStateProvider feeds
   * homeAwaySwitchState. Every other provider feeds the field with the same name minus the
   * Provider suffix.
   */
  private final Provider<VelravikApi> apiProvider;

  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<HomeAwayProfileDal> homeAwayProfileDalProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<HomeAwaySwitch> homeAwaySwitchStateProvider;

  private final Provider<QualitySettings> qualitySettingsProvider;

  private final Provider<DisruptionDal> disruptionDalProvider;

  private final Provider<RandomlyModeLogic> randomlyModeLogicProvider;

  private final Provider<SensorLocalSettings> sensorLocalSettingsProvider;

  /**
   * Stores the providers without calling any of them, so no dependency is built until
   * injectMembers runs. Every parameter has a distinct type, so passing them in the wrong order
   * fails to compile.
   */
  public SensorsAdvancedSettingsFragment_MembersInjector(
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
   * Static factory that takes the same thirteen providers in the same order as the constructor and
   * returns the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<SensorsAdvancedSettingsFragment> create(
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
    return new SensorsAdvancedSettingsFragment_MembersInjector(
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
   * May be called again on the same fragment; every field is then overwritten with fresh provider
   * results.
   */
  @Override
  public void injectMembers(SensorsAdvancedSettingsFragment instance) {
    // Rejects a null fragment before any provider is queried, so no dependency is created for a
    // failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per call, in declaration order. Whether repeated injections
    // receive the same object or a new one depends on how that provider is bound. The fields are
    // written directly, so they must stay visible from this package. A provider that throws leaves
    // the earlier fields set and the later ones untouched.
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
}
