/*
 * Dagger factory that produces DisruptionDal by calling AppModule.provideDisruptionDal on the
 * module passed to it.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.DisruptionDal;

public final class AppModule_ProvideDisruptionDalFactory implements Factory<DisruptionDal> {
  private final AppModule module;

  public AppModule_ProvideDisruptionDalFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each call reaches the module afresh, so any sharing of instances is decided elsewhere. A null
   * DisruptionDal throws NullPointerException.
   */
  @Override
  public DisruptionDal get() {
    return Preconditions.checkNotNull(
        module.provideDisruptionDal(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DisruptionDal> create(AppModule module) {
    return new AppModule_ProvideDisruptionDalFactory(module);
  }
}
