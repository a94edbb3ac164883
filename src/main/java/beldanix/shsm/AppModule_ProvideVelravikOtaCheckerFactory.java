/*
 * Dagger factory that hands out VelravikOtaChecker through AppModule.provideVelravikOtaChecker. It
 * holds only the module passed in.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.api.VelravikOtaChecker;

public final class AppModule_ProvideVelravikOtaCheckerFactory implements Factory<VelravikOtaChecker> {
  private final AppModule module;

  public AppModule_ProvideVelravikOtaCheckerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * The module is called on every request, so instance sharing is decided outside this class. A
   * null VelravikOtaChecker makes checkNotNull throw NullPointerException.
   */
  @Override
  public VelravikOtaChecker get() {
    return Preconditions.checkNotNull(
        module.provideVelravikOtaChecker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VelravikOtaChecker> create(AppModule module) {
    return new AppModule_ProvideVelravikOtaCheckerFactory(module);
  }
}
