/*
 * Dagger factory for QualitySettings, which delegates each request to
 * AppModule.provideQualitySettings on the module given at construction.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.QualitySettings;

public final class AppModule_ProvideQualitySettingsFactory implements Factory<QualitySettings> {
  private final AppModule module;

  public AppModule_ProvideQualitySettingsFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Does no caching, so separate gets may return separate objects if the module builds new ones. A
   * null result throws NullPointerException.
   */
  @Override
  public QualitySettings get() {
    return Preconditions.checkNotNull(
        module.provideQualitySettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QualitySettings> create(AppModule module) {
    return new AppModule_ProvideQualitySettingsFactory(module);
  }
}
