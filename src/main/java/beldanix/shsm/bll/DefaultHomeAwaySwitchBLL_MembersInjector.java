/*
 * Fills the eight injected fields of DefaultHomeAwaySwitchBLL from Providers. The constructor, or
 * create, stores one provider per dependency, and injectMembers calls each provider's get once and
 * writes the result into the matching field. Each static inject method sets a single field from a
 * given provider. These methods write the fields directly, so the fields must stay non-private and
 * the two classes must stay in the same package.
 */
package beldanix.shsm.bll;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.HomeAwayProfileDal;
import beldanix.shsm.dal.HomeAwaySwitch;

import javax.inject.Provider;

public final class DefaultHomeAwaySwitchBLL_MembersInjector implements MembersInjector<DefaultHomeAwaySwitchBLL> {
  /**
   * Each provider is asked again on every injectMembers call, so whether targets share an instance
   * depends on how that provider is scoped.
   */
  private final Provider<VelravikApi> velravikApiProvider;
  private final Provider<AtiApi> atiApiProvider;
  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;
  private final Provider<HomeAwayProfileDal> homeAwayProfileDalProvider;
  private final Provider<AccountStorage> accountStorageProvider;
  private final Provider<DevicesDal> devicesDalProvider;
  private final Provider<HomeAwaySwitch> homeAwaySwitchStateProvider;
  private final Provider<RandomlyModeLogic> randomlyModeLogicProvider;
  
  /**
   * The providers are stored without null checks; a null one fails only when injectMembers calls
   * get on it.
   */
  public DefaultHomeAwaySwitchBLL_MembersInjector(Provider<VelravikApi> velravikApiProvider,
                                                  Provider<AtiApi> atiApiProvider,
                                                  Provider<TuyaSDKApi> tuyaSDKApiProvider,
                                                  Provider<HomeAwayProfileDal> homeAwayProfileDalProvider,
                                                  Provider<AccountStorage> accountStorageProvider,
                                                  Provider<DevicesDal> devicesDalProvider,
                                                  Provider<HomeAwaySwitch> homeAwaySwitchStateProvider,
                                                  Provider<RandomlyModeLogic> randomlyModeLogicProvider) {  
    this.velravikApiProvider = velravikApiProvider;
    this.atiApiProvider = atiApiProvider;
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.homeAwayProfileDalProvider = homeAwayProfileDalProvider;
    this.accountStorageProvider = accountStorageProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.homeAwaySwitchStateProvider = homeAwaySwitchStateProvider;
    this.randomlyModeLogicProvider = randomlyModeLogicProvider;
  }

  /**
   * Returns a new injector on each call, holding the same providers the constructor would store.
   */
  public static MembersInjector<DefaultHomeAwaySwitchBLL> create(
      Provider<VelravikApi> velravikApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<HomeAwayProfileDal> homeAwayProfileDalProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<HomeAwaySwitch> homeAwaySwitchStateProvider,
      Provider<RandomlyModeLogic> randomlyModeLogicProvider) {  
    return new DefaultHomeAwaySwitchBLL_MembersInjector(velravikApiProvider, atiApiProvider, tuyaSDKApiProvider, homeAwayProfileDalProvider, accountStorageProvider, devicesDalProvider, homeAwaySwitchStateProvider, randomlyModeLogicProvider);
  }

  @Override
  public void injectMembers(DefaultHomeAwaySwitchBLL instance) {
    // Rejects a null target at once with a clear message, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this fixed order, so if one provider's get throws, the earlier fields
    // are already set and the later ones stay null.
    instance.velravikApi = velravikApiProvider.get();
    instance.atiApi = atiApiProvider.get();
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.homeAwayProfileDal = homeAwayProfileDalProvider.get();
    instance.accountStorage = accountStorageProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.homeAwaySwitchState = homeAwaySwitchStateProvider.get();
    instance.randomlyModeLogic = randomlyModeLogicProvider.get();
  }

  /**
   * Sets only velravikApi; unlike injectMembers, it does not check the instance for null, so a
   * null target throws on the field write.
   */
  public static void injectVelravikApi(DefaultHomeAwaySwitchBLL instance, Provider<VelravikApi> velravikApiProvider) {
    instance.velravikApi = velravikApiProvider.get();
  }

  /**
   * Sets only atiApi from the given provider, leaving the other fields untouched.
   */
  public static void injectAtiApi(DefaultHomeAwaySwitchBLL instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectTuyaSDKApi(DefaultHomeAwaySwitchBLL instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectHomeAwayProfileDal(DefaultHomeAwaySwitchBLL instance, Provider<HomeAwayProfileDal> homeAwayProfileDalProvider) {
    instance.homeAwayProfileDal = homeAwayProfileDalProvider.get();
  }

  public static void injectAccountStorage(DefaultHomeAwaySwitchBLL instance, Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }

  public static void injectDevicesDal(DefaultHomeAwaySwitchBLL instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  /**
   * Writes the field the target reads and saves as the home or away state, so this provider must
   * supply the object the rest of the app reads that state from.
   */
  public static void injectHomeAwaySwitchState(DefaultHomeAwaySwitchBLL instance, Provider<HomeAwaySwitch> homeAwaySwitchStateProvider) {
    instance.homeAwaySwitchState = homeAwaySwitchStateProvider.get();
  }

  /**
   * Sets only randomlyModeLogic, which the away path uses to decide and create random timers.
   */
  public static void injectRandomlyModeLogic(DefaultHomeAwaySwitchBLL instance, Provider<RandomlyModeLogic> randomlyModeLogicProvider) {
    instance.randomlyModeLogic = randomlyModeLogicProvider.get();
  }
}
