/*
 * Dagger factory that gets AtiApi from AppModule.provideAtiApi. It holds nothing but the module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.api.AtiApi;

public final class AppModule_ProvideAtiApiFactory implements Factory<AtiApi> {
  private final AppModule module;

  public AppModule_ProvideAtiApiFactory(AppModule module) {
    this.module = module;
  }

  /**
   * No caching here: each get runs the provider method anew, and a null result throws
   * NullPointerException.
   */
  @Override
  public AtiApi get() {
    return Preconditions.checkNotNull(
        module.provideAtiApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AtiApi> create(AppModule module) {
    return new AppModule_ProvideAtiApiFactory(module);
  }
}
