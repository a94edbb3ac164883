/*
 * Fills the three injected fields of SensorFragment (the API client, the device store and the
 * local sensor settings) from providers given at construction. injectMembers sets all three at
 * once and rejects a null fragment, while each static inject method sets a single field. Each
 * injection asks the provider again, so the provider decides whether the fragment gets a shared
 * instance or a new one.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.SensorLocalSettings;

import javax.inject.Provider;

public final class SensorFragment_MembersInjector implements MembersInjector<SensorFragment> {
  private final Provider<QuavonexApi> quavonexApiProvider;
  private final Provider<DevicesDal> devicesDalProvider;
  private final Provider<SensorLocalSettings> settingsProvider;

  public SensorFragment_MembersInjector(
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<SensorLocalSettings> settingsProvider) {
    this.quavonexApiProvider = quavonexApiProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<SensorFragment> create(
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<SensorLocalSettings> settingsProvider) {
    return new SensorFragment_MembersInjector(quavonexApiProvider, devicesDalProvider, settingsProvider);
  }

  @Override
  public void injectMembers(SensorFragment instance) {
    // Fails at once with a message instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private, which is why this class lives in the fragment's package and
    // can write them directly.
    instance.quavonexApi = quavonexApiProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.settings = settingsProvider.get();
  }

  public static void injectQuavonexApi(SensorFragment instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }

  public static void injectDevicesDal(SensorFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectSettings(SensorFragment instance,
      Provider<SensorLocalSettings> settingsProvider) {
    instance.settings = settingsProvider.get();
  }
}
