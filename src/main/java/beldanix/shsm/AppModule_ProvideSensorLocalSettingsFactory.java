/*
 * Dagger factory that hands out SensorLocalSettings via AppModule.provideSensorLocalSettings,
 * keeping just the module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.SensorLocalSettings;

public final class AppModule_ProvideSensorLocalSettingsFactory
    implements Factory<SensorLocalSettings> {
  private final AppModule module;

  public AppModule_ProvideSensorLocalSettingsFactory(AppModule module) {
    this.module = module;
  }

  /**
   * The module is asked again on every get, so any single shared instance must come from the
   * module or the component. A null result throws NullPointerException.
   */
  @Override
  public SensorLocalSettings get() {
    return Preconditions.checkNotNull(
        module.provideSensorLocalSettings(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SensorLocalSettings> create(AppModule module) {
    return new AppModule_ProvideSensorLocalSettingsFactory(module);
  }
}
