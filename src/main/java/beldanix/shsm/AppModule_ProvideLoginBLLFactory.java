/*
 * Dagger factory that yields LoginBLL through AppModule.provideLoginBLL, storing only the module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.bll.LoginBLL;

public final class AppModule_ProvideLoginBLLFactory implements Factory<LoginBLL> {
  private final AppModule module;

  public AppModule_ProvideLoginBLLFactory(AppModule module) {
    this.module = module;
  }

  /**
   * No instance is kept, so each get asks the module anew. A null LoginBLL throws
   * NullPointerException.
   */
  @Override
  public LoginBLL get() {
    return Preconditions.checkNotNull(
        module.provideLoginBLL(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginBLL> create(AppModule module) {
    return new AppModule_ProvideLoginBLLFactory(module);
  }
}
