/*
 * Dagger factory for EmergencyContactsDal. It wraps AppModule.provideEmergencyContactsDal and
 * keeps only the module reference it was built with.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.EmergencyContactsDal;

public final class AppModule_ProvideEmergencyContactsDalFactory
    implements Factory<EmergencyContactsDal> {
  private final AppModule module;

  public AppModule_ProvideEmergencyContactsDalFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each request goes back to the module, with nothing stored between calls. A null
   * EmergencyContactsDal ends in NullPointerException, never a null injection.
   */
  @Override
  public EmergencyContactsDal get() {
    return Preconditions.checkNotNull(
        module.provideEmergencyContactsDal(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EmergencyContactsDal> create(AppModule module) {
    return new AppModule_ProvideEmergencyContactsDalFactory(module);
  }
}
