/*
 * Dagger factory that obtains HomeAwayProfileDal from AppModule.provideHomeAwayProfileDal. The
 * constructor and create both just bind the module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.HomeAwayProfileDal;

public final class AppModule_ProvideHomeAwayProfileDalFactory
    implements Factory<HomeAwayProfileDal> {
  private final AppModule module;

  public AppModule_ProvideHomeAwayProfileDalFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached, so every get invokes the module method again. A null HomeAwayProfileDal
   * makes checkNotNull throw NullPointerException.
   */
  @Override
  public HomeAwayProfileDal get() {
    return Preconditions.checkNotNull(
        module.provideHomeAwayProfileDal(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeAwayProfileDal> create(AppModule module) {
    return new AppModule_ProvideHomeAwayProfileDalFactory(module);
  }
}
