package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.api.VelravikOTA;

public final class AppModule_ProvideVelravikOTAFactory implements Factory<VelravikOTA> {
  private final AppModule module;

  public AppModule_ProvideVelravikOTAFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each call asks the module anew; a null VelravikOTA throws NullPointerException instead of being
   * returned.
   */
  @Override
  public VelravikOTA get() {
    return Preconditions.checkNotNull(
        module.provideVelravikOTA(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VelravikOTA> create(AppModule module) {
    return new AppModule_ProvideVelravikOTAFactory(module);
  }
}
