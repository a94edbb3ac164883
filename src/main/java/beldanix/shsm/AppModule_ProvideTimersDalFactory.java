/*
 * Dagger factory that obtains TimersDal from AppModule.provideTimersDal, with the module as its
 * only field.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.TimersDal;

public final class AppModule_ProvideTimersDalFactory implements Factory<TimersDal> {
  private final AppModule module;

  public AppModule_ProvideTimersDalFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Every call delegates afresh, without memoizing. A null TimersDal raises NullPointerException.
   */
  @Override
  public TimersDal get() {
    return Preconditions.checkNotNull(
        module.provideTimersDal(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TimersDal> create(AppModule module) {
    return new AppModule_ProvideTimersDalFactory(module);
  }
}
