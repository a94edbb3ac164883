/*
 * Dagger factory that serves WifiSettingsDal from AppModule.provideWifiSettings, binding by the
 * WifiSettingsDal type.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.WifiSettingsDal;

public final class AppModule_ProvideWifiSettingsFactory implements Factory<WifiSettingsDal> {
  private final AppModule module;

  public AppModule_ProvideWifiSettingsFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Delegates on each call with no caching. If the module returns null, NullPointerException is
   * thrown rather than passing null on.
   */
  @Override
  public WifiSettingsDal get() {
    return Preconditions.checkNotNull(
        module.provideWifiSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WifiSettingsDal> create(AppModule module) {
    return new AppModule_ProvideWifiSettingsFactory(module);
  }
}
