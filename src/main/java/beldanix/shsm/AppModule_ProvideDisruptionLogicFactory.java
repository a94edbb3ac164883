/*
 * Dagger factory that hands out DisruptionLogic through AppModule.provideDisruptionLogic. The
 * module is its only state.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.bll.DisruptionLogic;

public final class AppModule_ProvideDisruptionLogicFactory implements Factory<DisruptionLogic> {
  private final AppModule module;

  public AppModule_ProvideDisruptionLogicFactory(AppModule module) {
    this.module = module;
  }

  /**
   * The provider method runs on every get, not once. If it yields null, checkNotNull throws
   * NullPointerException rather than returning it.
   */
  @Override
  public DisruptionLogic get() {
    return Preconditions.checkNotNull(
        module.provideDisruptionLogic(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DisruptionLogic> create(AppModule module) {
    return new AppModule_ProvideDisruptionLogicFactory(module);
  }
}
