package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.api.QuavonexApi;

public final class AppModule_ProvideQuavonexApiFactory implements Factory<QuavonexApi> {
  private final AppModule module;

  public AppModule_ProvideQuavonexApiFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each call asks the module anew; a null QuavonexApi throws NullPointerException instead of being
   * returned.
   */
  @Override
  public QuavonexApi get() {
    return Preconditions.checkNotNull(
        module.provideQuavonexApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuavonexApi> create(AppModule module) {
    return new AppModule_ProvideQuavonexApiFactory(module);
  }
}
