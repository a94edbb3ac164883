/*
 * Dagger factory for HomeAwaySwitch. Its get forwards to AppModule.provideHomeAwaySwitch on the
 * bound module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.HomeAwaySwitch;

public final class AppModule_ProvideHomeAwaySwitchFactory implements Factory<HomeAwaySwitch> {
  private final AppModule module;

  public AppModule_ProvideHomeAwaySwitchFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Runs the module method each time, with no memoizing. A null HomeAwaySwitch raises
   * NullPointerException instead of reaching the caller.
   */
  @Override
  public HomeAwaySwitch get() {
    return Preconditions.checkNotNull(
        module.provideHomeAwaySwitch(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeAwaySwitch> create(AppModule module) {
    return new AppModule_ProvideHomeAwaySwitchFactory(module);
  }
}
