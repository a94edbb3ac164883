/*
 * Dagger factory that supplies TuyaSDKApi by calling AppModule.provideTuyaApi on its bound module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.api.TuyaSDKApi;

public final class AppModule_ProvideTuyaApiFactory implements Factory<TuyaSDKApi> {
  private final AppModule module;

  public AppModule_ProvideTuyaApiFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get runs the module method again, and nothing is kept between calls. A null TuyaSDKApi
   * throws NullPointerException.
   */
  @Override
  public TuyaSDKApi get() {
    return Preconditions.checkNotNull(
        module.provideTuyaApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TuyaSDKApi> create(AppModule module) {
    return new AppModule_ProvideTuyaApiFactory(module);
  }
}
