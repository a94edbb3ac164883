/*
 * Dagger factory that supplies RandomlyModeLogic through AppModule.provideRandomlyLogic. The
 * module is the only state it holds.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.bll.RandomlyModeLogic;

public final class AppModule_ProvideRandomlyLogicFactory implements Factory<RandomlyModeLogic> {
  private final AppModule module;

  public AppModule_ProvideRandomlyLogicFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Calls the module on each get without remembering the result. A null RandomlyModeLogic triggers
   * NullPointerException rather than being handed out.
   */
  @Override
  public RandomlyModeLogic get() {
    return Preconditions.checkNotNull(
        module.provideRandomlyLogic(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RandomlyModeLogic> create(AppModule module) {
    return new AppModule_ProvideRandomlyLogicFactory(module);
  }
}
